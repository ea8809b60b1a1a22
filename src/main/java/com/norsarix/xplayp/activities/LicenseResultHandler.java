/*
 * Forwards three callbacks to LibraryMainActivity. a() posts a true result. b() posts a false
 * result and shows dialog 0 unless the activity is finishing. c() posts nothing. The byte
 * constructor only delegates to the private one.
 */
package com.norsarix.xplayp.activities;

final class LicenseResultHandler
  implements com.android.vending.licensing.l
{
  final LibraryMainActivity activity;

  private LicenseResultHandler(LibraryMainActivity paramLibraryMainActivity)
  {
    this.activity = paramLibraryMainActivity;
  }

  LicenseResultHandler(LibraryMainActivity paramLibraryMainActivity, byte paramByte)
  {
    this(paramLibraryMainActivity);
  }

  @Override
  public final void a()
  {
    LibraryMainActivity.postLicenseResult(this.activity, true);
    if (this.activity.isFinishing());
  }

  @Override
  public final void b()
  {
    LibraryMainActivity.postLicenseResult(this.activity, false);
    if (!this.activity.isFinishing())
      this.activity.showDialog(0);
  }

  @Override
  public final void c()
  {
    if (this.activity.isFinishing());
  }
}
