package com.norsarix.xplayp.core;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * View holder for a library list row, kept in the row's tag by the adapters.
 */
public class TrackRowViews {
    public CheckBox checkBox;
    public TextView titleView;
    public TextView artistView;
    public TextView durationView;
    public ImageView icon;
    public RatingBar ratingBar;
}
