/*
 * Draws the square widget with play/pause, previous and next buttons, the current track's title,
 * artist and album, and its place in the list. onUpdate records the ids it is given, starts
 * PlayerCore and sets only the tap handlers. updateWidget, reached through refreshAllWidgets,
 * rebuilds the full view and pushes it to every recorded id.
 */
package com.norsarix.xplayp.widget;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.norsarix.xplayp.activities.R;
import com.norsarix.xplayp.model.DetailedTrackItem;
import com.norsarix.xplayp.core.MusicUtils;
import com.norsarix.xplayp.core.PlayerCore;

public class WidgetProvider2x2 extends InitialWidgetProvider {
    public static String providerName = "WidgetProvider2x2";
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
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout_2x2);
        setClickIntent(context, remoteViews, "com.norsarix.core.playpauseaction", R.id.widgetImageButtonPlay);
        setClickIntent(context, remoteViews, "com.norsarix.core.prevaction", R.id.widgetImageButtonPrev);
        setClickIntent(context, remoteViews, "com.norsarix.core.nextaction", R.id.widgetImageButtonNext);
        setLaunchIntent(context, remoteViews);
        appWidgetManager.updateAppWidget(widgetIds, remoteViews);
    }

    public static void updateWidget(Service context) {
        if (appWidgetIds == null) {
            appWidgetIds = loadWidgetIds(context.getApplicationContext(), providerName);
        }
        // When no ids were ever saved, loadWidgetIds returns null and nothing is drawn.
        if (appWidgetIds != null) {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout_2x2);
            Context appContext = context.getApplicationContext();
            setClickIntent(appContext, remoteViews, "com.norsarix.core.playpauseaction", R.id.widgetImageButtonPlay);
            setClickIntent(appContext, remoteViews, "com.norsarix.core.prevaction", R.id.widgetImageButtonPrev);
            setClickIntent(appContext, remoteViews, "com.norsarix.core.nextaction", R.id.widgetImageButtonNext);
            setLaunchIntent(appContext, remoteViews);
            if (isPlaying) {
                remoteViews.setImageViewResource(R.id.widgetImageButtonPlay, R.drawable.widget_2x2_pause_button_drawable);
            } else {
                remoteViews.setImageViewResource(R.id.widgetImageButtonPlay, R.drawable.widget_2x2_play_button_drawable);
            }
            // The shown item is the entry at the current track index of the player's track list.
            DetailedTrackItem detailedTrackItem = (DetailedTrackItem) MusicUtils.getTrackList().get(
            		MusicUtils.getCurrentTrackNumber());
            if (detailedTrackItem != null) {
                remoteViews.setTextViewText(R.id.widgetTextViewTrack, detailedTrackItem.displayTitle);
                remoteViews.setTextViewText(R.id.widgetTextViewArtist, detailedTrackItem.artistName);
                remoteViews.setTextViewText(R.id.widgetTextViewAlbum, detailedTrackItem.albumName);
                // The index is zero-based, so index 2 in a list of ten tracks shows "3/10".
                remoteViews.setTextViewText(R.id.textViewTrackNumber, String.valueOf(MusicUtils.getCurrentTrackNumber() + 1) + "/" + MusicUtils.getTrackList().size());
            }
            // When no item is found the texts stay unset, but the buttons and play icon are still
            // pushed.
            appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
        }
    }
}
