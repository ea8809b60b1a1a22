package com.norsarix.xplayp.core;

/**
 * Repeat callback of RepeatingImageButton: time held so far, and the repeat index (-1 on release).
 */
public interface PlaybackListener {
    void onUpdate(long elapsedMs, int repeatCount);
}
