/*
 * Draws the largest widget: play/pause, previous, next, repeat and shuffle buttons, album art, and
 * the current track's title, artist, album and place in the list. onUpdate records the ids, starts
 * PlayerCore and sets only the five tap handlers plus the launch tap. updateWidget, reached
 * through refreshAllWidgets, rebuilds the full view from MusicUtils state. It pushes the view only
 * when a current track item exists.
 */
package com.norsarix.xplayp.widget;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.RemoteViews;

import com.norsarix.xplayp.activities.R;
import com.norsarix.xplayp.model.DetailedTrackItem;
import com.norsarix.xplayp.core.MusicUtils;
import com.norsarix.xplayp.core.PlayerCore;

public class WidgetProvider2x4 extends InitialWidgetProvider {
    public static String providerName = "WidgetProvider2x4";
    /**
     * Shared by both methods; stays null until onUpdate runs or updateWidget loads the saved list.
     */
    public static int[] appWidgetIds = null;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] widgetIds) {
        appWidgetIds = widgetIds;
        // Saving lets updateWidget recover the ids from preferences whenever this static array
        // starts out null.
        saveWidgetIds(widgetIds, context, providerName);
        context.startService(new Intent(context.getApplicationContext(), PlayerCore.class));
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout_2x4);
        setClickIntent(context, remoteViews, "com.norsarix.core.playpauseaction", R.id.widgetImageButtonPlay);
        setClickIntent(context, remoteViews, "com.norsarix.core.prevaction", R.id.widgetImageButtonPrev);
        setClickIntent(context, remoteViews, "com.norsarix.core.nextaction", R.id.widgetImageButtonNext);
        setClickIntent(context, remoteViews, "com.norsarix.core.changerepeat", R.id.widgetImageButtonRepeat);
        setClickIntent(context, remoteViews, "com.norsarix.core.changeshuffle", R.id.widgetImageButtonShuffle);
        setLaunchIntent(context, remoteViews);
        appWidgetManager.updateAppWidget(widgetIds, remoteViews);
    }

    public static void updateWidget(Service context) {
        Bitmap albumArt;
        if (appWidgetIds == null) {
            appWidgetIds = loadWidgetIds(context.getApplicationContext(), providerName);
        }
        // When no ids were ever saved, loadWidgetIds returns null and nothing is drawn.
        if (appWidgetIds != null) {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout_2x4);
            Context appContext = context.getApplicationContext();
            setClickIntent(appContext, remoteViews, "com.norsarix.core.playpauseaction", R.id.widgetImageButtonPlay);
            setClickIntent(appContext, remoteViews, "com.norsarix.core.prevaction", R.id.widgetImageButtonPrev);
            setClickIntent(appContext, remoteViews, "com.norsarix.core.nextaction", R.id.widgetImageButtonNext);
            setClickIntent(appContext, remoteViews, "com.norsarix.core.changerepeat", R.id.widgetImageButtonRepeat);
            setClickIntent(appContext, remoteViews, "com.norsarix.core.changeshuffle", R.id.widgetImageButtonShuffle);
            setLaunchIntent(appContext, remoteViews);
            if (isPlaying) {
                remoteViews.setImageViewResource(R.id.widgetImageButtonPlay, R.drawable.widget_2x4_pause_button_drawable);
            } else {
                remoteViews.setImageViewResource(R.id.widgetImageButtonPlay, R.drawable.widget_2x4_play_button_drawable);
            }
            // The shown item is the entry at the current track index of the player's track list.
            DetailedTrackItem detailedTrackItem = (DetailedTrackItem) MusicUtils.getTrackList().get(
    	    		MusicUtils.getCurrentTrackNumber());
            if (detailedTrackItem != null) {
                // Art is fetched with the item's position; when getAlbumArt returns null the
                // default album image is shown instead.
                if (!(detailedTrackItem == null || (albumArt = MusicUtils.getAlbumArt(appContext,
                		detailedTrackItem.position)) == null)) {
                    remoteViews.setImageViewBitmap(R.id.widgetImageViewAlbumArt, albumArt);
                } else {
                    remoteViews.setImageViewResource(R.id.widgetImageViewAlbumArt,
                    		R.drawable.widget_2x4_albumart_default);
                }
                // Shuffle and repeat images are set from MusicUtils on each redraw, so they match
                // the player state at that moment.
                if (MusicUtils.isShuffle()) {
		    	        remoteViews.setImageViewResource(R.id.widgetImageButtonShuffle, 
		    	        		R.drawable.widget_2x4_shuffle_button_enabled_drawable);
                } else {
                	remoteViews.setImageViewResource(R.id.widgetImageButtonShuffle, 
                			R.drawable.widget_2x4_shuffle_button_disabled_drawable);
                }
                // Only the exact strings RepeatTrack, RepeatList and NoRepeat change the image;
                // any other value keeps the layout's own repeat image.
                if (MusicUtils.getPlayerRepeat().equals("RepeatTrack")) {
                    remoteViews.setImageViewResource(R.id.widgetImageButtonRepeat, 
                    	R.drawable.widget_2x4_repeat_track_button_drawable);
                }
                if (MusicUtils.getPlayerRepeat().equals("RepeatList")) {
                    remoteViews.setImageViewResource(R.id.widgetImageButtonRepeat,
                    	R.drawable.widget_2x4_repeat_list_button_drawable);
                }
                if (MusicUtils.getPlayerRepeat().equals("NoRepeat")) {
                    remoteViews.setImageViewResource(R.id.widgetImageButtonRepeat,
                    	R.drawable.widget_2x4_repeat_no_button_drawable);
                }
                remoteViews.setTextViewText(R.id.widgetTextViewTrack, detailedTrackItem.displayTitle);
                remoteViews.setTextViewText(R.id.widgetTextViewArtist, detailedTrackItem.artistName);
                remoteViews.setTextViewText(R.id.widgetTextViewAlbum, detailedTrackItem.albumName);
                // The index is zero-based, so index 2 in a list of ten tracks shows "3/10".
                remoteViews.setTextViewText(R.id.textViewTrackNumber,
                		String.valueOf(MusicUtils.getCurrentTrackNumber() + 1) + 
                			"/" + MusicUtils.getTrackList().size());
                // Views are pushed only inside the track branch, so with no current item the
                // widgets keep whatever they last showed.
                appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
            }
        }
    }
}
