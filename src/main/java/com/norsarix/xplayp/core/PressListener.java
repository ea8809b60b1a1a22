package com.norsarix.xplayp.core;

import android.view.View;

/**
 * Drag callbacks of DragNDropListView: the dragged row gets its drag look on press and loses it on
 * release. The row passed to onRelease may be null.
 */
public interface PressListener {
    void onPress(View row);

    void onRelease(View row);
}
