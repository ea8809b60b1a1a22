package com.norsarix.xplayp.core;

/** Ends the headset event lockout of HeadsetReceiver */
final class HeadsetFlagClearRunnable implements Runnable {
    final HeadsetReceiver receiver;

    HeadsetFlagClearRunnable(HeadsetReceiver receiver) {
        this.receiver = receiver;
    }

    public final void run() {
        // The flag is static, so this affects every HeadsetReceiver instance.
        HeadsetReceiver.ignoreEvents = false;
    }
}
