/*
 * Connects the lock screen to the player service. On connect it wraps the binder with
 * PlayerCoreStub.asInterface, stores it in playerRemote and only then shows the lock dialog. On
 * disconnect it clears the reference.
 */
package com.norsarix.xplayp.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.norsarix.xplayp.core.PlayerCoreStub;

final class LockScreenServiceConnection
  implements ServiceConnection
{
  final LockScreenActivity activity;

  LockScreenServiceConnection(LockScreenActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onServiceConnected(ComponentName name, IBinder binder)
  {
    this.activity.playerRemote = PlayerCoreStub.asInterface(binder);
    this.activity.showLockDialog();
  }

  @Override
  public final void onServiceDisconnected(ComponentName name)
  {
    this.activity.playerRemote = null;
  }
}
