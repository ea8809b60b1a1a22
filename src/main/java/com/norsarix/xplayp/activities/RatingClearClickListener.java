package com.norsarix.xplayp.activities;

import android.view.View;

import com.norsarix.xplayp.core.XplaypDatabase;

/**
 * Clears all stored ratings on click and reports the result in a toast.
 */
final class RatingClearClickListener implements View.OnClickListener {

    RatingClearClickListener(SettingsOtherActivity otherActivity) {
        this.otherActivity = otherActivity;
    }

    /** Handle click on clear rating button */
    public final void onClick(View v) {

        // clear rating database table
        if (new XplaypDatabase(otherActivity.getApplicationContext()).clearRatings()) {

            // A second database object is opened for the refresh. The refresh runs only when
            // clearRatings returned true.
            new XplaypDatabase(otherActivity.getApplicationContext()).refreshRatings();

            // notify user that rating table was emptied
            otherActivity.showToast(XplaypActivity.getResourceString(R.string.Rating_is_cleared_successfully));
        }
        else {

            // notify user that error happened
            otherActivity.showToast(XplaypActivity.getResourceString(R.string.ERROR));
        }
    }

    final SettingsOtherActivity otherActivity;

}
