package com.norsarix.xplayp.core;

import android.media.MediaPlayer;
import android.os.PowerManager;

final class PlayerErrorListener implements MediaPlayer.OnErrorListener
  {
  final PlayerCore playerCore;

  PlayerErrorListener(final PlayerCore playerCore)
    {
    this.playerCore = playerCore;
    }

  @Override
  public final boolean onError(final MediaPlayer mp, final int what, final int extra)
    {
    boolean error_was_handled = true;
    switch (what)
      {
      // The old player is replaced with a new one holding a partial wake lock; no data source or
      // listeners are set on it here.
      case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
        {
        // if the media server dies, the mediaplayer just
        // becomes useless. all we can do is release it
        // and create a new one
        this.playerCore.mediaPlayer.release();
        this.playerCore.mediaPlayer = new MediaPlayer();
        this.playerCore.mediaPlayer.setWakeMode(playerCore, PowerManager.PARTIAL_WAKE_LOCK);
        break;
        }
      // Returning false makes MediaPlayer call its OnCompletionListener; the shared player state
      // is released first.
      default:
        final String message = "MediaPlayer Error: " + what + "," + extra;
        error_was_handled = false;
        PlayerCore.releaseStatics();
        break;
      }
    return error_was_handled;
    }
  }
