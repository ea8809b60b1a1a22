// Stand-in for Google's licensing library (LVL). There is no licence server here, so the check
// always refuses: checkAccess calls the callback's refusal b(), never the allow a().
package com.android.vending.licensing;

import android.content.Context;

public class LicenseChecker {
    public LicenseChecker(Context context, ServerManagedPolicy policy, String publicKey) {
    }

    public void checkAccess(LicenseCheckerCallback callback) {
        callback.b();
    }

    public void onDestroy() {
    }
}
