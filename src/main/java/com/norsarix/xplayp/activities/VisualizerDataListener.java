/*
 * Forwards captured waveform data to the player screen's visualizer view while visualization is
 * active; FFT captures are ignored.
 */
package com.norsarix.xplayp.activities;

import android.media.audiofx.Visualizer;

final class VisualizerDataListener implements Visualizer.OnDataCaptureListener {
	final PlayerScreen2Activity activity;

	VisualizerDataListener(PlayerScreen2Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onWaveFormDataCapture(final Visualizer v,
			final byte[] waveform, final int samplingRate) {
		// The static flag lets the screen stop drawing without unregistering this listener.
		if (PlayerScreen2Activity.visualizerActive)
			activity.visualizerView.setWaveform(waveform);
	}

	/**
	 * Left empty, so FFT data has no effect here.
	 */
	@Override
	public final void onFftDataCapture(final Visualizer v, final byte[] fft,
			final int samplingRate) {
	}
}
