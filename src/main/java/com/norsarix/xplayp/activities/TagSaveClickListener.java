/*
 * Saves the edited tags of the track shown in InformationActivityTags when its save button is
 * clicked. If the edited item is the current track and it is playing, playback is paused during
 * the writes and resumed afterwards. Each field is written through
 * InformationActivityTags.saveField. The library is then marked for refresh, and a MediaScanClient
 * rescans the file; the scan's completion goes to ScanCompletedListener and then to
 * RefreshTagsTask, which redraws the rows.
 */
package com.norsarix.xplayp.activities;

import android.os.RemoteException;
import android.view.View;

import com.norsarix.xplayp.core.MediaScanClient;
import com.norsarix.xplayp.core.MusicUtils;
import com.norsarix.xplayp.model.DetailedTrackItem;

import java.io.File;

import org.jaudiotagger.tag.FieldKey;

final class TagSaveClickListener implements View.OnClickListener {

    final InformationActivityTags tagsActivity;


    TagSaveClickListener(InformationActivityTags tagsActivity) {
        this.tagsActivity = tagsActivity;
    }

    @Override
    public final void onClick(View view) {
        // Records whether this click paused playback, so that only a pause made here is undone
        // below.
        boolean wasPlaying = false;

        // pause playback while the tags of the currently playing track are written
        if (InformationActivity.editedItem.position == ((DetailedTrackItem) MusicUtils.getTrackList().get(
                MusicUtils.getCurrentTrackNumber())).position){
            try {
                if (tagsActivity.playerService.isPlaying()){
                    wasPlaying = true;
                    tagsActivity.playerService.pausePlayback();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        try {
            // Title, album and artist share one try, so a failure on one skips those after it.
            // Track, year and genre each have their own try.
            InformationActivityTags.saveField(tagsActivity, FieldKey.TITLE, tagsActivity.getEditFieldText("title"));
            InformationActivityTags.saveField(tagsActivity, FieldKey.ALBUM, tagsActivity.getEditFieldText("album"));
            InformationActivityTags.saveField(tagsActivity, FieldKey.ARTIST, tagsActivity.getEditFieldText("artist"));
        } catch (Exception ignored) { }

        try {
            // The track text passes through keepDigits before it is saved.
            InformationActivityTags.saveField(tagsActivity, FieldKey.TRACK, InformationActivityTags.keepDigits(tagsActivity.getEditFieldText("track")));
        } catch (Exception ignored) { }

        try {
            InformationActivityTags.saveField(tagsActivity, FieldKey.YEAR, tagsActivity.getEditFieldText("year"));
        } catch (Exception ignored) { }

        // Genre has its own try too, so playback still resumes and the rescan still starts.
        try {
            InformationActivityTags.saveField(tagsActivity, FieldKey.GENRE, tagsActivity.getEditFieldText("genre"));
        } catch (Exception ignored) { }

        // The current-track test is made again after the writes, not reused. Playback resumes only
        // if the test still matches and wasPlaying is set.
        if (InformationActivity.editedItem.position == ((DetailedTrackItem) MusicUtils.getTrackList().get(
                MusicUtils.getCurrentTrackNumber())).position) {

            if (wasPlaying) {
                try {
                    tagsActivity.playerService.startPlayback();
                }
                catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        // This flag is raised on every save, whether or not any field write succeeded.
        InitialActivity.libraryNeedsRefresh = true;
        // The client is created and not kept. The ScanCompletedListener it gets holds this
        // listener, which is how RefreshTagsTask later reaches the tags activity.
        new MediaScanClient(tagsActivity.getApplicationContext(), new File(tagsActivity.track.path), new ScanCompletedListener(TagSaveClickListener.this));
    }
}
