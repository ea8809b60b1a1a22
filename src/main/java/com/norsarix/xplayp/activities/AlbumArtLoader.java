/*
 * Shows album art on the lock screen after the dialog posts this task. It first shows the cached
 * art and then loads the art for the given track. If that lookup returns nothing it uses the
 * default lock background, and it then applies the configured transparency.
 */
package com.norsarix.xplayp.activities;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.norsarix.xplayp.core.MusicUtils;
import com.norsarix.xplayp.model.DetailedTrackItem;

final class AlbumArtLoader implements Runnable
{
    final LockVisualizationDialog dialog;
    private final DetailedTrackItem track;

    AlbumArtLoader(LockVisualizationDialog dialog, DetailedTrackItem track)
    {
        this.dialog = dialog;
        this.track = track;
    }

    @Override
    public final void run()
    {
        // Returns without touching the view when nothing is cached or the inflated layout has no
        // album image view.
        if (MusicUtils.getCachedAlbumArt() == null || dialog.albumImage == null) return;

        // Any exception while loading or applying the art is swallowed, so a failed lookup leaves
        // whatever image was already set.
        try {
            dialog.albumImage.setImageBitmap(MusicUtils.getCachedAlbumArt());
            // The lookup uses the track's position field; a null result falls through to the
            // default background on the next line.
            Bitmap bitmap = MusicUtils.getAlbumArt(MusicUtils.appContext, track.position);
            if (bitmap == null)
                bitmap = MusicUtils.getDefaultLockBackground(dialog.activity);

            if (null != dialog.albumImage)
                dialog.albumImage.setImageDrawable(new BitmapDrawable(dialog.getContext().getResources(), bitmap));

            if (dialog.albumImage != null)
                dialog.albumImage.setAlpha(MusicUtils.getAlbumArtLockTransparency());
        }
        catch (Exception e) { }
    }
}
