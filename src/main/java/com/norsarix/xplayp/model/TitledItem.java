/*
 * Base model holding only a public, mutable title, stored as given.
 */
package com.norsarix.xplayp.model;

public class TitledItem {
    public String title;

    public TitledItem(String title) {
        this.title = title;
    }
}
