/*
 * Serves as the Android application object and as a static toolbox used without an instance.
 * onCreate stores the application context in appContext, and every helper that reaches the context
 * through that field depends on onCreate having run first. Settings and playback state live in one
 * SharedPreferences file behind a single shared editor, and each setter stages a value and commits
 * it synchronously. queryTracks reads the stored query name to pick the MediaRepository lookup
 * that fills the shared trackList. The saved track index then drives refreshAlbumArt, while
 * thumbnails, audio header metadata, duration text and ringtone changes each have their own
 * helpers.
 */
package com.norsarix.xplayp.core;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.audiofx.Visualizer;
import android.net.Uri;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.widget.ListView;
import android.widget.Toast;

import com.norsarix.xplayp.activities.R;
import com.norsarix.xplayp.activities.XplaypActivity;
import com.norsarix.xplayp.model.DetailedTrackItem;
import com.norsarix.xplayp.model.EqualizerPreset;
import com.norsarix.xplayp.model.NameValuePair;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Formatter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.AudioHeader;
import org.jaudiotagger.audio.mp3.MP3AudioHeader;

public class MusicUtils extends Application {
        /**
         * Cached preset, filled lazily by getCurrentPreset and replaced in memory by
         * setCurrentPreset; nothing here resets it when preferences change underneath.
         */
        private static EqualizerPreset currentPreset;
        /**
         * Raw ArrayList of DetailedTrackItem. queryTracks swaps in a new list object on each run,
         * so a caller holding the previous reference keeps the previous contents.
         */
        public static ArrayList trackList;
        /**
         * Opened once on first use by getPreferences and reused for every later read.
         */
        private static SharedPreferences preferences;
        /**
         * One editor shared by all setters, so a value put through it stays pending until the next
         * commit, no matter which setter makes that commit.
         */
        private static SharedPreferences.Editor preferencesEditor;
        /**
         * Created lazily by getVisualizer and then kept for the life of the process.
         */
        public static Visualizer visualizer;
        public static ListView listView;
        public static Bitmap placeholderBitmap;
        public static Boolean isRegistrationRunning = false;
        public static BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        public static Typeface typeface;
        public static int audioSessionId = 0;
        /**
         * Set in onCreate and read by the static helpers that take no Context parameter, such as
         * getPreferences, queryTracks and loadResourceBitmap.
         */
        public static Context appContext;
        public static String bitrateText = "";
        public static String sampleRateText = "";
        /**
         * The first entry equals the default returned by getVisualizationType, so a fresh install
         * starts on a value that is in this array.
         */
        public static final String[] visualizationTypes = {"SpectrumAnalyzerSimmetrical", "SpectrumAnalyzerDefault", "OscilloscopeDefault", "OscilloscopeSimmetrical",
                "OscilloscopeDots", "OscilloscopeLines"};
        /**
         * Each pair holds a charset name in the Java historical form, such as "Cp1251" or
         * "ISO8859_1", followed by the label shown for it.
         */
        public static final ArrayList charsetEntries = new ArrayList<NameValuePair>(Arrays.asList(new NameValuePair[]{
                new NameValuePair("Big5", "Big5, Traditional Chinese"), new NameValuePair("EUC_CN", "GB2312, EUC encoding, Simplified Chinese"),
                new NameValuePair("GBK", "GBK, Simplified Chinese"), new NameValuePair("ISO8859_1", "ISO 8859-1, Latin Alphabet No. 1"),
                new NameValuePair("ISO8859_8", "ISO 8859-8, Latin/Hebrew Alphabet"), new NameValuePair("Cp1255", "Cp1255, Windows Hebrew"),
                new NameValuePair("ISO2022JP", "JIS X 0201, 0208, in ISO 2022 form, Japanese"), new NameValuePair("EUC_JP", "JISX 0201, 0208 and 0212, EUC encoding Japanese"),
                new NameValuePair("EUC_KR", "KS C 5601, EUC encoding, Korean"), new NameValuePair("KOI8_R", "KOI8-R, Russian"),
                new NameValuePair("Cp1251", "Cp1251, Windows Cyrillic"), new NameValuePair("Cp1252", "Cp1252, Windows Latin-1"),
                new NameValuePair("ISO8859_2", "ISO8859_2, Latin Alphabet No. 2"),
                new NameValuePair("Cp1250", "Cp1250, Windows Eastern European"), new NameValuePair("SJIS", "SJIS, Shift-JIS, Japanese"),
                new NameValuePair("Cp874", "Cp874, IBM Thai")
        }));
        /**
         * All entries are lower case. readBasicAudioInfo and readAudioMetadata compare a file's
         * extension against this list with a case-sensitive contains, so "song.MP3" is skipped
         * while "song.mp3" is read.
         */
        public static final ArrayList audioExtensions = new ArrayList<String>(Arrays.asList("mp3", "mp4", "flac", "aac", "m4a", "ogg", "wav"));

        @Override
        public void onCreate() {
            // Application.onCreate runs before the app's activities, services and receivers are
            // created, so they can rely on appContext. Content providers are created earlier and
            // cannot rely on it.
            MusicUtils.appContext = getApplicationContext();
            super.onCreate();
        }

        /**
         * Looks up the preset named by the stored CurrentPresetName, or "Manual" when none is
         * stored, and keeps it in memory. If the lookup returns null, the field stays null and the
         * next call goes to the database again.
         */
        public static EqualizerPreset getCurrentPreset() {
            if (currentPreset == null) {
                XplaypDatabase db = new XplaypDatabase(MusicUtils.appContext);

                String currentPresetName = MusicUtils.getPreferences().getString("CurrentPresetName", "Manual");
                db.getAllPresets();
                currentPreset = db.getPreset(currentPresetName);
            }

            return currentPreset;
        }

        /**
         * The name is only staged on the shared editor, so it reaches storage with the next
         * commitPreferences call made by any setter. setCurrentPresetName writes and commits in
         * one step.
         */
        public static void setCurrentPreset(EqualizerPreset _currentPreset) {
            MusicUtils.currentPreset = _currentPreset;

            MusicUtils.getPreferencesEditor().putString("CurrentPresetName", _currentPreset.name);
        }

        /**
         * A query runs only when the list is missing or empty. A non-empty list is returned as it
         * is, even if the stored query has changed since, until queryTracks runs again.
         */
        public static ArrayList getTrackList() {
            if (MusicUtils.trackList == null) {
                MusicUtils.queryTracks();
            } else {
                if (MusicUtils.trackList.size() == 0){
                    MusicUtils.queryTracks();
                }
            }
            if (MusicUtils.trackList.size() == 0){
                    Uri stubUri = Uri.fromFile(new File("assets/audio_stub.mp3"));
                    MusicUtils.trackList.add(new DetailedTrackItem("",0, stubUri.getPath(),"","","",0.0F));
                        if (appContext != null) {
                            // From Android 4.4 only the system may send it, so the rescan request is skipped there.
                            try {
                                appContext.sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED", Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                            } catch (SecurityException e) {
                            }
                        }
            }
            return MusicUtils.trackList;
        }

