package com.norsarix.xplayp.model;

/**
 * Named set of levels. Constructor order is name, bass, treble, loudness, balance, reverb, which
 * differs from field order.
 */
public final class EqualizerPreset {
    public int bassLevel;
    public int balanceLevel;
    public int loudnessLevel;
    public String name;
    public int reverbLevel;
    public int trebleLevel;

    public EqualizerPreset(String name2, int bassLevel2,
                           int trebleLevel2, int loudnessLevel2,
                           int balanceLevel2, int reverbLevel2) {
        this.name = name2;
        this.bassLevel = bassLevel2;
        this.trebleLevel = trebleLevel2;
        this.loudnessLevel = loudnessLevel2;
        this.balanceLevel = balanceLevel2;
        this.reverbLevel = reverbLevel2;
    }
}
