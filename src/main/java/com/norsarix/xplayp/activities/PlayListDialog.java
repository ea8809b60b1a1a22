/*
 * Dialog listing the playlists from MediaRepository for the user to pick one. onCreate queries
 * them through the context's ContentResolver, shows them with PlaylistSelectAdapter and attaches
 * PlayListItemClickListener. That listener writes the chosen item's position into selectedPlayList
 * before it dismisses the dialog. Volume keys are forwarded to the owning activity.
 */
package com.norsarix.xplayp.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ListView;

import com.norsarix.xplayp.R;
import com.norsarix.xplayp.adapters.PlaylistSelectAdapter;
import com.norsarix.xplayp.core.MediaRepository;

import java.util.ArrayList;

public final class PlayListDialog extends AlertDialog
{
	/**
	 * Written by the item click listener from the clicked item's position field. Closing the
	 * dialog without a click leaves the previous value, which is initially 0.
	 */
	public int selectedPlayList;
	Activity activity;
	/**
	 * The context is cast to Activity, so any other context throws ClassCastException here.
	 */
	protected PlayListDialog(final Context context)
	{
		super(context, R.style.ThemeDialogCustom);
		activity = (Activity) context;
	}
	@Override
	protected final void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.select_play_list_dialog);
		// A tap outside closes the dialog without touching selectedPlayList.
		setCanceledOnTouchOutside(true);
		final ListView playListView=(ListView)findViewById(R.id.listViewSelectPlayList);
		// A new repository is queried on each onCreate, so the list shows the playlists present
		// when the dialog is built.
		MediaRepository mediaRepository = new MediaRepository(getContext().getContentResolver());
		final ArrayList playLists = mediaRepository.GetAllPlayLists();
		playListView.setAdapter(new PlaylistSelectAdapter(getContext(),playLists));
		playListView.setOnItemClickListener(new PlayListItemClickListener(this));
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event)
	{
		// Volume keys go to the activity so its volume handling works while the dialog has focus.
		// Every other key gets the default Dialog behaviour.
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_VOLUME_UP:
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				return activity.onKeyDown(keyCode,event);
			default:
				return super.onKeyDown(keyCode, event);
		}
	}
	@Override
	public boolean onKeyLongPress(final int keyCode, final KeyEvent event)
	{
		// Long presses follow the same volume-key forwarding as onKeyDown.
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_VOLUME_UP:
			case KeyEvent.KEYCODE_VOLUME_DOWN:
				return activity.onKeyLongPress(keyCode,event);
			default:
				return super.onKeyLongPress(keyCode, event);
		}
	}
	@Override
	public boolean onKeyUp(final int keyCode, final KeyEvent event)
	{
		// Key releases are forwarded as well, so the activity gets both halves of each volume-key
		// press.
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			return activity.onKeyUp(keyCode,event);
		default:
			return super.onKeyUp(keyCode, event);
	}
	}
}
