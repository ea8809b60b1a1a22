/*
 * Declares one no-argument refresh method for implementing classes to supply.
 */
package com.norsarix.xplayp.core;

public interface Refreshable {
    void refresh();
}
