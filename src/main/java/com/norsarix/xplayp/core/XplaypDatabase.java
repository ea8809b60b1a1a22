package com.norsarix.xplayp.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.media.audiofx.Equalizer;

import com.norsarix.xplayp.model.EqualizerPreset;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The app's own store: star ratings keyed by track file path, and named equalizer presets. The
 * "Manual" preset is created with the tables and is never deleted.
 */
public class XplaypDatabase extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "xplayp.db";
    private static final int DATABASE_VERSION = 1;

    private static final String TABLE_RATINGS = "ratings";
    private static final String TABLE_PRESETS = "presets";
    private static final String[] PRESET_COLUMNS = {"name", "bass", "treble", "loudness", "balance", "reverb"};

    /**
     * Path to rating, shared by every instance. Filled by refreshRatings.
     */
    private static HashMap<String, Integer> ratingCache;

    public XplaypDatabase(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_RATINGS + " (path TEXT PRIMARY KEY, rating INTEGER NOT NULL DEFAULT 0)");
        db.execSQL("CREATE TABLE " + TABLE_PRESETS + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, "
                + "bass INTEGER, treble INTEGER, loudness INTEGER, balance INTEGER, reverb INTEGER)");
        // "Manual" is inserted first, so it heads the preset list.
        db.insert(TABLE_PRESETS, null, presetValues("Manual", 0, 0, 0, 0, 0));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_RATINGS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_PRESETS);
        onCreate(db);
    }

    /**
     * Never null: loads the ratings on first use.
     */
    public static HashMap<String, Integer> getRatingCache() {
        if (ratingCache == null) {
            new XplaypDatabase(MusicUtils.appContext).refreshRatings();
        }
        return ratingCache;
    }

    /**
     * Reloads every stored rating into the shared cache.
     */
    public void refreshRatings() {
        HashMap<String, Integer> ratings = new HashMap<String, Integer>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.query(TABLE_RATINGS, new String[]{"path", "rating"}, null, null, null, null, null);
        while (c.moveToNext()) {
            ratings.put(c.getString(0), c.getInt(1));
        }
        c.close();
        db.close();
        ratingCache = ratings;
    }

    public void setRating(String path, int rating) {
        ContentValues values = new ContentValues();
        values.put("path", path);
        values.put("rating", rating);
        SQLiteDatabase db = getWritableDatabase();
        db.insertWithOnConflict(TABLE_RATINGS, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        db.close();
    }

    /**
     * 0 when the track has no rating.
     */
    public int getRating(String path) {
        int rating = 0;
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.query(TABLE_RATINGS, new String[]{"rating"}, "path = ?", new String[]{path}, null, null, null);
        if (c.moveToFirst()) {
            rating = c.getInt(0);
        }
        c.close();
        db.close();
        return rating;
    }

    /**
     * Deletes every rating; false when the delete failed.
     */
    public boolean clearRatings() {
        try {
            SQLiteDatabase db = getWritableDatabase();
            db.delete(TABLE_RATINGS, null, null);
            db.close();
            return true;
        } catch (SQLException e) {
            return false;
        }
    }

    /**
     * All presets in the order they were stored, "Manual" first.
     */
    public ArrayList<EqualizerPreset> getAllPresets() {
        ArrayList<EqualizerPreset> presets = new ArrayList<EqualizerPreset>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.query(TABLE_PRESETS, PRESET_COLUMNS, null, null, null, null, "_id");
        while (c.moveToNext()) {
            presets.add(readPreset(c));
        }
        c.close();
        db.close();
        return presets;
    }

    /**
     * null when no preset has that name.
     */
    public EqualizerPreset getPreset(String name) {
        EqualizerPreset preset = null;
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.query(TABLE_PRESETS, PRESET_COLUMNS, "name = ?", new String[]{name}, null, null, "_id");
        if (c.moveToFirst()) {
            preset = readPreset(c);
        }
        c.close();
        db.close();
        return preset;
    }

    public void insertPreset(String name, int bass, int treble, int loudness, int balance, int reverb) {
        SQLiteDatabase db = getWritableDatabase();
        db.insert(TABLE_PRESETS, null, presetValues(name, bass, treble, loudness, balance, reverb));
        db.close();
    }

    /**
     * Renames the preset stored as oldName and sets its levels. When no preset has that name, it is
     * added under newName.
     */
    public void replacePreset(String oldName, String newName, int bass, int treble, int loudness, int balance, int reverb) {
        ContentValues values = presetValues(newName, bass, treble, loudness, balance, reverb);
        SQLiteDatabase db = getWritableDatabase();
        if (db.update(TABLE_PRESETS, values, "name = ?", new String[]{oldName}) == 0) {
            db.insert(TABLE_PRESETS, null, values);
        }
        db.close();
    }

    /**
     * True when a preset was removed.
     */
    public boolean deletePreset(String name) {
        SQLiteDatabase db = getWritableDatabase();
        int deleted = db.delete(TABLE_PRESETS, "name = ?", new String[]{name});
        db.close();
        return deleted > 0;
    }

    /**
     * Stores the device's built-in presets with the levels of bands 0..4 (missing bands are 0).
     * Names already stored are skipped.
     */
    public void saveEqPresets(Equalizer equalizer) {
        int bands = Math.min(equalizer.getNumberOfBands(), 5);
        for (short i = 0; i < equalizer.getNumberOfPresets(); i++) {
            String name = equalizer.getPresetName(i);
            if (getPreset(name) != null) continue;
            equalizer.usePreset(i);
            int[] levels = new int[5];
            for (short band = 0; band < bands; band++) {
                levels[band] = equalizer.getBandLevel(band);
            }
            insertPreset(name, levels[0], levels[1], levels[2], levels[3], levels[4]);
        }
    }

    private static ContentValues presetValues(String name, int bass, int treble, int loudness, int balance, int reverb) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("bass", bass);
        values.put("treble", treble);
        values.put("loudness", loudness);
        values.put("balance", balance);
        values.put("reverb", reverb);
        return values;
    }

    private static EqualizerPreset readPreset(Cursor c) {
        return new EqualizerPreset(c.getString(0), c.getInt(1), c.getInt(2), c.getInt(3), c.getInt(4), c.getInt(5));
    }
}
