package com.norsarix.xplayp.core;

import android.app.KeyguardManager;
import android.content.Context;

/**
 * Turns the system keyguard off after the user unlocked through the app's own lock screen.
 */
public final class KeyguardHelper {

    private KeyguardHelper() {
    }

    public static void disableKeyguard(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        keyguardManager.newKeyguardLock("xplayp").disableKeyguard();
    }
}
