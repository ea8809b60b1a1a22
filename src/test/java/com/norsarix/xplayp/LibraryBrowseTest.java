/*
 * Robolectric tests that drive the music library's browsing screens the way a user would, then
 * check what the screens show and what the player holds. Each test first calls setUp with tracks
 * written as "title|artist|album|genre". It usually calls service() to start and bind the player,
 * then opens screens through intents. The helpers tap rows, long-press rows for their menus and
 * choose sort keys through the menu key. Results are read back three ways: each visible row's
 * texts joined by "|", the rows drawn with the playing background, and MusicUtils' track list and
 * current index. Host.idle runs pending work around every action, so each read sees the state that
 * action left.
 */
package com.norsarix.xplayp;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norsarix.xplayp.activities.LibraryAlbumsActivity;
import com.norsarix.xplayp.activities.LibraryArtistsActivity;
import com.norsarix.xplayp.activities.LibraryFilesActivity;
import com.norsarix.xplayp.activities.LibraryGenresActivity;
import com.norsarix.xplayp.activities.LibraryMainActivity;
import com.norsarix.xplayp.activities.LibraryPlayListsActivity;
import com.norsarix.xplayp.activities.LibraryTracksActivity;
import com.norsarix.xplayp.activities.PlayerScreen2Activity;
import com.norsarix.xplayp.activities.R;
import com.norsarix.xplayp.core.MusicUtils;
import com.norsarix.xplayp.core.PlayerCore;
import com.norsarix.xplayp.core.PlayerCoreInterface;
import com.norsarix.xplayp.model.TrackItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The tall screen lets every row in these small libraries be laid out as a child view, which
 * matters because rows() and marked() read only child views, not the whole adapter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class LibraryBrowseTest {
    @Test
    public void homeListsTheSevenSectionsAndOpensEach() throws Exception {
        setUp("Alpha|Ann|First|Rock");
        Host.startService();
        ListView home = list(Host.start(LibraryMainActivity.class, new Intent(Host.app, LibraryMainActivity.class)).get());
        assertEquals(asList("Current", "Folders", "Tracks", "Artists", "Albums", "Genres", "Playlists"), rows(home));
        while (shadowOf(Host.app).getNextStartedActivity() != null) ; // the player screen shown at start
        // The screens are listed in the same order as the home rows, so tapping row i must start
        // screens[i].
        Class<?>[] screens = {PlayerScreen2Activity.class, LibraryFilesActivity.class, LibraryTracksActivity.class,
                LibraryArtistsActivity.class, LibraryAlbumsActivity.class, LibraryGenresActivity.class, LibraryPlayListsActivity.class};
        for (int i = 0; i < screens.length; i++) {
            tap(home, i);
            // getNextStartedActivity takes each started intent off the queue, so every tap's
            // intent is checked on its own.
            assertEquals(screens[i].getName(), shadowOf(Host.app).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void foldersListSubFoldersWithCountsThenTracksAndPlayTheFolder() throws Exception {
        setUp("Alpha|Ann|First|Rock", "Bravo|Bob|Second|Jazz");
        Host.addTracks(new File(Host.music, "Old"), "Attic|Cy|Past|Folk");
        Host.addTracks(new File(Host.music, "Rock"), "Echo|Dan|Live|Rock");
        Host.addTracks(new File(Host.music, "Hard Rock"), "Foxtrot|Dan|Live|Rock");
        PlayerCoreInterface player = service();
        ListView root = list(open(LibraryFilesActivity.class).get());
        // The root folder counts every track below it, including those in subfolders: two loose
        // tracks plus three in subfolders gives 5, and one second per track gives 0:05.
        assertEquals(asList("Music|Number of tracks: 5|0:05"), rows(root));
        tap(root, 0);
        ListView music = list(Host.followNext().get());
        // Subfolders come first, sorted by name ("Hard Rock" < "Old" < "Rock"), followed by the
        // folder's own tracks sorted by title.
        assertEquals(asList("Hard Rock|Number of tracks: 1|0:01", "Old|Number of tracks: 1|0:01",
                "Rock|Number of tracks: 1|0:01", "Alpha|Ann / First|0:01", "Bravo|Bob / Second|0:01"), rows(music));
        // Row 4 is Bravo. The queue holds only the folder's own two tracks, not the subfolders'
        // tracks, and the tapped row is marked as playing.
        tap(music, 4);
        assertEquals("Bravo", current());
        assertTrue(player.isPlaying());
        assertEquals(asList("Alpha", "Bravo"), queue());
        assertEquals(asList(4), marked(music));
    }

    @Test
    public void tracksShowTitleArtistAlbumDurationAndStarsAndPlayTheTappedRow() throws Exception {
        // The tracks are given out of order to show that the list sorts them by title.
        setUp("Bravo|Bob|Second|Jazz", "Alpha|Ann|First|Rock");
        PlayerCoreInterface player = service();
        ListView tracks = list(open(LibraryTracksActivity.class).get());
        assertEquals(asList("Alpha|Ann / First|0:01", "Bravo|Bob / Second|0:01"), rows(tracks));
        tap(tracks, 1);
        assertEquals("Bravo", current());
        assertTrue(player.isPlaying());
        assertEquals(asList(1), marked(tracks));

        // The rating is set on the player screen, and the tracks screen is then reopened so that
        // it reads the new rating for Bravo in row 1.
        rate(3);
        RatingBar stars = (RatingBar) row(list(open(LibraryTracksActivity.class).get()), 1).findViewById(R.id.ratingBarTrackRating);
        assertTrue(stars.isShown());
        assertEquals(3, stars.getNumStars());
    }

    @Test
    public void artistsOpenTheirAlbumsWithAnAllRowAndTheirTracks() throws Exception {
        // Ann O'Neil has three tracks over two albums, and the name's apostrophe appears unchanged
        // in every row below.
        setUp("Alpha|Ann O'Neil|First|Rock", "Charlie|Ann O'Neil|Third|Rock", "Delta|Ann O'Neil|Third|Rock",
                "Bravo|Bob|Third|Jazz");
        service();
        ListView artists = list(open(LibraryArtistsActivity.class).get());
        assertEquals(asList("Ann O'Neil|Number of tracks: 3 Number of albums: 2",
                "Bob|Number of tracks: 1 Number of albums: 1"), rows(artists));
        tap(artists, 0);
        ListView albums = list(Host.followNext().get());
        // An "All" row with the artist's total comes first, followed by each of the artist's
        // albums sorted by name with its own count.
        assertEquals(asList("All|Ann O'Neil Total tracks: 3", "First|Ann O'Neil Number of tracks: 1",
                "Third|Ann O'Neil Number of tracks: 2"), rows(albums));
        // Row 2 is the album Third, so only its two tracks open; row 0, "All", opens all three of
        // the artist's tracks sorted by title.
        tap(albums, 2);
        assertEquals(asList("Charlie|Ann O'Neil / Third|0:01", "Delta|Ann O'Neil / Third|0:01"),
                rows(list(Host.followNext().get())));
        tap(albums, 0);
        assertEquals(asList("Alpha|Ann O'Neil / First|0:01", "Charlie|Ann O'Neil / Third|0:01",
                "Delta|Ann O'Neil / Third|0:01"), rows(list(Host.followNext().get())));
    }

    @Test
    public void albumsAndGenresListTheirCountsAndTracks() throws Exception {
        setUp("Alpha|Ann|Hits|Rock", "Bravo|Ann|Hits|Rock", "Charlie|Bob|Hits|Jazz", "Delta|Bob|Hits|Jazz",
                "Echo|Bob|Solo|Jazz");
        service();
        ListView albums = list(open(LibraryAlbumsActivity.class).get());
        // The album Hits has tracks by two artists, so the row may name either of them; the
        // pattern accepts both.
        assertTrue(rows(albums).get(0).matches("Hits\\|(Ann|Bob) Number of tracks: 4"));
        assertEquals("Solo|Bob Number of tracks: 1", rows(albums).get(1));
        tap(albums, 0);
        assertEquals(asList("Alpha", "Bravo", "Charlie", "Delta"), titles(list(Host.followNext().get())));

        ListView genres = list(open(LibraryGenresActivity.class).get());
        // Genres are sorted by name, and each shows how many tracks it holds.
        assertEquals(asList("Jazz|Number of tracks: 3", "Rock|Number of tracks: 2"), rows(genres));
        tap(genres, 0);
        assertEquals(asList("Charlie", "Delta", "Echo"), titles(list(Host.followNext().get())));
    }

    @Test
    public void longPressPlayPlaysTheWholeGroup() throws Exception {
        setUp("Alpha|Ann|First|Rock", "Bravo|Bob|Second|Jazz", "Charlie|Ann|Third|Rock");
        // The folder name holds an apostrophe, and the folder is still expected to list and play
        // its track.
        Host.addTracks(new File(Host.music, "Rock'n"), "Delta|Cy|Fourth|Pop");
        // The playlist's play order, Bravo then Alpha, is the reverse of the title order.
        playlist("Mix", "Bravo", "Alpha");
        PlayerCoreInterface player = service();

        // Albums sort as First, Fourth, Second, Third, so row 2 is Second, whose only track is
        // Bravo. Group rows offer four menu entries, with no ringtone entry.
        assertEquals(asList("Play", "Add to playlist", "Information", "Delete"),
                longPressPlay(list(open(LibraryAlbumsActivity.class).get()), 2));
        assertEquals(asList("Bravo"), queue());
        // Artists sort as Ann, Bob, Cy, so row 0 queues Ann's two tracks.
        longPressPlay(list(open(LibraryArtistsActivity.class).get()), 0);
        assertEquals(asList("Alpha", "Charlie"), queue());
        // Genres sort as Jazz, Pop, Rock, so row 0, Jazz, queues only Bravo.
        longPressPlay(list(open(LibraryGenresActivity.class).get()), 0);
        assertEquals(asList("Bravo"), queue());
        longPressPlay(list(open(LibraryPlayListsActivity.class).get()), 0);
        // A playlist is queued in its play order, not in title order.
        assertEquals(asList("Bravo", "Alpha"), queue());
        tap(list(open(LibraryFilesActivity.class).get()), 0);
        // Inside Music the subfolder "Rock'n" is listed before the loose tracks, so row 0 is the
        // folder, and playing it queues only Delta.
        longPressPlay(list(Host.followNext().get()), 0);
        assertEquals(asList("Delta"), queue());
        assertEquals("Delta", current());
        assertTrue(player.isPlaying());
    }

    @Test
    public void holdingATrackRowOpensItsMenuWithoutPlayingTheRow() throws Exception {
        setUp("Alpha|Ann|First|Rock", "Bravo|Bob|Second|Jazz");
        PlayerCoreInterface player = service();
        ListView tracks = list(open(LibraryTracksActivity.class).get());
        View row = row(tracks, 1);
        // These are the row's centre coordinates relative to the list, because the touch events
        // are sent to the ListView and not to the row.
        float x = row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        tracks.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Waiting past the tap and long-press timeouts before lifting the finger makes the list's
        // own gesture handling fire the long press, unlike performLongClick in longPressPlay.
        ShadowLooper.idleMainLooper(ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100,
                TimeUnit.MILLISECONDS);
        tracks.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        Host.idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // A single track's menu has a fifth entry, "Set as ringtone", which group rows lack.
        assertEquals(asList("Play", "Add to playlist", "Information", "Delete", "Set as ringtone"),
                rows(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class)));
        // Lifting the finger after the long press must not also count as a tap that plays the row.
        assertFalse(player.isPlaying());
    }

    @Test
    public void longPressPlayOnATrackRowPlaysThatTrackAndOnAPlaylistPlaysItFromThere() throws Exception {
        setUp("Alpha|Ann|First|Rock", "Bravo|Bob|Second|Jazz", "Charlie|Ann|Third|Rock");
        playlist("Mix", "Charlie", "Alpha");
        PlayerCoreInterface player = service();
        // Tracks sort as Alpha, Bravo, Charlie, so row 1 plays Bravo.
        longPressPlay(list(open(LibraryTracksActivity.class).get()), 1);
        assertEquals("Bravo", current());
        assertTrue(player.isPlaying());
        tap(list(open(LibraryPlayListsActivity.class).get()), 0);
        longPressPlay(list(Host.followNext().get()), 1);
        // The playlist is queued whole in its order (Charlie, Alpha), and playback starts at the
        // long-pressed row, Alpha.
        assertEquals(asList("Charlie", "Alpha"), queue());
        assertEquals("Alpha", current());
    }

    @Test
    public void searchShowsEveryKindOfMatchAndPlaysOrOpensIt() throws Exception {
        setUp("Alpha|Ann|Alpine|Rock", "Bravo|Alan|Second|Jazz", "Charlie|Bob|Third|Alt Rock");
        playlist("All Day", "Bravo");
        PlayerCoreInterface player = service();
        Activity home = Host.start(LibraryMainActivity.class, new Intent(Host.app, LibraryMainActivity.class)).get();
        while (shadowOf(Host.app).getNextStartedActivity() != null) ; // the player screen shown at start
        // The search key on the home screen opens the search screen as a new activity.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SEARCH));
        Activity search = Host.followNext().get();
        ((EditText) search.findViewById(R.id.editTextSearch)).setText("al");
        ListView results = list(search);
        // "al" matches a title (Alpha), an artist (Alan), an album (Alpine), a playlist (All Day)
        // and a genre (Alt Rock). The results list these kinds in that order.
        assertEquals(asList("Alpha", "Alan", "Alpine", "All Day", "Alt Rock"), titles(results));
        tap(results, 0);
        // Tapping a track result queues just that track.
        assertEquals(asList("Alpha"), queue());
        assertTrue(player.isPlaying());
        // The other results open a list instead: artist Alan opens Bravo, album Alpine opens
        // Alpha, playlist All Day opens Bravo and genre Alt Rock opens Charlie.
        String[] opened = {"Bravo", "Alpha", "Bravo", "Charlie"};
        for (int i = 1; i < 5; i++) {
            tap(results, i);
            assertEquals(asList(opened[i - 1]), titles(list(Host.followNext().get())));
        }
    }

    @Test
    public void sortKeysOrderTheTracksAndThePlayListKeepsTheCurrentTrack() throws Exception {
        setUp("Alpha|Cid|Zeta|Rock", "Bravo|Ann|Yota|Jazz", "Charlie|Bob|Xeno|Pop");
        service();
        Activity screen = open(LibraryTracksActivity.class).get();
        ListView tracks = list(screen);
        // In title order row 1 is Bravo, which becomes the current track.
        tap(tracks, 1);
        assertEquals(asList("Title", "Duration", "Album", "Artist", "Date of change", "Year", "Rating"),
                sort(screen, "Album", false));
        // Ascending by album (Xeno, Yota, Zeta) gives Charlie, Bravo, Alpha.
        assertEquals(asList("Charlie", "Bravo", "Alpha"), titles(tracks));
        sort(screen, "Artist", false);
        assertEquals(asList("Bravo", "Charlie", "Alpha"), titles(tracks));
        // Re-sorting the list reorders the player's queue as well, while Bravo stays the current
        // track.
        assertEquals(asList("Bravo", "Charlie", "Alpha"), queue());
        assertEquals("Bravo", current());
        sort(screen, "Artist", true);
        // Descending by artist (Cid, Bob, Ann) is still applied when the screen is opened again,
        // so the order is kept across screens.
        assertEquals(asList("Alpha", "Charlie", "Bravo"), titles(list(open(LibraryTracksActivity.class).get())));
        assertEquals(asList("Alpha", "Charlie", "Bravo"), queue());
        assertEquals("Bravo", current());
    }

    @Test
    public void ratingSortInAFolderPlaysTheTappedRow() throws Exception {
        setUp("Alpha|Ann|First|Rock");
        // Bravo is added straight into the Music folder, beside Alpha.
        Host.addTracks(Host.music, "Bravo|Bob|Second|Jazz");
        service();
        tap(list(open(LibraryFilesActivity.class).get()), 0);
        ActivityController<? extends Activity> folder = Host.followNext();
        // In title order row 1 is Bravo, which plays and then receives four stars.
        tap(list(folder.get()), 1);
        rate(4);
        // Pausing and resuming makes the folder screen reload, so it sees the new rating before
        // sorting.
        folder.pause().resume();
        sort(folder.get(), "Rating", false);
        assertEquals(asList("Bravo", "Alpha"), titles(list(folder.get())));
        assertEquals("Bravo", current());
        // After the sort row 1 holds Alpha, so a tap must play the track now shown in that row,
        // not the one there before sorting.
        tap(list(folder.get()), 1);
        assertEquals("Alpha", current());
    }

    @Test
    public void aFolderSortsBeforeThePlayerIsBound() throws Exception {
        setUp("Alpha|Ann|First|Rock", "Bravo|Bob|Second|Jazz");
        // the player service is not running, so the screens find no player to bind to
        tap(list(open(LibraryFilesActivity.class).get()), 0);
        ActivityController<? extends Activity> folder = Host.followNext();
        sort(folder.get(), "Title", true);
        // Descending by title, Bravo comes before Alpha even with no bound player.
        assertEquals(asList("Bravo", "Alpha"), titles(list(folder.get())));
    }

    @Test
    public void thePlayingRowIsMarkedInEachList() throws Exception {
        setUp("Alpha|Ann|First|Rock", "Bravo|Bob|Second|Jazz", "Charlie|Bob|Third|Jazz");
        service();
        ActivityController<LibraryArtistsActivity> artists = open(LibraryArtistsActivity.class);
        // Artists sort as Ann, Bob, so row 1 opens Bob's albums: All, Second, Third.
        tap(list(artists.get()), 1);
        ActivityController<? extends Activity> albums = Host.followNext();
        // Row 2 is the album Third, whose only track, Charlie, is then played from row 0.
        tap(list(albums.get()), 2);
        ListView tracks = list(Host.followNext().get());
        tap(tracks, 0);
        assertEquals("Charlie", current());
        assertEquals(asList(0), marked(tracks));
        // Pausing and resuming the earlier screens makes them redraw their marks for the new
        // current track.
        albums.pause().resume();
        assertEquals(asList(2), marked(list(albums.get())));
        artists.pause().resume();
        assertEquals(asList(1), marked(list(artists.get())));
        // On the home screen row 3, "Artists", is marked, which is the section the playing track
        // was chosen through.
        assertEquals(asList(3), marked(list(Host.start(LibraryMainActivity.class,
                new Intent(Host.app, LibraryMainActivity.class)).get())));
    }

    @After
    public void clearSettings() {
        // The stored play list would outlive this test in the app's static settings.
        MusicUtils.clearAllPreferences();
    }

    /** The card's tracks; the app keeps its settings in a static field, so earlier tests' settings are cleared. */
    private static void setUp(String... tracks) throws Exception {
        Host.setUp(tracks);
        MusicUtils.clearAllPreferences();
    }

    // ---- the user's part: screens, rows, taps, menus ----

    private static <T extends Activity> ActivityController<T> open(Class<T> type) {
        // Each directly opened screen carries the extra that names the home screen as its caller.
        return Host.start(type, new Intent(Host.app, type).putExtra("FromActivity", "LibraryMainActivity"));
    }

    private static PlayerCoreInterface service() {
        // The binder from onBind is cast straight to the interface, so the test calls the player
        // inside the same process.
        return (PlayerCoreInterface) Host.startService().onBind(new Intent(Host.app, PlayerCore.class));
    }

    private static ListView list(Activity screen) {
        // Returns the first ListView in depth-first order from the window's root.
        return find(screen.getWindow().getDecorView(), ListView.class);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first, pre-order search that returns the first match and null when the subtree
        // holds none.
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View row(ListView list, int position) {
        Host.idle();
        // Children are indexed from the first visible position, so a row scrolled out of view
        // gives null.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Each visible row as its shown texts joined by "|". */
    private static List<String> rows(ListView list) {
        // Pending adapter and layout work is run first so the children match the current data.
        Host.idle();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<String>();
            collect(list.getChildAt(i), texts);
            // A row with no visible text yields an empty string.
            rows.add(String.join("|", texts));
        }
        return rows;
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<String>();
        // The first shown text of each row is its title, or the folder or group name.
        for (String row : rows(list)) titles.add(row.split("\\|")[0]);
        return titles;
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view's whole subtree is skipped, so only texts a user could see are collected.
        if (view.getVisibility() != View.VISIBLE) return;
        // CheckBox texts and empty texts are left out, so they never add extra "|" parts to a row.
        if (view instanceof TextView && !(view instanceof CheckBox) && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** The rows shown with the "playing" background. */
    private static List<Integer> marked(ListView list) {
        Host.idle();
        List<Integer> marked = new ArrayList<Integer>();
        for (int i = 0; i < list.getChildCount(); i++) {
            Drawable background = list.getChildAt(i).getBackground();
            // A row counts as marked when its background was inflated from the active list
            // selector resource.
            if (background != null && shadowOf(background).getCreatedFromResId()
                    == R.drawable.android_active_background_list_selector) {
                // Converts the child index back to an adapter position, to match the positions the
                // tests tap.
                marked.add(list.getFirstVisiblePosition() + i);
            }
        }
        return marked;
    }

    private static void tap(AdapterView<?> list, int position) {
        Host.idle();
        // The row's view, position and id are passed as a real click would pass them, and idling
        // afterwards lets the started activity or player change settle.
        list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                list.getItemIdAtPosition(position));
        Host.idle();
    }

    private static void tap(AdapterView<?> list, String label) {
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<String>();
            collect(list.getChildAt(i), texts);
            // Taps each visible row whose collected texts include the label.
            if (texts.contains(label)) tap(list, list.getFirstVisiblePosition() + i);
        }
    }

    /** Long press on the row, then "Play" in its menu; returns the menu's entries. */
    private static List<String> longPressPlay(ListView list, int position) {
        // The long click opens the row's menu as a dialog, which becomes the latest dialog.
        row(list, position).performLongClick();
        Host.idle();
        ListView menu = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // The menu's entries are read before "Play" is tapped, because the tap can close it.
        List<String> entries = rows(menu);
        tap(menu, "Play");
        return entries;
    }

    /** Menu key, "Sorting", the key's radio button and the "descending" box; returns the keys shown. */
    private static List<String> sort(Activity screen, String key, boolean descending) {
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        Host.idle();
        // The menu key opens an options grid, and tapping "Sorting" there replaces it as the
        // latest dialog with the sort dialog.
        tap(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GridView.class), "Sorting");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup keys = (ViewGroup) dialog.findViewById(R.id.radiogroup);
        List<String> shown = new ArrayList<String>();
        collect(keys, shown);
        // The key's index among the collected texts is used as the child index, which holds while
        // each radio button shows exactly one text.
        keys.getChildAt(shown.indexOf(key)).performClick();
        CheckBox box = (CheckBox) dialog.findViewById(R.id.checkBoxIsDesc);
        // Clicking only when the state differs leaves the box checked exactly when descending is
        // wanted.
        if (box.isChecked() != descending) box.performClick();
        // The tests read the new order right after the dialog is cancelled.
        dialog.cancel();
        Host.idle();
        return shown;
    }

    /** Gives the current track stars on the player screen's rating bar, as a finger would. */
    private static void rate(int stars) {
        Activity screen = Host.start(PlayerScreen2Activity.class, new Intent(Host.app, PlayerScreen2Activity.class)).get();
        RatingBar bar = (RatingBar) screen.findViewById(R.id.trackRaging);
        // The x position lies inside the wanted star, short of its right edge. With five stars and
        // stars = 3, for example, it falls at 2.7 / 5 = 54% of the inner width, inside the third
        // star.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight())
                * (stars - 0.3f) / bar.getNumStars();
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, bar.getHeight() / 2f, 0));
        // Lifting the finger at the same x, ten milliseconds later, completes the touch so the bar
        // takes the rating.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, bar.getHeight() / 2f, 0));
        Host.idle();
    }

    // ---- what the player holds ----

    private static String current() {
        // The current track is read from MusicUtils' list at the current index, not asked of the
        // bound player.
        return ((TrackItem) MusicUtils.getTrackList().get(MusicUtils.getCurrentTrackNumber())).title;
    }

    private static List<String> queue() {
        List<String> titles = new ArrayList<String>();
        for (Object track : MusicUtils.getTrackList()) titles.add(((TrackItem) track).title);
        return titles;
    }

    /** A playlist made by another app, as the MediaStore holds it. */
    private static void playlist(String name, String... titles) {
        ContentResolver resolver = Host.app.getContentResolver();
        ContentValues values = new ContentValues();
        values.put("name", name);
        // The provider returns the new playlist's URI, and its last segment is the id used for the
        // members' URI.
        Uri playlist = resolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
        for (int i = 0; i < titles.length; i++) {
            // Each title is looked up for its audio id, and its position in the arguments becomes
            // its play_order, so members play in the order given.
            Cursor c = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] {"_id"}, "title = ?",
                    new String[] {titles[i]}, null);
            c.moveToFirst();
            ContentValues member = new ContentValues();
            member.put("audio_id", c.getLong(0));
            member.put("play_order", i);
            c.close();
            resolver.insert(MediaStore.Audio.Playlists.Members.getContentUri("external",
                    Long.parseLong(playlist.getLastPathSegment())), member);
        }
    }
}
