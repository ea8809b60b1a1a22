/*
 * Mutable holder for a named equalizer preset's bass, treble, loudness, balance and reverb levels.
 */
package com.norsarix.xplayp.model;

public final class EqualizerPreset {
    public int bassLevel;
    public int balanceLevel;
    public int loudnessLevel;
    public String name;
    public int reverbLevel;
    public int trebleLevel;

    /**
     * Parameters come as bass, treble, loudness, balance, reverb, which differs from the field
     * order, so callers must follow this order.
     */
    public EqualizerPreset(String name, int bassLevel,
                           int trebleLevel, int loudnessLevel,
                           int balanceLevel, int reverbLevel) {
        this.name = name;
        this.bassLevel = bassLevel;
        this.trebleLevel = trebleLevel;
        this.loudnessLevel = loudnessLevel;
        this.balanceLevel = balanceLevel;
        this.reverbLevel = reverbLevel;
    }
}
