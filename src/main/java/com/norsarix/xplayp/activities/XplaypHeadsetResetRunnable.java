/*
 * Clears the shared static HeadsetReceiver.ignoreEvents flag when run, so headset events are no
 * longer ignored from then on.
 */
package com.norsarix.xplayp.activities;

import com.norsarix.xplayp.core.HeadsetReceiver;

/** Reset headset event ignore flag */
final class XplaypHeadsetResetRunnable implements Runnable {

    XplaypHeadsetResetRunnable(XplaypActivity xplaypActivity) {
        this.xplaypActivity = xplaypActivity;
    }

    /** reset flag */
    public final void run() {
        // The flag is static, so this one write affects every use of HeadsetReceiver, not just one
        // instance.
        HeadsetReceiver.ignoreEvents = false;
    }

    final XplaypActivity xplaypActivity;

}
