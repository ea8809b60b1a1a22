// Stand-in for Google's licensing library (LVL): the callback type that the app implements.
package com.android.vending.licensing;

public interface l extends LicenseCheckerCallback {
}
