package com.norsarix.xplayp.activities;

import android.content.Intent;
import android.view.View;

import com.norsarix.xplayp.core.MusicUtils;

/**
 * Запуск экрана плеера или закрытие активности, в зависимости от настройки кнопки назад.
 *
 */
final class PlayerLaunchClickListener implements View.OnClickListener {

    PlayerLaunchClickListener(InitialLibraryActivity activity) {
        this.activity = activity;
    }

    final InitialLibraryActivity activity;

    @Override
    public final void onClick(View view) {

        // If the back button is not the default one, the click only closes this screen. Otherwise
        // it opens the player screen.
        if (!MusicUtils.isBackDefaultButton()) {
            activity.finish();
        } else {
            activity.startActivity(new Intent(activity, PlayerScreen2Activity.class));
        }
        // resetBitmapOptions runs in both branches.
        InitialLibraryActivity.resetBitmapOptions();
    }
}
