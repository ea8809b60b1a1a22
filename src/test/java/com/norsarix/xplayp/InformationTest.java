/*
 * Tests the track and album Information screens, the tag-encoding converter and crash reporting by
 * driving the app's own UI on a Robolectric phone. Each test first calls the private setUp, which
 * fills the media store from "title|artist|album|genre" strings and creates the player service. It
 * then opens screens as a user would: openInfo long-presses a list row, picks Information in the
 * dialog and starts whatever activity the app asked for, and click switches tabs. Results are read
 * back from the audio file with jaudiotagger or from the visible texts through Host.texts and
 * after.
 */
package com.norsarix.xplayp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.android.providers.media.MediaProvider;
import com.norsarix.xplayp.activities.LibraryAlbumsActivity;
import com.norsarix.xplayp.activities.LibraryTracksActivity;
import com.norsarix.xplayp.activities.R;
import com.norsarix.xplayp.activities.SettingsOtherActivity;
import com.norsarix.xplayp.core.CrashReporter;

import crashreports.ReportServer;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

/**
 * The four shadows are registered for every test in this class, so tab activities start inside the
 * Information screen as they do on a device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {InformationTest.PhoneTabHost.class, InformationTest.PhoneTabSpec.class,
        InformationTest.TabActivity.class, InformationTest.NoSdkSandbox.class})
public class InformationTest {
    @Test
    public void metaTabShowsTheAudioHeaderAndTheLengthOfANonMp3File() throws Exception {
        setUp("One|Ann|Alpha|Rock");
        // At 8000 Hz, 8-bit mono, one byte is one frame, so 8000 * 65 bytes is exactly 65 seconds,
        // which the screen shows as "1:05".
        byte[] silence = new byte[8000 * 65];
        AudioSystem.write(new AudioInputStream(new ByteArrayInputStream(silence), new AudioFormat(8000f, 8, 1, false, false),
                silence.length), AudioFileFormat.Type.WAVE, new File(Host.music, "Long.wav"));
        // The WAV file is written after Host.setUp has scanned the folder, so the folder is
        // scanned again to add it to the store before the track list is built.
        MediaProvider.scan(Host.app.getContentResolver(), Host.music);

        List<String> meta = Host.texts(openInfo(tracks(), "Long"));
        assertEquals("8000", after(meta, "sample rate"));
        assertEquals("1", after(meta, "channels"));
        assertEquals("1:05", after(meta, "track length"));
    }

    @Test
    public void tagsEditAndSaveWriteTheFileWhileItPlaysAndTheRowsShowTheRescan() throws Exception {
        setUp("One|Ann|Alpha|Rock", "Two|Bob|Beta|Jazz");
        ListView list = tracks();
        View two = row(list, "Two");
        // Clicking the row starts playback, so the save below writes a file that is playing; the
        // assertion after the save checks that playback survives it.
        list.performItemClick(two, list.indexOfChild(two), 0);
        Host.idle();
        assertTrue(Host.playing());
        Activity info = openInfo(list, "Two");
        click(info, "TAGS");
        // Edit mode must be entered before the fields are changed; they are looked up by their
        // view tags inside the current tab's view, not in the activity.
        info.findViewById(R.id.buttonEditTagsStart).performClick();
        ((EditText) tab(info).findViewWithTag("title")).setText("Deux");
        ((EditText) tab(info).findViewWithTag("year")).setText("1999");
        ((EditText) tab(info).findViewWithTag("genre")).setText("Pop");
        info.findViewById(R.id.buttonEditTagsSave).performClick();
        // Waits up to 100 rounds of 50 ms (about 5 s) for the save button to hide, idling the main
        // looper each round so that whatever the save posts back runs.
        for (int i = 0; i < 100 && info.findViewById(R.id.buttonEditTagsSave).isShown(); i++) {
            Thread.sleep(50);
            Host.idle();
        }

        Tag tag = AudioFileIO.read(new File(Host.music, "Two.mp3")).getTag();
        // Joining the five fields into one string makes a failure show all of them at once; artist
        // and album must keep their old values.
        assertEquals("Deux|Bob|Beta|1999|Pop", tag.getFirst(FieldKey.TITLE) + "|" + tag.getFirst(FieldKey.ARTIST) + "|"
                + tag.getFirst(FieldKey.ALBUM) + "|" + tag.getFirst(FieldKey.YEAR) + "|" + tag.getFirst(FieldKey.GENRE));
        List<String> rows = Host.texts(info);
        assertEquals("Deux", after(rows, "Title"));
        assertEquals("Pop", after(rows, "genre"));
        assertTrue(Host.playing());
    }

    @Test
    public void savingTagsOfADeletedFileDropsItFromTheTrackList() throws Exception {
        setUp("One|Ann|Alpha|Rock", "Two|Bob|Beta|Jazz");
        Activity info = openInfo(tracks(), "Two");
        click(info, "TAGS");
        // The file is deleted after the Information screen has opened, so the screen still holds
        // the track while the save finds no file.
        assertTrue(new File(Host.music, "Two.mp3").delete());
        info.findViewById(R.id.buttonEditTagsStart).performClick();
        info.findViewById(R.id.buttonEditTagsSave).performClick();
        for (int i = 0; i < 100 && info.findViewById(R.id.buttonEditTagsSave).isShown(); i++) {
            Thread.sleep(50);
            Host.idle();
        }

        // A new track list is started, so it is built from the store as it stands after the save;
        // finding One and a count of 1 shows that only Two was dropped.
        ListView list = tracks();
        row(list, "One");
        assertEquals(1, list.getCount());
    }

    @Test
    public void lyricsTabShowsEditsSavesAndCancels() throws Exception {
        setUp("One|Ann|Alpha|Rock");
        AudioFile audio = AudioFileIO.read(new File(Host.music, "One.mp3"));
        audio.getTag().setField(FieldKey.LYRICS, "First words");
        audio.commit();
        Activity info = openInfo(tracks(), "One");
        click(info, "LYRICS");
        assertTrue(Host.texts(info).contains("First words"));

        info.findViewById(R.id.buttonEditTagsStart).performClick();
        ((EditText) tab(info).findViewById(R.id.editTextLyrics)).setText("New words");
        info.findViewById(R.id.buttonEditTagsSave).performClick();
        // Lyrics are checked right after the click with no polling, so this save has to complete
        // within the click.
        assertEquals("New words", lyrics());
        assertTrue(Host.texts(info).contains("New words"));

        info.findViewById(R.id.buttonEditTagsStart).performClick();
        ((EditText) tab(info).findViewById(R.id.editTextLyrics)).setText("Dropped");
        // Cancel discards the edited text: both the file and the shown lyrics must keep the last
        // saved value.
        info.findViewById(R.id.buttonEditTagsCancel).performClick();
        assertEquals("New words", lyrics());
        assertTrue(Host.texts(info).contains("New words"));
        assertFalse(Host.texts(info).contains("Dropped"));
    }

    @Test
    public void lyricsOfAFileThatCannotBeReadShowItsError() throws Exception {
        setUp("One|Ann|Alpha|Rock");
        assertTrue(new File(Host.music, "One.mp3").delete());
        click(openInfo(tracks(), "One"), "LYRICS");
        List<String> toasts = new ArrayList<String>();
        // The app's toasts use a custom view, so each toast's text is read from its R.id.toastText
        // child. The expected list holds exactly one message.
        for (Toast toast : shadowOf(Host.app).getShownToasts()) {
            toasts.add(((TextView) toast.getView().findViewById(R.id.toastText)).getText().toString());
        }
        assertEquals("[File not found please update library]", toasts.toString());
    }

    @Test
    public void albumInfoShowsTypeNameAndCounts() throws Exception {
        // Both tracks share album Alpha and artist Ann, so the album's info must report 2 tracks.
        setUp("One|Ann|Alpha|Rock", "Two|Ann|Alpha|Rock");
        Activity albums = Host.start(LibraryAlbumsActivity.class, new Intent(Host.app, LibraryAlbumsActivity.class)
                .putExtra("FromActivity", "LibraryMainActivity")).get();
        List<String> single = Host.texts(openInfo((ListView) albums.findViewById(R.id.AlbumsLibraryListView), "Alpha"));
        assertEquals("Album", after(single, "object type"));
        assertEquals("Alpha", after(single, "name"));
        assertEquals("Ann", after(single, "artist"));
        assertEquals("2", after(single, "number of tracks"));
    }

    @Test
    public void tagsConverterSavesTheChoiceAndRedecodesTheTags() throws Exception {
        // The title is stored as Cyrillic text whose windows-1251 bytes have been read as
        // ISO-8859-1. Re-decoding it with Cp1251 must therefore give back the Cyrillic title,
        // while the file name keeps the mangled form.
        String cyrillicAsLatin1 = new String("Привет".getBytes("windows-1251"), "ISO-8859-1");
        setUp(cyrillicAsLatin1 + "|Ann|Alpha|Rock");
        Activity settings = Host.start(SettingsOtherActivity.class, new Intent(Host.app, SettingsOtherActivity.class)).get();
        settings.findViewById(R.id.ItemTagsConverter).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Spinner spinner = (Spinner) dialog.findViewById(R.id.spinnerEncoding);
        // Picks the spinner entry by its label; if no entry matches, the selection stays put and
        // the wait for the title below runs out.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals("Cp1251, Windows Cyrillic")) spinner.setSelection(i);
        }
        dialog.findViewById(R.id.buttonStart).performClick();

        File file = new File(Host.music, cyrillicAsLatin1 + ".mp3");
        // Polls the file for up to 100 rounds of 50 ms until the converted title appears, without
        // idling the looper.
        for (int i = 0; i < 100 && !AudioFileIO.read(file).getTag().getFirst(FieldKey.TITLE).equals("Привет"); i++) {
            Thread.sleep(50);
        }
        assertEquals("Привет", AudioFileIO.read(file).getTag().getFirst(FieldKey.TITLE));
        assertEquals("Ann", AudioFileIO.read(file).getTag().getFirst(FieldKey.ARTIST));
        // The chosen encoding name must also be stored under "SelectedEncodingName" in the app's
        // preferences.
        assertEquals("Cp1251, Windows Cyrillic", Host.app.getSharedPreferences("com.norsarix.xplayp", Context.MODE_PRIVATE)
                .getString("SelectedEncodingName", null));
    }

    @Test
    public void anUncaughtCrashIsPostedWithItsStackTrace() throws Exception {
        setUp("One|Ann|Alpha|Rock");
        ReportServer server = new ReportServer(CrashReporter.REPORT_URL);
        try {
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("player crashed");
            });
            crashing.start();
            // join returns only after the thread has ended, and the uncaught-exception handler
            // runs on that thread before it ends, so a report posted by the handler is already
            // present.
            crashing.join();
            boolean reported = false;
            for (Map<String, String> report : server.reports) {
                // The test passes if any report has a ".stacktrace" file name and a stack trace
                // that has the exception line followed by its first frame.
                reported |= report.get("filename").endsWith(".stacktrace")
                        && report.get("stacktrace").contains("java.lang.IllegalStateException: player crashed\n\tat ");
            }
            assertTrue(server.reports.toString(), reported);
        } finally {
            server.stop();
        }
    }

    // ---- the system's part ----

    /** Host.setUp and the player service; PlayerCore installs the crash reporter as it is created. */
    private static void setUp(String... tracks) throws Exception {
        Host.setUp(tracks);
        Host.startService();
    }

    private static ListView tracks() {
        // Each call starts a new track list activity, so it always reflects the store's current
        // rows.
        Activity tracks = Host.start(LibraryTracksActivity.class, new Intent(Host.app, LibraryTracksActivity.class)
                .putExtra("FromActivity", "LibraryMainActivity")).get();
        return (ListView) tracks.findViewById(R.id.TracksLibraryListView);
    }

    /** Long-presses the row showing text, picks Information in its menu, and starts the screen the app opens. */
    private static Activity openInfo(ListView list, String text) throws Exception {
        // The long press opens the properties dialog; idling lets it appear before it is looked up
        // as the latest dialog.
        row(list, text).performLongClick();
        Host.idle();
        ListView menu = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listViewProperties);
        View info = row(menu, "Information");
        menu.performItemClick(info, menu.indexOfChild(info), 0);
        Host.idle();
        // followNext starts the activity the menu choice requested.
        return Host.followNext().get();
    }

    private static View row(ListView list, String text) {
        // populateItems makes the adapter's rows exist as children; a row that is not found fails
        // the test with an AssertionError.
        shadowOf(list).populateItems();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    // Searches depth-first for a TextView whose text equals the given text exactly.
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private static void click(Activity info, String tab) {
        ViewGroup tabs = (ViewGroup) info.findViewById(android.R.id.tabs);
        // Every tab header that shows the text is clicked; idling afterwards lets the tab's
        // activity start.
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (shows(tabs.getChildAt(i), tab)) tabs.getChildAt(i).performClick();
        }
        Host.idle();
    }

    /** The current tab's own window. */
    private static View tab(Activity info) {
        return ((TabHost) info.findViewById(R.id.main).findViewWithTag("InformationTabHost")).getCurrentView();
    }

    private static String after(List<String> texts, String label) {
        // For example, with the texts ["sample rate", "8000"] and the label "sample rate", this
        // returns "8000".
        return texts.get(texts.indexOf(label) + 1);
    }

    private static String lyrics() throws Exception {
        return AudioFileIO.read(new File(Host.music, "One.mp3")).getTag().getFirst(FieldKey.LYRICS);
    }

    /** The phone's TabHost, which starts each tab's activity (Robolectric's own starts none). */
    @Implements(TabHost.class)
    public static class PhoneTabHost extends ShadowViewGroup {
    }

    // Like PhoneTabHost, this empty shadow replaces Robolectric's default, so the framework's own
    // TabSpec code runs.
    @Implements(TabHost.TabSpec.class)
    public static class PhoneTabSpec {
    }

    /** As on the phone, a tab's activity has the activity whose LocalActivityManager started it as parent. */
    @Implements(Activity.class)
    public static class TabActivity extends ShadowActivity {
        /**
         * Returns the real activity's mParent field, the parent set when the tab's activity was
         * started.
         */
        @Implementation
        protected Activity getParent() {
            return ReflectionHelpers.getField(realActivity, "mParent");
        }
    }

    /** Robolectric's package manager cannot answer the SDK-sandbox question that starting a tab's activity asks. */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class NoSdkSandbox {
        /**
         * Answering false makes every intent count as an ordinary activity start.
         */
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            return false;
        }
    }
}
