/*
 * Shows and edits the lyrics stored in an audio file's tag through jaudiotagger. onCreate loads
 * the lyrics into both a read-only text view and a hidden editor and wires up the parent screen's
 * shared edit buttons. readLyrics returns the LYRICS field or an empty string, and writeLyrics
 * sets the field and commits it to the file. Read failures become toasts and an uploaded crash
 * report rather than exceptions.
 */
package com.norsarix.xplayp.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norsarix.xplayp.core.CrashReporter;
import com.norsarix.xplayp.core.MusicUtils;
import com.norsarix.xplayp.model.TrackItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.PrintWriter;
import java.io.StringWriter;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.exceptions.CannotWriteException;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.KeyNotFoundException;
import org.jaudiotagger.tag.Tag;

/**
 * Lyrics tab. It reads and writes only when editedItem is a TrackItem, and the value passed as the
 * file path is tagItem.path.
 */
public class InformationActivityLirycs extends InitialActivity

{
	/**
	 * Both hold the same loaded text; onCreate leaves the view visible and the editor GONE.
	 */
	EditText lyricsEditor;
	TextView lyricsView;
	TrackItem tagItem;
	/**
	 * These buttons belong to the parent InformationActivity and are found through getParent().
	 */
	Button cancelButton;
	Button startButton;
	Button saveButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.information_lirycs_activity);
		Activity activity = getParent();
		lyricsEditor = (EditText) findViewById(R.id.editTextLyrics);
		lyricsView = (TextView) findViewById(R.id.textViewLyrics);
		lyricsView.setVisibility(View.VISIBLE);
		lyricsEditor.setVisibility(View.GONE);

		// For any other item nothing is read, the text stays empty and no button gets a listener.
		if (InformationActivity.editedItem instanceof TrackItem) {
			tagItem = (TrackItem) InformationActivity.editedItem;

			((InformationActivity) getParent()).showViewMode();

			String lyrics = readLyrics(tagItem.path);

			lyricsView.setText(lyrics);
			lyricsEditor.setText(lyrics);
			cancelButton = (Button) getParent().findViewById(R.id.buttonEditTagsCancel);
			startButton = (Button) getParent().findViewById(R.id.buttonEditTagsStart);
			saveButton = (Button) getParent().findViewById(R.id.buttonEditTagsSave);
			bindButtons();
		}
		// Visibility is set again after loading, whichever branch ran.
		lyricsView.setVisibility(View.VISIBLE);
		lyricsEditor.setVisibility(View.GONE);

	}

	/**
	 * Attaches listeners holding this tab to the parent's three edit buttons; the button fields
	 * have to be set first, as onCreate does.
	 */
	private void bindButtons() {
		cancelButton.setOnClickListener(new LyricsStartEditListener(this));
		saveButton.setOnClickListener(new LyricsSaveListener(this));
		startButton.setOnClickListener(new LyricsCancelListener(this));
	}

	/**
	 * Reads the file's tag and returns its first LYRICS value, or "" when the field is absent, the
	 * read fails or the key is rejected. A file without a tag gets a default tag attached in
	 * memory only, and nothing is written back to the file.
	 */
	public final String readLyrics(String absFileName) {
		AudioFile audioFile = null;
		try {
			audioFile = AudioFileIO.read(new File(absFileName));
		} catch (Exception e) {
			// A null path makes the read throw; it is then treated as empty, so the extension
			// check is skipped.
			if (absFileName == null)
				absFileName = "";
			if (absFileName.length() > 0) {
				String extension = "";
				try {
					// A path with no '.' gives the whole path as extension.
					extension = absFileName.substring(absFileName.lastIndexOf('.') + 1);
				} catch (Exception ex) {
				}
				// For "song.xyz" the extension is "xyz", and a toast names it only when it is
				// missing from MusicUtils.audioExtensions.
				if (!MusicUtils.audioExtensions.contains(extension)) {
					showToast("No reader associated for: " + extension + " extension ");
				}
			}
			// A missing file also gets a toast asking for a library update and a media-mounted
			// broadcast for the external storage root.
			if (e instanceof FileNotFoundException) {
				showToast("File not found please update library");
				// From Android 4.4 only the system may send it, so the rescan request is skipped there.
				try {
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
				} catch (SecurityException se) {
				}
			}
			// Every read failure, whatever its type, is uploaded with its stack trace and the
			// path.
			StringWriter errors = new StringWriter();
			PrintWriter pw = new PrintWriter(errors);
			e.printStackTrace(pw);
			String stacktrace = errors.toString();
			pw.close();
			String content = stacktrace + "||PATH = " + absFileName + "||";
			CrashReporter.uploadReport(content, "GetLyrics_String_path", CrashReporter.REPORT_URL);
		}
		if (audioFile != null) {
			Tag tag = audioFile.getTag();
			try {
				if (tag == null) {
					tag = audioFile.createDefaultTag();
					audioFile.setTag(tag);
				}
				return !tag.hasField(FieldKey.LYRICS) ? "" : tag.getFirst(FieldKey.LYRICS);
			} catch (KeyNotFoundException e) {
				e.printStackTrace();
			}
		}

		return "";
	}

	/**
	 * If reading fails, it reports and writes nothing. A file without a tag first gets a default
	 * tag committed, then the lyrics are set and committed again. The commit runs even when
	 * setField fails, and a failed commit shows ERROR.
	 */
	public final void writeLyrics(String absFileName,String text) {
		AudioFile audioFile = null;
		try {
			audioFile = AudioFileIO.read(new File(absFileName));
		} catch (Exception e) {
			// The same toast is shown whatever the cause, then the stack trace and path are
			// uploaded as SetLyrics_String_path.
			showToast("Wrong file format, or lyrics not found");

			StringWriter errors = new StringWriter();
			PrintWriter pw = new PrintWriter(errors);
			e.printStackTrace(pw);
			String stacktrace = errors.toString();
			pw.close();
			String content = stacktrace + "||PATH = " + absFileName + "||";
			CrashReporter.uploadReport(content, "SetLyrics_String_path", CrashReporter.REPORT_URL);
			
		}

		if (audioFile != null) {
			if (audioFile.getTag() == null) {
				Tag tag = audioFile.createDefaultTag();
				audioFile.setTag(tag);
				try {
					// A failure of this first commit is only printed; the method still goes on to
					// set the lyrics and commit again.
					audioFile.commit();
				} catch (CannotWriteException ee) {
					ee.printStackTrace();
				}
			}

			Tag tag = audioFile.getTag();

			try {
				tag.setField(FieldKey.LYRICS, text);
			} catch (Exception e) {
				// The report includes the tag's string form alongside the stack trace.
				CrashReporter.reportException(e,"CreateLirycsTag.stacktrace", "tag = "+tag+"   || ");
			}
			try {
				audioFile.commit();
			} catch (CannotWriteException ee) {
				ee.printStackTrace();
				showToast(XplaypActivity.getResourceString(R.string.ERROR));
			}
		}

	}
}
