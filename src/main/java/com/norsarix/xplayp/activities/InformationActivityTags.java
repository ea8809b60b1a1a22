/*
 * Shows a track's tags as rows and lets the user edit and save them, inside a host
 * InformationActivity whose Cancel, Start and Save buttons it wires up. When
 * InformationActivity.editedItem is a TrackItem, onCreate stores it in track, fills tagsContainer
 * with read-only rows and binds the three host buttons to listeners that receive this activity.
 * addEditRows builds EditText rows tagged with the lowercased tag key, getEditFieldText reads them
 * back by that key, and saveField writes one value into the file with jaudiotagger. Both row
 * builders read the tags through MediaRepository.GetTrackTags on track.path.
 */
package com.norsarix.xplayp.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsarix.xplayp.core.CrashReporter;
import com.norsarix.xplayp.core.MediaRepository;
import com.norsarix.xplayp.model.TrackItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.exceptions.CannotWriteException;
import org.jaudiotagger.tag.FieldDataInvalidException;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.KeyNotFoundException;
import org.jaudiotagger.tag.Tag;

public class InformationActivityTags extends InitialActivity {
	protected void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		setContentView(R.layout.information_tags_activity);
		tagsContainer = (LinearLayout) findViewById(R.id.container);

		if (InformationActivity.editedItem instanceof TrackItem) {
			track = (TrackItem) InformationActivity.editedItem;

			((InformationActivity) getParent()).showViewMode();

			loadTagRows();

			Activity parent = getParent();

			// The buttons belong to the host activity's layout, not this one, so they are looked
			// up through getParent().
			cancelButton = (Button) parent
					.findViewById(R.id.buttonEditTagsCancel);
			startButton = (Button) parent.findViewById(R.id.buttonEditTagsStart);
			saveButton = (Button) parent.findViewById(R.id.buttonEditTagsSave);

			
			bindButtons();
		}
	}

	/**
	 * This also runs on every resume, so it relies on onCreate having found all three buttons.
	 * That happens only when editedItem is a TrackItem, so onResume calls it only then.
	 */
	private void bindButtons() {
		cancelButton.setOnClickListener(new TagsClearListener(this));
		saveButton.setOnClickListener(new TagSaveClickListener(this));
		startButton.setOnClickListener(new InformationTagsClickListener(this));
	}

	Button cancelButton;
	Button startButton;
	Button saveButton;

	/**
	 * Returns the text of the EditText whose view tag equals tag, or an empty string when no such
	 * view exists or the tagged view is not an EditText, because the NullPointerException or
	 * ClassCastException is swallowed. For example, after loadTagRows only the header TextViews
	 * carry tags, so asking for "title" fails on the cast and returns an empty string.
	 */
	final String getEditFieldText(String tag) {
		String returnValue = "";
		try {
			returnValue = ((EditText) tagsContainer.findViewWithTag(tag))
					.getText().toString();
		} catch (Exception ex) {
		}

		return returnValue;
	}

	/**
	 * track.path is used as the file path. Failures are printed or reported, never thrown, so
	 * callers cannot tell whether the value was written; a failed write also shows ERROR.
	 */
	static void saveField(InformationActivityTags tags, FieldKey key, String value) {
		// audioFile stays null if reading fails, which skips all of the writing below.
		AudioFile audioFile = null;
		try {
			audioFile = AudioFileIO.read(new File(tags.track.path));
		} catch (Exception ex) {
			if (ex instanceof FileNotFoundException) {
				tags.showToast("File not found please update library");
				// ask the media scanner to rescan the external storage
				// From Android 4.4 only the system may send it, so the rescan request is skipped there.
				try {
					tags.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
							Uri.parse("file://" + Environment.getExternalStorageDirectory())));
				} catch (SecurityException e) {
				}
			}
			// The stack trace is captured as text so it can be sent together with the track path
			// to CrashReporter.
			StringWriter stringWriter = new StringWriter();
			PrintWriter printWriter = new PrintWriter(stringWriter);
			ex.printStackTrace(printWriter);
			String stackTrace = stringWriter.toString();
			printWriter.close();
			CrashReporter.uploadReport(tags.track != null
					? stackTrace + "||PATH = " + tags.track.path + "||"
					: stackTrace + "||PATH = " + tags.track + "||",
					"SaveField_path.stacktrace", CrashReporter.REPORT_URL);
		}

		if (audioFile != null) {
			Tag tag = audioFile.getTag();
			// A file with no tag gets a default one, which is set on audioFile below before the
			// field is written.
			if (tag == null) {
				tag = audioFile.createDefaultTag();
				try {
					audioFile.commit();
				} catch (CannotWriteException ex) {
					ex.printStackTrace();
				}
			}
			audioFile.setTag(tag);
			Tag fileTag = audioFile.getTag();
			try {
				// A missing field is created first; setField(key, value) then sets the value
				// either way.
				if (!fileTag.hasField(key)) {
					fileTag.setField(fileTag.createField(key, value));
				}
				fileTag.setField(key, value);
			} catch (KeyNotFoundException ex) {
				ex.printStackTrace();
			} catch (FieldDataInvalidException ex) {
				ex.printStackTrace();
			}
			try {
				audioFile.commit();
			} catch (CannotWriteException ex) {
				ex.printStackTrace();
				tags.showToast(XplaypActivity.getResourceString(R.string.ERROR));
			}
		}
	}

	LinearLayout tagsContainer;

	TrackItem track;

	@Override
	protected void onStart() {
		super.onStart();
		
		Log.w("ACTION", "onStart_" + "IPlayerCore__" + playerService);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		Log.w("ACTION", "onStop_" + "IPlayerCore__" + playerService);
	}
	
	/**
	 * Left empty; nothing in this activity waits for the player service.
	 */
	@Override
	protected final void onServiceReady() {
	}
	
	/**
	 * Builds one read-only row per tag. The header shows a localized label for title, album,
	 * artist, track and year, and the lowercased key for any other tag; the value is shown as
	 * stored. Each header is tagged with the lowercased key, and rows are appended after existing
	 * children, so map order is kept.
	 */
	final void loadTagRows() {
		Map<String, String> map = new MediaRepository(getContentResolver())
				.GetTrackTags(track.path);
		for (Map.Entry<String, String> entry : map.entrySet()) {

			View v = View.inflate(this, R.layout.information_meta_data_item,
					null);
			TextView header = (TextView) v.findViewById(R.id.textViewHeader);
			TextView child = (TextView) v.findViewById(R.id.textViewText);
			String key = entry.getKey().toLowerCase();
			String text = key;
			if(key.equals("title"))
				text = XplaypActivity.getResourceString(R.string.title);

			if(key.equals("album"))
				text = XplaypActivity.getResourceString(R.string.album);

			if(key.equals("artist"))
				text = XplaypActivity.getResourceString(R.string.artist);

			if(key.equals("track"))
				text = XplaypActivity.getResourceString(R.string.track);
			
			if(key.equals("year"))
				text = XplaypActivity.getResourceString(R.string.year);
				
			header.setText(text);
			child.setText(entry.getValue());

			header.setTag(entry.getKey().toLowerCase());
			tagsContainer.addView(v, tagsContainer.getChildCount());
		}
	}

	/**
	 * Builds the editable rows: each EditText holds the current value and is tagged with the
	 * lowercased key, which is what getEditFieldText looks up. The container is not cleared here,
	 * so rows are appended after whatever it already holds.
	 */
	static void addEditRows(InformationActivityTags tags) {
		Map<String, String> map = new MediaRepository(tags.getContentResolver())
				.GetTrackTags(tags.track.path);
		for (Map.Entry<String, String> entry : map.entrySet()) {

			View v = View.inflate(tags, R.layout.information_meta_data_edit_item,
					null);
			TextView header = (TextView) v.findViewById(R.id.textViewHeader);
			EditText edit = (EditText) v.findViewById(R.id.textViewEdit);
			header.setText(entry.getKey().toLowerCase());
			edit.setText(entry.getValue());
			edit.setTag(entry.getKey().toLowerCase());
			String key = entry.getKey().toLowerCase();
			if(key.equals("title"))
				header.setText(XplaypActivity.getResourceString(R.string.title));

			if(key.equals("album"))
				header.setText(XplaypActivity.getResourceString(R.string.album));

			if(key.equals("artist"))
				header.setText(XplaypActivity.getResourceString(R.string.artist));

			if(key.equals("track"))
				header.setText(XplaypActivity.getResourceString(R.string.track));

			// year accepts numbers only
			if(key.equals("year"))
				edit.setInputType(InputType.TYPE_CLASS_NUMBER);

			tags.tagsContainer.addView(v, tags.tagsContainer.getChildCount());
		}
	}

	/**
	 * Keeps only the characters Character.isDigit accepts, in their order; for example "19-84a"
	 * becomes "1984", and input with no digits gives an empty string.
	 */
	static String keepDigits(String text) {
		char[] chars = text.toCharArray();
		String result = "";
		for (int i = 0; i < chars.length; i++) {
			if (Character.isDigit(chars[i])) {
				result = result + chars[i];
			}
		}
		return result;
	}

	@Override
	protected void onResume() {
		((InformationActivity) getParent()).showViewMode();
		if (track != null)
			bindButtons();
		super.onResume();
		Log.w("ACTION", "onResume_" + "IPlayerCore__" + playerService);
	}


	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	
}
