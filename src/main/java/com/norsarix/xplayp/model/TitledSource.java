package com.norsarix.xplayp.model;

/**
 * Plain title, subtitle and icon id holder. No value is checked.
 */
public class TitledSource {
    public int iconId;
    public String subtitle;
    public String title;

    public TitledSource(String title2, String subtitle2, int iconId) {
        this.title = title2;
        this.subtitle = subtitle2;
        this.iconId = iconId;
    }
}
