/*
 * Mutable pair of two strings, a name and a value, stored as given.
 */
package com.norsarix.xplayp.model;

public final class NameValuePair {
    public String name;
    public String value;

    public NameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
