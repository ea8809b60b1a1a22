/*
 * Drives a 4x4 home-screen music widget. The system calls onUpdate, which caches and saves the
 * widget ids, starts the PlayerCore service and binds the buttons and launch action. The player
 * service then calls updateViews to redraw: it reloads the saved ids if the static cache is empty,
 * then sets the play, shuffle and repeat icons, album art, text and track counter from MusicUtils
 * state.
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

public class WidgetProvider4x4 extends InitialWidgetProvider {

	public static int[] appWidgetIds;
	public static String providerName = "WidgetProvider4x4";

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] widgetIds) {

		// Cached so that updateViews, which the service calls and which receives no ids, can reach
		// the same widget instances.
		WidgetProvider4x4.appWidgetIds = widgetIds;
		saveWidgetIds(widgetIds, context, providerName);
		// Each system update also starts the player service, so the widget can later be refreshed
		// from its state.
		context.startService(new Intent(context.getApplicationContext(), PlayerCore.class));

		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout_4x4);

		setClickIntent(context, remoteViews, "com.norsarix.core.playpauseaction", R.id.widgetImageButtonPlay);
		setClickIntent(context, remoteViews, "com.norsarix.core.prevaction", R.id.widgetImageButtonPrev);
		setClickIntent(context, remoteViews, "com.norsarix.core.nextaction", R.id.widgetImageButtonNext);
		setClickIntent(context, remoteViews, "com.norsarix.core.changerepeat", R.id.widgetImageButtonRepeat);
		setClickIntent(context, remoteViews, "com.norsarix.core.changeshuffle", R.id.widgetImageButtonShuffle);

		setLaunchIntent(context, remoteViews);
		appWidgetManager.updateAppWidget(widgetIds, remoteViews);

	}

	/**
	 * Builds a whole new RemoteViews each time, because updateAppWidget replaces the previous one.
	 * That is why the click and launch bindings are attached again here, not only in onUpdate.
	 */
	public static void updateViews(Service playerCore) {

		// Static fields start empty in a new process, so the ids are read back from what
		// saveWidgetIds stored under providerName.
		if (appWidgetIds == null) {
			appWidgetIds = loadWidgetIds(playerCore.getApplicationContext(), providerName);
		}

		if (appWidgetIds != null) {

			RemoteViews remoteViews = new RemoteViews(playerCore.getPackageName(), R.layout.widget_layout_4x4);
			Context context = playerCore.getApplicationContext();

			setClickIntent(context, remoteViews, "com.norsarix.core.playpauseaction", R.id.widgetImageButtonPlay);
			setClickIntent(context, remoteViews, "com.norsarix.core.prevaction", R.id.widgetImageButtonPrev);
			setClickIntent(context, remoteViews, "com.norsarix.core.nextaction", R.id.widgetImageButtonNext);
			setClickIntent(context, remoteViews, "com.norsarix.core.changerepeat", R.id.widgetImageButtonRepeat);
			setClickIntent(context, remoteViews, "com.norsarix.core.changeshuffle", R.id.widgetImageButtonShuffle);

			setLaunchIntent(context, remoteViews);

			// isPlaying is inherited; playing shows the pause icon, so the button offers the
			// opposite action.
			if (isPlaying) {
				remoteViews.setImageViewResource(R.id.widgetImageButtonPlay, R.drawable.widget_2x4_pause_button_drawable);
			} else {
				remoteViews.setImageViewResource(R.id.widgetImageButtonPlay, R.drawable.widget_2x4_play_button_drawable);
			}

			if (MusicUtils.isShuffle()) {
				remoteViews.setImageViewResource(R.id.widgetImageButtonShuffle, R.drawable.widget_2x4_shuffle_button_enabled_drawable);
			} else {
				remoteViews.setImageViewResource(R.id.widgetImageButtonShuffle, R.drawable.widget_2x4_shuffle_button_disabled_drawable);
			}
			// Each known repeat mode string picks its icon. A value matching none of the three
			// keeps the layout's own icon.
			if (MusicUtils.getPlayerRepeat().equals("RepeatTrack")) {
				remoteViews.setImageViewResource(R.id.widgetImageButtonRepeat, R.drawable.widget_2x4_repeat_track_button_drawable);
			}
			if (MusicUtils.getPlayerRepeat().equals("RepeatList")) {
				remoteViews.setImageViewResource(R.id.widgetImageButtonRepeat, R.drawable.widget_2x4_repeat_list_button_drawable);
			}
			if (MusicUtils.getPlayerRepeat().equals("NoRepeat")) {
				remoteViews.setImageViewResource(R.id.widgetImageButtonRepeat, R.drawable.widget_2x4_repeat_no_button_drawable);
			}

			// The current index is used directly as a position in the track list.
			DetailedTrackItem currentTrack = (DetailedTrackItem) MusicUtils.getTrackList().get(MusicUtils.getCurrentTrackNumber());
			if (currentTrack != null) {

				// A failure while loading art is ignored, so the text fields below are still set.
				try {
					// Set the Album Art
					Bitmap albumArt = MusicUtils.getAlbumArt(context, currentTrack.position);
					if (albumArt != null)
						remoteViews.setImageViewBitmap(R.id.widgetImageViewAlbumArt, albumArt);
					else
						remoteViews.setImageViewResource(R.id.widgetImageViewAlbumArt, R.drawable.widget_4x4_albumart_default);
				} catch (Exception e) {
				}

				remoteViews.setTextViewText(R.id.widgetTextViewTrack, currentTrack.displayTitle);
				remoteViews.setTextViewText(R.id.widgetTextViewArtist, currentTrack.artistName);
				remoteViews.setTextViewText(R.id.widgetTextViewAlbum, currentTrack.albumName);

				// The index is zero-based, so it is shown plus one: index 0 of 12 tracks gives
				// "1/12".
				remoteViews.setTextViewText(R.id.textViewTrackNumber, ((MusicUtils.getCurrentTrackNumber()+1) + "/" + MusicUtils.getTrackList().size()));

				// Update the remote views
				appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
			}
		}

	}

}
