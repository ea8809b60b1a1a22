/*
 * Robolectric tests that drive the app's library screens as a user would, against the MediaStore
 * provider: making, filling, emptying, reordering and deleting playlists, deleting track files,
 * setting a ringtone and updating the library. The helpers at the bottom open the app's own
 * dialogs (the MENU grid or a row's long-press menu) and tap entries by their visible label. After
 * each tap they let the main looper run, so the async work and the redraw are done before an
 * assertion reads anything. Other helpers read and write the content resolver directly, so each
 * test can check both the store and the rows on screen. Every test relies on the three tracks and
 * the running service that setUp creates.
 */
package com.norsarix.xplayp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norsarix.xplayp.activities.LibraryAlbumsActivity;
import com.norsarix.xplayp.activities.LibraryArtistsActivity;
import com.norsarix.xplayp.activities.LibraryGenresActivity;
import com.norsarix.xplayp.activities.LibraryMainActivity;
import com.norsarix.xplayp.activities.LibraryPlayListsActivity;
import com.norsarix.xplayp.activities.LibraryTracksActivity;
import com.norsarix.xplayp.activities.R;
import com.norsarix.xplayp.activities.ScanningProgress;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlaylistsAndFilesTest {
    @Before
    public void setUp() throws Exception {
        // The app's AsyncTasks run their background part at once; their results come on the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Three tracks for every test. The assertions read the fields as title, artist, album and
        // genre, so Alpha and Charlie share artist Ann, album First and genre Rock, and Bravo is
        // Bob's only track.
        Host.setUp("Alpha|Ann|First|Rock", "Bravo|Bob|Second|Jazz", "Charlie|Ann|First|Rock");
        Host.startService();
    }

    @Test
    public void playlistsShowTheirTrackCountsAndOpenInPlayOrder() throws Exception {
        // Charlie is inserted before Alpha, so the expected screen order Charlie, Alpha at the end
        // comes from play_order and not from title or track id.
        long mix = playlist("Mix", "Charlie", "Alpha");
        // A playlist with no members, whose row must read "Number of tracks: 0".
        playlist("Empty");
        Activity lists = open(LibraryPlayListsActivity.class, "FromActivity", "LibraryMainActivity");
        List<String> texts = Host.texts(lists);
        assertTrue(texts.toString(), texts.contains("Mix") && texts.contains("Number of tracks: 2")
                && texts.contains("Number of tracks: 0"));

        ListView list = (ListView) lists.findViewById(R.id.PlayListsLibraryListView);
        // The row is found by its text, and its position is taken from the list so the click hits
        // the same adapter item.
        list.performItemClick(row(list, "Mix"), list.getPositionForView(row(list, "Mix")), 0);
        Activity tracks = Host.followNext().get();
        // The playlist id reaches the tracks screen as an int extra, which is why ids are cast to
        // int wherever this file passes them. A result of 0 would mean the extra was missing.
        assertEquals(mix, tracks.getIntent().getIntExtra("PlayList", 0));
        assertEquals(List.of("Charlie", "Alpha"), titles((ListView) tracks.findViewById(R.id.TracksLibraryListView)));
    }

    @Test
    public void createPlaylistWantsANewName() throws Exception {
        playlist("Mix");
        Activity lists = open(LibraryPlayListsActivity.class, "FromActivity", "LibraryMainActivity");
        lists.findViewById(R.id.buttonAddPlayList).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = (EditText) dialog.findViewById(R.id.editTextPlayListName);
        View save = dialog.findViewById(R.id.buttonSavePlayList);
        // The first save with an empty name checks the empty-name rule, and the next one checks
        // the duplicate-name rule. The store must stay unchanged after both.
        save.performClick();
        assertEquals("You must enter a name for the playlist", toast());
        name.setText("Mix");
        save.performClick();
        assertEquals("Playlist with that name already exists", toast());
        assertEquals(List.of("Mix"), playlists());

        name.setText("Road");
        save.performClick();
        // The insert's result is posted to the main looper, so the dialog only closes and the
        // toast only appears after this idle.
        Host.idle();
        assertFalse(dialog.isShowing());
        assertEquals("Playlist Road Successfully added", toast());
        assertEquals(List.of("Mix", "Road"), playlists());
        assertTrue(Host.texts(lists).contains("Road"));
    }

    @Test
    public void addToPlaylistFromTheRowMenuAndFromCheckMode() throws Exception {
        Activity tracks = open(LibraryTracksActivity.class, "FromActivity", "LibraryMainActivity");
        ListView list = (ListView) tracks.findViewById(R.id.TracksLibraryListView);
        // No playlist exists yet, so this entry only toasts instead of opening the selection
        // dialog.
        longPress(list, "Bravo", "Add to playlist");
        assertEquals("Not found any playlists", toast());

        long mix = playlist("Mix");
        longPress(list, "Bravo", "Add to playlist");
        choose(R.id.listViewSelectPlayList, R.id.LibrarySelPlayListItemText, "Mix");
        assertEquals("Successfully added", toast());
        assertEquals(List.of("Bravo"), members(mix));

        Activity genres = open(LibraryGenresActivity.class, "FromActivity", "LibraryMainActivity");
        ListView rows = (ListView) genres.findViewById(R.id.GenresLibraryListView);
        // In check mode, ticking the Rock genre and adding it appends both Rock tracks after
        // Bravo, which gives Bravo, Alpha, Charlie.
        menu(genres, "Check");
        tick(rows, "Rock");
        menu(genres, "Add to playlist");
        choose(R.id.listViewSelectPlayList, R.id.LibrarySelPlayListItemText, "Mix");
        assertEquals(List.of("Bravo", "Alpha", "Charlie"), members(mix));
    }

    @Test
    public void addToPlaylistFromAPlaylistsOwnTracksAddsThoseTracks() throws Exception {
        long mix = playlist("Mix", "Alpha", "Charlie");
        long road = playlist("Road");
        // The tracks screen is opened as the view of Mix's own members, so the row menu and check
        // mode here add from the playlist instead of the whole library.
        Activity tracks = open(LibraryTracksActivity.class, "FromActivity", "LibraryPlayListActivity", "PlayList", (int) mix);
        ListView list = (ListView) tracks.findViewById(R.id.TracksLibraryListView);
        longPress(list, "Alpha", "Add to playlist");
        choose(R.id.listViewSelectPlayList, R.id.LibrarySelPlayListItemText, "Road");
        assertEquals(List.of("Alpha"), members(road));
        menu(tracks, "Check");
        tick(list, "Charlie");
        menu(tracks, "Add to playlist");
        choose(R.id.listViewSelectPlayList, R.id.LibrarySelPlayListItemText, "Road");
        assertEquals(List.of("Alpha", "Charlie"), members(road));
    }

    @Test
    public void checkModeTicksEveryRowAndCancelLeavesIt() throws Exception {
        Activity tracks = open(LibraryTracksActivity.class, "FromActivity", "LibraryMainActivity");
        ListView list = (ListView) tracks.findViewById(R.id.TracksLibraryListView);
        CheckBox all = (CheckBox) tracks.findViewById(R.id.checkBoxCheckAll);
        menu(tracks, "Check");
        // Check mode puts the check-all box where the back button was.
        assertTrue(all.isShown());
        assertFalse(tracks.findViewById(R.id.imageButtonBack).isShown());
        all.performClick();
        // The rows redraw on the next frame, and only then do their boxes show the new state.
        frame();
        // There are three rows and all of them are ticked.
        assertEquals(List.of(true, true, true), ticks(list));

        menu(tracks, "Cancel");
        frame();
        assertFalse(all.isShown());
        assertTrue(tracks.findViewById(R.id.imageButtonBack).isShown());
        // The list is empty because ticks skips hidden boxes, so this proves the boxes are gone
        // and not just unticked.
        assertEquals(List.of(), ticks(list));
    }

    @Test
    public void deletePlaylistsByLongPressAndChecked() throws Exception {
        playlist("Mix", "Alpha");
        playlist("Old");
        playlist("Road");
        Activity lists = open(LibraryPlayListsActivity.class, "FromActivity", "LibraryMainActivity");
        ListView list = (ListView) lists.findViewById(R.id.PlayListsLibraryListView);
        // Deleting by long press goes through the confirmation dialog. The remaining names stay in
        // creation order because column sorts by _id.
        longPress(list, "Old", "Delete");
        confirm();
        assertEquals("Successfully deleted", toast());
        assertEquals(List.of("Mix", "Road"), playlists());
        assertEquals(List.of("Mix", "Road"), titles(list));

        menu(lists, "Check");
        // Here the same delete runs for the ticked rows through the MENU entry instead of a row
        // menu.
        tick(list, "Mix");
        menu(lists, "Delete");
        confirm();
        assertEquals(List.of("Road"), playlists());
        assertEquals(List.of("Road"), titles(list));
    }

    @Test
    public void removeCheckedTracksFromAPlaylistKeepsTheOrder() throws Exception {
        // The play orders are 0, 1 and 2. Removing Bravo must leave Charlie before Alpha in both
        // the store and the list.
        long mix = playlist("Mix", "Charlie", "Bravo", "Alpha");
        Activity tracks = open(LibraryTracksActivity.class, "FromActivity", "LibraryPlayListActivity",
                "PlayList", (int) mix);
        ListView list = (ListView) tracks.findViewById(R.id.TracksLibraryListView);
        menu(tracks, "Check");
        tick(list, "Bravo");
        menu(tracks, "Delete");
        confirm();
        assertEquals(List.of("Charlie", "Alpha"), members(mix));
        assertEquals(List.of("Charlie", "Alpha"), titles(list));
    }

    @Test
    public void dragReordersAPlaylistForGood() throws Exception {
        long mix = playlist("Mix", "Alpha", "Bravo", "Charlie");
        // This intent is kept so the same screen can be opened again later from the store alone.
        Intent intent = new Intent(Host.app, LibraryTracksActivity.class)
                .putExtra("FromActivity", "LibraryPlayListActivity").putExtra("PlayList", (int) mix);
        Activity tracks = Host.start(LibraryTracksActivity.class, intent).get();
        ListView list = (ListView) tracks.findViewById(R.id.TracksLibraryListView);
        // Sorting mode shows a drag handle on each row. The frame lets the rows redraw with their
        // handles visible.
        menu(tracks, "Sorting");
        frame();
        assertTrue(row(list, "Alpha").findViewById(R.id.ImageViewDragIcon).isShown());
        // Alpha goes from the first row onto the last row, so Alpha, Bravo, Charlie becomes Bravo,
        // Charlie, Alpha.
        drag(list, row(list, "Alpha"), row(list, "Charlie"));
        assertEquals(List.of("Bravo", "Charlie", "Alpha"), members(mix));
        assertEquals(List.of("Bravo", "Charlie", "Alpha"), titles(list));

        // A new activity reads the order from the store, so this proves the new order was written
        // and not only shown.
        Activity again = Host.start(LibraryTracksActivity.class, intent).get();
        assertEquals(List.of("Bravo", "Charlie", "Alpha"), titles((ListView) again.findViewById(R.id.TracksLibraryListView)));
    }

    @Test
    public void deleteFilesOfATrackAnAlbumAndAnArtist() throws Exception {
        // Delta gives Ann a second album, Fourth, and a fourth file in the music folder.
        Host.addTracks(Host.music, "Delta|Ann|Fourth|Rock");
        Activity tracks = open(LibraryTracksActivity.class, "FromActivity", "LibraryMainActivity");
        ListView list = (ListView) tracks.findViewById(R.id.TracksLibraryListView);
        longPress(list, "Alpha", "Delete");
        confirm();
        assertEquals("Removed successfully", toast());
        assertFalse(titles(list).contains("Alpha"));
        // Delta is set playing here so that deleting its album later can be seen to stop playback.
        list.performItemClick(row(list, "Delta"), list.getPositionForView(row(list, "Delta")), 0);
        Host.idle();
        assertTrue(Host.playing());

        // Ann's albums, opened as if from the artists screen. After Fourth is deleted the list
        // shows the "All" row and First.
        Activity albums = open(LibraryAlbumsActivity.class, "FromActivity", "LibraryArtistsActivity", "Artist", "Ann");
        list = (ListView) albums.findViewById(R.id.AlbumsLibraryListView);
        longPress(list, "Fourth", "Delete");
        confirm();
        assertEquals(List.of("All", "First"), titles(list));
        // The deleted album held the playing track, so playback has stopped.
        assertFalse(Host.playing());

        Activity artists = open(LibraryArtistsActivity.class, "FromActivity", "LibraryMainActivity");
        list = (ListView) artists.findViewById(R.id.ArtistsLibraryListView);
        // Bravo is Bob's only track, so deleting Bob removes both the artist and the file.
        longPress(list, "Bob", "Delete");
        confirm();
        assertEquals(List.of("Ann"), titles(list));

        // Alpha, Delta and Bravo are deleted from both the folder and the store, which leaves only
        // Charlie's file and row.
        assertEquals(List.of("Charlie.mp3"), List.of(Host.music.list()));
        assertEquals(List.of("Charlie"), column(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "title", null));
    }

    @Test
    public void deletingTheLastAlbumOfAnArtistDropsOnlyThatArtist() throws Exception {
        // Cid is a third artist. After Bob's only album is deleted, Ann and Cid must remain.
        Host.addTracks(Host.music, "Delta|Cid|Fourth|Rock");
        ActivityController<LibraryArtistsActivity> artists = Host.start(LibraryArtistsActivity.class,
                new Intent(Host.app, LibraryArtistsActivity.class).putExtra("FromActivity", "LibraryMainActivity"));
        ListView list = (ListView) artists.get().findViewById(R.id.ArtistsLibraryListView);
        list.performItemClick(row(list, "Bob"), list.getPositionForView(row(list, "Bob")), 0);
        // The artists screen is paused and stopped as when the albums screen covers it, so it can
        // be restarted later.
        artists.pause().stop();
        ActivityController<? extends Activity> albums = Host.followNext();
        longPress((ListView) albums.get().findViewById(R.id.AlbumsLibraryListView), "Second", "Delete");
        confirm();
        // With its only album deleted, the albums screen finishes itself.
        assertTrue(albums.get().isFinishing());

        albums.pause().stop().destroy();
        // Restarting and resuming the artists screen makes it reload its list. The frame then lets
        // the rows redraw.
        artists.restart().resume();
        frame();
        assertEquals(List.of("Ann", "Cid"), titles(list));
    }

    @Test
    public void setAsRingtoneMarksTheTrackAndNamesItInTheSystemSetting() throws Exception {
        Activity tracks = open(LibraryTracksActivity.class, "FromActivity", "LibraryMainActivity");
        longPress((ListView) tracks.findViewById(R.id.TracksLibraryListView), "Bravo", "Set as ringtone");
        assertEquals("Track 'Bravo' successfully installed as a ringtone", toast());
        long id = audioId("Bravo");
        // Only Bravo has is_ringtone set.
        assertEquals(List.of("Bravo"), column(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "title", "is_ringtone = 1"));
        // The system ringtone setting holds the track's content URI: the audio table URI, a slash,
        // and the row's _id.
        assertEquals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/" + id,
                Settings.System.getString(Host.app.getContentResolver(), Settings.System.RINGTONE));

        // The main menu of the library home sets the current track (used before the licence refusal closes it).
        menu(Robolectric.buildActivity(LibraryMainActivity.class).create().start().resume().get(), "Set as ringtone");
        // The regex pulls the title out of the toast, so "Track 'Alpha' successfully installed as
        // a ringtone" gives "Alpha".
        String current = toast().replaceAll("Track '(.*)' successfully installed as a ringtone", "$1");
        assertEquals(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "/" + audioId(current),
                Settings.System.getString(Host.app.getContentResolver(), Settings.System.RINGTONE));
    }

    @Test
    public void updateLibraryShowsProgressUntilTheStoreAnswers() throws Exception {
        // The update runs with external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The library home's menu, used before the licence refusal closes it.
        menu(Robolectric.buildActivity(LibraryMainActivity.class).create().start().resume().get(), "Update library");
        Intent next;
        // Started intents are drained in order, skipping each one until the first that names
        // ScanningProgress.
        while (!(next = shadowOf(Host.app).getNextStartedActivity()).getComponent().getClassName()
                .equals(ScanningProgress.class.getName())) { }
        ActivityController<? extends Activity> scan = Host.start(ScanningProgress.class, next);
        // The scan screen stays open until the store answers. One second of main-looper time is
        // enough for it to finish with RESULT_OK.
        assertFalse(scan.get().isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(scan.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(scan.get()).getResultCode());
        scan.pause().stop().destroy();
        // The success toast only shows after the scan screen has finished and been destroyed.
        assertEquals("Library has been updated successfully", toast());
    }

    // ---- the system's part and what the user sees ----

    /** Presses MENU and taps the entry with this label in the menu that opens. */
    private static void menu(Activity activity, String label) {
        // MENU opens the app's own menu as a dialog, whose grid holds the labelled entries.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        // The entry is looked up in the menu grid of the dialog that MENU just opened.
        choose(R.id.gridViewMenuItems, R.id.textViewOptionName, label);
    }

    /** Long-presses the row with this title and taps the entry with this label in its menu. */
    private static void longPress(ListView list, String title, String label) {
        // Long-pressing a row opens its properties dialog, and the entry is then looked up in that
        // dialog's list.
        row(list, title).performLongClick();
        choose(R.id.listViewProperties, R.id.LibraryPropertiesItemText, label);
    }

    /** Taps the entry showing this label in the list of the dialog on top. */
    private static void choose(int listId, int textId, String label) {
        // Only the newest dialog is searched, so the caller must have just opened the dialog it
        // means.
        AdapterView<?> list = (AdapterView<?>) ShadowDialog.getLatestDialog().findViewById(listId);
        List<String> labels = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each entry view is built fresh from the adapter with no convertView, so entries that
            // are not laid out are found too.
            View item = list.getAdapter().getView(i, null, list);
            labels.add(((TextView) item.findViewById(textId)).getText().toString());
            if (labels.get(i).equals(label)) {
                // The position is passed again as the id argument.
                list.performItemClick(item, i, i);
                // Idling after the tap lets the chosen action's async result and any toast arrive
                // before the caller asserts.
                Host.idle();
                return;
            }
        }
        // The error lists every label that was read, which is every entry when none matched.
        throw new AssertionError("no entry " + label + " in " + labels);
    }

    /** Taps Delete in the confirmation on top. */
    private static void confirm() {
        // The confirmation dialog reuses the buttonSavePlayList id for its Delete button.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonSavePlayList).performClick();
        Host.idle();
    }

    private static void tick(ListView list, String title) {
        // The click goes to the row's own box, as in check mode.
        row(list, title).findViewById(R.id.CheckBoxItemChecked).performClick();
    }

    /** Which rows show a ticked box (none when the boxes are hidden). */
    private static List<Boolean> ticks(ListView list) {
        List<Boolean> ticks = new ArrayList<Boolean>();
        // Only the child views currently attached to the list are looked at.
        for (int i = 0; i < list.getChildCount(); i++) {
            CheckBox box = (CheckBox) list.getChildAt(i).findViewById(R.id.CheckBoxItemChecked);
            if (box.isShown()) ticks.add(box.isChecked());
        }
        return ticks;
    }

    /** A finger down on the left part of one row, moved to another row and lifted there. */
    private static void drag(ListView list, View from, View to) {
        long t = SystemClock.uptimeMillis();
        // The touches sit an eighth of the list's width from its left edge.
        float x = list.getWidth() / 8f;
        // All three events share the down time t, with the move at +50 ms and the lift at +100 ms.
        // Each one lands on the vertical middle of a row.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from.getTop() + from.getHeight() / 2f, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, to.getTop() + to.getHeight() / 2f, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, to.getTop() + to.getHeight() / 2f, 0));
        // The frame lets the list redraw in the new order before the caller reads it.
        frame();
    }

    /** Lets the screen draw its next frame. */
    private static void frame() {
        // This advances the main looper by 50 ms of simulated time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** The text of the latest toast, also of the app's own toast layout. */
    private static String toast() {
        // The result is null when no toast was shown.
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        // A plain text toast has no view or no toastText, and then Robolectric's recorded text is
        // used. The app's custom toasts carry their text in toastText.
        View text = toast.getView() == null ? null : toast.getView().findViewById(R.id.toastText);
        return text == null ? ShadowToast.getTextOfLatestToast() : ((TextView) text).getText().toString();
    }

    private static List<String> playlists() {
        // The playlist names come back in creation order, because column sorts by _id.
        return column(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, "name", null);
    }

    private static List<String> column(Uri uri, String column, String where) {
        List<String> values = new ArrayList<String>();
        // The rows are sorted by _id, and a null where clause returns every row.
        try (Cursor c = Host.app.getContentResolver().query(uri, new String[] {column}, where, null, "_id")) {
            while (c.moveToNext()) values.add(c.getString(0));
        }
        return values;
    }

    private static Activity open(Class<? extends Activity> type, Object... extras) {
        Intent intent = new Intent(Host.app, type);
        // The extras are read as key, value pairs. Integer values go in as int extras and all
        // other values as Strings.
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Integer) intent.putExtra((String) extras[i], (Integer) extras[i + 1]);
            else intent.putExtra((String) extras[i], (String) extras[i + 1]);
        }
        return Host.start(type, intent).get();
    }

    /** A playlist as the phone's store holds it, with the tracks of these titles in this order. */
    private static long playlist(String name, String... titles) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        // The last path segment of the returned URI is the new playlist's id.
        Uri uri = Host.app.getContentResolver().insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
        long id = Long.parseLong(uri.getLastPathSegment());
        for (int i = 0; i < titles.length; i++) {
            ContentValues member = new ContentValues();
            member.put("audio_id", audioId(titles[i]));
            // Play orders run 0, 1, 2 in argument order, so the titles' order is the playlist's
            // order.
            member.put("play_order", i);
            Host.app.getContentResolver().insert(MediaStore.Audio.Playlists.Members.getContentUri("external", id), member);
        }
        return id;
    }

    private static long audioId(String title) {
        try (Cursor c = Host.app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] {"_id"}, "title = ?", new String[] {title}, null)) {
            // The first row with this title is used, so the tests rely on titles being unique.
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    /** The titles of a playlist's tracks in the store's play order. */
    private static List<String> members(long playlist) {
        List<String> titles = new ArrayList<String>();
        try (Cursor c = Host.app.getContentResolver().query(MediaStore.Audio.Playlists.Members.getContentUri("external",
                playlist), new String[] {"title"}, null, null, "play_order")) {
            while (c.moveToNext()) titles.add(c.getString(0));
        }
        return titles;
    }

    /** The title line of each row the list shows. */
    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each row's main text is read from TextViewItemText.
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.TextViewItemText)).getText().toString());
        }
        return titles;
    }

    private static View row(ListView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Only attached rows are searched, and the first row whose main text matches is
            // returned.
            if (((TextView) row.findViewById(R.id.TextViewItemText)).getText().toString().equals(title)) return row;
        }
        // The error lists the titles that were on screen.
        throw new AssertionError("no row " + title + " in " + titles(list));
    }
}
