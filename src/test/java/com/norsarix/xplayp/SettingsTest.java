/*
 * Robolectric tests for the settings screens. They check that each category's controls are stored,
 * and that the player, the lock screen, the headset button, the volume keys and the library follow
 * them. changeAll flips every check box, radio group and seek bar in a view tree, and shown
 * serialises the same tree to a string, so changeAllAndReopen can compare a screen before, after,
 * and when opened again. Settings persist across tests in the app's statics, so the Clear all
 * settings row is tapped both before and after every test. player() gets the playback interface
 * from the running service's binder.
 */
package com.norsarix.xplayp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norsarix.xplayp.activities.AboutActivity;
import com.norsarix.xplayp.activities.HelpActivity;
import com.norsarix.xplayp.activities.LibraryPlayListsActivity;
import com.norsarix.xplayp.activities.LibraryTracksActivity;
import com.norsarix.xplayp.activities.LockScreenActivity;
import com.norsarix.xplayp.activities.PlayerScreen2Activity;
import com.norsarix.xplayp.activities.R;
import com.norsarix.xplayp.activities.SettingsCommonActivity;
import com.norsarix.xplayp.activities.SettingsHeadsetActivity;
import com.norsarix.xplayp.activities.SettingsInterface;
import com.norsarix.xplayp.activities.SettingsLockActivity;
import com.norsarix.xplayp.activities.SettingsMainActivity;
import com.norsarix.xplayp.activities.SettingsNavigationActivity;
import com.norsarix.xplayp.activities.SettingsOtherActivity;
import com.norsarix.xplayp.activities.XplaypActivity;
import com.norsarix.xplayp.core.PlayerCoreInterface;
import com.norsarix.xplayp.core.PlayerCoreStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Before
    public void setUp() throws Exception {
        // Two tracks: One by Ann in Rock and Two by Bob in Jazz. Several assertions below read
        // these titles from the notification.
        Host.setUp("One|Ann|Alpha|Rock", "Two|Bob|Beta|Jazz");
        Host.startService();
        clearSettings();
    }

    /** The settings live in the app's statics across tests: leave them at their defaults. */
    @After
    public void tearDown() {
        clearSettings();
    }

    private static void clearSettings() {
        // Settings are reset through the same row a user would tap, which also resets the play
        // list, as the last-but-one test checks.
        open(SettingsOtherActivity.class).findViewById(R.id.ItemClearAllSettings).performClick();
    }

    private static <T extends Activity> T open(Class<T> type) {
        return Host.start(type, new Intent(Host.app, type)).get();
    }

    private static <T extends Activity> ActivityController<T> library(Class<T> type, String... extras) {
        Intent intent = new Intent(Host.app, type).putExtra("FromActivity", "LibraryMainActivity");
        // Extras are key, value pairs. A later FromActivity pair replaces the LibraryMainActivity
        // default, as the Bob test does.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Host.start(type, intent);
    }

    private static PlayerCoreInterface player() {
        // The service's binder, reached with an empty intent, is wrapped as the AIDL-style
        // interface that the tests call directly.
        return PlayerCoreStub.asInterface(Host.service.get().onBind(new Intent()));
    }

    private static String toast() {
        // This reads only the app's custom toast layout, so it needs the latest toast to have a
        // view with toastText.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastText)).getText().toString();
    }

    private static void check(Activity screen, int row, boolean on) {
        // Each settings row holds its check box under the id checkBox1.
        CheckBox box = (CheckBox) screen.findViewById(row).findViewById(R.id.checkBox1);
        // The box is clicked only when its state differs, so asking for the current state does
        // nothing.
        if (box.isChecked() != on) box.performClick();
    }

    private static View row(ListView list, int position) {
        // A fresh row view is built straight from the adapter.
        return list.getAdapter().getView(position, null, list);
    }

    private static int windowFlags(Activity screen) {
        return screen.getWindow().getAttributes().flags;
    }

    /** Ticks or unticks every check box, picks the next radio of every group, moves every seek bar. */
    private static void changeAll(View view) {
        // A CheckBox is neither a RadioGroup nor a SeekBar, and it has no children, so the chain
        // below does nothing more for it.
        if (view instanceof CheckBox) view.performClick();
        if (view instanceof RadioGroup) {
            RadioGroup group = (RadioGroup) view;
            // With nothing checked the id is -1, findViewById returns null, and the index is -1,
            // so the first radio gets picked.
            int checked = group.indexOfChild(group.findViewById(group.getCheckedRadioButtonId()));
            // The index wraps: in a group of three with the last checked, (2 + 1) % 3 picks the
            // first.
            group.getChildAt((checked + 1) % group.getChildCount()).performClick();
        } else if (view instanceof SeekBar) {
            SeekBar seek = (SeekBar) view;
            // The bar steps toward its far side, so it moves from either end. For example,
            // progress 80 of max 100 goes left, and 50 of 100 goes right.
            int key = seek.getProgress() > seek.getMax() / 2 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT;
            seek.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        } else if (view instanceof ViewGroup) {
            // Recursion reaches nested rows, but radio groups are handled whole and never recursed
            // into.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) changeAll(((ViewGroup) view).getChildAt(i));
        }
    }

    /** What a settings screen shows: its texts, the state of each check box and radio, each seek bar. */
    private static String shown(View view) {
        // This check must come before the TextView one, because a CheckBox is also a TextView.
        if (view instanceof CompoundButton) return ((CompoundButton) view).isChecked() ? "[x]" : "[ ]";
        if (view instanceof SeekBar) return "<" + ((SeekBar) view).getProgress() + ">";
        // Hidden texts add nothing, so a row shown or hidden by a setting changes the string.
        if (view instanceof TextView) return view.isShown() ? ((TextView) view).getText() + "|" : "";
        StringBuilder all = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) all.append(shown(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }

    /** Changes every control of the screen; opened again, the screen shows the changed values. */
    private static <T extends Activity> T changeAllAndReopen(Class<T> type) {
        T screen = open(type);
        // The defaults come from the cleared settings of setUp.
        String defaults = shown(screen.getWindow().getDecorView());
        changeAll(screen.getWindow().getDecorView());
        String changed = shown(screen.getWindow().getDecorView());
        // Unequal strings prove that changeAll moved at least one control.
        assertNotEquals(defaults, changed);
        T again = open(type);
        // The second instance loads from storage, so equal strings prove the values were stored.
        assertEquals(changed, shown(again.getWindow().getDecorView()));
        return again;
    }

    @Test
    public void settingsListShowsTheSevenCategoriesAndOpensEach() throws Exception {
        SettingsMainActivity settings = open(SettingsMainActivity.class);
        ListView list = (ListView) settings.findViewById(R.id.listViewSettingsMainList);
        String[][] rows = {
                {"General settings", "Click action, autostart, audio effects, seek speed"},
                {"Interface", "Screen interface options and common view settings"},
                {"Navigation and lists", "Navigation settings and library list view configuration"},
                {"Lock screen", "Settings of exit, transparency, buttons"},
                {"Headset", "Control of headset and actions of headset buttons"},
                {"Other options", "Volume buttons, other system settings"},
                {"About", "Information about the program"}};
        int[] icons = {R.drawable.settings_icon, R.drawable.interface_icon, R.drawable.playlist_icon,
                R.drawable.lock_icon, R.drawable.headset_icon, R.drawable.other_options_icon, R.drawable.about_icon};
        Class<?>[] screens = {SettingsCommonActivity.class, SettingsInterface.class, SettingsNavigationActivity.class,
                SettingsLockActivity.class, SettingsHeadsetActivity.class, SettingsOtherActivity.class, AboutActivity.class};
        // The seven categories appear in this order, and clicking each one starts the matching
        // screen class.
        assertEquals(7, list.getAdapter().getCount());
        for (int i = 0; i < 7; i++) {
            View row = row(list, i);
            assertEquals(rows[i][0], ((TextView) row.findViewById(R.id.TextViewItemText)).getText().toString());
            assertEquals(rows[i][1], ((TextView) row.findViewById(R.id.TextViewAdditionalInfo)).getText().toString());
            // The icon is identified by the drawable resource it was created from.
            assertEquals(icons[i], shadowOf(((ImageView) row.findViewById(R.id.ImageViewItemIcon)).getDrawable()).getCreatedFromResId());
            list.performItemClick(row, i, list.getItemIdAtPosition(i));
            assertEquals(screens[i].getName(), shadowOf(Host.app).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void generalSettingsAreStoredAndAutoPlayStartsPlaybackWithTheApp() throws Exception {
        SettingsCommonActivity general = changeAllAndReopen(SettingsCommonActivity.class);
        // Auto play is forced on whatever changeAll left it at, and then a launch as from the home
        // screen must start playback.
        check(general, R.id.ItemAutoPlay, true);

        Host.start(XplaypActivity.class, new Intent(Intent.ACTION_MAIN).setClass(Host.app, XplaypActivity.class));
        assertTrue(player().isPlaying());
    }

    @Test
    public void interfaceSettingsAreStoredAndThePlayerScreenFollows() throws Exception {
        SettingsInterface screen = open(SettingsInterface.class);
        changeAll(screen.getWindow().getDecorView());
        // "image" is chosen: the user picks one
        pickBackgroundImage(screen);
        String changed = shown(screen.getWindow().getDecorView());
        assertEquals(changed, shown(open(SettingsInterface.class).getWindow().getDecorView()));
        // The transparency is read before leaving the screen, because the player screen's album
        // image alpha must equal it.
        int transparency = ((SeekBar) screen.findViewById(R.id.AlbumArtTransparencySeek)).getProgress();

        // all were changed from their defaults: bars shown, no rating, no bitrate
        PlayerScreen2Activity playerScreen = open(PlayerScreen2Activity.class);
        // A clear FLAG_FULLSCREEN means the status bar is shown.
        assertEquals(0, windowFlags(playerScreen) & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertEquals(View.GONE, playerScreen.findViewById(R.id.trackRaging).getVisibility());
        assertEquals(View.GONE, playerScreen.findViewById(R.id.textViewBitrate).getVisibility());
        assertEquals(transparency, ((ImageView) playerScreen.findViewById(R.id.imageButtonAlbum)).getImageAlpha());
        // The picked image becomes the player screen's background as a bitmap.
        assertTrue(playerScreen.findViewById(R.id.main).getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void navigationSettingsAreStoredAndThePlaylistCountFollowsItsOwnSetting() throws Exception {
        SettingsNavigationActivity navigation = changeAllAndReopen(SettingsNavigationActivity.class);
        // The genre count is on and the playlist count is off, so the Mix row must show an empty
        // second line.
        check(navigation, R.id.ItemShowTracksInGenre, true);
        check(navigation, R.id.ItemShowTracksInPlayList, false);
        ContentValues mix = new ContentValues();
        mix.put(MediaStore.Audio.Playlists.NAME, "Mix");
        // Mix is inserted straight into the store and has no members.
        Host.app.getContentResolver().insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, mix);

        LibraryPlayListsActivity playlists = library(LibraryPlayListsActivity.class).get();
        View mixRow = row((ListView) playlists.findViewById(R.id.PlayListsLibraryListView), 0);
        assertEquals("Mix", ((TextView) mixRow.findViewById(R.id.TextViewItemText)).getText().toString());
        assertEquals("", ((TextView) mixRow.findViewById(R.id.TextViewAdditionalInfo)).getText().toString());
    }

    @Test
    public void lockScreenSettingsAreStoredAndTheLockScreenFollows() throws Exception {
        SettingsLockActivity lock = changeAllAndReopen(SettingsLockActivity.class);
        check(lock, R.id.ItemIsEnableLockScreen, false);
        // Playback is running, so a screen-off broadcast can lead to the lock screen.
        player().startPlayback();
        while (shadowOf(Host.app).getNextStartedActivity() != null) ;
        Host.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Host.idle();
        assertNull(shadowOf(Host.app).getNextStartedActivity());

        check(lock, R.id.ItemIsEnableLockScreen, true);
        Host.app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Host.idle();
        // Enabling the lock screen again makes the next screen-off start LockScreenActivity.
        assertEquals(LockScreenActivity.class.getName(), shadowOf(Host.app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void headsetSettingsAreStoredAndALongPressSeeksByTheChosenPart() throws Exception {
        SettingsHeadsetActivity headset = changeAllAndReopen(SettingsHeadsetActivity.class);
        check(headset, R.id.ItemIsEnableHeadsetControl, true);
        // the seek speed moved from 0.25 to 0.3 of the track
        PlayerCoreInterface player = player();
        // Seeking to 0 makes the expected position depend only on the seek part.
        player.seekTo(0);
        while (shadowOf(Host.app).getNextStartedService() != null) ;
        // A repeat count of 1 makes this a held-down press and not a single tap.
        KeyEvent hold = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK, 1);
        // The broadcast is aimed at the app's media button receiver by class name.
        Host.app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, hold)
                .setClassName(Host.app, "com.norsarix.xplayp.core.MediaButtonIntentReceiver"));
        Host.idle();
        // The command the receiver started is delivered to the service here.
        Host.service.withIntent(shadowOf(Host.app).getNextStartedService()).startCommand(0, 1);
        // The expected position is the duration times 0.3, so a 200000 ms track lands at 60000 ms.
        assertEquals((long) (player.getDuration() * 0.3f), player.getCurrentPosition());
    }

    @Test
    public void otherSettingsAreStoredAndVolumeKeysChangeTrackWhenSwapped() throws Exception {
        SettingsOtherActivity other = changeAllAndReopen(SettingsOtherActivity.class);
        // the behaviour moved to "swapped": a short press changes the track, not the volume
        check(other, R.id.ItemIsEnableVolumeButtonControl, true);
        player().startPlayback();
        AudioManager audio = (AudioManager) Host.app.getSystemService(Context.AUDIO_SERVICE);
        // The music volume before the key press. It must be unchanged afterwards.
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);

        LibraryTracksActivity tracks = library(LibraryTracksActivity.class).get();
        // A full down and up press of volume down, made on a library screen.
        tracks.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        tracks.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(volume, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The foreground notification's ticker names the new track, which is Two, the track after
        // One.
        assertEquals("Two", shadowOf(Host.service.get()).getLastForegroundNotification().tickerText.toString());
    }

    @Test
    public void aBackgroundImageThatIsGoneLeavesThePlayerScreenPlain() throws Exception {
        // as on a phone, a file that holds no picture decodes to no bitmap
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        SettingsInterface screen = open(SettingsInterface.class);
        RadioGroup background = (RadioGroup) screen.findViewById(R.id.ItemBackGroundImagePath).findViewById(R.id.RadioGroup);
        // The second radio of the background group is chosen.
        background.getChildAt(1).performClick();
        // the picture is deleted from the card afterwards
        assertTrue(pickBackgroundImage(screen).delete());

        PlayerScreen2Activity playerScreen = open(PlayerScreen2Activity.class);
        // The player screen falls back to a colour background and still shows the current track
        // One.
        assertTrue(playerScreen.findViewById(R.id.main).getBackground() instanceof ColorDrawable);
        assertTrue(Host.texts(playerScreen).contains("One"));
    }

    /** Picks a small picture as the background through the screen's image button. */
    private static File pickBackgroundImage(SettingsInterface screen) throws Exception {
        screen.findViewById(R.id.SelectImageButton).performClick();
        File image = new File(Host.app.getCacheDir(), "wall.png");
        // A 4×4 PNG is written to the app's cache directory.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", image);
        // The picker's result, holding the file URI, is returned to the request the button
        // started.
        shadowOf(screen).receiveResult(shadowOf(Host.app).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(image)));
        assertEquals("The image is set as the background", toast());
        return image;
    }

    @Test
    public void hideBarAndKeepScreenOnApplyToTheLibraryWhenChanged() throws Exception {
        ActivityController<LibraryTracksActivity> tracks = library(LibraryTracksActivity.class);
        // The library defaults to the bar hidden and keep-screen-on off.
        assertTrue((windowFlags(tracks.get()) & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(0, windowFlags(tracks.get()) & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The tracks screen is paused so that resuming it reapplies the changed window flags.
        tracks.pause();
        SettingsInterface settings = open(SettingsInterface.class);
        check(settings, R.id.ItemIsHideBarInLibrary, false);
        check(settings, R.id.ItemIsKeepScreenOn, true);
        // The settings screen itself stops hiding the bar at once.
        assertEquals(0, windowFlags(settings) & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        tracks.resume();
        assertEquals(0, windowFlags(tracks.get()) & WindowManager.LayoutParams.FLAG_FULLSCREEN);
        assertTrue((windowFlags(tracks.get()) & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
    }

    @Test
    public void clearRatingsClearsTheStarsInTheLibrary() throws Exception {
        PlayerScreen2Activity playerScreen = open(PlayerScreen2Activity.class);
        // One step right on the player screen's rating bar gives the current track, One, rating 1.
        playerScreen.findViewById(R.id.trackRaging).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals("Rating 1", toast());
        ActivityController<LibraryTracksActivity> tracks = library(LibraryTracksActivity.class);
        ListView list = (ListView) tracks.get().findViewById(R.id.TracksLibraryListView);
        // The first row, One, shows its stars.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.ratingBarTrackRating).getVisibility());

        tracks.pause();
        // Rating is cleared while the tracks screen is paused. Resuming it must hide the first
        // row's stars.
        open(SettingsOtherActivity.class).findViewById(R.id.ItemClearRating).performClick();
        assertEquals("Rating is cleared successfully", toast());
        tracks.resume();
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.ratingBarTrackRating).getVisibility());
    }

    @Test
    public void clearSettingsResetsTheSettingsAndThePlayList() throws Exception {
        // the user plays Bob's tracks and changes the navigation settings
        ActivityController<LibraryTracksActivity> bob = library(LibraryTracksActivity.class, "Artist", "Bob", "FromActivity", "LibraryArtistsActivity");
        ListView list = (ListView) bob.get().findViewById(R.id.TracksLibraryListView);
        // Tapping Bob's only track plays Two and makes Bob's tracks the play list.
        list.performItemClick(row(list, 0), 0, list.getItemIdAtPosition(0));
        Host.idle();
        assertEquals("Two", shadowOf(Host.service.get()).getLastForegroundNotification().tickerText.toString());
        SettingsNavigationActivity navigation = open(SettingsNavigationActivity.class);
        String defaults = shown(navigation.getWindow().getDecorView());
        // The navigation settings are changed but not stored anywhere in the test, so the clear
        // below must bring back the defaults.
        changeAll(navigation.getWindow().getDecorView());

        open(SettingsOtherActivity.class).findViewById(R.id.ItemClearAllSettings).performClick();
        assertEquals("Setup successfully cleaned", toast());
        assertEquals(defaults, shown(open(SettingsNavigationActivity.class).getWindow().getDecorView()));
        PlayerCoreInterface player = player();
        // Clearing also stops playback.
        assertFalse(player.isPlaying());
        // play starts the play list of all tracks from its first track
        player.startPlayback();
        // After the clear, play starts from One, the first track of all tracks, instead of Bob's
        // Two.
        assertEquals("One", shadowOf(Host.service.get()).getLastForegroundNotification().tickerText.toString());
    }

    @Test
    public void aboutShowsTheVersionAndTheLicenceAndHelpOpens() throws Exception {
        AboutActivity about = open(AboutActivity.class);
        assertEquals("About", ((TextView) about.findViewById(R.id.textViewHeaderTop)).getText().toString());
        assertEquals("version 1.0", ((TextView) about.findViewById(R.id.TextViewVersion)).getText().toString());
        assertTrue(((TextView) about.findViewById(R.id.TextViewLicense)).getText().toString()
                .startsWith("Xplayp music player\nCopyright (c) Xplayp."));

        HelpActivity help = open(HelpActivity.class);
        // The second text on the help screen starts the help content.
        assertTrue(Host.texts(help).get(1).startsWith("Open the library from the menu"));
    }
}
