/*
 * Adds a label, filled from the description argument, to TitledSource's title, subtitle and icon
 * id.
 */
package com.norsarix.xplayp.model;

public final class LabeledItem extends TitledSource {
    public String label;

    public LabeledItem(String title, String subtitle, String description, int iconId) {
        super(title, subtitle, iconId);
        this.label = description;
    }
}
