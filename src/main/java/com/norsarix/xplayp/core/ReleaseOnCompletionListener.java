/*
 * Frees the receiver's MediaPlayer once playback finishes and nulls the field, so the receiver
 * keeps no released player.
 */
package com.norsarix.xplayp.core;

import android.media.MediaPlayer;

final class ReleaseOnCompletionListener implements MediaPlayer.OnCompletionListener {
    final MediaButtonIntentReceiver receiver;

    ReleaseOnCompletionListener(MediaButtonIntentReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaplayer) {
        this.receiver.mediaPlayer.release();
        this.receiver.mediaPlayer = null;
    }
}
