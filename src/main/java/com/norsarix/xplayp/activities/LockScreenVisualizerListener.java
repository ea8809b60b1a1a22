package com.norsarix.xplayp.activities;

import android.media.audiofx.Visualizer;

/**
 * Only waveform captures are used, and FFT captures are ignored.
 */
final class LockScreenVisualizerListener
  implements Visualizer.OnDataCaptureListener
{
  final LockScreenActivity activity;

  LockScreenVisualizerListener(LockScreenActivity paramLockScreenActivity)
  {
    this.activity = paramLockScreenActivity;
  }

  @Override
  public final void onFftDataCapture(Visualizer paramVisualizer, byte[] paramArrayOfByte, int paramInt)
  {
  }

  @Override
  public final void onWaveFormDataCapture(Visualizer paramVisualizer, byte[] paramArrayOfByte, int paramInt)
  {
    // Waveform data is passed on only while PlayerScreen2Activity.visualizerActive is set.
    if (PlayerScreen2Activity.visualizerActive)
      this.activity.visualizer.setWaveform(paramArrayOfByte);
  }
}
