/*
 * Decides what follows the end of a track. Repeat-track replays from 0, shuffle picks a random
 * index and crossfades, and repeat-list or any track but the last advances with a pending fade.
 * Otherwise the last track leaves playback stopped. Widgets then get the new playing flag.
 */
package com.norsarix.xplayp.core;

import android.media.MediaPlayer;

import com.norsarix.xplayp.widget.InitialWidgetProvider;

final class TrackCompletionListener implements MediaPlayer.OnCompletionListener {
    final PlayerCore core;

    TrackCompletionListener(PlayerCore core) {
        this.core = core;
    }

    public final void onCompletion(MediaPlayer mp) {
        if (MusicUtils.getPlayerRepeat().equals("RepeatTrack")) {
            this.core.mediaPlayer.seekTo(0);
            this.core.mediaPlayer.start();
        } else if (MusicUtils.isShuffle()) {
            if (this.core.playlist.size() > 1) {
                // Picks an index from 0 to size-1. With 5 tracks, that is 0 to 4.
                MusicUtils.setCurrentTrackNumber(this.core.random.nextInt(this.core.playlist.size()));
            } else {
                MusicUtils.setCurrentTrackNumber(0);
            }
            this.core.crossfadeTrack();
        } else if (MusicUtils.getPlayerRepeat().equals("RepeatList")) {
            // A pending fade makes the next track start even though the player has stopped.
            PlayerCore.enablePendingFade(core);
            this.core.nextTrack();
        } else if (MusicUtils.getCurrentTrackNumber() != this.core.playlist.size() - 1) {
            PlayerCore.enablePendingFade(core);
            this.core.nextTrack();
        }
        // Runs after every branch, including the one that starts nothing.
        if (this.core.mediaPlayer != null) {
            InitialWidgetProvider.isPlaying = this.core.mediaPlayer.isPlaying();
            InitialWidgetProvider.refreshAllWidgets(this.core);
        }
    }
}
