package com.norsarix.xplayp.model;

/**
 * Plain title, subtitle and icon id holder. No value is checked.
 */
public class TitledSource {
    public int iconId;
    public String subtitle;
    public String title;

    public TitledSource(String title, String subtitle, int iconId) {
        this.title = title;
        this.subtitle = subtitle;
        this.iconId = iconId;
    }
}
