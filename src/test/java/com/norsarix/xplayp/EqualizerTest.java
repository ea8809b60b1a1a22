/*
 * Robolectric tests that drive the equalizer screen through real views and touch events, then
 * check band levels, effect states, the preset list and what survives reopening the screen.
 * DeviceEqualizer answers for the device's Equalizer, so the level range, centre frequencies and
 * built-in presets are known numbers. Before each test, setUp resets the app. Helpers open and
 * reopen the screen, pick presets through the spinner's dialog, send touch events and read the
 * database file back. Most UI steps end with settle, which advances the main looper so posted and
 * delayed work runs before the asserts.
 */
package com.norsarix.xplayp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.Virtualizer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.norsarix.xplayp.activities.EqualizerMain;
import com.norsarix.xplayp.activities.PlayerScreen2Activity;
import com.norsarix.xplayp.activities.R;
import com.norsarix.xplayp.activities.SettingsOtherActivity;
import com.norsarix.xplayp.core.MusicUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEqualizer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

/**
 * The shadow option makes every Equalizer in these tests answer through DeviceEqualizer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = EqualizerTest.DeviceEqualizer.class)
public class EqualizerTest {

    /**
     * The device's equalizer, served by Robolectric's shadow with what a phone reports: five bands
     * of -1500..1500 mB at the usual centre frequencies and two built-in presets.
     */
    @Implements(Equalizer.class)
    public static class DeviceEqualizer extends ShadowEqualizer {
        /**
         * Preset names by index; usePreset sends that index.
         */
        static final String[] PRESETS = {"Normal", "Rock"};
        /**
         * Band levels in millibels per preset, at the same index as PRESETS: Rock sets band 2 to
         * -100.
         */
        static final short[][] LEVELS = {{300, 0, 0, 0, 300}, {500, 300, -100, 300, 500}};
        /**
         * Centre frequencies in milliHertz, as Equalizer reports them; 60000 is shown as "60 hz".
         */
        static final int[] CENTRES = {60000, 230000, 910000, 3600000, 14000000};

        @Override
        protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer param) {
            // duplicate leaves the caller's buffer position alone, and native order matches how
            // AudioEffect packs parameters. The int at 0 is the parameter id; the int at 4 is its
            // argument, such as a band or preset index.
            ByteBuffer p = param.duplicate().order(ByteOrder.nativeOrder());
            byte[] value;
            switch (p.getInt(0)) {
                case Equalizer.PARAM_LEVEL_RANGE:
                    // Two shorts, minimum then maximum; this range gives each slider a max of 1500
                    // - (-1500) = 3000.
                    value = AudioEffect.concatArrays(AudioEffect.shortToByteArray((short) -1500),
                            AudioEffect.shortToByteArray((short) 1500));
                    break;
                case Equalizer.PARAM_CENTER_FREQ:
                    value = AudioEffect.intToByteArray(CENTRES[p.getInt(4)]);
                    break;
                case Equalizer.PARAM_GET_NUM_OF_PRESETS:
                    value = AudioEffect.shortToByteArray((short) PRESETS.length);
                    break;
                case Equalizer.PARAM_GET_PRESET_NAME:
                    // The name ends at the zero byte.
                    value = (PRESETS[p.getInt(4)] + "\0").getBytes();
                    break;
                default:
                    // Any other parameter keeps Robolectric's default answer.
                    return super.getDefaultParameter(param);
            }
            return Optional.of(ByteBuffer.wrap(value));
        }

        /** Using a preset sets its band levels. */
        @Implementation
        @Override
        protected int native_setParameter(int psize, byte[] param, int vsize, byte[] value) {
            // The value is the preset index as a short. Each band level goes through the parent
            // shadow with an 8-byte key (parameter id, band) and a 2-byte value, so a later
            // getBandLevel returns the preset's level, e.g. -100 for band 2 of Rock.
            if (AudioEffect.byteArrayToInt(param) == Equalizer.PARAM_CURRENT_PRESET) {
                short[] levels = LEVELS[AudioEffect.byteArrayToShort(value)];
                for (int band = 0; band < levels.length; band++) {
                    byte[] key = AudioEffect.concatArrays(AudioEffect.intToByteArray(Equalizer.PARAM_BAND_LEVEL),
                            AudioEffect.intToByteArray(band));
                    super.native_setParameter(8, key, 2, AudioEffect.shortToByteArray(levels[band]));
                }
            }
            // The preset choice itself is still stored as usual.
            return super.native_setParameter(psize, param, vsize, value);
        }
    }

    @Test
    public void opensFromThePlayerButtonAndTheMenuWithBandsToggleKnobsAndPresets() throws Exception {
        Host.startService();
        PlayerScreen2Activity player = Host.start(PlayerScreen2Activity.class,
                new Intent(Host.app, PlayerScreen2Activity.class)).get();
        player.findViewById(R.id.buttonEqualizer).performClick();
        assertEquals(EqualizerMain.class.getName(), shadowOf(Host.app).getNextStartedActivity().getComponent().getClassName());

        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        GridView menu = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gridViewMenuItems);
        menu.performItemClick(null, 4, 4);
        Host.idle();
        EqualizerMain eq = (EqualizerMain) Host.followNext().get();

        List<String> texts = Host.texts(eq);
        assertTrue(texts.toString(), texts.containsAll(List.of("EQUALIZER", "EQ off",
                "60 hz", "230 hz", "910 hz", "3600 hz", "14000 hz")));
        assertTrue(names(eq).contains("Manual"));
        assertEquals(3000, slider(eq, 4).getMax());
        assertNotNull(eq.findViewById(R.id.initialKnobControlVirtualizer));
        assertNotNull(eq.findViewById(R.id.initialKnobControlBassBust));
    }

    @Test
    public void movingABandSliderSetsTheBandAndManualKeepsTheLevels() throws Exception {
        EqualizerMain eq = open();
        choose(eq, "Rock");
        SeekBar band2 = slider(eq, 2);
        touch(band2, MotionEvent.ACTION_DOWN, 5, band2.getHeight() / 2f);
        touch(band2, MotionEvent.ACTION_MOVE, 5, band2.getHeight() / 4f);
        touch(band2, MotionEvent.ACTION_UP, 5, band2.getHeight() / 4f);

        assertEquals(750, eq.playerService.getBandLevel(2));
        // Moving a band on its own switches the selection to Manual.
        assertEquals("Manual", ((Spinner) eq.findViewById(R.id.spinnerPresets)).getSelectedItem());

        EqualizerMain again = reopen(eq);
        assertEquals("Manual", ((Spinner) again.findViewById(R.id.spinnerPresets)).getSelectedItem());
        // After reopening, Manual still holds every band as it was: band 2 the dragged 750, band 0
        // Rock's 500.
        assertEquals(1500 + 750, slider(again, 2).getProgress());
        assertEquals(1500 + 500, slider(again, 0).getProgress());
    }

    @Test
    public void bandSlidersKeepTheDeviceRangeAfterClearSettings() throws Exception {
        open().finish();
        Host.start(SettingsOtherActivity.class, new Intent(Host.app, SettingsOtherActivity.class)).get()
                .findViewById(R.id.ItemClearAllSettings).performClick();
        EqualizerMain eq = Host.start(EqualizerMain.class, new Intent(Host.app, EqualizerMain.class)).get();
        SeekBar band2 = slider(eq, 2);
        assertEquals(3000, band2.getMax());
        touch(band2, MotionEvent.ACTION_DOWN, 5, band2.getHeight() / 2f);
        touch(band2, MotionEvent.ACTION_MOVE, 5, band2.getHeight() / 4f);
        touch(band2, MotionEvent.ACTION_UP, 5, band2.getHeight() / 4f);
        assertEquals(750, eq.playerService.getBandLevel(2));
    }

    @Test
    public void theToggleSwitchesTheEqualizerAndIsKept() throws Exception {
        EqualizerMain eq = open();
        Equalizer equalizer = effect("equalizer");
        // The EQ starts off, so one click enables the service's Equalizer; both the label and the
        // state must survive a reopen.
        eq.findViewById(R.id.buttonDisableEq).performClick();
        assertTrue(equalizer.getEnabled());

        EqualizerMain again = reopen(eq);
        assertTrue(Host.texts(again).contains("EQ on"));
        again.findViewById(R.id.buttonDisableEq).performClick();
        assertEquals(false, equalizer.getEnabled());
        assertTrue(Host.texts(reopen(again)).contains("EQ off"));
    }

    @Test
    public void choosingAPresetAppliesItsLevelsAndTheDevicePresetsAreStoredBesideManual() throws Exception {
        EqualizerMain eq = open();
        // The two device presets are stored after Manual, in device order.
        assertEquals(List.of("Manual", "Normal", "Rock"), names(eq));
        choose(eq, "Rock");
        for (int band = 0; band < 5; band++) {
            assertEquals(DeviceEqualizer.LEVELS[1][band], eq.playerService.getBandLevel(band));
            // Band 2 of Rock is -100, so its slider sits at 1400.
            assertEquals(1500 + DeviceEqualizer.LEVELS[1][band], slider(eq, band).getProgress());
        }
    }

    @Test
    public void newPresetNeedsAFreeNameAndStoresTheCurrentLevels() throws Exception {
        EqualizerMain eq = open();
        choose(eq, "Rock");
        eq.findViewById(R.id.buttonNewPreset).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A failed save leaves the dialog open, so the same dialog is used for the next try; an
        // empty name and a taken name each give their own toast.
        dialog.findViewById(R.id.buttonSavePreset).performClick();
        assertEquals("Must enter the name of the preset", toast());
        ((EditText) dialog.findViewById(R.id.editTextPresetName)).setText("Rock");
        dialog.findViewById(R.id.buttonSavePreset).performClick();
        assertEquals("Preset with that name already exists", toast());
        ((EditText) dialog.findViewById(R.id.editTextPresetName)).setText("Mine");
        dialog.findViewById(R.id.buttonSavePreset).performClick();
        Host.idle();

        assertEquals("Preset Mine Successfully added", toast());
        assertEquals(List.of("Manual", "Normal", "Rock", "Mine"), names(eq));
        assertEquals("Mine", ((Spinner) eq.findViewById(R.id.spinnerPresets)).getSelectedItem());
        // The new preset stores the levels on screen, which are Rock's.
        assertEquals("500,300,-100,300,500", storedLevels("Mine"));
    }

    @Test
    public void renameAndDeleteAPresetButNotManual() throws Exception {
        EqualizerMain eq = open();
        choose(eq, "Rock");
        eq.findViewById(R.id.buttonEditPreset).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText name = (EditText) dialog.findViewById(R.id.editTextPresetName);
        // The edit dialog starts with the selected preset's name.
        assertEquals("Rock", name.getText().toString());
        name.setText("Heavy");
        dialog.findViewById(R.id.buttonSavePreset).performClick();
        Host.idle();
        // The renamed preset keeps Rock's place in the list.
        assertEquals(List.of("Manual", "Normal", "Heavy"), names(eq));
        assertEquals("Heavy", ((Spinner) eq.findViewById(R.id.spinnerPresets)).getSelectedItem());

        eq.findViewById(R.id.buttonDeletePreset).performClick();
        // The confirm button of the delete dialog has the id buttonSavePlayList.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonSavePlayList).performClick();
        settle();
        assertEquals(List.of("Manual", "Normal"), names(eq));
        // After the delete the selection falls back to Manual, whose edit and delete buttons are
        // hidden.
        assertEquals("Manual", ((Spinner) eq.findViewById(R.id.spinnerPresets)).getSelectedItem());
        assertEquals(View.GONE, eq.findViewById(R.id.buttonEditPreset).getVisibility());
        assertEquals(View.GONE, eq.findViewById(R.id.buttonDeletePreset).getVisibility());
    }

    @Test
    public void theKnobsDriveTheVirtualizerAndTheBassBoostAndAreKept() throws Exception {
        EqualizerMain eq = open();
        // The handle click brings up the effects page that holds the knobs.
        eq.findViewById(R.id.slidingDrawerFlipperHandle).performClick();
        settle();
        // Screen y grows downward, so (0, 10) is a quarter turn clockwise and (-10, 0) a half
        // turn; the asserts expect strength 300 and progress 3 for the quarter turn, and 600 and 6
        // for the half turn.
        turn(eq.findViewById(R.id.initialKnobControlVirtualizer), 0, 10);
        turn(eq.findViewById(R.id.initialKnobControlBassBust), -10, 0);

        Virtualizer virtualizer = effect("virtualizer");
        BassBoost bassBoost = effect("bassBoost");
        assertEquals(300, virtualizer.getRoundedStrength());
        assertTrue(virtualizer.getEnabled());
        assertEquals(600, bassBoost.getRoundedStrength());
        assertTrue(bassBoost.getEnabled());

        // Both knob positions must come back after reopening.
        EqualizerMain again = reopen(eq);
        assertEquals(3, ((ProgressBar) again.findViewById(R.id.BandSeekVirtualizer)).getProgress());
        assertEquals(6, ((ProgressBar) again.findViewById(R.id.BandSeekBassBust)).getProgress());
    }

    @Test
    public void theDrawerSwitchesBetweenTheEqualizerAndTheEffectsPages() throws Exception {
        EqualizerMain eq = open();
        ViewFlipper pages = (ViewFlipper) eq.findViewById(R.id.viewFlipperAudioEffects);
        // Each handle click flips the page: 1 is the effects page, 0 the equalizer.
        eq.findViewById(R.id.slidingDrawerFlipperHandle).performClick();
        settle();
        assertEquals(1, pages.getDisplayedChild());
        assertTrue(Host.texts(eq).containsAll(List.of("EFFECTS", "Virtualizer", "Bass boost")));

        eq.findViewById(R.id.slidingDrawerFlipperHandle).performClick();
        settle();
        assertEquals(0, pages.getDisplayedChild());
        assertTrue(Host.texts(eq).containsAll(List.of("EQUALIZER", "60 hz")));
    }

    @Before
    public void setUp() throws Exception {
        Host.setUp("One|Ann|Alpha|Rock");
        // The app keeps its preferences object in a static field, so earlier tests' settings linger.
        MusicUtils.clearAllPreferences();
    }

    private static EqualizerMain open() {
        Host.startService();
        return Host.start(EqualizerMain.class, new Intent(Host.app, EqualizerMain.class)).get();
    }

    /** Back, then the equalizer again. */
    private static EqualizerMain reopen(EqualizerMain eq) {
        // Idling lets the finished screen's queued work run before the next one starts.
        eq.finish();
        Host.idle();
        return Host.start(EqualizerMain.class, new Intent(Host.app, EqualizerMain.class)).get();
    }

    private static SeekBar slider(EqualizerMain eq, int band) {
        // Bandstable's first child holds one row per band, in band order, and each row has its own
        // BandSeekBar.
        return (SeekBar) ((android.view.ViewGroup) ((android.view.ViewGroup) eq.findViewById(R.id.Bandstable))
                .getChildAt(0)).getChildAt(band).findViewById(R.id.BandSeekBar);
    }

    private static List<String> names(EqualizerMain eq) {
        // Reads the adapter's items, not what is drawn.
        Spinner spinner = (Spinner) eq.findViewById(R.id.spinnerPresets);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) names.add((String) spinner.getAdapter().getItem(i));
        return names;
    }

    /** Opens the preset list and picks the name. */
    private static void choose(EqualizerMain eq, String name) {
        // The click shows the spinner's choices as an AlertDialog, whose list is clicked at the
        // preset's index.
        eq.findViewById(R.id.spinnerPresets).performClick();
        int position = names(eq).indexOf(name);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, position, position);
        settle();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Meta state 0; settle after each event lets the work it posts run.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        settle();
    }

    /** Drags the knob from the right of its centre (0 degrees) to the point (dx, dy) from the centre. */
    private static void turn(View knob, float dx, float dy) {
        float cx = knob.getWidth() / 2f;
        float cy = knob.getHeight() / 2f;
        touch(knob, MotionEvent.ACTION_DOWN, cx + 10, cy);
        touch(knob, MotionEvent.ACTION_MOVE, cx + dx, cy + dy);
        touch(knob, MotionEvent.ACTION_UP, cx + dx, cy + dy);
    }

    /** The service's effect in that PlayerCore field. */
    private static <T extends AudioEffect> T effect(String field) {
        // Reads the running service's private effect field by reflection.
        return ReflectionHelpers.getField(Host.service.get(), field);
    }

    private static String toast() {
        // The app's toasts use a custom view whose text is in toastText.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toastText)).getText().toString();
    }

    private static String storedLevels(String preset) {
        // Opens the app's database file read-only and joins the preset's five levels with commas,
        // in column order bass to reverb.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(Host.app.getDatabasePath("xplayp.db").getPath(), null,
                SQLiteDatabase.OPEN_READONLY);
        Cursor c = db.rawQuery("SELECT bass, treble, loudness, balance, reverb FROM presets WHERE name = ?",
                new String[]{preset});
        c.moveToFirst();
        String levels = c.getInt(0) + "," + c.getInt(1) + "," + c.getInt(2) + "," + c.getInt(3) + "," + c.getInt(4);
        c.close();
        db.close();
        return levels;
    }

    private static void settle() {
        // Advances the main looper's clock by one second, running posted and delayed messages such
        // as the drawer's 16 ms frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
