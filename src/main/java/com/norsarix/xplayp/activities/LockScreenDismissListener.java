/*
 * Runs when the lock screen dialog closes. If MusicUtils.isShowHomeScreenAfterUnlock() is true, it
 * disables the keyguard, broadcasts a MOVE_TO_BACK action and moves the task to the back. In every
 * case it then finishes the activity.
 */
package com.norsarix.xplayp.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.norsarix.xplayp.core.KeyguardHelper;
import com.norsarix.xplayp.core.MusicUtils;

final class LockScreenDismissListener
  implements DialogInterface.OnDismissListener
{
  final LockScreenActivity activity;

  LockScreenDismissListener(LockScreenActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onDismiss(DialogInterface dialog)
  {
    if (MusicUtils.isShowHomeScreenAfterUnlock())
    {
      KeyguardHelper.disableKeyguard(this.activity.getApplicationContext());
      Log.w("ACTION", "MOVE_TO_BACK");
      this.activity.sendBroadcast(new Intent("MOVE_TO_BACK"));
      this.activity.moveTaskToBack(true);
    }
    this.activity.finish();
  }
}
