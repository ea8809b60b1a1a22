/*
 * The app's main entry activity, which also holds shared static lists: settings categories, sort
 * options, album list columns, library tabs and several menu item sets, all labelled through
 * getResourceString. onCreate sets HeadsetReceiver.ignoreEvents, posts XplaypHeadsetResetRunnable
 * to run 2000 ms later, sets the main layout with one retry, starts RegistrationService and clears
 * a leftover exit flag. On each resume the activity either finishes, when the exit flag is set, or
 * opens LibraryMainActivity. onStop saves the playback position and drops the service handle, and
 * onDestroy ends the process.
 */
package com.norsarix.xplayp.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.norsarix.xplayp.core.HeadsetReceiver;
import com.norsarix.xplayp.core.MusicUtils;
import com.norsarix.xplayp.core.RegistrationService;
import com.norsarix.xplayp.model.IndexedItem;
import com.norsarix.xplayp.model.LabeledItem;
import com.norsarix.xplayp.model.TitledSource;

import java.util.ArrayList;
import java.util.Arrays;

public class XplaypActivity extends InitialActivity {

    /**
     * All these lists are built once, when the class is first initialised, so their labels come
     * from the language active at that moment and do not follow a later locale change.
     * MusicUtils.appContext must be set by then; otherwise every label becomes the empty string
     * that getResourceString falls back to. The lists are declared as raw ArrayList, so callers
     * must cast each element.
     */
    public static final ArrayList settingsCategories = new ArrayList<LabeledItem>(Arrays.asList(
            new LabeledItem("GeneralSettings", XplaypActivity.getResourceString(R.string.general_settings),
                    XplaypActivity.getResourceString(R.string.action_to_click_autostart_audio_effects_seek_speed),
                    R.drawable.settings_icon),
            new LabeledItem("Interface", XplaypActivity.getResourceString(R.string.interface1),
                    XplaypActivity.getResourceString(R.string.screen_interface_options_and_common_view_settings), R.drawable.interface_icon),
            new LabeledItem("NavigationAndLists", XplaypActivity.getResourceString(R.string.navigation_and_lists),
                    XplaypActivity.getResourceString(R.string.navigation_settings_and_library_list_view_configuration), R.drawable.playlist_icon),
            new LabeledItem("LockScreen", XplaypActivity.getResourceString(R.string.lock_screen),
                    XplaypActivity.getResourceString(R.string.settings_of_exit_transparency_buttons), R.drawable.lock_icon),
            new LabeledItem("Headset", XplaypActivity.getResourceString(R.string.headset),
                    XplaypActivity.getResourceString(R.string.control_of_headset_and_actions_of_headset_buttons), R.drawable.headset_icon),
            new LabeledItem("Other", XplaypActivity.getResourceString(R.string.other_options),
                    XplaypActivity.getResourceString(R.string.volume_buttons_other_system_settings), R.drawable.other_options_icon),
            new LabeledItem("About", XplaypActivity.getResourceString(R.string.about),
                    XplaypActivity.getResourceString(R.string.information_about_the_program), R.drawable.about_icon)));

    /**
     * The first string of each option is a fixed key and only the label is localised; every icon
     * argument in the sort and column lists is 0.
     */
    public static final ArrayList trackSortOptions = new ArrayList(Arrays.asList(
            new TitledSource("title", XplaypActivity.getResourceString(R.string.title), 0),
            new TitledSource("duration", XplaypActivity.getResourceString(R.string.duration), 0),
            new TitledSource("album", XplaypActivity.getResourceString(R.string.album), 0),
            new TitledSource("artist", XplaypActivity.getResourceString(R.string.artist), 0),
            new TitledSource("date_modified", XplaypActivity.getResourceString(R.string.date_of_change), 0),
            new TitledSource("year", XplaypActivity.getResourceString(R.string.year), 0),
            new TitledSource("RATING", XplaypActivity.getResourceString(R.string.rating), 0)
            ));

    public static final ArrayList artistSortOptions = new ArrayList(Arrays.asList(
            new TitledSource("artist", XplaypActivity.getResourceString(R.string.artist), 0),
            new TitledSource("number_of_tracks", XplaypActivity.getResourceString(R.string.number_of_tracks), 0),
            new TitledSource("number_of_albums", XplaypActivity.getResourceString(R.string.number_of_albums), 0)
            ));

