/*
 * Acts on a yes or no result given to the constructor. A true result only sets the L flag. A false
 * result clears the flag. If the flag was set, that is all it does; otherwise it marks the app for
 * exit, shows a message decoded from a Base64 constant, stops the PlayerCore service and finishes
 * the activity.
 */
package com.norsarix.xplayp.activities;

import android.content.Intent;
import android.util.Base64;

import com.norsarix.xplayp.core.MusicUtils;
import com.norsarix.xplayp.core.PlayerCore;

import java.io.UnsupportedEncodingException;

final class LicenseCheckRunnable
  implements Runnable
{
  final LibraryMainActivity activity;
  private final boolean skipLicenseCheck;

  LicenseCheckRunnable(LibraryMainActivity paramLibraryMainActivity, boolean paramBoolean)
  {
    this.activity = paramLibraryMainActivity;
    this.skipLicenseCheck = paramBoolean;
  }

  @Override
  public final void run()
  {
    if (!this.skipLicenseCheck)
    {
      // So a false result right after a true one only clears the flag, and a second false in a row
      // shuts the app down.
      if (MusicUtils.isLFlagSet())
      {
        MusicUtils.setLFlag(this.skipLicenseCheck);
        return;
      }
      MusicUtils.setExit(true);
      try
      {
        String str = new String(Base64.decode("QXBwbGljYXRpb24gbm90IGxpY2Vuc2Vk".getBytes(), 0), "UTF-8");
        this.activity.showToast(str);
      }
      catch (UnsupportedEncodingException localUnsupportedEncodingException)
      {
        localUnsupportedEncodingException.printStackTrace();
      }
      // A failure to stop the service is ignored so that finish() still runs.
      try
      {
        this.activity.stopService(new Intent(this.activity.getApplicationContext(), PlayerCore.class));
      }
      catch (Exception localException)
      {
      }
      this.activity.finish();
    }
    MusicUtils.setLFlag(this.skipLicenseCheck);
  }
}
