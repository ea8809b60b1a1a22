// Stand-in for Google's licensing library (LVL), which this build cannot have: the result callback.
// a() = allow, b() = don't allow, c() = application error.
package com.android.vending.licensing;

public interface LicenseCheckerCallback {
    void a();

    void b();

    void c();
}
