/*
 * Exercises the player service and the ways commands reach it: intents sent straight to it,
 * headset and media-button broadcasts, phone calls, card eject and mount, boot, and home-screen
 * widgets. The service is started and bound through startPlayer(), and state is read back through
 * the bound PlayerCoreInterface and MusicUtils. Robolectric records startService calls without
 * running them, so runStartedServices must follow each broadcast or widget click. It runs new
 * RegistrationService instances and feeds PlayerCore intents to the running service. tearDown
 * destroys those registrations and empties the widget providers' ids so static state does not
 * carry into the next test.
 */
package com.norsarix.xplayp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsarix.xplayp.activities.R;
import com.norsarix.xplayp.activities.SettingsHeadsetActivity;
import com.norsarix.xplayp.core.HeadsetReceiver;
import com.norsarix.xplayp.core.MusicUtils;
import com.norsarix.xplayp.core.PlayerCore;
import com.norsarix.xplayp.core.PlayerCoreInterface;
import com.norsarix.xplayp.core.PlayerCoreStub;
import com.norsarix.xplayp.core.RegistrationService;
import com.norsarix.xplayp.widget.WidgetProvider1x4;
import com.norsarix.xplayp.widget.WidgetProvider2x2;
import com.norsarix.xplayp.widget.WidgetProvider2x4;
import com.norsarix.xplayp.widget.WidgetProvider4x4;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PlayerServiceTest {
    /**
     * Prefix of every command action the service takes; send and the headset assertion append the
     * command name to it.
     */
    private static final String CORE = "com.norsarix.core.";
    /**
     * Null until startPlayer runs; while null, runStartedServices drops PlayerCore intents.
     */
    private PlayerCoreInterface player;
    /**
     * Grows with each command delivered, so each startCommand gets a new start id.
     */
    private int startId;
    /**
     * Each RegistrationService run during a test, destroyed in tearDown.
     */
    private final List<ServiceController<RegistrationService>> registrations = new ArrayList<>();
    /**
     * Ids of the widgets placed in a test, handed back to their providers in tearDown.
     */
    private final List<Integer> widgets = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Host.setUp("Alpha|Ann|First|Rock", "Bravo|Bob|Second|Jazz", "Charlie|Cid|Third|Pop");
        // The app keeps its preferences object in a static field, so earlier tests' settings linger.
        MusicUtils.clearAllPreferences();
    }

    @After
    public void tearDown() {
        for (ServiceController<RegistrationService> registration : registrations) registration.destroy();
        // The providers keep widget ids in static fields: tell them the launcher holds none any more.
        AppWidgetManager manager = AppWidgetManager.getInstance(Host.app);
        // An empty id array is how each provider is told that no widget of it remains.
        for (int id : widgets) shadowOf(manager).getAppWidgetProviderFor(id).onUpdate(Host.app, manager, new int[0]);
    }

    private void startPlayer() {
        // Starts the service, binds it and wraps the binder with the stub's asInterface, so calls
        // go through the same interface type the player screen holds.
        player = PlayerCoreStub.asInterface(Host.startService().onBind(new Intent(Host.app, PlayerCore.class)));
    }

    /** Sends the service a command as a widget or receiver does. */
    private void send(String action) {
        // The intent is addressed to PlayerCore explicitly and delivered to the started service's
        // controller, bypassing any receiver.
        Host.service.withIntent(new Intent(CORE + action).setClass(Host.app, PlayerCore.class)).startCommand(0, ++startId);
        Host.idle();
    }

    /** Runs the services the app started, as the system does; returns how many PlayerCore commands there were. */
    private int runStartedServices() {
        Host.idle();
        int commands = 0;
        // getNextStartedService removes each intent it returns, so the loop drains the queue,
        // including starts made while it runs.
        for (Intent intent; (intent = shadowOf(Host.app).getNextStartedService()) != null; ) {
            if (intent.getComponent().getClassName().equals(RegistrationService.class.getName())) {
                // Each RegistrationService intent gets its own new instance, kept for tearDown.
                registrations.add(Robolectric.buildService(RegistrationService.class, intent).create().startCommand(0, 1));
            } else if (player != null) {
                Host.service.withIntent(intent).startCommand(0, ++startId);
                commands++;
            }
        }
        Host.idle();
        // Zero means nothing reached the player, as the headset-off case checks.
        return commands;
    }

    private static void idleFor(long millis) {
        ShadowLooper.idleMainLooper(millis, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** The music volume; a silent stream is first turned up to 5 of 15, as a user would have it. */
    private int volume() {
        AudioManager audio = (AudioManager) Host.app.getSystemService(Context.AUDIO_SERVICE);
        if (audio.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        return audio.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    @Test
    public void intentCommandsChangeWhatIsPlayedTheModeAndTheVolume() throws Exception {
        startPlayer();
        // playpauseaction toggles, and the two headset actions are checked one each way.
        send("playpauseaction");
        assertTrue(player.isPlaying());
        send("playpauseaction");
        assertFalse(player.isPlaying());
        send("headsetplayaction");
        assertTrue(player.isPlaying());
        send("headsetpauseaction");
        assertFalse(player.isPlaying());

        // The index moves 0 to 1 and back; nexttwo then goes from 0 to 2 and prevtwo from 2 back
        // to 0.
        send("nextaction");
        assertEquals(1, MusicUtils.getCurrentTrackNumber());
        send("prevaction");
        assertEquals(0, MusicUtils.getCurrentTrackNumber());
        send("nexttwo");
        assertEquals(2, MusicUtils.getCurrentTrackNumber());
        send("prevtwo");
        assertEquals(0, MusicUtils.getCurrentTrackNumber());

        int volume = volume();
        // Each volume command moves the music stream by one step.
        send("volumeup");
        assertEquals(volume + 1, volume());
        send("volumedown");
        assertEquals(volume, volume());

        long step = (long) (player.getDuration() * 0.25f); // the default long-click seek speed
        // One forward seek moves by a quarter of the duration, and one back returns to 0.
        send("seeknextpersent");
        assertEquals(step, player.getCurrentPosition());
        send("seekprevpersent");
        assertEquals(0, player.getCurrentPosition());
        // At 100 ms before the end, a quarter-length step runs past the end.
        player.seekTo(player.getDuration() - 100);
        Host.idle();
        send("seeknextpersent"); // runs past the end: the next track from its beginning
        assertEquals(1, MusicUtils.getCurrentTrackNumber());
        assertEquals(0, player.getCurrentPosition());

        // changerepeat cycles NoRepeat, RepeatList, RepeatTrack and back, stored under these
        // names.
        send("changerepeat");
        assertEquals("RepeatList", MusicUtils.getPlayerRepeat());
        send("changerepeat");
        assertEquals("RepeatTrack", MusicUtils.getPlayerRepeat());
        send("changerepeat");
        assertEquals("NoRepeat", MusicUtils.getPlayerRepeat());
        send("changeshuffle");
        assertTrue(MusicUtils.isShuffle());
    }

    @Test
    public void anEndedTrackGoesOnPerTheRepeatModeAndTheNotificationShowsIt() throws Exception {
        startPlayer();
        send("playpauseaction");
        // Idling past the duration ends the track; with NoRepeat the next one, index 1, starts.
        idleFor(player.getDuration() + 10);
        assertEquals(1, MusicUtils.getCurrentTrackNumber());
        assertTrue(player.isPlaying());
        // The foreground notification names the track now playing: title Bravo, and text holding
        // the artist Bob.
        Notification notification = shadowOf(Host.service.get()).getLastForegroundNotification();
        assertEquals("Bravo", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertTrue(notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString().contains("Bob"));

        send("changerepeat");
        send("changerepeat"); // RepeatTrack
        idleFor(player.getDuration() + 10);
        // RepeatTrack keeps index 1 playing.
        assertEquals(1, MusicUtils.getCurrentTrackNumber());
        assertTrue(player.isPlaying());
    }

    @Test
    public void nextWhilePausedAfterARepeatedOrShuffledTrackEndStaysPaused() throws Exception {
        startPlayer();
        send("changerepeat");
        send("changerepeat"); // RepeatTrack
        send("playpauseaction");
        // The track ends and is repeated, then paused; next must keep the pause.
        idleFor(player.getDuration() + 10);
        send("playpauseaction");
        player.playNextInList(); // next, as the player screen asks for it
        assertFalse(player.isPlaying());

        send("changerepeat"); // NoRepeat
        send("changeshuffle");
        send("playpauseaction");
        // The same check after a track ends under shuffle.
        idleFor(player.getDuration() + 10);
        send("playpauseaction");
        player.playNextInList();
        assertFalse(player.isPlaying());
    }

    @Test
    public void shufflePicksTheLastTrackTooOnNextPreviousAndATracksEnd() throws Exception {
        startPlayer();
        send("changeshuffle");
        Set<Integer> byNext = new HashSet<>();
        Set<Integer> byPrevious = new HashSet<>();
        Set<Integer> byEnd = new HashSet<>();
        // 40 next and previous pairs, then 40 track ends, over three tracks; each set must include
        // index 2, the last track.
        for (int i = 0; i < 40; i++) {
            send("nextaction");
            byNext.add(MusicUtils.getCurrentTrackNumber());
            send("prevaction");
            byPrevious.add(MusicUtils.getCurrentTrackNumber());
        }
        send("playpauseaction");
        for (int i = 0; i < 40; i++) {
            idleFor(player.getDuration() + 10);
            byEnd.add(MusicUtils.getCurrentTrackNumber());
        }
        assertTrue(byNext.contains(2));
        assertTrue(byPrevious.contains(2));
        assertTrue(byEnd.contains(2));
    }

    @Test
    public void plugPlaysAndUnplugPauses() throws Exception {
        // An earlier test's lockout may still be on: its reset was dropped with that test's looper.
        HeadsetReceiver.ignoreEvents = false;
        startPlayer();
        runStartedServices(); // RegistrationService, which PlayerCore starts

        // state 1 is a plug-in; the receiver's command reaches the player only through
        // runStartedServices.
        Host.app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        runStartedServices();
        assertTrue(player.isPlaying());

        idleFor(1000); // the receiver ignores events for a second
        // The becoming-noisy broadcast, sent when audio would switch to the speaker, pauses.
        Host.app.sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
        runStartedServices();
        assertFalse(player.isPlaying());
    }

    private static void press(int keyCode, int... repeats) {
        // One ACTION_DOWN per repeat count, then one ACTION_UP; a repeat count above 0 marks the
        // key as held. Sent as ordered broadcasts, as the system sends media buttons.
        long now = SystemClock.uptimeMillis();
        for (int repeat : repeats) {
            KeyEvent down = new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, repeat);
            Host.app.sendOrderedBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, down), null);
            Host.idle();
        }
        Host.app.sendOrderedBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0)), null);
        Host.idle();
    }

    @Test
    public void mediaButtonPressesSendTheirCommands() throws Exception {
        startPlayer();
        press(KeyEvent.KEYCODE_HEADSETHOOK, 0);
        // The single-press result is checked only after 500 ms of looper time.
        idleFor(500);
        runStartedServices();
        assertTrue(player.isPlaying()); // single press: play

        // Repeats 0 and 1 make a held press, seeking forward a quarter of the duration.
        press(KeyEvent.KEYCODE_HEADSETHOOK, 0, 1); // held: seek forward
        runStartedServices();
        assertEquals((long) (player.getDuration() * 0.25f), player.getCurrentPosition());

        // Two presses in a row make a double press.
        press(KeyEvent.KEYCODE_HEADSETHOOK, 0);
        press(KeyEvent.KEYCODE_HEADSETHOOK, 0);
        idleFor(500);
        runStartedServices();
        assertEquals(1, MusicUtils.getCurrentTrackNumber()); // double press: next

        int volume = volume();
        press(KeyEvent.KEYCODE_MEDIA_NEXT, 0);
        press(KeyEvent.KEYCODE_MEDIA_NEXT, 0);
        idleFor(500);
        runStartedServices();
        assertEquals(volume + 1, volume()); // double press with "change the volume on double click"

        SettingsHeadsetActivity settings = Host.start(SettingsHeadsetActivity.class,
                new Intent(Host.app, SettingsHeadsetActivity.class)).get();
        // Clicks the headset-control check box, turning headset control off.
        settings.findViewById(R.id.ItemIsEnableHeadsetControl).findViewById(R.id.checkBox1).performClick();
        // Runs whatever the setting change started, before the press that must be ignored.
        runStartedServices();
        press(KeyEvent.KEYCODE_HEADSETHOOK, 0);
        idleFor(500);
        assertEquals(0, runStartedServices()); // headset control off: nothing
    }

    @Test
    public void aPhoneCallPausesPlayback() throws Exception {
        startPlayer();
        send("playpauseaction");
        // Setting the ringing state alone, with no command run, is enough to pause.
        shadowOf((TelephonyManager) Host.app.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(player.isPlaying());
    }

    @Test
    public void ejectStopsPlaybackAndMountStartsTheServiceAgain() throws Exception {
        startPlayer();
        send("playpauseaction");
        // Eject and mount broadcasts carry the card's path as their data.
        Uri card = Uri.fromFile(Environment.getExternalStorageDirectory());
        Host.app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_EJECT, card));
        Host.idle();
        assertFalse(player.isPlaying());

        // Clears earlier starts so the next recorded start is the one the mount caused.
        shadowOf(Host.app).clearStartedServices();
        Host.app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, card));
        // The start is looked for after a second of looper time.
        idleFor(1000);
        assertEquals(PlayerCore.class.getName(), shadowOf(Host.app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void aCardMountedAfterAnEjectPlaysTheSameTrackAndARescanChangesNothing() throws Exception {
        // A phone's player checks its state: a stopped player cannot start.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) ->
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        startPlayer();
        send("playpauseaction");
        Uri card = Uri.fromFile(Environment.getExternalStorageDirectory());
        Host.app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_EJECT, card));
        Host.idle();
        Host.app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, card));
        idleFor(1000);
        // After eject and mount, playpause resumes track 0 instead of failing on a stopped player.
        send("playpauseaction");
        assertTrue(player.isPlaying());
        assertEquals(0, MusicUtils.getCurrentTrackNumber());

        // The app's own rescan sends MEDIA_MOUNTED with no eject before it.
        Host.app.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, card));
        idleFor(1000);
        // A mount with no eject before it leaves playback and the track as they were.
        assertTrue(player.isPlaying());
        assertEquals(0, MusicUtils.getCurrentTrackNumber());
    }

    @Test
    public void bootRegistersTheHeadsetReceiver() throws Exception {
        HeadsetReceiver.ignoreEvents = false;
        // Boot starts RegistrationService, which runStartedServices then runs; the plug below
        // shows the headset receiver answering.
        Host.app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Host.idle();
        runStartedServices();
        assertEquals(1, registrations.size());

        Host.app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
        Host.idle();
        // With no player started, the plug's command stays queued for this read.
        assertEquals(CORE + "headsetplayaction", shadowOf(Host.app).getNextStartedService().getAction());
        idleFor(1000); // lets the receiver's lockout end
    }

    @Test
    public void eachWidgetsButtonsWorkAsSoonAsItIsPlaced() throws Exception {
        startPlayer();
        AppWidgetManager manager = AppWidgetManager.getInstance(Host.app);
        // createWidget runs the provider's update for the new widget, so its buttons work at once.
        widgets.add(shadowOf(manager).createWidget(WidgetProvider1x4.class, R.layout.widget_layout_1x4));
        shadowOf(manager).getViewFor(widgets.get(0)).findViewById(R.id.widgetImageButtonPlay).performClick();
        runStartedServices();
        assertTrue(player.isPlaying());

        widgets.add(shadowOf(manager).createWidget(WidgetProvider2x2.class, R.layout.widget_layout_2x2));
        shadowOf(manager).getViewFor(widgets.get(1)).findViewById(R.id.widgetImageButtonPlay).performClick();
        runStartedServices();
        // The 2x2 widget's play button toggles the same service, pausing it.
        assertFalse(player.isPlaying());

        widgets.add(shadowOf(manager).createWidget(WidgetProvider2x4.class, R.layout.widget_layout_2x4));
        shadowOf(manager).getViewFor(widgets.get(2)).findViewById(R.id.widgetImageButtonNext).performClick();
        runStartedServices();
        assertEquals(1, MusicUtils.getCurrentTrackNumber());
    }

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    private static int image(View widget, int id) {
        return shadowOf(((ImageView) widget.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void widgetsShowTheTrackAndTheirButtonsControlPlayback() throws Exception {
        startPlayer();
        AppWidgetManager manager = AppWidgetManager.getInstance(Host.app);
        widgets.add(shadowOf(manager).createWidget(WidgetProvider1x4.class, R.layout.widget_layout_1x4));
        widgets.add(shadowOf(manager).createWidget(WidgetProvider2x2.class, R.layout.widget_layout_2x2));
        widgets.add(shadowOf(manager).createWidget(WidgetProvider2x4.class, R.layout.widget_layout_2x4));
        widgets.add(shadowOf(manager).createWidget(WidgetProvider4x4.class, R.layout.widget_layout_4x4));
        // The 4x4 widget, which also shows a track number and album art.
        View big = shadowOf(manager).getViewFor(widgets.get(3));
        big.findViewById(R.id.widgetImageButtonPlay).performClick(); // the update put the buttons on
        runStartedServices();
        assertTrue(player.isPlaying());
        for (int id : widgets) {
            View widget = shadowOf(manager).getViewFor(id);
            assertEquals("Alpha", text(widget, R.id.widgetTextViewTrack));
            assertEquals("Ann", text(widget, R.id.widgetTextViewArtist));
            assertEquals("First", text(widget, R.id.widgetTextViewAlbum));
        }
        assertEquals("1/3", text(big, R.id.textViewTrackNumber));
        // With no album art for the track, the default art drawable is shown.
        assertEquals(R.drawable.widget_4x4_albumart_default, image(big, R.id.widgetImageViewAlbumArt));

        big.findViewById(R.id.widgetImageButtonNext).performClick();
        runStartedServices();
        // Every widget follows the new track, not only the one clicked.
        assertEquals("Bravo", text(shadowOf(manager).getViewFor(widgets.get(0)), R.id.widgetTextViewTrack));
        assertEquals("2/3", text(shadowOf(manager).getViewFor(widgets.get(1)), R.id.textViewTrackNumber));
        big.findViewById(R.id.widgetImageButtonPlay).performClick();
        runStartedServices();
        assertFalse(player.isPlaying());
        big.findViewById(R.id.widgetImageButtonRepeat).performClick();
        runStartedServices();
        // Repeat is now RepeatList, and the 2x4 widget shows its list drawable.
        assertEquals(R.drawable.widget_2x4_repeat_list_button_drawable,
                image(shadowOf(manager).getViewFor(widgets.get(2)), R.id.widgetImageButtonRepeat));

        player.playPreviousInList(); // previous, as the player screen asks for it
        // Widgets also update on a direct interface call, with no command to run.
        assertEquals("Alpha", text(shadowOf(manager).getViewFor(widgets.get(3)), R.id.widgetTextViewTrack));
        assertEquals("1/3", text(shadowOf(manager).getViewFor(widgets.get(3)), R.id.textViewTrackNumber));
    }
}
