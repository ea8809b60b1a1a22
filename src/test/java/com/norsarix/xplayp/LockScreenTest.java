/*
 * Robolectric tests of the lock screen that the player service opens. startPlaying starts and
 * binds the service and sets core playing. screenOff, or a play/pause command, makes the service
 * start LockScreenActivity. openStarted then starts that activity from the queued intent and keeps
 * its dialog in the lock and dialog fields. Once the dialog has ticked, the tests read its visible
 * texts, click buttons, hold them, send keys and touches, and check the core, MusicUtils settings,
 * the music volume and the latest toast. tearDown stops any lock screen still open.
 */
package com.norsarix.xplayp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsarix.xplayp.activities.AboutActivity;
import com.norsarix.xplayp.activities.LockScreenActivity;
import com.norsarix.xplayp.activities.LockVisualizationDialog;
import com.norsarix.xplayp.activities.R;
import com.norsarix.xplayp.core.MusicUtils;
import com.norsarix.xplayp.core.PlayerCore;
import com.norsarix.xplayp.core.PlayerCoreInterface;
import com.norsarix.xplayp.core.PlayerCoreStub;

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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LockScreenTest {
    /**
     * Set only by startPlaying; tests that never call it leave it null.
     */
    private PlayerCoreInterface core;
    /**
     * Set when a test opens the lock screen, and used by tearDown to stop it.
     */
    private ActivityController<LockScreenActivity> lock;
    /**
     * The dialog shown by the lock screen; every lookup, click and key goes through it.
     */
    private Dialog dialog;

    @Before
    public void setUp() throws Exception {
        // Two tracks, so the next and previous buttons and the volume keys have a track to move
        // to.
        Host.setUp("One|Ann|Alpha|Rock", "Two|Bob|Beta|Jazz");
        // The app keeps its preferences object in a static field, so earlier tests' settings linger.
        MusicUtils.clearAllPreferences();
        // The phone's card is in.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        // Ends the dialog's clock thread.
        if (lock != null && !lock.get().isFinishing()) lock.pause().stop();
    }

    private void startPlaying() throws Exception {
        Host.startService();
        // The binder goes through asInterface, so the test uses the same interface as the app's
        // clients.
        core = PlayerCoreStub.asInterface(Host.service.get().onBind(new Intent()));
        core.startPlayback();
    }

    /** The screen goes off, as the system tells the app. */
    private static void screenOff() {
        Host.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Host.idle();
    }

    /** Starts the activity the service started and waits for the dialog's first tick. */
    private void openStarted() throws Exception {
        // Fails at once unless the service's last start was the lock screen.
        Intent started = shadowOf(Host.app).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), started.getComponent().getClassName());
        lock = Host.start(LockScreenActivity.class, started);
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        tick();
    }

    private static void tick() throws InterruptedException {
        // The dialog's clock runs on its own thread, so real time has to pass before idling runs
        // the updates it posted.
        Thread.sleep(600);
        Host.idle();
    }

    /** The texts a user sees on the lock screen's dialog, in layout order. */
    private String shown() {
        List<String> texts = new ArrayList<String>();
        collect(dialog.getWindow().getDecorView(), texts);
        return String.join(",", texts);
    }

    private static void collect(View view, List<String> texts) {
        // isShown also checks every parent, so texts inside hidden containers are left out.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).length() > 0) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    private void click(int id) {
        dialog.findViewById(id).performClick();
        Host.idle();
    }

    private int background(int id) {
        // The button's state is read from the resource its background drawable came from.
        return shadowOf(dialog.findViewById(id).getBackground()).getCreatedFromResId();
    }

    private static String toast() {
        // The app's toasts use a custom view, so the text is read from its toastText view.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastText)).getText().toString();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** Holds a button down for the long-press time and the given time more. */
    private void hold(int id, long millis) {
        View button = dialog.findViewById(id);
        touch(button, MotionEvent.ACTION_DOWN, 1, 1);
        // Runs the main looper's clock past the long-press timeout plus the extra time while the
        // button stays down.
        ShadowLooper.idleMainLooper(android.view.ViewConfiguration.getLongPressTimeout() + millis, TimeUnit.MILLISECONDS);
        touch(button, MotionEvent.ACTION_UP, 1, 1);
        Host.idle();
    }

    /** Presses a key on the lock screen; repeats > 0 holds it down that many repeats. */
    private void press(int keyCode, int repeats) {
        long now = SystemClock.uptimeMillis();
        KeyEvent down = new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0);
        dialog.dispatchKeyEvent(down);
        for (int r = 1; r <= repeats; r++) {
            // Only the first repeat carries the long-press flag, as a held key's repeats would.
            dialog.dispatchKeyEvent(KeyEvent.changeTimeRepeat(down, now, r, r == 1 ? KeyEvent.FLAG_LONG_PRESS : 0));
        }
        // The up event is derived from the down event, so it keeps the same key and down time.
        dialog.dispatchKeyEvent(KeyEvent.changeAction(down, KeyEvent.ACTION_UP));
        Host.idle();
    }

    private static int volume() {
        return ((AudioManager) Host.app.getSystemService(Context.AUDIO_SERVICE)).getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    private static String volumeShown() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.volumeValueDigits)).getText().toString();
    }

    @Test
    public void screenOffWhilePlayingOpensTheLockScreenOnlyWhenEnabled() throws Exception {
        startPlaying();
        // A lock screen shown and closed again leaves no lock screen showing.
        screenOff();
        openStarted();
        lock.pause().stop();

        // With the setting off, the screen-off event starts no activity and shows no dialog.
        MusicUtils.setEnableLockScreen(false);
        screenOff();
        assertNull(shadowOf(Host.app).getNextStartedActivity());
        assertFalse(LockVisualizationDialog.isShowing);

        MusicUtils.setEnableLockScreen(true);
        screenOff();
        openStarted();
        // The expected order is the time (HH:MM), a weekday, the date as "dd Month yyyy", then the
        // title, artist and album of the first track.
        assertTrue(shown(), shown().matches("\\d\\d:\\d\\d,\\w+,\\d\\d \\w+ \\d{4},One,Ann,Alpha,.*"));
    }

    @Test
    public void aLockScreenThatClosesForWantOfThePlayerStopsItsClock() throws Exception {
        startPlaying();
        // The lock screen's binding to the player has not come yet when its dialog ticks.
        shadowOf(Host.app).declareComponentUnbindable(new ComponentName(Host.app, PlayerCore.class));
        screenOff();
        lock = Host.start(LockScreenActivity.class, shadowOf(Host.app).getNextStartedActivity());
        dialog = ShadowDialog.getLatestDialog();
        tick();
        assertFalse(dialog.isShowing());
        assertTrue(lock.get().isFinishing());
        assertFalse(LockVisualizationDialog.isShowing);
    }

    @Test
    public void showsClockTrackArtAndTheControlsTheSettingsChoose() throws Exception {
        startPlaying();
        core.pausePlayback();
        // Play pressed while the keyguard is up.
        shadowOf((KeyguardManager) Host.app.getSystemService(Context.KEYGUARD_SERVICE)).setinRestrictedInputMode(true);
        // The play/pause action sent to the service while the keyguard is up opens the lock
        // screen, just as screen-off does.
        Host.service.withIntent(new Intent("com.norsarix.core.playpauseaction")).startCommand(0, 1);
        openStarted();
        assertTrue(shown(), shown().matches("\\d\\d:\\d\\d,\\w+,\\d\\d \\w+ \\d{4},One,Ann,Alpha,"
                + "Slide up to unlock,.*,Repeat,Play,Shuffle,0:00,-0:0\\d"));
        // Gives the album art time to load before its bitmap is compared.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        ImageView art = (ImageView) dialog.findViewById(R.id.LockAlbumImageView);
        // The widths match the lock screen's own no-art drawable, which is the art shown for these
        // tracks.
        assertEquals(BitmapFactory.decodeResource(Host.app.getResources(), R.drawable.lock_no_album_art).getWidth(),
                ((BitmapDrawable) art.getDrawable()).getBitmap().getWidth());
        lock.pause().stop();

        // The compact unlock and the hidden clock, seek bar and repeat/shuffle buttons reduce the
        // texts to the track, the unlock labels and Play.
        MusicUtils.setCompactUnlock(true);
        MusicUtils.setShowClock(false);
        MusicUtils.setShowSeekBar(false);
        MusicUtils.setShowRepeatShuffle(false);
        screenOff();
        openStarted();
        assertEquals("One,Ann,Alpha,Unlock,Release to unlock,Play", shown());
    }

    @Test
    public void buttonsAndSeekBarActOnTheService() throws Exception {
        // Three-minute tracks, so that seeking by seconds stays in the track.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
        startPlaying();
        screenOff();
        openStarted();
        click(R.id.LockButtonPlay);
        assertFalse(core.isPlaying());
        // Pausing swaps the button's background to the play drawable.
        assertEquals(R.drawable.lock_play_button_drawable, background(R.id.LockButtonPlay));

        // A tap in the middle of the seek bar.
        View bar = dialog.findViewById(R.id.LockSeekBar);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        touch(bar, MotionEvent.ACTION_DOWN, bar.getWidth() / 2f, bar.getHeight() / 2f);
        touch(bar, MotionEvent.ACTION_UP, bar.getWidth() / 2f, bar.getHeight() / 2f);
        Host.idle();
        // A tap halfway along the bar seeks to half of 180000 ms, which is 90000.
        assertEquals(90000, core.getCurrentPosition());
        // Held by the seek type (progressive: ten times the time held).
        hold(R.id.LockButtonNext, 1000);
        // Holding 1000 ms past the long-press time moves the position forward by ten times that,
        // from 90000 to 100000.
        assertEquals(100000, core.getCurrentPosition());
        hold(R.id.LockButtonPrev, 500);
        // Holding Prev for 500 ms moves it back by 5000 ms, to 95000.
        assertEquals(95000, core.getCurrentPosition());

        click(R.id.LockButtonNext);
        // Next changes the track, and the dialog's texts show the new title, artist and album.
        assertTrue(shown(), shown().contains(",Two,Bob,Beta,"));
        click(R.id.LockButtonPrev);
        assertTrue(shown(), shown().contains(",One,Ann,Alpha,"));
        click(R.id.LockButtonPlay);
        assertTrue(core.isPlaying());
        assertEquals(R.drawable.lock_pause_button_drawable, background(R.id.LockButtonPlay));

        click(R.id.LockButtonRepeat);
        // From its starting state, one click on Repeat gives repeat-list, shown in a toast, stored
        // in settings and drawn on the button.
        assertEquals("Repeat list", toast());
        assertEquals("RepeatList", MusicUtils.getPlayerRepeat());
        assertEquals(R.drawable.lock_repeat_list_button_drawable, background(R.id.LockButtonRepeat));
        click(R.id.LockButtonShuffle);
        assertEquals("Shuffle on", toast());
        assertTrue(MusicUtils.isShuffle());
        assertEquals(R.drawable.lock_shuffle_on_button_drawable, background(R.id.LockButtonShuffle));
    }

    @Test
    public void volumeKeysStepTheVolumeOrChangeTheTrack() throws Exception {
        startPlaying();
        screenOff();
        openStarted();
        // The phone's music volume is half way up.
        ((AudioManager) Host.app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
        press(KeyEvent.KEYCODE_VOLUME_UP, 0);
        // A short press on volume up raises the volume one step, from 7 to 8, and the new value is
        // shown in a toast.
        assertEquals(8, volume());
        assertEquals("8", volumeShown());
        press(KeyEvent.KEYCODE_VOLUME_DOWN, 2);
        // Held with the default behaviour, volume down leaves the volume unchanged and moves the
        // current track index from 0 to 1.
        assertEquals(8, volume());
        assertEquals(1, MusicUtils.getCurrentTrackNumber());

        // Swapped: a short press changes the track, a long one steps the volume on each repeat.
        MusicUtils.setVolumeButtonDefaultBehavior(false);
        press(KeyEvent.KEYCODE_VOLUME_UP, 0);
        // With the behaviour swapped, a short volume-up press moves the track index from 1 to 0
        // instead of changing the volume.
        assertEquals(0, MusicUtils.getCurrentTrackNumber());
        press(KeyEvent.KEYCODE_VOLUME_UP, 3);
        // The held press then changes the volume, to 10, and leaves the track alone.
        assertEquals(10, volume());
        assertEquals(0, MusicUtils.getCurrentTrackNumber());

        // Control off: every press is a plain volume step.
        MusicUtils.setEnableVolumeButtonControl(false);
        press(KeyEvent.KEYCODE_VOLUME_DOWN, 0);
        // With volume-key control off, a short press steps the volume from 10 to 9.
        assertEquals(9, volume());
        assertEquals(0, MusicUtils.getCurrentTrackNumber());
    }

    @Test
    public void slidingTheDrawerUnlocks() throws Exception {
        startPlaying();
        screenOff();
        openStarted();
        slide();
        assertFalse(dialog.isShowing());
        assertTrue(lock.get().isFinishing());
        // Without the home-after-unlock setting, unlocking only finishes the lock screen.
        assertFalse(shadowOf(lock.get()).isTaskMovedToBack());

        MusicUtils.setShowHomeScreenAfterUnlock(true);
        // Another app screen is opened, so the test can check that it is also sent to the
        // background.
        ActivityController<AboutActivity> about = Host.start(AboutActivity.class, new Intent(Host.app, AboutActivity.class));
        screenOff();
        openStarted();
        slide();
        assertTrue(lock.get().isFinishing());
        // The lock screen and, through MOVE_TO_BACK, the app's other screens go to the background.
        assertTrue(shadowOf(lock.get()).isTaskMovedToBack());
        assertTrue(shadowOf(about.get()).isTaskMovedToBack());
    }

    /** Drags the unlock handle from the bottom to the top. */
    private void slide() {
        View drawer = dialog.findViewById(R.id.slidingDrawerUnlock);
        View handle = dialog.findViewById(R.id.slidingDrawerUnlockHandle);
        float x = drawer.getWidth() / 2f;
        // The drag starts at the handle's centre, which the drawer must catch for the slide to
        // begin.
        float y = handle.getTop() + handle.getHeight() / 2f;
        touch(drawer, MotionEvent.ACTION_DOWN, x, y);
        // Moving in two steps, halfway and then to the top, gives the drawer a drag to follow
        // rather than a jump.
        touch(drawer, MotionEvent.ACTION_MOVE, x, y / 2);
        touch(drawer, MotionEvent.ACTION_MOVE, x, 0);
        touch(drawer, MotionEvent.ACTION_UP, x, 0);
        // Lets the drawer's opening animation run out, so the unlock it triggers takes effect.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }
}
