/*
 * Drives the player screen under Robolectric against three library tracks and checks what it shows
 * and what its controls do to the bound player service. Each test opens the screen through open(),
 * which starts the service, then the activity, then waits for one progress tick. The helpers
 * click, hold, pick and chooseSetting act on views or other screens and then run the main looper.
 * Results are read back from the screen's texts and drawables, from screen.playerService, from
 * MusicUtils, from toasts or from the activities started. chooseSetting changes a setting through
 * the general settings screen while the player screen stays open, and the next control used
 * follows it.
 */
package com.norsarix.xplayp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.norsarix.xplayp.activities.LibraryTracksActivity;
import com.norsarix.xplayp.activities.PlayerScreen2Activity;
import com.norsarix.xplayp.activities.R;
import com.norsarix.xplayp.activities.SettingsCommonActivity;
import com.norsarix.xplayp.core.MusicUtils;
import com.norsarix.xplayp.core.PlayerCoreInterface;
import com.norsarix.xplayp.model.TitledSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PlayerScreenTest {
    /**
     * Kept so tearDown and the rating test can pause the screen; null until open() runs.
     */
    private ActivityController<PlayerScreen2Activity> player;
    /**
     * The activity of the current controller; replaced each time open() runs.
     */
    private PlayerScreen2Activity screen;

    @Before
    public void setUp() throws Exception {
        // Each record is title|artist|album|genre. The play order comes out as One, Three, Two,
        // which the next and previous test relies on.
        Host.setUp("One|Ann|Alpha|Rock", "Two|Bob|Beta|Jazz", "Three|Cid|Gamma|Pop");
        // The app keeps its preferences object in a static field, so earlier tests' settings linger.
        MusicUtils.clearAllPreferences();
        // The phone's card is in.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        // Ends the screen's progress thread, which would go on ticking into later tests.
        if (player != null) player.pause();
    }

    /** Starts the service and the player screen as the menu's "Current" does; the screen's first tick. */
    private void open() throws Exception {
        Host.startService();
        player = Host.start(PlayerScreen2Activity.class, new Intent(Host.app, PlayerScreen2Activity.class));
        screen = player.get();
        // One tick after start fills the time fields the first test reads, such as 0:00.
        tick();
    }

    /** Lets the screen's progress thread post a tick. */
    private static void tick() throws InterruptedException {
        // The progress thread runs on the wall clock, not the paused looper clock, so a real sleep
        // is needed for it to post. The idle that follows lets the main looper handle what it
        // posted.
        Thread.sleep(600);
        Host.idle();
    }

    private static void idleFor(long millis) {
        // Moves the main looper's clock forward, running each task due in that span, so playback
        // time passes without real waiting.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** Media info for tracks of three minutes, for the jobs that need to be past 2 s or seek by seconds. */
    private static void longTracks() {
        // Every source the shadow player prepares reports 180000 ms and no preparation delay, so
        // 10% of the bar is 18 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
    }

    private void click(int id) {
        // performClick fires the listener directly, without touch events; the looper then runs
        // what the listener posted.
        screen.findViewById(id).performClick();
        Host.idle();
    }

    private String shown() {
        // Joins the screen's texts, as Host.texts returns them, with commas, so assertions can
        // match ordered runs such as "One,Ann,Alpha,1/3".
        return String.join(",", Host.texts(screen));
    }

    private int background(int id) {
        // Returns the resource id the view's background was inflated from, so a state drawable can
        // be compared with R.drawable ids.
        return shadowOf(screen.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static String toast() {
        // The app's toasts carry their own view, so the message is read from its toastText view.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastText)).getText().toString();
    }

    /** Checks a radio button of a row on the general settings screen. */
    private static void chooseSetting(int row, int choice) {
        // row is the id of the setting's row layout, and choice is the index, from 0, of a radio
        // button inside that row's RadioGroup.
        ActivityController<SettingsCommonActivity> settings = Host.start(SettingsCommonActivity.class,
                new Intent(Host.app, SettingsCommonActivity.class));
        ((RadioGroup) settings.get().findViewById(row).findViewById(R.id.RadioGroup)).getChildAt(choice).performClick();
        // Runs the settings screen through to destroy so it does not stay open beside the player
        // screen.
        settings.pause().stop().destroy();
    }

    /** Holds a button down for the long-press time and the given time more. */
    private void hold(int id, long millis) {
        View button = screen.findViewById(id);
        long now = SystemClock.uptimeMillis();
        // The long-press callback fires only once the looper clock passes the long-press timeout;
        // the extra millis are the time the held button keeps seeking.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idleFor(ViewConfiguration.getLongPressTimeout() + millis);
        now = SystemClock.uptimeMillis();
        // The seek amount is fixed by how far the looper clock ran between down and up.
        button.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        Host.idle();
    }

    @Test
    public void showsTheCurrentTrack() throws Exception {
        open();
        // endsWith is used because other texts of the screen come before the track's fields; 0:00
        // is elapsed time and the minus-signed field is the time remaining.
        assertTrue(shown(), shown().endsWith("One,Ann,Alpha,1/3,32 kb/s,22050 hz,0:00,-0:01"));
        assertTrue(screen.findViewById(R.id.trackRaging).isShown());
        // A track never rated shows zero stars.
        assertEquals(0f, ((RatingBar) screen.findViewById(R.id.trackRaging)).getRating(), 0f);
        assertNotNull(((ImageView) screen.findViewById(R.id.imageButtonAlbum)).getDrawable());
    }

    @Test
    public void bothPlayControlsPlayAndPause() throws Exception {
        open();
        // buttonPause and textViewPause toggle the same playback state, and the button's
        // background follows it: played while playing, paused otherwise.
        click(R.id.buttonPause);
        assertTrue(screen.playerService.isPlaying());
        assertEquals(R.drawable.player_play_button_played, background(R.id.buttonPause));
        click(R.id.textViewPause);
        assertFalse(screen.playerService.isPlaying());
        assertEquals(R.drawable.player_play_button_paused, background(R.id.buttonPause));
        click(R.id.textViewPause);
        assertTrue(screen.playerService.isPlaying());
        assertEquals(R.drawable.player_play_button_played, background(R.id.buttonPause));
    }

    @Test
    public void stopPausesAndGoesBackToTheStart() throws Exception {
        open();
        click(R.id.buttonPause);
        // After 500 ms of playback, stop must both pause and go back to 0, not only pause.
        idleFor(500);
        assertTrue(screen.playerService.getCurrentPosition() >= 500);
        click(R.id.textViewStop);
        assertFalse(screen.playerService.isPlaying());
        assertEquals(0, screen.playerService.getCurrentPosition());
        // A fresh tick is needed before the time fields show the start again.
        tick();
        assertTrue(shown(), shown().endsWith("One,Ann,Alpha,1/3,32 kb/s,22050 hz,0:00,-0:01"));
    }

    @Test
    public void nextAndPreviousChangeTheTrack() throws Exception {
        longTracks();
        open();
        // Next from One lands on Three at 2/3; two more nexts wrap past Two back to One, and
        // previous from One wraps to the last track, Two at 3/3.
        click(R.id.imageButtonNext);
        assertTrue(shown(), shown().contains("Three,Cid,Gamma,2/3"));
        click(R.id.imageButtonNext);
        click(R.id.imageButtonNext);
        assertTrue(shown(), shown().contains("One,Ann,Alpha,1/3"));
        click(R.id.imageButtonPrev);
        assertTrue(shown(), shown().contains("Two,Bob,Beta,3/3"));

        // With choice 0 of this row, previous restarts a track that has played past 2 s instead of
        // moving back, which is why longTracks is used.
        chooseSetting(R.id.IsPreviousStartAgain, 0);
        click(R.id.buttonPause);
        idleFor(3000);
        // Three seconds in, previous restarts Two: the position is back under one second and
        // playback goes on.
        click(R.id.imageButtonPrev);
        assertTrue(shown(), shown().contains("Two,Bob,Beta,3/3"));
        assertTrue(screen.playerService.getCurrentPosition() < 1000);
        assertTrue(screen.playerService.isPlaying());
        // Now under 2 s into the track, previous moves back to Three at 2/3.
        click(R.id.imageButtonPrev);
        assertTrue(shown(), shown().contains("Three,Cid,Gamma,2/3"));
    }

    @Test
    public void theBarAndHeldButtonsSeek() throws Exception {
        longTracks();
        open();
        // Each redraw moves the clock by a frame, so the time held comes out a little longer.
        hold(R.id.imageButtonNext, 1000); // progressive: ten times the time held
        long ahead = screen.playerService.getCurrentPosition();
        // Progressive seek: 1000 ms held times 10 gives 10000 ms forward, with 500 ms of slack for
        // the extra frames.
        assertEquals(10000, ahead, 500);
        chooseSetting(R.id.ItemSeekType, 3); // Linear20: twenty times
        hold(R.id.imageButtonPrev, 250);
        // Linear20: 250 ms held times 20 gives 5000 ms back from where the first hold stopped.
        assertEquals(ahead - 5000, screen.playerService.getCurrentPosition(), 500);

        View bar = screen.findViewById(R.id.mySeekBarTrackProgress);
        // The x of the bar's middle: the left padding plus half the width between the paddings.
        float middle = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) / 2f;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, middle, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, middle, 1, 0));
        Host.idle();
        // A tap at half the bar seeks to half of 180000 ms, 90000 ms, with no tolerance.
        assertEquals(90000, screen.playerService.getCurrentPosition());
    }

    @Test
    public void releasingTheBarSeeksWhereTheFingerIsLifted() throws Exception {
        longTracks();
        open();
        View bar = screen.findViewById(R.id.mySeekBarTrackProgress);
        // Width the thumb can travel: the view width less both paddings.
        int width = bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight();
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.getPaddingLeft() + width * 0.2f, 1, 0));
        idleFor(300);
        // Dragged on to 64%, then to 80% within the 250 ms throttle, and let go there.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, bar.getPaddingLeft() + width * 0.64f, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, bar.getPaddingLeft() + width * 0.8f, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, bar.getPaddingLeft() + width * 0.8f, 1, 0));
        Host.idle();
        // 80% of 180000 ms is 144000 ms; a seek left at 64% would be 115200 ms and fail, so the
        // lift position must win over a throttled move.
        assertEquals(144000, screen.playerService.getCurrentPosition(), 500);
    }

    @Test
    public void repeatAndShuffleModesShowAndTheServiceFollowsThem() throws Exception {
        open();
        // Each click cycles the repeat mode, off to list to track to off, with a toast and a new
        // background each time.
        click(R.id.imageButtonRepeat);
        assertEquals("Repeat list", toast());
        assertEquals(R.drawable.lock_repeat_list_button_drawable, background(R.id.imageButtonRepeat));
        // Previous from the first track wraps to index 2, the last.
        click(R.id.imageButtonPrev); // the last track
        click(R.id.buttonPause);
        // Idling past the track's length ends it; with RepeatList playback wraps to index 0 and
        // keeps playing.
        idleFor(screen.playerService.getDuration() + 10);
        assertEquals(0, MusicUtils.getCurrentTrackNumber());
        assertTrue(screen.playerService.isPlaying());

        click(R.id.imageButtonRepeat);
        assertEquals("Repeat track", toast());
        assertEquals(R.drawable.lock_repeat_track_button_drawable, background(R.id.imageButtonRepeat));
        // RepeatTrack replays index 0 rather than moving on to 1.
        idleFor(screen.playerService.getDuration() + 10);
        assertEquals(0, MusicUtils.getCurrentTrackNumber());
        assertTrue(screen.playerService.isPlaying());

        click(R.id.imageButtonRepeat);
        assertEquals("Repeat off", toast());
        assertEquals(R.drawable.lock_repeat_no_button_drawable, background(R.id.imageButtonRepeat));
        click(R.id.imageButtonShuffle);
        assertEquals("Shuffle on", toast());
        assertEquals(R.drawable.lock_shuffle_on_button_drawable, background(R.id.imageButtonShuffle));
        // Ends tracks until the shuffle picks the last one, at most 30 times.
        Set<Integer> played = new HashSet<Integer>();
        // The loop stops as soon as index 2 is seen, so a shuffle that never picks the last track
        // fails here after 30 ends.
        for (int i = 0; i < 30 && !played.contains(2); i++) {
            idleFor(screen.playerService.getDuration() + 10);
            played.add(MusicUtils.getCurrentTrackNumber());
        }
        assertTrue(played.toString(), played.contains(2));
        click(R.id.imageButtonShuffle);
        assertEquals("Shuffle off", toast());
        assertEquals(R.drawable.lock_shuffle_of_button_drawable, background(R.id.imageButtonShuffle));
    }

    @Test
    public void ratingTheTrackStoresTheStarsAndTheListsShowThem() throws Exception {
        open();
        RatingBar stars = (RatingBar) screen.findViewById(R.id.trackRaging);
        // Each DPAD_RIGHT raises the bar by one step, so four presses from zero give a rating of
        // 4, which the toast reports.
        for (int i = 0; i < 4; i++) stars.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals("Rating 4", toast());

        ActivityController<LibraryTracksActivity> tracks = Host.start(LibraryTracksActivity.class,
                new Intent(Host.app, LibraryTracksActivity.class).putExtra("FromActivity", "LibraryMainActivity"));
        View row = ((ListView) tracks.get().findViewById(R.id.TracksLibraryListView)).getChildAt(0);
        assertEquals("One", ((TextView) row.findViewById(R.id.TextViewItemText)).getText().toString());
        // The row's bar shows the stored rating as its number of stars.
        assertEquals(4, ((RatingBar) row.findViewById(R.id.ratingBarTrackRating)).getNumStars());
        tracks.pause();

        // The old controller is paused before the second open() so its progress thread stops;
        // open() then replaces player and screen.
        player.pause();
        open(); // the screen opened again shows the stored stars
        assertEquals(4f, ((RatingBar) screen.findViewById(R.id.trackRaging)).getRating(), 0f);
    }

    @Test
    public void theVisualizerShowsItsStylesAndTheEqualizerButtonOpensTheEqualizer() throws Exception {
        open();
        assertTrue(screen.findViewById(R.id.VisualizerView1).isShown());
        // One click moves the visualizer to its next style; the long click then opens a dialog
        // whose checked radio button is the current style, SpectrumAnalyzerDefault.
        click(R.id.imageButtonVisualization);
        screen.findViewById(R.id.imageButtonVisualization).performLongClick();
        Host.idle();
        Dialog styles = ShadowDialog.getLatestDialog();
        assertTrue(styles.isShowing());
        assertTrue(((RadioButton) styles.findViewById(R.id.SpectrumAnalyzerDefault)).isChecked());
        // OscilloscopeLines is picked so the next click has to wrap to the first style.
        styles.findViewById(R.id.OscilloscopeLines).performClick();
        styles.dismiss();
        click(R.id.imageButtonVisualization); // from the last style to the first
        screen.findViewById(R.id.imageButtonVisualization).performLongClick();
        Host.idle();
        assertTrue(((RadioButton) ShadowDialog.getLatestDialog()
                .findViewById(R.id.SpectrumAnalyzerSimmetrical)).isChecked());

        click(R.id.buttonEqualizer);
        assertEquals(".EqualizerMain", started());
    }

    /** Picks a menu entry, the menu opened with the menu control. */
    private void pick(String value) {
        // Opens the menu dialog through the on-screen menu control.
        click(R.id.textViewMenu);
        GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridViewMenuItems);
        for (int i = 0; i < grid.getCount(); i++) {
            // Matches on the TitledSource title, a key such as "ToPlayList" or "Info" rather than
            // the label shown; a value with no match clicks nothing.
            if (((TitledSource) grid.getItemAtPosition(i)).title.equals(value)) grid.performItemClick(grid.getChildAt(i), i, i);
        }
        Host.idle();
    }

    private static String started() {
        // Pops the next activity start recorded on the application, so each call sees the start
        // after the one before; the short name keeps its leading dot.
        return shadowOf(Host.app).getNextStartedActivity().getComponent().getShortClassName();
    }

    @Test
    public void theMenuEntriesOpenTheirScreensAndHideAndExitWork() throws Exception {
        open();
        // The hardware menu key opens the dialog that holds the same gridViewMenuItems grid.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        Host.idle();
        GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridViewMenuItems);
        StringBuilder labels = new StringBuilder();
        // getChildCount counts only the children the grid has laid out, and their labels are read
        // in that order.
        for (int i = 0; i < grid.getChildCount(); i++) {
            labels.append(((TextView) grid.getChildAt(i).findViewById(R.id.textViewOptionName)).getText()).append(',');
        }
        assertEquals("Hide,Library,Search,Add to playlist,Equalizer,Settings,Set as ringtone,Information,Exit,",
                labels.toString());
        ShadowDialog.getLatestDialog().dismiss();
        Host.idle();

        pick("Hide");
        // Hide moves the task to the back rather than finishing the screen.
        assertTrue(shadowOf(screen).isTaskMovedToBack());
        pick("Search");
        assertEquals(".LibrarySearchActivity", started());
        pick("ToPlayList");
        // The library has no playlists, so Add to playlist only shows a toast.
        assertEquals("Not found any playlists", toast());
        pick("Equalizer");
        assertEquals(".EqualizerMain", started());
        pick("Settings");
        assertEquals(".SettingsMainActivity", started());
        pick("SetAsRingtone");
        assertEquals("Track 'One' successfully installed as a ringtone", toast());
        pick("Info");
        assertEquals(".InformationActivity", started());
        // Kept in a local so the check after Exit reads the same service object the screen held.
        PlayerCoreInterface service = screen.playerService;
        click(R.id.buttonPause);
        pick("Exit");
        assertEquals(".XplaypActivity", started());
        assertFalse(service.isPlaying());
        pick("Library");
        // Library finishes the player screen.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void tappingTheTrackInfoClosesTheScreen() throws Exception {
        open();
        click(R.id.relativeLayoutTrackInfo);
        // A tap on the track info area finishes the screen.
        assertTrue(screen.isFinishing());
    }
}
