/*
 * Titled item with a list position and a selection flag that starts false.
 */
package com.norsarix.xplayp.model;

public class IndexedItem extends TitledItem {
    public int position;
    public boolean selected = false;

    public IndexedItem(String title, int position) {
        super(title);
        this.position = position;
    }
}
