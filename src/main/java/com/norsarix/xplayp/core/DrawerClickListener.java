/*
 * Toggles the shared drawer on each click: a locked drawer ignores the click, an expanded one
 * closes and a collapsed one opens; other package code builds it through the two-argument
 * constructor.
 */
package com.norsarix.xplayp.core;

import android.view.View;

final class DrawerClickListener implements View.OnClickListener {
    final MultiDirectionSlidingDrawer drawer;

private DrawerClickListener(MultiDirectionSlidingDrawer drawer) {
        super();
        this.drawer = drawer;
    }

    DrawerClickListener(MultiDirectionSlidingDrawer drawer, byte unused) {
        this(drawer);
    }

    @Override
    public final void onClick(View view) {
        if (!this.drawer.locked) {
            if (this.drawer.expanded) {
                this.drawer.close();
            } else {
                this.drawer.open();
            }
        }
    }
}
