package com.norsarix.xplayp.activities;

import java.util.HashMap;

final class TrackInfoUpdater implements Runnable {
	final TrackInfoLoader runnable;
	private final HashMap map;

	TrackInfoUpdater(TrackInfoLoader runnable,
			final HashMap map) {
		this.runnable = runnable;
		this.map = map;
	}

	@Override
	public final void run() {
		// A missing key gives null text. Any exception, such as a value that is not text, is
		// swallowed.
		try {
			runnable.activity.bitrateView.setText((CharSequence) map.get("bitrate"));
			runnable.activity.sampleRateView.setText((CharSequence) map.get("samplerate"));
		} catch (final Exception ex) {
		}
	}
}