    public static final ArrayList albumSortOptions = new ArrayList(Arrays.asList(
            new TitledSource("name", XplaypActivity.getResourceString(R.string.album), 0),
            new TitledSource("tracks_count", XplaypActivity.getResourceString(R.string.number_of_tracks), 0)
            ));

    /**
     * The keys album, artist and numsongs match MediaStore album column names.
     */
    public static final ArrayList albumListColumns = new ArrayList(Arrays.asList(
            new TitledSource("album", XplaypActivity.getResourceString(R.string.album), 0),
            new TitledSource("artist", XplaypActivity.getResourceString(R.string.artist), 0),
            new TitledSource("numsongs", XplaypActivity.getResourceString(R.string.number_of_tracks), 0)
            ));
    public static final ArrayList playlistSortOptions = new ArrayList(Arrays.asList(
            new TitledSource("name", XplaypActivity.getResourceString(R.string.name), 0),
            new TitledSource("date_added", XplaypActivity.getResourceString(R.string.date_when_added), 0)
            ));

    /**
     * Tabs are numbered 1 to 7 in display order, starting at 1, not 0.
     */
    public static final ArrayList libraryTabs = new ArrayList(Arrays.asList(
            new IndexedItem(XplaypActivity.getResourceString(R.string.current), 1),
            new IndexedItem(XplaypActivity.getResourceString(R.string.folders), 2),
            new IndexedItem(XplaypActivity.getResourceString(R.string.tracks), 3),
            new IndexedItem(XplaypActivity.getResourceString(R.string.artists), 4),
            new IndexedItem(XplaypActivity.getResourceString(R.string.albums), 5),
            new IndexedItem(XplaypActivity.getResourceString(R.string.genres), 6),
            new IndexedItem(XplaypActivity.getResourceString(R.string.playlists), 7)

            ));

    /**
     * trackMenuItems and mainMenuItems each have nine entries and differ only in the second and
     * fourth (Library and ToPlayList against Current and Rescan).
     */
    public static final ArrayList trackMenuItems = new ArrayList<TitledSource>(
            Arrays.asList(
                    new TitledSource("Hide", XplaypActivity.getResourceString(R.string.hide), R.drawable.hide_icon),
                    new TitledSource("Library", XplaypActivity.getResourceString(R.string.library), R.drawable.track_icon),
                    new TitledSource("Search", XplaypActivity.getResourceString(R.string.search), R.drawable.search_icon),
                    new TitledSource("ToPlayList", XplaypActivity.getResourceString(R.string.add_to_playlist), R.drawable.send_to),
                    new TitledSource("Equalizer", XplaypActivity.getResourceString(R.string.equalizer), R.drawable.eq_icon),
                    new TitledSource("Settings", XplaypActivity.getResourceString(R.string.settings), R.drawable.settings_icon),
                    new TitledSource("SetAsRingtone", XplaypActivity.getResourceString(R.string.set_as_ringtone), R.drawable.bell_icon),
                    new TitledSource("Info", XplaypActivity.getResourceString(R.string.information), R.drawable.information_icon),
                    new TitledSource("Exit", XplaypActivity.getResourceString(R.string.exit), R.drawable.exit_icon)
                    ));

    public static final ArrayList listMenuItems = new ArrayList<TitledSource>(
            Arrays.asList(
                    new TitledSource("Sort", XplaypActivity.getResourceString(R.string.sorting), R.drawable.sort_icon),
                    new TitledSource("Search", XplaypActivity.getResourceString(R.string.search), R.drawable.search_icon),
                    new TitledSource("Check", XplaypActivity.getResourceString(R.string.check), R.drawable.mark_icon)
                    ));

    /**
     * This list has the same keys and labels as listMenuItems and differs only in the Sort icon.
     */
    public static final ArrayList playlistMenuItems = new ArrayList<TitledSource>(
            Arrays.asList(
                    new TitledSource("Sort", XplaypActivity.getResourceString(R.string.sorting), R.drawable.ic_mp_move),
                    new TitledSource("Search", XplaypActivity.getResourceString(R.string.search), R.drawable.search_icon),
                    new TitledSource("Check", XplaypActivity.getResourceString(R.string.check), R.drawable.mark_icon)

                    ));

