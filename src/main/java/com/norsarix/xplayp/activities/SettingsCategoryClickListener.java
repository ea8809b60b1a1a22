/*
 * Opens the matching settings screen when an item in the settings category list is tapped. The
 * tapped item's title is compared with fixed keys, and the activity for that key is started.
 */
package com.norsarix.xplayp.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.norsarix.xplayp.model.LabeledItem;

/** Handle click action */
@SuppressWarnings("rawtypes")
final class SettingsCategoryClickListener implements AdapterView.OnItemClickListener {

    SettingsCategoryClickListener(SettingsMainActivity settingsActivity) {
        this.settingsActivity = settingsActivity;
    }

    /** Handle on item click action to open further appropriate activity */
    public final void onItemClick(AdapterView parent, View view, int position, long id) {

        // The adapter must hold LabeledItem objects, or this cast throws, and title must be
        // non-null, or the first equals call throws.
        LabeledItem selectedItem = (LabeledItem) parent.getItemAtPosition(position);

        // The checks are separate ifs, not else-if, but the keys are all different, so at most one
        // activity starts. A title matching no key, for example an empty one, starts nothing.
        if (selectedItem.title.equals("GeneralSettings"))
            settingsActivity.startActivity(new Intent(settingsActivity.getApplicationContext(), SettingsCommonActivity.class));

        if (selectedItem.title.equals("Interface"))
            settingsActivity.startActivity(new Intent(settingsActivity.getApplicationContext(), SettingsInterface.class));

        if (selectedItem.title.equals("NavigationAndLists"))
            settingsActivity.startActivity(new Intent(settingsActivity.getApplicationContext(), SettingsNavigationActivity.class));

        if (selectedItem.title.equals("LockScreen"))
            settingsActivity.startActivity(new Intent(settingsActivity.getApplicationContext(), SettingsLockActivity.class));

        if (selectedItem.title.equals("Headset"))
            settingsActivity.startActivity(new Intent(settingsActivity.getApplicationContext(), SettingsHeadsetActivity.class));

        if (selectedItem.title.equals("Other"))
            settingsActivity.startActivity(new Intent(settingsActivity.getApplicationContext(), SettingsOtherActivity.class));

        // The application context only supplies the package for the Intent. The start itself goes
        // through the activity, so no new-task flag is needed.
        if (selectedItem.title.equals("About"))
            settingsActivity.startActivity(new Intent(settingsActivity.getApplicationContext(), AboutActivity.class));
    }

    final SettingsMainActivity settingsActivity;

}
