/*
 * Builds the other-options screen and holds the tag encoding repair. onCreate sets two checkboxes
 * and a two-choice radio group from MusicUtils and wires three buttons to click listeners.
 * fixTagEncoding maps a display label to a charset name, then starts a background thread that runs
 * reencodeTags. reencodeTags walks every music file in the media store, rewrites tag fields whose
 * text decodes differently under that charset, and asks the media scanner to rescan the files it
 * changed.
 */
package com.norsarix.xplayp.activities;

import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsarix.xplayp.core.MusicUtils;
import com.norsarix.xplayp.model.NameValuePair;

import java.io.File;
import java.nio.charset.Charset;
import java.util.ArrayList;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

public class SettingsOtherActivity extends InitialActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_other_activity);

        TextView textHeader = (TextView) findViewById(R.id.textViewHeaderTop);
        textHeader.setText(XplaypActivity.getResourceString(R.string.other_options));

        RelativeLayout isEnableVolumeButtonControl = (RelativeLayout) findViewById(R.id.ItemIsEnableVolumeButtonControl);
        CheckBox isEnableVolumeButtonControlCheckBox = (CheckBox) isEnableVolumeButtonControl.findViewById(R.id.checkBox1);
        isEnableVolumeButtonControlCheckBox.setChecked(MusicUtils.isEnableVolumeButtonControl());
        isEnableVolumeButtonControlCheckBox.setOnCheckedChangeListener(new OtherToggleListener(this));

        RelativeLayout isVolumeButtonDefaultBehavior = (RelativeLayout) findViewById(R.id.ItemIsVolumeButtonDefaultBehavior);
        RadioGroup volumeButtonDefaultBehaviorGroup = (RadioGroup) isVolumeButtonDefaultBehavior.findViewById(R.id.RadioGroup);
        // As on the navigation screen, the listeners are attached before the stored value is
        // checked, and a true flag selects index 0 while a false flag selects index 1.
        for (int i = 0; i < volumeButtonDefaultBehaviorGroup.getChildCount(); i++) {
            RadioButton listItemButton = (RadioButton) volumeButtonDefaultBehaviorGroup.getChildAt(i);
            listItemButton.setOnCheckedChangeListener(new OtherFlagListener(this, i));
        }
        if (MusicUtils.isVolumeButtonDefaultBehavior()) {
            RadioButton listItemButton = (RadioButton) volumeButtonDefaultBehaviorGroup.getChildAt(0);
            listItemButton.setChecked(true);
        } else {
            RadioButton listItemButton = (RadioButton) volumeButtonDefaultBehaviorGroup.getChildAt(1);
            listItemButton.setChecked(true);
        }
        RelativeLayout isSendErrorsToDeveloper = (RelativeLayout) findViewById(R.id.ItemIsSendErrorstoDeveloper);
        CheckBox isSendErrorsToDeveloperCheckBox = (CheckBox) isSendErrorsToDeveloper.findViewById(R.id.checkBox1);
        isSendErrorsToDeveloperCheckBox.setChecked(MusicUtils.isSendErrorsToDeveloper());
        isSendErrorsToDeveloperCheckBox.setOnCheckedChangeListener(new OtherToggleListener2(this));

        Button clearRating = (Button) findViewById(R.id.ItemClearRating);
        clearRating.setOnClickListener(new RatingClearClickListener(this));

        Button clearAllSettings = (Button) findViewById(R.id.ItemClearAllSettings);
        clearAllSettings.setOnClickListener(new SetupCleanClickListener(this));

        Button tagsConverter = (Button) findViewById(R.id.ItemTagsConverter);
        tagsConverter.setOnClickListener(new EncodingDialogOpenClickListener(this));
    }

    /**
     * Tags written in a local charset come out of the files as ISO 8859-1 text. For every track in
     * the media store, the title, artist, album and genre that are pure ISO 8859-1 text are decoded
     * again with the charset whose label (NameValuePair.value in charsetEntries) is given, written
     * back to the file, and the changed files are rescanned. Runs on its own thread.
     */
    final void fixTagEncoding(String encodingLabel) {
        String charsetName = null;
        // The loop does not stop at a match, so if several entries share the label, the last one's
        // name is used. When nothing matches, charsetName stays null.
        for (int i = 0; i < MusicUtils.charsetEntries.size(); i++) {
            NameValuePair entry = (NameValuePair) MusicUtils.charsetEntries.get(i);
            if (entry.value.equals(encodingLabel)) {
                charsetName = entry.name;
            }
        }
        // An unknown label or a charset the runtime does not support ends the method quietly,
        // before any thread starts, so Charset.forName below cannot throw
        // UnsupportedCharsetException.
        if (charsetName == null || !Charset.isSupported(charsetName)) {
            return;
        }
        final Charset charset = Charset.forName(charsetName);
        // The walk reads and writes files, so it runs on a new thread. Nothing reports back to the
        // UI when it finishes.
        new Thread(new Runnable() {
            @Override
            public void run() {
                reencodeTags(charset);
            }
        }).start();
    }

    private void reencodeTags(Charset charset) {
        Charset latin1 = Charset.forName("ISO-8859-1");
        FieldKey[] keys = { FieldKey.TITLE, FieldKey.ARTIST, FieldKey.ALBUM, FieldKey.GENRE };
        ArrayList<String> changedPaths = new ArrayList<String>();
        // Only the file path column is read, limited to rows flagged as music. A null cursor ends
        // the method with nothing changed.
        Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Audio.Media.DATA }, MediaStore.Audio.Media.IS_MUSIC + " != 0", null, null);
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                try {
                    AudioFile audioFile = AudioFileIO.read(new File(path));
                    Tag tag = audioFile.getTag();
                    if (tag == null) {
                        continue;
                    }
                    boolean changed = false;
                    for (FieldKey key : keys) {
                        String value = tag.getFirst(key);
                        // A new encoder is made for each value because a CharsetEncoder keeps
                        // state. Values with any character outside ISO 8859-1 are left as they
                        // are, because their bytes would not round-trip.
                        if (value == null || value.length() == 0 || !latin1.newEncoder().canEncode(value)) {
                            continue;
                        }
                        // ISO 8859-1 maps each character to exactly one byte, so a 6-character
                        // value becomes 6 bytes, which are then read in the chosen charset; a
                        // multi-byte charset may turn those 6 bytes into fewer characters. With a
                        // charset that keeps ASCII bytes unchanged, plain ASCII decodes to itself
                        // and is not written.
                        String decoded = new String(value.getBytes(latin1), charset);
                        if (!decoded.equals(value)) {
                            tag.setField(key, decoded);
                            changed = true;
                        }
                    }
                    if (changed) {
                        // The file is committed once, after all four fields are checked, and only
                        // if at least one of them changed.
                        audioFile.commit();
                        changedPaths.add(path);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } finally {
            cursor.close();
        }
        // A single scan request covers all the changed paths, with no MIME types and no completion
        // callback.
        if (!changedPaths.isEmpty()) {
            MediaScannerConnection.scanFile(getApplicationContext(), changedPaths.toArray(new String[changedPaths.size()]), null, null);
        }
    }
}