    public static final ArrayList checkedActionItems = new ArrayList<TitledSource>(
            Arrays.asList(
                    new TitledSource("DeleteChecked", XplaypActivity.getResourceString(R.string.delete), R.drawable.delete_icon),
                    new TitledSource("ToPlayListChecked", XplaypActivity.getResourceString(R.string.add_to_playlist), R.drawable.send_to),
                    new TitledSource("SetUncheckState", XplaypActivity.getResourceString(R.string.cancel), R.drawable.cancel_icon)
                    ));

    /**
     * The same as checkedActionItems without the DeleteChecked entry.
     */
    public static final ArrayList checkedPlaylistItems = new ArrayList<TitledSource>(
            Arrays.asList(
                    new TitledSource("ToPlayListChecked", XplaypActivity.getResourceString(R.string.add_to_playlist), R.drawable.send_to),
                    new TitledSource("SetUncheckState", XplaypActivity.getResourceString(R.string.cancel), R.drawable.cancel_icon)
                    ));

    public static final ArrayList mainMenuItems = new ArrayList<TitledSource>(
            Arrays.asList(
                    new TitledSource("Hide", XplaypActivity.getResourceString(R.string.hide), R.drawable.hide_icon),
                    new TitledSource("Current", XplaypActivity.getResourceString(R.string.current), R.drawable.play_icon),
                    new TitledSource("Search", XplaypActivity.getResourceString(R.string.search), R.drawable.search_icon),
                    new TitledSource("Rescan", XplaypActivity.getResourceString(R.string.update_library), R.drawable.update_library_icon),
                    new TitledSource("Equalizer", XplaypActivity.getResourceString(R.string.equalizer), R.drawable.eq_icon),
                    new TitledSource("Settings", XplaypActivity.getResourceString(R.string.settings), R.drawable.settings_icon),
                    new TitledSource("SetAsRingtone", XplaypActivity.getResourceString(R.string.set_as_ringtone), R.drawable.bell_icon),
                    new TitledSource("Info", XplaypActivity.getResourceString(R.string.information), R.drawable.information_icon),
                    new TitledSource("Exit", XplaypActivity.getResourceString(R.string.exit), R.drawable.exit_icon)
            ));

    /**
     * Song menus use the key AsRingtone, while the top menus use SetAsRingtone, so any code that
     * matches on keys must use the spelling that belongs to each list.
     */
    public static final ArrayList songMenuItems = new ArrayList<TitledSource>(
            Arrays.asList(
                    new TitledSource("Play", XplaypActivity.getResourceString(R.string.play), 0),
                    new TitledSource("ToPlayList", XplaypActivity.getResourceString(R.string.add_to_playlist), 0),
                    new TitledSource("Info", XplaypActivity.getResourceString(R.string.information), 0),
                    new TitledSource("AsRingtone", XplaypActivity.getResourceString(R.string.set_as_ringtone), 0)
                    ));

    public static final ArrayList simpleSongMenuItems = new ArrayList<TitledSource>(
            Arrays.asList(
                    new TitledSource("Play", XplaypActivity.getResourceString(R.string.play), 0),
                    new TitledSource("ToPlayList", XplaypActivity.getResourceString(R.string.add_to_playlist), 0),
                    new TitledSource("Info", XplaypActivity.getResourceString(R.string.information), 0)
            ));

    /**
     * This list is songMenuItems with Delete inserted before AsRingtone; the list below is the
     * same without AsRingtone, and simpleSongMenuItems has neither Delete nor AsRingtone.
     */
    public static final ArrayList songMenuWithDeleteItems = new ArrayList<TitledSource>(
            Arrays.asList(
                    new TitledSource("Play", XplaypActivity.getResourceString(R.string.play), 0),
                    new TitledSource("ToPlayList", XplaypActivity.getResourceString(R.string.add_to_playlist), 0),
                    new TitledSource("Info", XplaypActivity.getResourceString(R.string.information), 0),
                    new TitledSource("Delete", XplaypActivity.getResourceString(R.string.delete), 0),
                    new TitledSource("AsRingtone", XplaypActivity.getResourceString(R.string.set_as_ringtone), 0)
                    ));
    public static final ArrayList songMenuWithDeleteAndPlayItems = new ArrayList<TitledSource>(
            Arrays.asList(
                    new TitledSource("Play", XplaypActivity.getResourceString(R.string.play), 0),
                    new TitledSource("ToPlayList", XplaypActivity.getResourceString(R.string.add_to_playlist), 0),
                    new TitledSource("Info", XplaypActivity.getResourceString(R.string.information), 0),
                    new TitledSource("Delete", XplaypActivity.getResourceString(R.string.delete),0)
                    ));

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Headset events are flagged to be ignored before anything else runs. The Handler binds to
        // the looper of the thread that creates it, here the UI thread, so
        // XplaypHeadsetResetRunnable runs there 2000 ms later.
        HeadsetReceiver.ignoreEvents = true;
        Log.w("ACTION", "isSkip = " + HeadsetReceiver.ignoreEvents);
        new Handler().postDelayed(new XplaypHeadsetResetRunnable(this), 2000);
        HeadsetReceiver.registered = true;

