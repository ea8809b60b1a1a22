/*
 * Saves edited lyrics for the tag item's file: switches the parent to view mode, pauses playback
 * if the edited item is the current track, writes the text, reloads it into both views, then
 * resumes playback only if it had been playing.
 */
package com.norsarix.xplayp.activities;

import android.os.RemoteException;
import android.view.View;

import com.norsarix.xplayp.core.MusicUtils;
import com.norsarix.xplayp.model.DetailedTrackItem;

final class LyricsSaveListener implements View.OnClickListener {
    final InformationActivityLirycs lyrics;

    LyricsSaveListener(final InformationActivityLirycs lyrics) {
        this.lyrics = lyrics;
    }

    @Override
    public final void onClick(View view) {
        ((InformationActivity) this.lyrics.getParent()).showViewMode();
        // playback of the edited track is paused while its lyrics are written
        boolean wasPlaying = false;
        // The edited item is matched to the current track by position, using the track list entry
        // at the current track number.
        if (InformationActivity.editedItem.position == ((DetailedTrackItem) MusicUtils.getTrackList().get(MusicUtils.getCurrentTrackNumber())).position) {
            try {
                // If isPlaying throws, wasPlaying stays false, so playback is not restarted later.
                if (this.lyrics.playerService.isPlaying()) {
                    wasPlaying = true;
                    this.lyrics.playerService.pausePlayback();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        String lyricsText = this.lyrics.lyricsEditor.getText().toString();
        // Writing happens before the read below, so the views reflect what was stored.
        this.lyrics.writeLyrics(this.lyrics.tagItem.path, lyricsText);
        // Both views show what readLyrics returns, not the raw editor text.
        String storedLyrics = this.lyrics.readLyrics(this.lyrics.tagItem.path);
        this.lyrics.lyricsView.setText(storedLyrics);
        this.lyrics.lyricsEditor.setText(storedLyrics);
        this.lyrics.lyricsView.setVisibility(View.VISIBLE);
        this.lyrics.lyricsEditor.setVisibility(View.GONE);

        // The same position test is repeated, so playback resumes only for the track that was
        // paused and only if it had been playing.
        if (InformationActivity.editedItem.position == ((DetailedTrackItem) MusicUtils.getTrackList().get(MusicUtils.getCurrentTrackNumber())).position) {
            if (wasPlaying) {
                try {
                    this.lyrics.playerService.startPlayback();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
