package com.norsarix.xplayp.core;

/** Ends the headset event lockout of HeadsetReceiver */
final class HeadsetFlagResetRunnable implements Runnable {
    final HeadsetReceiver receiver;

    HeadsetFlagResetRunnable(HeadsetReceiver receiver) {
        this.receiver = receiver;
    }

    public final void run() {
        // The flag is static, so this affects every HeadsetReceiver instance.
        HeadsetReceiver.ignoreEvents = false;
    }
}
