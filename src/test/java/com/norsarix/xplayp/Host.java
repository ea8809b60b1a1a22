package com.norsarix.xplayp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import com.android.providers.media.MediaProvider;
import com.norsarix.xplayp.core.PlayerCore;
import com.norsarix.xplayp.core.PlayerCoreStub;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

/**
 * The system's part for tests and the launcher example: the MediaStore stand-in with audio files on
 * the emulated storage, the PlayerCore service bound as the system binds it, the manifest's
 * permissions, media info for the player, and the activities that the app starts.
 */
public final class Host {
    public static Application app;
    public static File music;
    public static ServiceController<PlayerCore> service;
    private static final Map<String, Long> durations = new HashMap<String, Long>();

    private Host() {
    }

    /** A phone with its card mounted: registers the store and grants the permissions; tracks are "title|artist|album|genre" each. */
    public static void setUp(String... tracks) throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Each test is a new process: the preferences that the app cached in an earlier test go.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.norsarix.xplayp.core.MusicUtils.class, "preferences", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(com.norsarix.xplayp.core.MusicUtils.class, "preferencesEditor", null);
        java.util.logging.Logger.getLogger("org.jaudiotagger").setLevel(java.util.logging.Level.WARNING);
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(app.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.buildContentProvider(MediaProvider.class).create("media");
        durations.clear();
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            for (Map.Entry<String, Long> e : durations.entrySet()) {
                if (DataSource.toDataSource(e.getKey()).equals(dataSource)) {
                    return new ShadowMediaPlayer.MediaInfo(e.getValue().intValue(), 0);
                }
            }
            return new ShadowMediaPlayer.MediaInfo(durations.getOrDefault("stub", 1000L).intValue(), 0);
        });
        music = new File(Environment.getExternalStorageDirectory(), "Music");
        addTracks(music, tracks);
        durations.put("stub", durationOf(copyAsset("audio_stub.mp3", new File(app.getCacheDir(), "stub.mp3"))));
    }

    /** Puts tagged copies of the stub MP3 in dir, reachable also under /mnt, and scans them in. */
    public static void addTracks(File dir, String... tracks) throws Exception {
        dir.mkdirs();
        File mounted = new File("/mnt" + dir.getAbsolutePath());
        if (!mounted.exists()) {
            mounted.getParentFile().mkdirs();
            Files.deleteIfExists(mounted.toPath());
            Files.createSymbolicLink(mounted.toPath(), dir.toPath());
        }
        for (String track : tracks) {
            String[] t = track.split("\\|");
            File file = copyAsset("audio_stub.mp3", new File(dir, t[0] + ".mp3"));
            AudioFile audio = AudioFileIO.read(file);
            Tag tag = audio.getTagOrCreateAndSetDefault();
            tag.setField(FieldKey.TITLE, t[0]);
            tag.setField(FieldKey.ARTIST, t[1]);
            tag.setField(FieldKey.ALBUM, t[2]);
            tag.setField(FieldKey.GENRE, t[3]);
            audio.commit();
            long duration = durationOf(file);
            durations.put(file.getAbsolutePath(), duration);
            durations.put("/mnt" + file.getAbsolutePath(), duration);
        }
        MediaProvider.scan(app.getContentResolver(), dir);
    }

    private static File copyAsset(String name, File to) throws Exception {
        try (InputStream in = app.getAssets().open(name)) {
            Files.copy(in, to.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return to;
    }

    private static long durationOf(File file) throws Exception {
        return Math.round(AudioFileIO.read(file).getAudioHeader().getPreciseTrackLength() * 1000);
    }

    /** Creates PlayerCore and hands its binder to the app's bindService calls. */
    public static PlayerCore startService() {
        service = Robolectric.buildService(PlayerCore.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayerCore.class),
                service.get().onBind(new Intent(app, PlayerCore.class)));
        return service.get();
    }

    /** Whether the service plays, asked through its binder as the app asks it. */
    public static boolean playing() throws Exception {
        return PlayerCoreStub.asInterface(service.get().onBind(new Intent())).isPlaying();
    }

    /** Starts an activity with the Intent that the app sends, and runs what it posted. */
    public static <T extends Activity> ActivityController<T> start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        idle();
        return controller;
    }

    /** The next activity the app started, started in turn, or null. */
    @SuppressWarnings("unchecked")
    public static ActivityController<? extends Activity> followNext() throws Exception {
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next == null) return null;
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return start(type, next);
    }

    /** The texts a user sees on the activity's screen, in layout order. */
    public static java.util.List<String> texts(Activity activity) {
        java.util.List<String> texts = new java.util.ArrayList<String>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(android.view.View view, java.util.List<String> texts) {
        if (!view.isShown()) return;
        if (view instanceof android.widget.TextView) {
            CharSequence text = ((android.widget.TextView) view).getText();
            if (text != null && text.length() > 0) texts.add(text.toString());
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), texts);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
