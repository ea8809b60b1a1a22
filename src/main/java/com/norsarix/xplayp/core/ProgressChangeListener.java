package com.norsarix.xplayp.core;

/**
 * Drop callback of DragNDropListView: the row at fromPos was dropped on the row at toPos.
 */
public interface ProgressChangeListener {
    void onChange(int fromPos, int toPos);
}
