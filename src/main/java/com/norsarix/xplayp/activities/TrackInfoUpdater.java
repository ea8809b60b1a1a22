/*
 * Writes the bitrate and sample rate that TrackInfoLoader read into the player screen's text
 * views, and runs on the UI thread.
 */
package com.norsarix.xplayp.activities;

import java.util.HashMap;

final class TrackInfoUpdater implements Runnable {
	final TrackInfoLoader loader;
	private final HashMap map;

	TrackInfoUpdater(TrackInfoLoader loader,
			final HashMap map) {
		this.loader = loader;
		this.map = map;
	}

	@Override
	public final void run() {
		try {
			// A missing key gives null text, and any exception is ignored.
			loader.activity.bitrateView.setText((CharSequence) map.get("bitrate"));
			loader.activity.sampleRateView.setText((CharSequence) map.get("samplerate"));
		} catch (final Exception ex) {
		}
	}
}
