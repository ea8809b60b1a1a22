/*
 * Passes waveform captures from an audio Visualizer to the lock screen's visualizer view. It does
 * so only while the static PlayerScreen2Activity.visualizerActive flag is set. FFT captures are
 * ignored.
 */
package com.norsarix.xplayp.activities;

import android.media.audiofx.Visualizer;

final class LockScreenVisualizerListener
  implements Visualizer.OnDataCaptureListener
{
  final LockScreenActivity activity;

  LockScreenVisualizerListener(LockScreenActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onFftDataCapture(Visualizer visualizer, byte[] fft, int samplingRate)
  {
  }

  @Override
  public final void onWaveFormDataCapture(Visualizer visualizer, byte[] waveform, int samplingRate)
  {
    if (PlayerScreen2Activity.visualizerActive)
      this.activity.visualizerView.setWaveform(waveform);
  }
}
