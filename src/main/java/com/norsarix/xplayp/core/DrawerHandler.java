package com.norsarix.xplayp.core;

import android.os.Handler;
import android.os.Message;

final class DrawerHandler extends Handler {
    final MultiDirectionSlidingDrawer drawer;

    private DrawerHandler(MultiDirectionSlidingDrawer drawer) {
        this.drawer = drawer;
    }

    DrawerHandler(MultiDirectionSlidingDrawer drawer, byte unused) {
        this(drawer);
    }

    @Override
    public final void handleMessage(Message message) {
        // Only what == 1000 is acted on, by calling animationStep on the drawer. Every other message
        // is dropped.
        switch (message.what) {
            case 1000:
                MultiDirectionSlidingDrawer.animationStep(this.drawer);
                break;
            default:
                break;
        }
    }
}
