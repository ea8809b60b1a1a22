/*
 * Base for the home-screen widget providers, holding the helpers and static state they share. Each
 * subclass's onUpdate saves its widget ids to private preferences under its own key and wires taps
 * to PlayerCore actions and a launch activity. Later, refreshAllWidgets sets the shared
 * AppWidgetManager and asks each subclass to redraw from the current track, reloading saved ids
 * when the in-memory arrays are null.
 */
package com.norsarix.xplayp.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import com.norsarix.xplayp.activities.PlayerScreen2Activity;
import com.norsarix.xplayp.activities.R;
import com.norsarix.xplayp.activities.XplaypActivity;
import com.norsarix.xplayp.core.CrashReporter;
import com.norsarix.xplayp.core.MusicUtils;
import com.norsarix.xplayp.core.PlayerCore;

public class InitialWidgetProvider extends AppWidgetProvider {
    /**
     * Every subclass update pushes its views through this, so it must be set first, by onUpdate or
     * refreshAllWidgets.
     */
    public static AppWidgetManager appWidgetManager = null;
    /**
     * Subclass updates show the pause image when true and the play image when false.
     */
    public static boolean isPlaying = false;
    public SharedPreferences preferences;
    public SharedPreferences.Editor preferencesEditor;

    /**
     * Sets shared static state and installs the process-wide crash reporter unless one is
     * installed already.
     */
    @Override // android.appwidget.AppWidgetProvider
    public void onUpdate(Context context, AppWidgetManager widgetManager, int[] widgetIds) {
        MusicUtils.appContext = context;
        preferences = context.getSharedPreferences("com.norsarix.application", Context.MODE_PRIVATE);
        preferencesEditor = preferences.edit();
        if (!(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReporter)) {
            Thread.setDefaultUncaughtExceptionHandler(new CrashReporter("/sdcard/"));
        }
        appWidgetManager = widgetManager;
    }

    /**
     * Joins the ids with a comma after each, so {7, 12} becomes "7,12,", stored under
     * "appWidgetIds" plus key so each provider keeps its own list; commit writes synchronously.
     */
    public static void saveWidgetIds(int[] widgetIds, Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences("com.norsarix.application", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        String str = "";
        for (int widgetId : widgetIds) {
            str = String.valueOf(str) + widgetId + ",";
        }
        editor.putString("appWidgetIds" + key, str);
        editor.commit();
    }

    /**
     * The explicit component routes the action string to PlayerCore, so a tap on viewId delivers
     * that action to the service.
     */
    public static void setClickIntent(Context context, RemoteViews views, String action, int viewId) {
        ComponentName service = new ComponentName(context, PlayerCore.class);
        Intent actionIntent = new Intent(action);
        actionIntent.setComponent(service);
        views.setOnClickPendingIntent(viewId, PendingIntent.getService(context, 0, actionIntent, 0));
    }

    public static int[] loadWidgetIds(Context context, String key) {
        int[] widgetIds = null;
        SharedPreferences preferences = context.getSharedPreferences("com.norsarix.application", Context.MODE_PRIVATE);
        String ids = preferences.getString("appWidgetIds" + key, "");
        // Split drops trailing empty strings, so "7,12," yields {7, 12}; with nothing saved, the
        // empty string gives one empty entry, parseInt throws and null is returned, as for any
        // unparsable entry.
        String[] values = ids.split(",");
        if (!(ids == null || values == null || values.length == 0)) {
            int[] idIntArray = new int[values.length];
            try {
                for (int i = 0; i < idIntArray.length; i++) {
                    idIntArray[i] = Integer.parseInt(values[i]);
                }
                widgetIds = idIntArray;
            } catch (Exception e) {
            }
        }
        return widgetIds;
    }

    public static void refreshAllWidgets(PlayerCore playerService) {
        // Fetched first so the subclass updates below can push views even when no onUpdate has set
        // the manager in this process.
        appWidgetManager = AppWidgetManager.getInstance(playerService.getApplicationContext());
        WidgetProvider1x4.updateWidget(playerService);
        WidgetProvider2x4.updateWidget(playerService);
        WidgetProvider4x4.updateViews(playerService);
        WidgetProvider2x2.updateWidget(playerService);
    }

    public static void setLaunchIntent(Context context, RemoteViews views) {
        // Taps on clickContainer open XplaypActivity while the main activity is not active,
        // otherwise PlayerScreen2Activity.
        Intent launchIntent = new Intent(context, !MusicUtils.isMainActivityActive() ? XplaypActivity.class : PlayerScreen2Activity.class);
        launchIntent.setAction("android.intent.action.MAIN");
        launchIntent.addCategory("android.intent.category.LAUNCHER");
        views.setOnClickPendingIntent(R.id.clickContainer, PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT));
    }
}