        super.onCreate(savedInstanceState);
        // If the first setContentView throws, the UI thread sleeps 200 ms and tries once more. A
        // second failure is swallowed, and the activity stays without its main layout.
        try {
            setContentView(R.layout.main);
        } catch (Exception e) {
            // retry once after a short pause if the layout could not be set
            try {
                Thread.sleep(200);
            } catch (InterruptedException interrupted) {

                interrupted.printStackTrace();
            }

            try {
                setContentView(R.layout.main);
            } catch (Exception ignored) {
            }
        }

        // RegistrationService is started on every creation of this activity.
        startService(new Intent(this, RegistrationService.class));

        TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        tManager.getDeviceId();

        // An exit flag left from an earlier exit is cleared here, so onResume does not finish this
        // new instance at once.
        if (MusicUtils.isExit()) MusicUtils.setExit(false);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // When no service handle is held, nothing is saved and nothing is paused.
        if (playerService != null){
            try {
                // The position is read over the remote interface. A RemoteException is printed,
                // and the pause below is still tried.
                MusicUtils.setLastPosition(playerService.getCurrentPosition());
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            // Playback is paused on stop only when the exit flag is set; otherwise this method
            // leaves playback alone.
            if (MusicUtils.isExit())
            try {
                playerService.pausePlayback();
            } catch (RemoteException e) {
                e.printStackTrace();
            }

            // The handle is dropped on every stop, so later code must not use it until a new one
            // is assigned.
            playerService = null;
        }
    }

    @Override
    protected void onDestroy() {
        // The after-exit flag is stored first, because System.exit(0) then ends the whole process
        // this activity runs in.
        MusicUtils.setAfterExit(true);
        System.exit(0);
        super.onDestroy();
    }

    /**
     * Opens ScanningProgress with request code 11 when the media library cannot be queried.
     */
    @Override
    protected final void onLibraryUnavailable() {
        Intent intent = new Intent();
        intent.setClass(this, ScanningProgress.class);
        // Request code 11 is only passed on; onActivityResult below does not check request codes.
        startActivityForResult(intent, 11);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This check applies to every request code: a cancelled result while external storage is
        // not mounted replaces the screen with the no-SD-card layout.
        if (resultCode == RESULT_CANCELED && !MusicUtils.isExternalStorageMounted()) {
            setContentView(R.layout.no_sd_card_activity);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Playback starts only if auto-play is enabled and the service is not already playing, so
     * startPlayback() is never sent during playback.
     */
    @Override
    protected final void onServiceReady() {
        try {
            if (!playerService.isPlaying() && MusicUtils.isAutoPlay()) {
                playerService.startPlayback();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * This runs on every resume, including the return from LibraryMainActivity itself. After an
     * exit (also the licence refusal) the app closes; otherwise the library is opened again
     * whenever the playlists query gives a non-null result.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (MusicUtils.isExit()) {
            finish();
        } else if (MusicUtils.queryUri(this, MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI) != null) {
            startActivityForResult(new Intent(getApplicationContext(),
                    LibraryMainActivity.class), 0);
        }
    }

    public static String getResourceString(int resId)
    {
        // Any failure, such as appContext not yet set or an unknown id, is swallowed and yields
        // the empty string. Labels built from it are then blank instead of throwing during class
        // initialisation.
        String result = "";
        try {
            result = MusicUtils.appContext.getResources().getString(resId);
        } catch (Exception ignored) { }
        return result;
    }
}
