// Stand-in for Android's MediaStore provider (authority "media"), which a phone has and this build
// does not: a plain SQLite store with the tables, columns and URIs that the app queries, inserts,
// updates, deletes and moves (audio media, albums, artists, genres and their members, playlists and
// their members). scan() adds a folder's audio files with the tags jaudiotagger reads, as the phone's
// media scanner did; like old phones, it stores each file under "/mnt" + its path.
package com.android.providers.media;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

import java.io.File;

public class MediaProvider extends ContentProvider {
    private static final int MEDIA = 1, MEDIA_ID = 2, ARTISTS = 3, ALBUMS = 4, GENRES = 5, GENRE_ID = 6,
            GENRE_MEMBERS = 7, PLAYLISTS = 8, PLAYLIST_ID = 9, PLAYLIST_MEMBERS = 10, PLAYLIST_MEMBER_ID = 11;
    /**
     * Only the external volume is matched here, while Android's provider also serves the internal
     * volume's URIs; in this stub those give null from query and an exception from insert, update
     * and delete.
     */
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
    static {
        MATCHER.addURI("media", "external/audio/media", MEDIA);
        MATCHER.addURI("media", "external/audio/media/#", MEDIA_ID);
        MATCHER.addURI("media", "external/audio/artists", ARTISTS);
        MATCHER.addURI("media", "external/audio/albums", ALBUMS);
        MATCHER.addURI("media", "external/audio/genres", GENRES);
        MATCHER.addURI("media", "external/audio/genres/#", GENRE_ID);
        MATCHER.addURI("media", "external/audio/genres/#/members", GENRE_MEMBERS);
        MATCHER.addURI("media", "external/audio/playlists", PLAYLISTS);
        MATCHER.addURI("media", "external/audio/playlists/#", PLAYLIST_ID);
        MATCHER.addURI("media", "external/audio/playlists/#/members", PLAYLIST_MEMBERS);
        MATCHER.addURI("media", "external/audio/playlists/#/members/#", PLAYLIST_MEMBER_ID);
    }
    private static final String AUDIO_COLUMNS = "_data, _display_name, _size, mime_type, title, artist, artist_id,"
            + " album, album_id, composer, duration, year, track, date_added, date_modified, bookmark, is_music,"
            + " is_ringtone, is_alarm, is_notification, is_podcast";

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // A null database name makes SQLiteOpenHelper keep the store in memory, so each provider
        // instance starts empty and nothing outlives it, unlike Android's provider, which keeps
        // its databases on disk.
        db = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase d) {
                d.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE,"
                        + " _display_name TEXT, _size INTEGER, mime_type TEXT, title TEXT, artist TEXT,"
                        + " artist_id INTEGER, album TEXT, album_id INTEGER, composer TEXT, duration INTEGER,"
                        + " year INTEGER, track INTEGER, date_added INTEGER, date_modified INTEGER, bookmark INTEGER,"
                        + " is_music INTEGER DEFAULT 1, is_ringtone INTEGER DEFAULT 0, is_alarm INTEGER DEFAULT 0,"
                        + " is_notification INTEGER DEFAULT 0, is_podcast INTEGER DEFAULT 0)");
                d.execSQL("CREATE TABLE artists (_id INTEGER PRIMARY KEY AUTOINCREMENT, artist TEXT UNIQUE)");
                d.execSQL("CREATE TABLE albums (_id INTEGER PRIMARY KEY AUTOINCREMENT, album TEXT, artist TEXT,"
                        + " UNIQUE (album, artist))");
                d.execSQL("CREATE TABLE genres (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE)");
                d.execSQL("CREATE TABLE genres_map (_id INTEGER PRIMARY KEY AUTOINCREMENT, audio_id INTEGER,"
                        + " genre_id INTEGER)");
                d.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, _data TEXT,"
                        + " date_added INTEGER, date_modified INTEGER)");
                d.execSQL("CREATE TABLE playlist_map (_id INTEGER PRIMARY KEY AUTOINCREMENT, audio_id INTEGER,"
                        + " playlist_id INTEGER, play_order INTEGER)");
                d.execSQL("CREATE VIEW artists_v AS SELECT artist_id AS _id, artist, count(*) AS number_of_tracks,"
                        + " count(DISTINCT album_id) AS number_of_albums FROM audio GROUP BY artist_id");
                // In this stub album_art is always NULL, whereas Android's albums view can give
                // the path of cached cover art.
                d.execSQL("CREATE VIEW albums_v AS SELECT album_id AS _id, album, artist, count(*) AS numsongs,"
                        + " NULL AS album_art, min(year) AS minyear, max(year) AS maxyear FROM audio GROUP BY album_id");
                d.execSQL("CREATE VIEW genre_members_v AS SELECT audio._id AS _id, audio._id AS audio_id, genre_id, "
                        + AUDIO_COLUMNS + " FROM audio JOIN genres_map ON audio._id = genres_map.audio_id");
                d.execSQL("CREATE VIEW playlist_members_v AS SELECT playlist_map._id AS _id, audio_id, playlist_id,"
                        + " play_order, " + AUDIO_COLUMNS + " FROM playlist_map JOIN audio ON audio._id = audio_id");
                d.execSQL("CREATE TRIGGER audio_cleanup AFTER DELETE ON audio BEGIN"
                        + " DELETE FROM genres_map WHERE audio_id = old._id;"
                        + " DELETE FROM playlist_map WHERE audio_id = old._id; END");
                d.execSQL("CREATE TRIGGER playlists_cleanup AFTER DELETE ON playlists BEGIN"
                        + " DELETE FROM playlist_map WHERE playlist_id = old._id; END");
            }

            @Override
            public void onUpgrade(SQLiteDatabase d, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        return true;
    }

    /** Adds the audio files of a folder (and its sub-folders) to the store, with their tags. */
    public static int scan(ContentResolver resolver, File dir) {
        int added = 0;
        File[] files = dir.listFiles();
        if (files == null) return 0;
        for (File file : files) {
            if (file.isDirectory()) {
                added += scan(resolver, file);
            } else if (file.getName().matches("(?i).*\\.(mp3|ogg|flac|m4a|mp4|wav|wma)$")) {
                resolver.insert(Uri.parse("content://media/external/audio/media"), readTags(file));
                added++;
            }
        }
        return added;
    }

    private static ContentValues readTags(File file) {
        ContentValues values = new ContentValues();
        String name = file.getName();
        String path = file.getAbsolutePath();
        try {
            // A file asked for under its /mnt name is stored once, under its real path.
            path = file.getCanonicalPath();
        } catch (java.io.IOException e) {
        }
        values.put("_data", "/mnt" + path);
        values.put("_display_name", name);
        values.put("_size", file.length());
        values.put("title", name.substring(0, name.lastIndexOf('.')));
        values.put("date_modified", file.lastModified() / 1000);
        try {
            AudioFile audio = AudioFileIO.read(file);
            values.put("duration", audio.getAudioHeader().getPreciseTrackLength() * 1000);
            Tag tag = audio.getTag();
            if (tag != null) {
                putTag(values, "title", tag, FieldKey.TITLE);
                putTag(values, "artist", tag, FieldKey.ARTIST);
                putTag(values, "album", tag, FieldKey.ALBUM);
                putTag(values, "composer", tag, FieldKey.COMPOSER);
                putTag(values, "genre", tag, FieldKey.GENRE);
                putTag(values, "year", tag, FieldKey.YEAR);
                putTag(values, "track", tag, FieldKey.TRACK);
            }
        } catch (Exception e) {
            // An unreadable file is stored with its file name and no tags, as the scanner did.
        }
        return values;
    }

    private static void putTag(ContentValues values, String column, Tag tag, FieldKey key) {
        String value = tag.getFirst(key);
        if (value != null && value.length() > 0) values.put(column, value);
    }

    /**
     * No read or write permission is checked in this stub, while Android's provider enforces its
     * storage permissions before it answers.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String where = selection;
        String table;
        switch (MATCHER.match(uri)) {
            case MEDIA: table = "audio"; break;
            case MEDIA_ID: table = "audio"; where = and(selection, "_id = " + uri.getLastPathSegment()); break;
            case ARTISTS: table = "artists_v"; break;
            case ALBUMS: table = "albums_v"; break;
            case GENRES: table = "genres"; break;
            case GENRE_ID: table = "genres"; where = and(selection, "_id = " + uri.getLastPathSegment()); break;
            case GENRE_MEMBERS:
                table = "genre_members_v";
                where = and(selection, "genre_id = " + uri.getPathSegments().get(3));
                break;
            case PLAYLISTS: table = "playlists"; break;
            case PLAYLIST_ID: table = "playlists"; where = and(selection, "_id = " + uri.getLastPathSegment()); break;
            case PLAYLIST_MEMBERS:
                table = "playlist_members_v";
                where = and(selection, "playlist_id = " + uri.getPathSegments().get(3));
                break;
            default: return null;
        }
        Cursor c = db.query(table, projection, where, selectionArgs, null, null, sortOrder);
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    private static String and(String selection, String condition) {
        return selection == null || selection.trim().length() == 0 ? condition : "(" + selection + ") AND " + condition;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        long id;
        switch (MATCHER.match(uri)) {
            case MEDIA:
                values = new ContentValues(values);
                String genre = values.getAsString("genre");
                values.remove("genre");
                String artist = values.containsKey("artist") ? values.getAsString("artist") : "<unknown>";
                String album = values.containsKey("album") ? values.getAsString("album") : "<unknown>";
                values.put("artist", artist);
                values.put("album", album);
                values.put("artist_id", keyId("artists", new String[] {"artist"}, new String[] {artist}));
                values.put("album_id", keyId("albums", new String[] {"album", "artist"}, new String[] {album, artist}));
                values.put("date_added", System.currentTimeMillis() / 1000);
                // A file scanned again keeps its row and id, so playlists keep it.
                Cursor c = db.query("audio", new String[] {"_id"}, "_data = ?",
                        new String[] {values.getAsString("_data")}, null, null, null);
                id = c.moveToFirst() ? c.getLong(0) : -1;
                c.close();
                if (id < 0) {
                    id = db.insert("audio", null, values);
                } else {
                    values.remove("date_added");
                    db.update("audio", values, "_id = " + id, null);
                    db.delete("genres_map", "audio_id = " + id, null);
                }
                if (genre != null) {
                    ContentValues member = new ContentValues();
                    member.put("audio_id", id);
                    member.put("genre_id", keyId("genres", new String[] {"name"}, new String[] {genre}));
                    db.insert("genres_map", null, member);
                }
                break;
            case PLAYLISTS:
                values = new ContentValues(values);
                values.put("date_added", System.currentTimeMillis() / 1000);
                values.put("date_modified", System.currentTimeMillis() / 1000);
                id = db.insert("playlists", null, values);
                break;
            case PLAYLIST_MEMBERS:
                values = new ContentValues(values);
                values.put("playlist_id", Long.parseLong(uri.getPathSegments().get(3)));
                id = db.insert("playlist_map", null, values);
                break;
            default:
                throw new UnsupportedOperationException("insert " + uri);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return Uri.withAppendedPath(uri, String.valueOf(id));
    }

    private long keyId(String table, String[] columns, String[] keys) {
        StringBuilder where = new StringBuilder();
        for (String column : columns) where.append(where.length() == 0 ? "" : " AND ").append(column).append(" = ?");
        Cursor c = db.query(table, new String[] {"_id"}, where.toString(), keys, null, null, null);
        try {
            if (c.moveToFirst()) return c.getLong(0);
        } finally {
            c.close();
        }
        ContentValues values = new ContentValues();
        for (int i = 0; i < columns.length; i++) values.put(columns[i], keys[i]);
        return db.insert(table, null, values);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int count;
        switch (MATCHER.match(uri)) {
            case MEDIA: count = db.update("audio", values, selection, selectionArgs); break;
            case MEDIA_ID:
                count = db.update("audio", values, and(selection, "_id = " + uri.getLastPathSegment()), selectionArgs);
                break;
            case PLAYLISTS: count = db.update("playlists", values, selection, selectionArgs); break;
            case PLAYLIST_ID:
                count = db.update("playlists", values, and(selection, "_id = " + uri.getLastPathSegment()), selectionArgs);
                break;
            case PLAYLIST_MEMBER_ID:
                // This stub accepts only moves on a single member URI, whereas Android's provider
                // also applies a plain update to that member's columns when no move is asked for.
                if (!"true".equals(uri.getQueryParameter("move"))) throw new UnsupportedOperationException("update " + uri);
                count = move(Long.parseLong(uri.getPathSegments().get(3)), Integer.parseInt(uri.getLastPathSegment()),
                        values.getAsInteger("play_order"));
                break;
            default:
                throw new UnsupportedOperationException("update " + uri);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /** Moves the member at position from to position to, as Members.moveItem asks. */
    private int move(long playlistId, int from, int to) {
        Cursor c = db.query("playlist_map", new String[] {"_id"}, "playlist_id = ?",
                new String[] {String.valueOf(playlistId)}, null, null, "play_order");
        try {
            java.util.ArrayList<Long> ids = new java.util.ArrayList<Long>();
            while (c.moveToNext()) ids.add(c.getLong(0));
            if (from < 0 || from >= ids.size() || to < 0 || to >= ids.size()) return 0;
            ids.add(to, ids.remove(from));
            for (int i = 0; i < ids.size(); i++) {
                ContentValues values = new ContentValues();
                values.put("play_order", i);
                db.update("playlist_map", values, "_id = " + ids.get(i), null);
            }
            return 1;
        } finally {
            c.close();
        }
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int count;
        switch (MATCHER.match(uri)) {
            case MEDIA: count = db.delete("audio", selection, selectionArgs); break;
            case MEDIA_ID:
                count = db.delete("audio", and(selection, "_id = " + uri.getLastPathSegment()), selectionArgs);
                break;
            case GENRES: count = db.delete("genres", selection, selectionArgs); break;
            case GENRE_ID:
                count = db.delete("genres", and(selection, "_id = " + uri.getLastPathSegment()), selectionArgs);
                break;
            case PLAYLISTS: count = db.delete("playlists", selection, selectionArgs); break;
            case PLAYLIST_ID:
                count = db.delete("playlists", and(selection, "_id = " + uri.getLastPathSegment()), selectionArgs);
                break;
            case PLAYLIST_MEMBERS:
                count = db.delete("playlist_map", and(selection, "playlist_id = " + uri.getPathSegments().get(3)),
                        selectionArgs);
                break;
            // A single member URI is refused here, though Android's provider deletes just that
            // member of the playlist.
            default:
                throw new UnsupportedOperationException("delete " + uri);
        }
        getContext().getContentResolver().notifyChange(uri, null);
        return count;
    }

    /** MediaScannerConnection asks for one file to be scanned again with the call "scan_file". */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!"scan_file".equals(method)) return null;
        Bundle out = new Bundle();
        Uri media = Uri.parse("content://media/external/audio/media");
        if (new File(arg).exists()) {
            out.putParcelable(Intent.EXTRA_STREAM, insert(media, readTags(new File(arg))));
        } else {
            // The phone's scanner drops the row of a file that is gone and answers no uri.
            delete(media, "_data = ?", new String[] {readTags(new File(arg)).getAsString("_data")});
        }
        return out;
    }

    @Override
    public String getType(Uri uri) {
        // Every uri gets a null type in this stub, while Android's provider reports MIME types for
        // its audio URIs.
        return null;
    }
}