        /**
         * Picks one MediaRepository lookup by the stored query name. The names are distinct, so at
         * most one branch replaces the empty starting list, and an unknown name leaves it empty.
         * For example, "GetTracksForArtist" with StoredArtist set returns that artist's tracks.
         * The result also becomes the shared trackList.
         */
        public static ArrayList queryTracks() {
            String storedQuery = MusicUtils.getStoredQuery();
            String storedPath = MusicUtils.getStoredPath();
            ArrayList tracks = new ArrayList<DetailedTrackItem>();
            MediaRepository mediaRepository = new MediaRepository(MusicUtils.appContext.getContentResolver());

            if (storedQuery.equals("GetAllTracks")) {
                tracks = mediaRepository.GetAllTracks();
            }

            if (storedQuery.equals("PlayListTrack")) {
                // The single track found at StoredPath is wrapped in a one-element list.
                // Arrays.asList gives a fixed-size view, so it is copied into a growable
                // ArrayList.
                tracks = new ArrayList(Arrays.asList(mediaRepository.GetTrackItemByPath(storedPath)));
            }

            if (storedQuery.equals("GetTracksForArtist")) {
                tracks = mediaRepository.GetTracksForArtist(MusicUtils.getStoredArtist());
            }

            // Read on every call, but only the directory query uses it. It receives "/" when no
            // directory was stored.
            String storedDirectory = MusicUtils.getStoredDirectory();

            if (storedQuery.equals("GetAudioInDirectory")) {
                tracks = mediaRepository.GetAudioInDirectory(storedDirectory);
            }

            if (storedQuery.equals("GetTracksForGenre")) {
                // The genre id is stored as an int and passed on as its decimal string, so 12
                // becomes "12" and an unset id becomes "0".
                tracks = mediaRepository.GetTracksForGenre("" + MusicUtils.getStoredGenreId());
            }
            if (storedQuery.equals("GetTracksForAlbum")) {
                tracks = mediaRepository.GetTracksForAlbum(MusicUtils.getStoredAlbum());
            }
            if (storedQuery.equals("GetTracksForPlayList")) {
                tracks = mediaRepository.GetTracksForPlayList(MusicUtils.getStoredPlayListId());
            }
            if (storedQuery.equals("GetTracksForAlbumArtist")) {
                // Needs both StoredArtist and StoredAlbum, so both should be written before this
                // query name is stored.
                tracks = mediaRepository.GetTracksForAlbumArtist(MusicUtils.getStoredArtist(), MusicUtils.getStoredAlbum());
            }

            // An empty result gets one placeholder item whose path ends in assets/audio_stub.mp3.
            // Callers that index the list by the current track number then still find an entry,
            // and readAudioMetadata recognises that same path.
            if (tracks.size() == 0) {
                Uri stubUri = Uri.fromFile(new File("assets/audio_stub.mp3"));
                    tracks.add(new DetailedTrackItem("", 0, stubUri.getPath(), "", "", "", 0.0F));
                    if (appContext != null) {
                        // From Android 4.4 only the system may send it, so the rescan request is skipped there.
                        try {
                            appContext.sendBroadcast(new Intent("android.intent.action.MEDIA_MOUNTED", Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                        } catch (SecurityException e) {
                        }
                    }
            }

            // Assigned only after the placeholder step, so when this method returns, the shared
            // list holds at least one item.
            MusicUtils.trackList = tracks;
            return tracks;
        }

        /**
         * Weak so that the collector may reclaim decoded art under memory pressure.
         * getCachedAlbumArt reloads it whenever get() returns null.
         */
        private static WeakReference cachedAlbumArt;

        /**
         * Reloads art for the current track. The entry at getCurrentTrackNumber is looked up again
         * by its path, and the fresh item's position field is what loadAlbumArt receives as its
         * trackId. When no art loads, the shared default player background is used instead. An
         * exception in both attempts leaves cachedAlbumArt holding whatever it held before.
         */
        public static void refreshAlbumArt() {
            // System.gc is only a request, and the runtime may ignore it.
            System.gc();

            try
            {
                // getTrackList may run a media query here if the list is empty.
                // getCurrentTrackNumber may store "GetAllTracks" as the query when the saved index
                // is past the end of the list.
                DetailedTrackItem track = (DetailedTrackItem)MusicUtils.getTrackList().get(MusicUtils.getCurrentTrackNumber());
                MediaRepository mediaRepository = new MediaRepository(MusicUtils.appContext.getContentResolver());
                DetailedTrackItem detailedTrackItem = mediaRepository.GetTrackItemByPath(track.path);


                Bitmap cachedBitmap =   MusicUtils.loadAlbumArt(MusicUtils.appContext, detailedTrackItem.position);
                if (cachedBitmap == null) {
                                     cachedBitmap =   MusicUtils.loadDefaultPlayerBackground(MusicUtils.appContext);
                                         }

                // In the fallback case the bitmap is also held strongly by
                // defaultPlayerBackground, so the collector does not clear this weak reference.
                cachedAlbumArt = new WeakReference<Bitmap>(cachedBitmap);


            }
            catch (Exception cacheException)
            {
                // retry once after freeing memory
                try
                {
                    System.gc();
                    Runtime.getRuntime().gc();
                    // The same steps as the first attempt. A failure here is swallowed silently.
                    DetailedTrackItem track = (DetailedTrackItem)MusicUtils.getTrackList().get(MusicUtils.getCurrentTrackNumber());
                    MediaRepository mediaRepository = new MediaRepository(MusicUtils.appContext.getContentResolver());
                    DetailedTrackItem detailedTrackItem = mediaRepository.GetTrackItemByPath(track.path);


                    Bitmap cachedBitmap =   MusicUtils.loadAlbumArt(MusicUtils.appContext, detailedTrackItem.position);
                    if (cachedBitmap == null) {
                        cachedBitmap =   MusicUtils.loadDefaultPlayerBackground(MusicUtils.appContext);
                    }

                    cachedAlbumArt = new WeakReference<Bitmap>(cachedBitmap);

                }
                catch (Exception ex)
                {
                }
            }

        }


        /**
         * Reloads when nothing was cached yet or when the collector has cleared the art. If both
         * load attempts failed on the first call, the field is still null, so it is pointed at the
         * default player background before the final get().
         */
        public static Bitmap getCachedAlbumArt() {
            if (MusicUtils.cachedAlbumArt == null ){
                   refreshAlbumArt();
            }else{
                if(MusicUtils.cachedAlbumArt.get() == null){
                    refreshAlbumArt();
                     }
            }
            if (MusicUtils.cachedAlbumArt == null){
                MusicUtils.cachedAlbumArt = new WeakReference<Bitmap>(loadDefaultPlayerBackground(MusicUtils.appContext));}


            return (Bitmap)cachedAlbumArt.get();
        }

       private static Uri getResourceUri(int resourceId) {
            Resources resources = MusicUtils.appContext.getResources();

            return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                    resources.getResourcePackageName(resourceId) + '/' +
                    resources.getResourceTypeName(resourceId) + '/' +
                    resources.getResourceEntryName(resourceId));
        }

        //Preferences start

        private static SharedPreferences getPreferences() {
            // This needs appContext, so it must not run before onCreate.
            if (preferences == null) {
                // MODE_PRIVATE limits the file to this app's user id.
                preferences = MusicUtils.appContext.getSharedPreferences("com.norsarix.xplayp", Context.MODE_PRIVATE);
            }
            return preferences;
        }

        private static SharedPreferences.Editor getPreferencesEditor() {
            if (preferencesEditor == null) {
                // Editor puts are held in memory until commit, so this lazily created editor is
                // the single place where pending values collect.
                preferencesEditor = MusicUtils.getPreferences().edit();
            }
            return preferencesEditor;
        }



        public static String getStoredQuery() {
            // This is the query name that queryTracks switches on, with "GetAllTracks" when none
            // is stored. Changing it does not rebuild trackList by itself.
            return MusicUtils.getPreferences().getString("StoredQuery", "GetAllTracks");
        }

        public static void setStoredQuery(String _storedQuery) {
            // Besides callers, getCurrentTrackNumber also writes this key when the saved index
            // falls outside the list.
            MusicUtils.getPreferencesEditor().putString("StoredQuery", _storedQuery);
            commitPreferences();
        }
        public static String getLastQuery() {
            // LastQuery and the other Last* keys are separate from the Stored* keys that
            // queryTracks reads. Nothing in this class copies one set into the other.
            return MusicUtils.getPreferences().getString("LastQuery", "GetAllTracks");
        }

        public static void setLastQuery(String _lastQuery) {
            MusicUtils.getPreferencesEditor().putString("LastQuery", _lastQuery);
            commitPreferences();
        }

        public static int getStoredGenreId() {
            // Returns 0 when no genre was stored, and queryTracks then asks for genre "0".
            return MusicUtils.getPreferences().getInt("StoredGenreId", 0);
        }

        public static void setStoredGenreId(int _storedGenreId) {
            MusicUtils.getPreferencesEditor().putInt("StoredGenreId", _storedGenreId);
            commitPreferences();
        }
        public static int getStoredPlayListId() {
            // Returns 0 when unset, and the value is passed unchanged to GetTracksForPlayList.
            return MusicUtils.getPreferences().getInt("StoredPlayListId", 0);
        }

        public static void setStoredPlayListId(int _storedPlayListId) {
            MusicUtils.getPreferencesEditor().putInt("StoredPlayListId", _storedPlayListId);
            commitPreferences();
        }




        public static String getStoredArtist() {
            // Read by both the artist query and the album-artist query. It is an empty string when
            // never set.
            return MusicUtils.getPreferences().getString("StoredArtist", "");
        }

        public static void setStoredArtist(String _storedArtist) {
            MusicUtils.getPreferencesEditor().putString("StoredArtist", _storedArtist);
            commitPreferences();
        }

        public static String getStoredAlbum() {
            // Read by both the album query and the album-artist query.
            return MusicUtils.getPreferences().getString("StoredAlbum", "");
        }

        public static void setStoredAlbum(String _storedAlbum) {
            MusicUtils.getPreferencesEditor().putString("StoredAlbum", _storedAlbum);
            commitPreferences();
        }

        public static String getStoredDirectory() {
            // Defaults to the root "/", which is the directory GetAudioInDirectory receives when
            // none was chosen.
            return MusicUtils.getPreferences().getString("StoredDirectory", "/");
        }

        public static void setStoredDirectory(String _storedDirectory) {
            MusicUtils.getPreferencesEditor().putString("StoredDirectory", _storedDirectory);
            commitPreferences();
        }

        public static void setTracksOrderName(String _orderName) {
            MusicUtils.getPreferencesEditor().putString("TracksOrderName", _orderName);
            commitPreferences();
        }

        public static String getTracksOrderName() {
            // The order-name defaults are "title" for tracks, "artist" for artists, "name" for
            // genres and playlists, and "album" for albums. Each is kept here only as a plain
            // string.
            return MusicUtils.getPreferences().getString("TracksOrderName", "title");
        }

        public static void setArtistOrderName(String _orderName) {
            MusicUtils.getPreferencesEditor().putString("ArtistOrderName", _orderName);
            commitPreferences();
        }

        public static String getArtistOrderName() {
            return MusicUtils.getPreferences().getString("ArtistOrderName", "artist");
        }

        public static void setGenreOrderName(String _orderName) {
            MusicUtils.getPreferencesEditor().putString("GenreOrderName", _orderName);
            commitPreferences();
        }

        public static String getGenreOrderName() {
            return MusicUtils.getPreferences().getString("GenreOrderName", "name");
        }

        public static void setAlbumOrderName(String _orderName) {
            MusicUtils.getPreferencesEditor().putString("AlbumOrderName", _orderName);
            commitPreferences();
        }

        public static String getAlbumOrderName() {
            return MusicUtils.getPreferences().getString("AlbumOrderName", "album");
        }


        public static void setPlayListOrderName(String _orderName) {
            MusicUtils.getPreferencesEditor().putString("PlayListOrderName", _orderName);
            commitPreferences();
        }

        public static String getPlayListOrderName() {
            return MusicUtils.getPreferences().getString("PlayListOrderName", "name");
        }

        public static String getPlayerRepeat() {
            // Stored as a free string that defaults to "NoRepeat". Nothing here limits it to a
            // fixed set of values.
            return MusicUtils.getPreferences().getString("PlayerRepeat", "NoRepeat");
        }

        public static void setPlayerRepeat(String _playerRepeat) {
            MusicUtils.getPreferencesEditor().putString("PlayerRepeat", _playerRepeat);
            commitPreferences();
        }

        public static boolean isShuffle() {
            // Shuffle and all the *Asc sort flags below default to false when never written. Each
            // list keeps its own sort key.
            return MusicUtils.getPreferences().getBoolean("IsShuffle", false);
        }

        public static void setShuffle(boolean _isShuffle) {
            MusicUtils.getPreferencesEditor().putBoolean("IsShuffle", _isShuffle);
            commitPreferences();
        }

        public static boolean isPlayListAsc() {
            return MusicUtils.getPreferences().getBoolean("PlayListIsAsc", false);
        }

        public static void setPlayListAsc(boolean _isPlayListAsc) {
            MusicUtils.getPreferencesEditor().putBoolean("PlayListIsAsc", _isPlayListAsc);
            commitPreferences();
        }

        public static boolean isAlbumAsc() {
            return MusicUtils.getPreferences().getBoolean("AlbumIsAsc", false);
        }

        public static void setAlbumAsc(boolean _isAlbumAsc) {
            MusicUtils.getPreferencesEditor().putBoolean("AlbumIsAsc", _isAlbumAsc);
            commitPreferences();
        }

        public static boolean isLastPluggedIn() {
            // With no stored value, the default is the live wired-headset state from AudioManager.
            // Before the first setLastPluggedIn call this reports whether a headset is plugged in
            // right now; after that it returns the saved flag.
            boolean isPlugged = ((AudioManager) MusicUtils.appContext.getSystemService(Context.AUDIO_SERVICE)).isWiredHeadsetOn();
            return MusicUtils.getPreferences().getBoolean("IsLastPlugged", isPlugged);
        }

        public static void setLastPluggedIn(boolean _isLastPluggedIn) {
            MusicUtils.getPreferencesEditor().putBoolean("IsLastPlugged", _isLastPluggedIn);
            commitPreferences();
        }

        public static boolean isGenreAsc() {
            return MusicUtils.getPreferences().getBoolean("GenreIsAsc", false);
        }

        public static void setGenreAsc(boolean _isGenreAsc) {
            MusicUtils.getPreferencesEditor().putBoolean("GenreIsAsc", _isGenreAsc);
            commitPreferences();
        }

        public static boolean isArtistAsc() {
            return MusicUtils.getPreferences().getBoolean("ArtistIsAsc", false);
        }

        public static void setArtistAsc(boolean _isArtistAsc) {
            MusicUtils.getPreferencesEditor().putBoolean("ArtistIsAsc", _isArtistAsc);
            commitPreferences();
        }

        public static boolean isTracksAsc() {
            return MusicUtils.getPreferences().getBoolean("TracksIsAsc", false);
        }

        public static void setTracksAsc(boolean _isTracksAsc) {
            MusicUtils.getPreferencesEditor().putBoolean("TracksIsAsc", _isTracksAsc);
            commitPreferences();
        }


        public static void setCurrentPresetName(String _presetName) {
            MusicUtils.getPreferencesEditor().putString("CurrentPresetName", _presetName);
            commitPreferences();
        }

        public static String getStoredPath() {
            return MusicUtils.getPreferences().getString("StoredPath", "");
        }

        public static void setStoredPath(String _storedPath) {
            MusicUtils.getPreferencesEditor().putString("StoredPath", _storedPath);
            commitPreferences();
        }

        public static String getLastDirectory() {
            return MusicUtils.getPreferences().getString("LastDirectory", "");
        }

        public static void setLastDirectory(String _lastDirectory) {
            MusicUtils.getPreferencesEditor().putString("LastDirectory", _lastDirectory);
            commitPreferences();
        }

        public static String getLastArtist() {
            return MusicUtils.getPreferences().getString("LastArtist", "");
        }

        public static void setLastArtist(String _lastArtist) {
            MusicUtils.getPreferencesEditor().putString("LastArtist", _lastArtist);
            commitPreferences();
        }
        public static String getLastAlbum() {
            return MusicUtils.getPreferences().getString("LastAlbum","");
        }

        public static void setLastAlbum(String _lastAlbum) {
            MusicUtils.getPreferencesEditor().putString("LastAlbum", _lastAlbum);
            commitPreferences();
        }

        public static int getLastGenreId() {
            // The last genre and playlist ids default to 0, the same as their Stored*
            // counterparts.
            return MusicUtils.getPreferences().getInt("LastGenreId", 0);

        }

        public static void setLastGenreId(int _lastGenreId) {
            MusicUtils.getPreferencesEditor().putInt("LastGenreId", _lastGenreId);
            commitPreferences();
        }

        public static int getLastPlayListId() {
            return MusicUtils.getPreferences().getInt("LastPlayListId", 0);

        }

        public static void setLastPlayListId(int _lastPlayListId) {
            MusicUtils.getPreferencesEditor().putInt("LastPlayListId", _lastPlayListId);
            commitPreferences();
        }

        public static boolean isAfterExit() {
            // IsAfterExit and IsExit are separate keys, and each defaults to false.
            return MusicUtils.getPreferences().getBoolean("IsAfterExit", false);
        }

        public static void setAfterExit(boolean _isAfterExit) {
            MusicUtils.getPreferencesEditor().putBoolean("IsAfterExit", _isAfterExit);
            commitPreferences();
        }

        /**
         * Builds trackList if it is missing, then checks the saved index against its size. For
         * example, a saved index of 7 with a five-item list stores "GetAllTracks" as the query and
         * returns 0, while the stored CurrentTrackNumber stays 7.
         */
        public static int getCurrentTrackNumber() {
            if (MusicUtils.trackList == null) {
                MusicUtils.trackList = MusicUtils.queryTracks();
            }

            int currentTrackNumber = MusicUtils.getPreferences().getInt("CurrentTrackNumber", 0);

            if (currentTrackNumber >= MusicUtils.trackList.size()) {
                MusicUtils.setStoredQuery("GetAllTracks");
                currentTrackNumber = 0;
            }

            return currentTrackNumber;
        }

        public static void setCurrentTrackNumber(int _currentTrackNumber) {
            MusicUtils.getPreferencesEditor().putInt("CurrentTrackNumber", _currentTrackNumber);
            commitPreferences();
        }

        public static void setLastPosition(long lastPosition) {
            // Each saved position is logged at warning level under the tag ACTION before it is
            // committed.
            Log.w("ACTION", "LAST_POSITION = " + lastPosition);
            MusicUtils.getPreferencesEditor().putLong("LastPosition", lastPosition);
            commitPreferences();
        }

        public static long getLastPosition() {
            // Returns 0 when no position was saved.
            return MusicUtils.getPreferences().getLong("LastPosition", 0);
        }

        private static void commitPreferences() {
            // commit writes synchronously on the calling thread and returns whether it succeeded,
            // and that result is dropped here. Each setter that calls this also writes anything
            // else pending on the shared editor.
            MusicUtils.getPreferencesEditor().commit();
        }

        public static void setVirtualizerStrength(short strength) {
            // The short is widened to int for storage, and the getter casts back to short before
            // widening again. A stored value therefore comes back within the short range, so 1000
            // stays 1000.
            MusicUtils.getPreferencesEditor().putInt("CurrentVirtualizerStrength", strength);
            commitPreferences();
        }

        public static int getVirtualizerStrength() {
            return (short) MusicUtils.getPreferences().getInt("CurrentVirtualizerStrength", 0);
        }

        public static void setBassBoostStrength(short strength) {
            // Uses the same int-and-short round trip as the virtualizer strength. The key keeps
            // the spelling "CurrentBassBustStrength", and renaming it would orphan values already
            // saved.
            MusicUtils.getPreferencesEditor().putInt("CurrentBassBustStrength", strength);
            commitPreferences();
        }

        public static int getBassBoostStrength() {
            return (short) MusicUtils.getPreferences().getInt("CurrentBassBustStrength", 0);
        }

        public static void setMinEqLevel(short minEqLevel) {
            // Minimum and maximum both default to 0, so until they are written the range runs from
            // 0 to 0.
            MusicUtils.getPreferencesEditor().putInt("MinEQLevel", minEqLevel);
            commitPreferences();
        }

        public static int getMinEqLevel() {
            return (short) MusicUtils.getPreferences().getInt("MinEQLevel", 0);
        }

        public static void setMaxEqLevel(short maxEqLevel) {
            MusicUtils.getPreferencesEditor().putInt("MaxEQLevel", maxEqLevel);
            commitPreferences();
        }

        public static int getMaxEqLevel() {
            return (short) MusicUtils.getPreferences().getInt("MaxEQLevel", 0);
        }

        public static boolean isFirstRun() {
            // Reads true until clearFirstRun writes false. clearAllPreferences removes this key,
            // so the next read is true again.
            return MusicUtils.getPreferences().getBoolean("IsFirstRun", true);
        }

        public static void clearFirstRun() {
            MusicUtils.getPreferencesEditor().putBoolean("IsFirstRun", false);
            commitPreferences();
        }

        public static boolean isEqEnabled() {
            // The equalizer, virtualizer and bass boost switches all default to off. They are
            // stored apart from the strength values.
            return MusicUtils.getPreferences().getBoolean("IsEqEnabled", false);
        }

        public static void setEqEnabled(boolean isEqEnabled) {
            MusicUtils.getPreferencesEditor().putBoolean("IsEqEnabled", isEqEnabled);
            commitPreferences();
        }

        public static boolean isVirtualizerEnabled() {
            return MusicUtils.getPreferences().getBoolean("VirtualizerEnabled", false);
        }

        public static void setVirtualizerEnabled(boolean isVirtualizerEnabled) {
            MusicUtils.getPreferencesEditor().putBoolean("VirtualizerEnabled", isVirtualizerEnabled);
            commitPreferences();
        }

        public static boolean isBassBoostEnabled() {
            // The key is spelled "BassBustEnabled", the same as the stored data rather than the
            // method name.
            return MusicUtils.getPreferences().getBoolean("BassBustEnabled", false);
        }

        public static void setBassBoostEnabled(boolean isBassBoostEnabled) {
            MusicUtils.getPreferencesEditor().putBoolean("BassBustEnabled", isBassBoostEnabled);
            commitPreferences();
        }

        public static void setLastExitTime() {

           // Stores SystemClock.elapsedRealtime, which counts from boot, so a value saved before a
           // reboot can be larger than the clock after it.
           MusicUtils.getPreferencesEditor().putLong("LastExitTime", SystemClock.elapsedRealtime());
           commitPreferences();
        }

        public static long getLastExitTime() {
            // With nothing stored, the default is three seconds before now, so a caller that
            // subtracts this value from elapsedRealtime gets about 3000 ms. The default is logged
            // on each call.
            long res = SystemClock.elapsedRealtime() - 3000;
            Log.w("ACTION", "defaultValue_" + res);
            return MusicUtils.getPreferences().getLong("LastExitTime", res);

        }

        public static boolean isExit() {
            return MusicUtils.getPreferences().getBoolean("IsExit", false);
        }

        public static void setExit(boolean isExit) {
            MusicUtils.getPreferencesEditor().putBoolean("IsExit", isExit);
            commitPreferences();
        }

        public static boolean isMainActivityActive() {
            // The key is spelled "IsMainActivitiyActive", and it must stay that way so saved
            // values still match.
            return MusicUtils.getPreferences().getBoolean("IsMainActivitiyActive", false);
        }

        public static void setMainActivityActive(boolean isMainActivityActive) {
            MusicUtils.getPreferencesEditor().putBoolean("IsMainActivitiyActive", isMainActivityActive);
            commitPreferences();
        }

        public static boolean isShowRating() {
            return MusicUtils.getPreferences().getBoolean("IsShowRating", true);
        }

        public static void setShowRating(boolean isShowRating) {
            MusicUtils.getPreferencesEditor().putBoolean("IsShowRating", isShowRating);
            commitPreferences();
        }


        public static Visualizer getVisualizer() {
            // Attached to audio session 0, the global output mix, rather than to one player's own
            // session.
            if (MusicUtils.visualizer == null) {
                MusicUtils.visualizer = new Visualizer(0);
            }
            return MusicUtils.visualizer;
        }

        public static String getVisualizationType() {
            // Stored as a string, so any name can be saved. The default matches the first entry of
            // visualizationTypes.
            return MusicUtils.getPreferences().getString("VisualizationType", "SpectrumAnalyzerSimmetrical");
        }

        public static void setVisualizationType(String visualizationType) {
            MusicUtils.getPreferencesEditor().putString("VisualizationType", visualizationType);
            commitPreferences();
        }

        public static boolean isAutoPlay() {
            // Defaults are autoplay off, bookmark saving on, and restart-on-previous off.
            return MusicUtils.getPreferences().getBoolean("IsAutoPlay", false);
        }

        public static void setAutoPlay(boolean _isAutoPlay) {
            MusicUtils.getPreferencesEditor().putBoolean("IsAutoPlay", _isAutoPlay);
            commitPreferences();
        }

        public static boolean isSaveBookMark() {
            return MusicUtils.getPreferences().getBoolean("IsSaveBookMark", true);
        }

        public static void setSaveBookMark(boolean _isSaveBookMark) {
            MusicUtils.getPreferencesEditor().putBoolean("IsSaveBookMark", _isSaveBookMark);
            commitPreferences();
        }

        public static boolean isPreviousStartAgain() {
            return MusicUtils.getPreferences().getBoolean("IsPreviousStartAgain", false);
        }

        public static void setPreviousStartAgain(boolean _isPreviousStartAgain) {
            MusicUtils.getPreferencesEditor().putBoolean("IsPreviousStartAgain", _isPreviousStartAgain);
            commitPreferences();
        }

        public static String getSeekType() {
            // The seek type is a free string that defaults to "Progressive".
            return MusicUtils.getPreferences().getString("SeekType", "Progressive");
        }

        public static void setSeekType(String _seekType) {
            MusicUtils.getPreferencesEditor().putString("SeekType", _seekType);
            commitPreferences();
        }

        public static boolean isFadeEffect() {
            return MusicUtils.getPreferences().getBoolean("IsFadeEffect", false);
        }

        public static void setFadeEffect(boolean _isFadeEffect) {
            MusicUtils.getPreferencesEditor().putBoolean("IsFadeEffect", _isFadeEffect);
            commitPreferences();
        }

        public static boolean isVisualizerEnabled() {
            // Defaults to true, unlike the effect switches, which default to off.
            return MusicUtils.getPreferences().getBoolean("IsVisualizerEnabled", true);
        }

        public static void setVisualizerEnabled(boolean _isVisualizerEnabled) {
            MusicUtils.getPreferencesEditor().putBoolean("IsVisualizerEnabled", _isVisualizerEnabled);
            commitPreferences();
        }


        public static boolean isShowNavNotifications() {
            // The key is spelled "IsShowNavNotivications" and must keep that spelling.
            return MusicUtils.getPreferences().getBoolean("IsShowNavNotivications", true);
        }

        public static void setShowNavNotifications(boolean _isShowNavNotifications) {
            MusicUtils.getPreferencesEditor().putBoolean("IsShowNavNotivications", _isShowNavNotifications);
            commitPreferences();
        }


        public static boolean isHideBarInLibrary() {
            // Both bar-hiding flags, for the library and for playback, default to true.
            return MusicUtils.getPreferences().getBoolean("IsHideBarInLibrary", true);
        }

        public static void setHideBarInLibrary(boolean _isHideBarInLibrary) {
            MusicUtils.getPreferencesEditor().putBoolean("IsHideBarInLibrary", _isHideBarInLibrary);
            commitPreferences();
        }

        public static boolean isHideBarInPlayBack() {
            return MusicUtils.getPreferences().getBoolean("IsHideBarInPlayBack", true);
        }

        public static void setHideBarInPlayBack(boolean _isHideBarInPlayBack) {
            MusicUtils.getPreferencesEditor().putBoolean("IsHideBarInPlayBack", _isHideBarInPlayBack);
            commitPreferences();
        }

        public static String getBackgroundImagePath() {
            // The key is "BackGroundImagePath", and the value defaults to an empty string when no
            // image was stored.
            return MusicUtils.getPreferences().getString("BackGroundImagePath", "");
        }

        public static void setBackgroundImagePath(String _backgroundImagePath) {
            MusicUtils.getPreferencesEditor().putString("BackGroundImagePath", _backgroundImagePath);
            commitPreferences();
        }


        public static boolean isKeepScreenOn() {
            return MusicUtils.getPreferences().getBoolean("IsKeepScreenOn", false);
        }

        public static void setKeepScreenOn(boolean _isKeepScreenOn) {
            MusicUtils.getPreferencesEditor().putBoolean("IsKeepScreenOn", _isKeepScreenOn);
            commitPreferences();
        }


        public static boolean isHideBitrate() {
            // Hiding the bitrate and hiding the sample rate both default to false.
            return MusicUtils.getPreferences().getBoolean("IsHideBitrate", false);
        }

        public static void setHideBitrate(boolean _isHideBitrate) {
            MusicUtils.getPreferencesEditor().putBoolean("IsHideBitrate", _isHideBitrate);
            commitPreferences();
        }

        public static boolean isHideSamplerate() {
            return MusicUtils.getPreferences().getBoolean("IsHideSamplerate", false);
        }

        public static void setHideSamplerate(boolean _isHideSamplerate) {
            MusicUtils.getPreferencesEditor().putBoolean("IsHideSamplerate", _isHideSamplerate);
            commitPreferences();
        }

        public static boolean isShowRemainTime() {
            return MusicUtils.getPreferences().getBoolean("IsShowRemainTime", true);
        }

        public static void setShowRemainTime(boolean _isShowRemainTime) {
            MusicUtils.getPreferencesEditor().putBoolean("IsShowRemainTime", _isShowRemainTime);
            commitPreferences();
        }

        public static void setAlbumArtMainTransparency(int transparency) {
            MusicUtils.getPreferencesEditor().putInt("AlbumArtMainTransparency", transparency);
            commitPreferences();
        }

        public static int getAlbumArtMainTransparency() {
            // Defaults to 200. The main-screen and lock-screen transparency values are independent
            // keys with the same default.
            return MusicUtils.getPreferences().getInt("AlbumArtMainTransparency", 200);
        }


        public static boolean isScrollTrackInfo() {
            return MusicUtils.getPreferences().getBoolean("IsScrollTrackInfo", true);
        }

        public static void setScrollTrackInfo(boolean _isScrollTrackInfo) {
            MusicUtils.getPreferencesEditor().putBoolean("IsScrollTrackInfo", _isScrollTrackInfo);
            commitPreferences();
        }


        public static boolean isHideAllIcons() {
            return MusicUtils.getPreferences().getBoolean("IsHideAllIcons", false);
        }

        public static void setHideAllIcons(boolean _isHideAllIcons) {
            MusicUtils.getPreferencesEditor().putBoolean("IsHideAllIcons", _isHideAllIcons);
            commitPreferences();
        }
        public static boolean isHideAlbumIcon() {
            return MusicUtils.getPreferences().getBoolean("IsHideAlbumIcon", false);
        }

        public static void setHideAlbumIcon(boolean _isHideAlbumIcon) {
            MusicUtils.getPreferencesEditor().putBoolean("IsHideAlbumIcon", _isHideAlbumIcon);
            commitPreferences();
        }

        public static boolean isBackDefaultButton() {
            return MusicUtils.getPreferences().getBoolean("IsBackDefaultButton", false);
        }

        public static void setBackDefaultButton(boolean _isBackDefaultButton) {
            MusicUtils.getPreferencesEditor().putBoolean("IsBackDefaultButton", _isBackDefaultButton);
            commitPreferences();
        }

        public static boolean isShowPlaybackAfterStart() {
            return MusicUtils.getPreferences().getBoolean("IsShowPlaybackAfterStart", true);
        }

        public static void setShowPlaybackAfterStart(boolean _isShowPlaybackAfterStart) {
            MusicUtils.getPreferencesEditor().putBoolean("IsShowPlaybackAfterStart", _isShowPlaybackAfterStart);
            commitPreferences();
        }


        public static boolean isPlayListItemSingleClick() {
            return MusicUtils.getPreferences().getBoolean("IsPlayListItemSingleClick", false);
        }

        public static void setPlayListItemSingleClick(boolean _isPlayListItemSingleClick) {
            MusicUtils.getPreferencesEditor().putBoolean("IsPlayListItemSingleClick", _isPlayListItemSingleClick);
            commitPreferences();
        }

        public static boolean isOpenListItemSingleClick() {
            return MusicUtils.getPreferences().getBoolean("IsOpenListItemSingleClick", false);
        }

        public static void setOpenListItemSingleClick(boolean _isOpenListItemSingleClick) {
            MusicUtils.getPreferencesEditor().putBoolean("IsOpenListItemSingleClick", _isOpenListItemSingleClick);
            commitPreferences();
        }


        public static boolean isShowPlayAfterSelect() {
            return MusicUtils.getPreferences().getBoolean("IsShowPlayAfterSelect", false);
        }

        public static void setShowPlayAfterSelect(boolean _isShowPlayAfterSelect) {
            MusicUtils.getPreferencesEditor().putBoolean("IsShowPlayAfterSelect", _isShowPlayAfterSelect);
            commitPreferences();
        }

        public static boolean isStartSelectedTrack() {
            return MusicUtils.getPreferences().getBoolean("IsStartSelectedTrack", true);
        }

        public static void setStartSelectedTrack(boolean _isStartSelectedTrack) {
            MusicUtils.getPreferencesEditor().putBoolean("IsStartSelectedTrack", _isStartSelectedTrack);
            commitPreferences();
        }


        public static boolean isShowTrackAdditionalAlbum() {
            // The Show* flags for extra list details from here down all default to true.
            return MusicUtils.getPreferences().getBoolean("ShowTrackAdditionalAlbum", true);
        }

        public static void setShowTrackAdditionalAlbum(boolean _isShowTrackAdditionalAlbum) {
            MusicUtils.getPreferencesEditor().putBoolean("ShowTrackAdditionalAlbum", _isShowTrackAdditionalAlbum);
            commitPreferences();
        }

        public static boolean isShowTrackAdditionalArtist() {
            return MusicUtils.getPreferences().getBoolean("ShowTrackAdditionalArtist", true);
        }

        public static void setShowTrackAdditionalArtist(boolean _isShowTrackAdditionalArtist) {
            MusicUtils.getPreferencesEditor().putBoolean("ShowTrackAdditionalArtist", _isShowTrackAdditionalArtist);
            commitPreferences();
        }

        public static boolean isShowAlbumAdditionalNumberTracks() {
            return MusicUtils.getPreferences().getBoolean("ShowAlbumAdditionalNumberTracks", true);
        }

        public static void setShowAlbumAdditionalNumberTracks(boolean _isShowAlbumAdditionalNumberTracks) {
            MusicUtils.getPreferencesEditor().putBoolean("ShowAlbumAdditionalNumberTracks", _isShowAlbumAdditionalNumberTracks);
            commitPreferences();
        }

        public static boolean isShowAlbumAdditionalArtist() {
            return MusicUtils.getPreferences().getBoolean("ShowAlbumAdditionalArtist", true);
        }

        public static void setShowAlbumAdditionalArtist(boolean _isShowAlbumAdditionalArtist) {
            MusicUtils.getPreferencesEditor().putBoolean("ShowAlbumAdditionalArtist", _isShowAlbumAdditionalArtist);
            commitPreferences();
        }

        public static boolean isShowTracksInFolder() {
            return MusicUtils.getPreferences().getBoolean("ShowTracksInFolder", true);
        }

        public static void setShowTracksInFolder(boolean _isShowTracksInFolder) {
            MusicUtils.getPreferencesEditor().putBoolean("ShowTracksInFolder", _isShowTracksInFolder);
            commitPreferences();
        }

        public static boolean isShowTracksInGenre() {
            return MusicUtils.getPreferences().getBoolean("ShowTracksInGenre", true);
        }

        public static void setShowTracksInGenre(boolean _isShowTracksInGenre) {
            MusicUtils.getPreferencesEditor().putBoolean("ShowTracksInGenre", _isShowTracksInGenre);
            commitPreferences();
        }


        public static boolean isShowTracksInPlayList() {
            return MusicUtils.getPreferences().getBoolean("ShowTracksInPlayList", true);
        }

        public static void setShowTracksInPlayList(boolean _isShowTracksInPlayList) {
            MusicUtils.getPreferencesEditor().putBoolean("ShowTracksInPlayList", _isShowTracksInPlayList);
            commitPreferences();
        }

        public static boolean isShowArtistAdditionalTracks() {
            return MusicUtils.getPreferences().getBoolean("ShowArtistAdditionalTracks", true);
        }

        public static void setShowArtistAdditionalTracks(boolean _isShowArtistAdditionalTracks) {
            MusicUtils.getPreferencesEditor().putBoolean("ShowArtistAdditionalTracks", _isShowArtistAdditionalTracks);
            commitPreferences();
        }

        public static boolean isShowArtistAdditionalAlbums() {
            return MusicUtils.getPreferences().getBoolean("ShowArtistAdditionalAlbums", true);
        }

        public static void setShowArtistAdditionalAlbums(boolean _isShowArtistAdditionalAlbums) {
            MusicUtils.getPreferencesEditor().putBoolean("ShowArtistAdditionalAlbums", _isShowArtistAdditionalAlbums);
            commitPreferences();
        }



        public static boolean isPreventDefaultLockScreen() {
            // PreventDefaultLockScreen and IsEnableLockScreen both default to true.
            return MusicUtils.getPreferences().getBoolean("PreventDefaultLockScreen", true);
        }

        public static void setPreventDefaultLockScreen(boolean _isPreventDefaultLockScreen) {
            MusicUtils.getPreferencesEditor().putBoolean("PreventDefaultLockScreen", _isPreventDefaultLockScreen);
            commitPreferences();
        }




        public static boolean isEnableLockScreen() {
            return MusicUtils.getPreferences().getBoolean("IsEnableLockScreen", true);
        }

        public static void setEnableLockScreen(boolean _isEnableLockScreen) {
            MusicUtils.getPreferencesEditor().putBoolean("IsEnableLockScreen", _isEnableLockScreen);
            commitPreferences();
        }


        public static boolean isShowHomeScreenAfterUnlock() {
            return MusicUtils.getPreferences().getBoolean("IsShowHomeScreenAfterUnlock", false);
        }

        public static void setShowHomeScreenAfterUnlock(boolean _isShowHomeScreenAfterUnlock) {
            MusicUtils.getPreferencesEditor().putBoolean("IsShowHomeScreenAfterUnlock", _isShowHomeScreenAfterUnlock);
            commitPreferences();
        }



        public static void setAlbumArtLockTransparency(int transparency) {
            MusicUtils.getPreferencesEditor().putInt("AlbumArtLockTransparency", transparency);
            commitPreferences();
        }

        public static int getAlbumArtLockTransparency() {
            return MusicUtils.getPreferences().getInt("AlbumArtLockTransparency", 200);
        }

        public static void setLockBackgroundDarkening(int darkening) {
            MusicUtils.getPreferencesEditor().putInt("LockBackgroundDarkening", darkening);
            commitPreferences();
        }

        public static int getLockBackgroundDarkening() {
            // Defaults to 150, separate from the lock transparency value.
            return MusicUtils.getPreferences().getInt("LockBackgroundDarkening", 150);
        }

        public static boolean isShowLockStatusBar() {
            return MusicUtils.getPreferences().getBoolean("IsShowLockStatusBar", false);
        }

        public static void setShowLockStatusBar(boolean _isShowLockStatusBar) {
            MusicUtils.getPreferencesEditor().putBoolean("IsShowLockStatusBar", _isShowLockStatusBar);
            commitPreferences();
        }

        public static boolean isShowClock() {
            return MusicUtils.getPreferences().getBoolean("IsShowClock", true);
        }

        public static void setShowClock(boolean _isShowClock) {
            MusicUtils.getPreferencesEditor().putBoolean("IsShowClock", _isShowClock);
            commitPreferences();
        }

        public static boolean isShowSeekBar() {
            return MusicUtils.getPreferences().getBoolean("IsShowSeekBar", true);
        }

        public static void setShowSeekBar(boolean _isShowSeekBar) {
            MusicUtils.getPreferencesEditor().putBoolean("IsShowSeekBar", _isShowSeekBar);
            commitPreferences();
        }

        public static boolean isShowRepeatShuffle() {
            return MusicUtils.getPreferences().getBoolean("IsShowRepeatShuffle", true);
        }

        public static void setShowRepeatShuffle(boolean _isShowRepeatShuffle) {
            MusicUtils.getPreferencesEditor().putBoolean("IsShowRepeatShuffle", _isShowRepeatShuffle);
            commitPreferences();
        }

        public static boolean isShowAlbumArt() {
            return MusicUtils.getPreferences().getBoolean("IsShowAlbumArt", true);
        }

        public static void setShowAlbumArt(boolean _isShowAlbumArt) {
            MusicUtils.getPreferencesEditor().putBoolean("IsShowAlbumArt", _isShowAlbumArt);
            commitPreferences();
        }

        public static boolean isEnableHeadsetControl() {
            // Headset control and autoplay on connect default to true, while the system sound
            // defaults to false.
            return MusicUtils.getPreferences().getBoolean("IsEnableHeadsetControl", true);
        }

        public static void setEnableHeadsetControl(boolean _isEnableHeadsetControl) {
            MusicUtils.getPreferencesEditor().putBoolean("IsEnableHeadsetControl", _isEnableHeadsetControl);
            commitPreferences();
        }

        public static boolean isAutoPlayOnConnect() {
            return MusicUtils.getPreferences().getBoolean("IsAutoPlayOnConnect", true);
        }

        public static void setAutoPlayOnConnect(boolean _isAutoPlayOnConnect) {
            MusicUtils.getPreferencesEditor().putBoolean("IsAutoPlayOnConnect", _isAutoPlayOnConnect);
            commitPreferences();
        }

        public static boolean isPlaySystemSound() {
            return MusicUtils.getPreferences().getBoolean("IsPlaySystemSound", false);
        }

        public static void setPlaySystemSound(boolean _isPlaySystemSound) {
            MusicUtils.getPreferencesEditor().putBoolean("IsPlaySystemSound", _isPlaySystemSound);
            commitPreferences();
        }

        public static boolean isChangeVolumeOnDoubleClick() {
            return MusicUtils.getPreferences().getBoolean("IsChangeVolumeOnDoubleClick", true);
        }

        public static void setChangeVolumeOnDoubleClick(boolean _isChangeVolumeOnDoubleClick) {
            MusicUtils.getPreferencesEditor().putBoolean("IsChangeVolumeOnDoubleClick",
                    _isChangeVolumeOnDoubleClick);
            commitPreferences();
        }

        public static float getSeekSpeedLongClick() {
            // Float default of 0.25. The setter takes a boxed Float, so passing null throws when
            // it is unboxed for putFloat.
            return MusicUtils.getPreferences().getFloat("SeekSpeedLongClick", 0.25f);
        }

        public static void setSeekSpeedLongClick(Float _seekSpeedLongClick) {
            MusicUtils.getPreferencesEditor().putFloat("SeekSpeedLongClick", _seekSpeedLongClick);
            commitPreferences();
        }

        public static boolean isEnableVolumeButtonControl() {
            // Both volume-button keys default to true.
            return MusicUtils.getPreferences().getBoolean("IsEnableVolumeButtonControl", true);
        }

        public static void setEnableVolumeButtonControl(boolean _isEnableVolumeButtonControl) {
            MusicUtils.getPreferencesEditor().putBoolean("IsEnableVolumeButtonControl",
                    _isEnableVolumeButtonControl);
            commitPreferences();
        }

        public static boolean isVolumeButtonDefaultBehavior() {
            return MusicUtils.getPreferences().getBoolean("IsVolumeButtonDefaultBehavior", true);
        }

        public static void setVolumeButtonDefaultBehavior(boolean _isVolumeButtonDefaultBehavior) {
            MusicUtils.getPreferencesEditor().putBoolean("IsVolumeButtonDefaultBehavior",
                    _isVolumeButtonDefaultBehavior);
            commitPreferences();
        }

        public static boolean isSendErrorsToDeveloper() {
            // The key is spelled "IsSendErrorstoDeveloper" and defaults to true.
            return MusicUtils.getPreferences().getBoolean("IsSendErrorstoDeveloper", true);
        }

        public static void setSendErrorsToDeveloper(boolean _isSendErrorsToDeveloper) {
            MusicUtils.getPreferencesEditor().putBoolean("IsSendErrorstoDeveloper",
                    _isSendErrorsToDeveloper);
            commitPreferences();
        }

        public static boolean isCompactUnlock() {
            return MusicUtils.getPreferences().getBoolean("IsCompactUnlock", false);
        }

        public static void setCompactUnlock(boolean _isCompactUnlock) {
            MusicUtils.getPreferencesEditor().putBoolean("IsCompactUnlock", _isCompactUnlock);
            commitPreferences();
        }

        /**
         * Editor.clear removes the stored values before applying any puts in the same edit. Values
         * already staged on the shared editor therefore survive the clear. In-memory caches such
         * as currentPreset and trackList are not reset. The device's equalizer level range, which
         * only PlayerCore.onCreate writes, is put back.
         */
        public static void clearAllPreferences() {
            // Read from the committed file before the clear is staged, so these are the last saved
            // levels.
            int minEqLevel = getMinEqLevel();
            int maxEqLevel = getMaxEqLevel();
            MusicUtils.getPreferencesEditor().clear();
            MusicUtils.getPreferencesEditor().putInt("MinEQLevel", minEqLevel);
            MusicUtils.getPreferencesEditor().putInt("MaxEQLevel", maxEqLevel);
            MusicUtils.getPreferencesEditor().commit();
        }

        public static boolean isShowVisualizerEqualizerButtons() {
            return MusicUtils.getPreferences().getBoolean("IsShowVisualizerEqualizerButtons", true);
        }

        public static void setShowVisualizerEqualizerButtons(
                boolean _isShowVisualizerEqualizerButtons) {
            MusicUtils.getPreferencesEditor().putBoolean("IsShowVisualizerEqualizerButtons", _isShowVisualizerEqualizerButtons);
            commitPreferences();
        }

        public static String getSelectedEncodingName() {
            // Returns an empty string when no encoding was chosen.
            return MusicUtils.getPreferences().getString("SelectedEncodingName", "");
        }

        public static void setSelectedEncodingName(String _selectedEncodingName) {
            MusicUtils.getPreferencesEditor().putString("SelectedEncodingName", _selectedEncodingName);
            commitPreferences();
        }

        public static boolean isLFlagSet() {
            // Stored under the key "IsL", with a default of false.
            return MusicUtils.getPreferences().getBoolean("IsL", false);
        }

        public static void setLFlag(boolean _isLFlagSet) {
            MusicUtils.getPreferencesEditor().putBoolean("IsL", _isLFlagSet);
            commitPreferences();
        }


        public static boolean isExternalStorageMounted() {
            // Only an exact MEDIA_MOUNTED state counts, so storage mounted read-only
            // ("mounted_ro") reads as not mounted.
            return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        }

        /**
         * Returns a map with the keys "bitrate", "samplerate" and "channels" in every case, each
         * an empty string when the file was not read. The extension is the text after the last
         * dot. With no dot, lastIndexOf gives -1, so the whole path is used, and it matches no
         * entry.
         */
        public static HashMap readBasicAudioInfo(String filePath) {
            HashMap shortInfoData = new HashMap();

            File audioFile = new File(filePath);
            AudioFile f = null;
            String bitRate = "";
            String sampleRate = "";
            String channels = "";
            String fileExtension = filePath.substring(filePath.lastIndexOf(".") + 1, filePath.length());

            try {
                if (MusicUtils.audioExtensions.contains(fileExtension)) {
                    try {
                        f = AudioFileIO.read(audioFile);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // If AudioFileIO.read threw, f is still null and this call throws in turn. The
                    // outer catch absorbs that, so all three values stay empty.
                    AudioHeader audioHeader = f.getAudioHeader();
                    bitRate = audioHeader.getBitRate();
                    sampleRate = audioHeader.getSampleRate();
                    channels = audioHeader.getChannels();
                }
            } catch (Exception e) {
            }

            shortInfoData.put("bitrate", bitRate);
            shortInfoData.put("samplerate", sampleRate);
            shortInfoData.put("channels", channels);

            return shortInfoData;
        }

        /**
         * LinkedHashMap keeps the order of insertion, which is the order the rows are shown in.
         * The keys are whatever XplaypActivity.getResourceString returns for each string id. MP3 files
         * get the extended header fields, other formats get five rows, and a read failure leaves
         * the map empty.
         */
        public static LinkedHashMap readAudioMetadata(String filePath) {
            LinkedHashMap metadata = new LinkedHashMap<String, Object>();
            File audioFile = new File(filePath);
            String fileExtension = "";
            AudioFile f = null;
            // Uses the same case-sensitive extension rule as readBasicAudioInfo, so a file with an
            // unlisted extension returns an empty map without any read.
            fileExtension = filePath.substring(filePath.lastIndexOf(".") + 1, filePath.length());

            if (MusicUtils.audioExtensions.contains(fileExtension)) {
               try {
                    f = AudioFileIO.read(audioFile);
                    } catch (Exception e){
                    // The stack trace is rendered into a string so it can be sent with the failing
                    // path appended after "||FILE_OR_PATH = ".
                    StringWriter sw = new StringWriter();
                    PrintWriter pw = new PrintWriter(sw);
                    e.printStackTrace(pw);

                    // A failure on the placeholder path from queryTracks also shows a toast, but
                    // only when appContext is set. The report below is sent in either case.
                    if(audioFile.getPath().contains("/assets/audio_stub.mp3") && appContext != null)
                    {
                    Toast.makeText(MusicUtils.appContext, "Default audio stub - cant get metadata", Toast.LENGTH_LONG).show();
                    }
                    String stacktrace = sw.toString();
                    pw.close();

                    String content = stacktrace + "||FILE_OR_PATH = " + audioFile.getPath() + "||";

                    CrashReporter.uploadReport(content, "GetAllMetaDataFromFile_path.stacktrace", CrashReporter.REPORT_URL);

                    }
                if (f != null) {

                    if (fileExtension.equals("mp3")) {
                        // For mp3 files jaudiotagger returns an MP3AudioHeader. That header adds
                        // the frame count, MPEG version and layer, emphasis, encoder and flag bits
                        // that the generic header lacks.
                        MP3AudioHeader audioHeader = ((MP3AudioHeader) f.getAudioHeader());

                        metadata.put(XplaypActivity.getResourceString(R.string.bitrate), audioHeader.getBitRate());
                        metadata.put(XplaypActivity.getResourceString(R.string.sample_rate), audioHeader.getSampleRate());
                        metadata.put(XplaypActivity.getResourceString(R.string.channels), audioHeader.getChannels());
                        metadata.put(XplaypActivity.getResourceString(R.string.number_of_frames), "" + audioHeader.getNumberOfFrames());
                        metadata.put(XplaypActivity.getResourceString(R.string.track_length), audioHeader.getTrackLengthAsString());
                        metadata.put(XplaypActivity.getResourceString(R.string.encoding_type), audioHeader.getEncodingType());
                        metadata.put(XplaypActivity.getResourceString(R.string.mpeg_version), audioHeader.getMpegVersion());
                        metadata.put(XplaypActivity.getResourceString(R.string.mpeg_layer), audioHeader.getMpegLayer());
                        metadata.put(XplaypActivity.getResourceString(R.string.emphasis), audioHeader.getEmphasis());
                        metadata.put(XplaypActivity.getResourceString(R.string.encoder), audioHeader.getEncoder());
                        // The boolean flags are stored as the localized yes or no strings, so they
                        // display as text rather than true or false.
                        metadata.put(XplaypActivity.getResourceString(R.string.is_variable_bit_rate), audioHeader.isVariableBitRate() ? XplaypActivity.getResourceString(R.string.yes) : XplaypActivity.getResourceString(R.string.no));
                        metadata.put(XplaypActivity.getResourceString(R.string.is_protected), audioHeader.isProtected() ? XplaypActivity.getResourceString(R.string.yes) : XplaypActivity.getResourceString(R.string.no));
                        metadata.put(XplaypActivity.getResourceString(R.string.is_copyrighted), audioHeader.isCopyrighted() ? XplaypActivity.getResourceString(R.string.yes) : XplaypActivity.getResourceString(R.string.no));
                        metadata.put(XplaypActivity.getResourceString(R.string.is_original), audioHeader.isOriginal() ? XplaypActivity.getResourceString(R.string.yes) : XplaypActivity.getResourceString(R.string.no));
                    } else {
                        AudioHeader audioHeader = f.getAudioHeader();
                        metadata.put(XplaypActivity.getResourceString(R.string.bitrate), audioHeader.getBitRate());
                        metadata.put(XplaypActivity.getResourceString(R.string.sample_rate), audioHeader.getSampleRate());
                        metadata.put(XplaypActivity.getResourceString(R.string.channels), audioHeader.getChannels());
                        metadata.put(XplaypActivity.getResourceString(R.string.encoding_type), audioHeader.getEncodingType());
                        // getTrackLength is in whole seconds, so it is multiplied by 1000 because
                        // formatDuration takes milliseconds. For example, 245 s becomes 245000 ms
                        // and then "4:05".
                        metadata.put(XplaypActivity.getResourceString(R.string.track_length), formatDuration(audioHeader.getTrackLength() * 1000L));
                    }
                }
            }

            return metadata;
        }

        /**
         * Decodes at the resource's stored pixel size, because inScaled false skips density
         * scaling, in 32-bit ARGB_8888. On an exception it requests garbage collection and decodes
         * once more with identical options. An exception from that second attempt reaches the
         * caller.
         */
        public static Bitmap loadResourceBitmap(int id) {
            Bitmap result = null;

            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inDither = false;
                options.inJustDecodeBounds = false;
                options.inScaled = false;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                result = BitmapFactory.decodeResource(MusicUtils.appContext.getResources(), id, options);
            } catch (Exception ex) {
                System.gc();
                Runtime.getRuntime().gc();

                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inDither = false;
                options.inJustDecodeBounds = false;
                options.inScaled = false;
                options.inPreferredConfig = Bitmap.Config.ARGB_8888;

                result = BitmapFactory.decodeResource(MusicUtils.appContext.getResources(), id, options);
            }

            return result;
        }

        /**
         * formatDuration writes every result into this one buffer through formatter and reuses
         * formatArgs, so each call overwrites the text and arguments of the previous one.
         */
        private static StringBuilder formatBuffer = new StringBuilder();
        private static Formatter formatter = new Formatter(formatBuffer, Locale.getDefault());
        private static final Object[] formatArgs = new Object[5];
        private static int unsetIndex = -2;

        /**
         * Chooses m:ss under an hour and h:mm:ss from one hour on. For 125000 ms: duration 125,
         * args[1] is 2 and args[4] is 5, giving "2:05". For 3725000 ms: duration 3725, args[0] is
         * 1, args[2] is 2 and args[4] is 5, giving "1:02:05".
         */
        public static String formatDuration(final long millis) {
            long duration = millis / 1000;
            String durationFormat = duration < 3600 ? "%2$d:%5$02d" : "%1$d:%3$02d:%5$02d";
            // Formatter appends to its buffer, so without this reset the returned string would
            // still hold earlier results.
            formatBuffer.setLength(0);
            final Object[] formatArgs = MusicUtils.formatArgs;
            formatArgs[0] = duration / 3600;
            formatArgs[1] = duration / 60;
            formatArgs[2] = duration / 60 % 60;
            formatArgs[3] = duration;
            formatArgs[4] = duration % 60;
            return formatter.format(durationFormat, formatArgs).toString();
        }

        /**
         * Strong reference to the latest bitmap from loadAlbumArtFromMediaStore. It keeps that
         * bitmap reachable even when only a weak reference elsewhere points to it.
         */
        private static Bitmap lastAlbumArt = null;
        private static final BitmapFactory.Options thumbnailOptions = new BitmapFactory.Options();
        private static final BitmapFactory.Options fullSizeOptions = new BitmapFactory.Options();
        private static final Uri albumArtUri = Uri.parse("content://media/external/audio/albumart");
        /**
         * Keys are album ids boxed as Long, so lookups must pass a long. An Integer key with the
         * same numeric value would not match.
         */
        private static final HashMap albumArtCache = new HashMap();
        private static int lastAlbumId = -1;

        static {
            // RGB_565 uses two bytes per pixel instead of four, which halves the memory for
            // decoded art at some cost in colour depth. Dithering is turned off.
            thumbnailOptions.inPreferredConfig = Bitmap.Config.RGB_565;
            thumbnailOptions.inDither = false;
            fullSizeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
            fullSizeOptions.inDither = false;
        }

        private static final String externalAudioUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.toString();

        /**
         * Returns the cached drawable for the album, or else loads a thumbnail and wraps it in a
         * cropping drawable. The load runs outside the lock, so two threads may load the same
         * album; the re-check before put keeps whichever drawable was cached first and returns
         * that one. When no thumbnail loads, nullAlbumArt is returned and nothing is cached, so
         * the next call tries the file again.
         */
        public static Drawable getAlbumArtDrawable(Context context, long album_Id, BitmapDrawable nullAlbumArt) {
            Drawable albumArt;
            synchronized (albumArtCache) {
                albumArt = (Drawable) albumArtCache.get(album_Id);

            }
            if (albumArt == null) {
                final Bitmap nullAlbumArtBitmap = nullAlbumArt.getBitmap();
                final int nullAlbumWidth = nullAlbumArtBitmap.getWidth();
                final int nullAlbumHeight = nullAlbumArtBitmap.getHeight();
                final Bitmap albumArtBitmap = loadAlbumArtThumbnail(context, album_Id);
                if (albumArtBitmap != null) {
                    albumArt = new CroppedBitmapDrawable(albumArtBitmap);
                    synchronized (albumArtCache) {
                        final Drawable cachedAlbumArt = (Drawable) albumArtCache.get(album_Id);
                        if (cachedAlbumArt == null) {
                            albumArtCache.put(album_Id, albumArt);
                        } else {
                            return cachedAlbumArt;
                        }
                    }
                } else {
                    return nullAlbumArt;
                }
            }

            return albumArt;
        }

        /**
         * Decodes twice. The first pass reads only the bounds to pick a power-of-two sample size;
         * the second decodes the pixels, which are finally scaled to exactly 44 by 45.
         */
        private static synchronized Bitmap loadAlbumArtThumbnail(Context context, long album_Id) {
            Bitmap thumbnail = null;
            final ContentResolver res2 = context.getContentResolver();
            final Uri uri = ContentUris.withAppendedId(albumArtUri, album_Id);

            // An id of -1 means no album, so the method returns before any file is opened.
            if (album_Id == -1L || uri == null) return null;
            ParcelFileDescriptor pfd = null;
            try {
                pfd = res2.openFileDescriptor(uri, "r");
                // thumbnailOptions is one static object that every call mutates, so the method is
                // synchronized and two thumbnail loads never run at the same time.
                thumbnailOptions.inJustDecodeBounds = true;
                BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor(), null, thumbnailOptions);
                // Example: a 500 by 500 image starts at 250 by 250 after halving. The loop steps
                // to sample sizes 2 (125), 4 (62) and 8 (31), then stops, so the decode is sampled
                // by 8 to about 62 by 62 and then scaled down to 44 by 45.
                int width = thumbnailOptions.outWidth >> 1;
                int height = thumbnailOptions.outHeight >> 1;
                int sampleSize = 1;
                // Whenever the loop runs at least once, the sampled image comes out larger than 44
                // by 45 on both sides, so the later scale only shrinks it.
                while (width > 44 && height > 45) {
                    sampleSize <<= 1;
                    width >>= 1;
                    height >>= 1;
                }
                thumbnailOptions.inSampleSize = sampleSize;
                thumbnailOptions.inJustDecodeBounds = false;
                thumbnail = BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor(), null, thumbnailOptions);
                if (thumbnail != null) {
                    // The rescale is skipped when the decode already came out at 44 by 45.
                    // createScaledBitmap can hand back the same object when no scaling is needed,
                    // which is why the source is recycled only when a different bitmap comes back.
                    if ((thumbnailOptions.outWidth != 44) || (thumbnailOptions.outHeight != 45)) {
                        final Bitmap bm = Bitmap.createScaledBitmap(thumbnail, 44, 45, true);

                        if (bm != thumbnail) {
                            thumbnail.recycle();
                            thumbnail = bm;
                        }
                    }
                }
            } catch (final FileNotFoundException ex) {
            } finally {
                try {
                    // The finally block closes the descriptor on every path, including when
                    // decoding throws.
                    if (pfd != null) pfd.close();
                } catch (final IOException ex) {
                }
            }
            return thumbnail;
        }

        public static Bitmap getAlbumArt(Context context, long trackId) {
            // The id here is an audio media row id, used to build that row's albumart URI.
            return loadAlbumArt(context, trackId);
        }

        private static Bitmap loadAlbumArt(Context context, long trackId) {
            Bitmap bitmap = null;

            if (-1L < 0) {
                // Negative ids return null without touching the media store.
                if (trackId >= 0) {
                    Bitmap mediaStoreBitmap = loadAlbumArtFromMediaStore(context, trackId);

                    if (mediaStoreBitmap != null) {
                        bitmap = mediaStoreBitmap;
                    }
                }
            } else {
                ContentResolver res = context.getContentResolver();
                Uri uri = ContentUris.withAppendedId(albumArtUri, -1L);

                if (uri != null) {
                    InputStream in = null;

                    try {
                        in  = res.openInputStream(uri);
                        bitmap = BitmapFactory.decodeStream(in, null, fullSizeOptions);

                    } catch (FileNotFoundException ex) {
                        bitmap = loadAlbumArtFromMediaStore(context, trackId);

                        if (bitmap != null && bitmap.getConfig() == null) {
                            bitmap = bitmap.copy(Bitmap.Config.RGB_565, false);
                        }
                    } finally {

                        if (in != null) {

                            try {
                                in.close();

                            } catch (IOException ex) {

                            }
                        }
                    }
                }
            }

            return bitmap;
        }

        private static Bitmap loadAlbumArtFromMediaStore(Context context, long trackId) {
            Bitmap bitmap = null;

            if (-1L < 0 && trackId < 0) {
                throw new IllegalArgumentException("Must specify an album or a song id");
            }

            try {

                if (-1L < 0) {
                    Uri uri = Uri.parse("content://media/external/audio/media/" + trackId + "/albumart");
                    ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r");

                    if (pfd != null) {

                        try {
                            // Decodes at full size with default options, not with the RGB_565
                            // fullSizeOptions.
                            bitmap = BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor());

                            pfd.close();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                } else {
                    Uri uri = ContentUris.withAppendedId(albumArtUri, -1L);
                    ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r");

                    if (pfd != null) {
                        bitmap = BitmapFactory.decodeFileDescriptor(pfd.getFileDescriptor());

                        try {
                            pfd.close();

                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            } catch (FileNotFoundException ex) {

            } catch (IllegalStateException ex) {}

            // Only successful loads replace lastAlbumArt, so a failed lookup leaves the previous
            // bitmap referenced.
            if (bitmap != null) {
                lastAlbumArt = bitmap;
            }

            return bitmap;
        }

        public static boolean isUpdateList = false;
        public static boolean isReady = false;

        /**
         * Decoded once and held for the life of the process. refreshAlbumArt hands out this same
         * object whenever a track has no art.
         */
        private static Bitmap defaultPlayerBackground;

        /**
         * If the resource stream cannot be opened or decoding yields null, the field stays null
         * and the next call tries again. Once a decode succeeds, later calls reuse it.
         */
        private static Bitmap loadDefaultPlayerBackground(Context context) {
            if (MusicUtils.defaultPlayerBackground == null) {

                InputStream inputStreamPlayerPlaceHolder = null;

                try {
                    // Going through a content stream rather than decodeResource means no density
                    // scaling is applied, so the bitmap keeps the file's pixel size.
                    inputStreamPlayerPlaceHolder = context.getContentResolver().openInputStream(getResourceUri(R.drawable.album_background_playerscreen));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                if (inputStreamPlayerPlaceHolder != null) {
                    MusicUtils.defaultPlayerBackground = BitmapFactory.decodeStream(inputStreamPlayerPlaceHolder);

                    try {
                        inputStreamPlayerPlaceHolder.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            return MusicUtils.defaultPlayerBackground;
        }
        private static Bitmap defaultLockAlbumArt;

        /**
         * Works like loadDefaultPlayerBackground but for the lock-screen image. It has its own
         * cached field, so the two images are decoded and kept separately.
         */
        public static Bitmap getDefaultLockBackground(Context context) {
            if (MusicUtils.defaultLockAlbumArt == null) {

                InputStream inputStreamPlayerPlaceHolder = null;

                try {
                    inputStreamPlayerPlaceHolder = context.getContentResolver().openInputStream(getResourceUri(R.drawable.lock_no_album_art));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                if (inputStreamPlayerPlaceHolder != null) {
                    MusicUtils.defaultLockAlbumArt = BitmapFactory.decodeStream(inputStreamPlayerPlaceHolder);

                    try {
                        inputStreamPlayerPlaceHolder.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

            }

            return MusicUtils.defaultLockAlbumArt;
        }

        /**
         * Marks the track as both a ringtone and an alarm in the media store, then makes it the
         * system ringtone. If the update throws, the method returns before touching system
         * settings.
         */
        public static void setAsRingtone(Context context, long id) {
            ContentResolver resolver = context.getContentResolver();
            // Set the flag in the database to mark this as a ringtone
            Uri ringUri = ContentUris.withAppendedId(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
            try {
                ContentValues values = new ContentValues(2);
                values.put(MediaStore.Audio.Media.IS_RINGTONE, "1");
                values.put(MediaStore.Audio.Media.IS_ALARM, "1");
                resolver.update(ringUri, values, null, null);
            } catch (Exception ex) {
                return;
            }
            String[] cols = new String[] {
                    MediaStore.Audio.Media._ID,
                    MediaStore.Audio.Media.DATA,
                    MediaStore.Audio.Media.TITLE
            };

            // The long id is concatenated into the selection, so id 42 gives "_id=42" and no
            // selection arguments are needed.
            String where = MediaStore.Audio.Media._ID + "=" + id;
            Cursor cursor = queryContent(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cols, where);
            try {
                // Needs exactly one matching row. Zero rows, or a null cursor from a failed query,
                // leave the system ringtone unchanged.
                if (cursor != null && cursor.getCount() == 1) {
                    // Set the system setting to make this the current ringtone
                    cursor.moveToFirst();
                    Settings.System.putString(resolver, Settings.System.RINGTONE, ringUri.toString());
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }

        /**
         * Any exception from the query, and a null resolver, both produce null. Callers must
         * therefore check for null and close any cursor they get.
         */
        private static Cursor queryContent(Context context, Uri uri, String[] projection, String selection) {
            Cursor c = null;

            try {
                ContentResolver r = context.getContentResolver();

                if (r == null)
                    return null;

                c = r.query(uri, projection, selection, null, null);
            } catch (Exception ex) {}

            return c;
        }

        public static Cursor queryUri(Context context, Uri uri) {
            // Passes no projection and no selection, so the query returns all columns and all rows
            // in the provider's default order.
            return MusicUtils.queryContent(context, uri, null, null);
        }
}
