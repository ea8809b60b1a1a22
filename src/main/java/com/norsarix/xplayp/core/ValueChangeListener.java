package com.norsarix.xplayp.core;

/**
 * Receives the level of an InitialKnobControl (0..range) whenever the user turns it.
 */
public interface ValueChangeListener {
    void onLevel(int level);
}
