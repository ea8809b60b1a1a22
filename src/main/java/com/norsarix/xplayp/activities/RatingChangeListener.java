/*
 * Saves a star rating chosen by the user for the current track, keyed by the track's path, shows
 * the new value in a toast, and marks the library's ratings as changed.
 */
package com.norsarix.xplayp.activities;

import android.widget.RatingBar;

import com.norsarix.xplayp.core.MusicUtils;
import com.norsarix.xplayp.model.DetailedTrackItem;

final class RatingChangeListener implements RatingBar.OnRatingBarChangeListener {
	final PlayerScreen2Activity activity;

	RatingChangeListener(PlayerScreen2Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRatingChanged(final RatingBar view, final float rating,
			boolean fromUser) {
		// Changes made from code are ignored, so only user input is stored.
		if (fromUser) {
			activity.ratingHelper.setRating(
					((DetailedTrackItem) MusicUtils.getTrackList().get(MusicUtils.getCurrentTrackNumber())).path,
					(int) rating);
			activity.showToast(XplaypActivity.getResourceString(R.string.rating) + " "
					+ (int) rating);
			// Static flag that the library tracks screen can check for changed ratings.
			LibraryTracksActivity.ratingsChanged = true;
		}
	}

}
