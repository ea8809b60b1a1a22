/*
 * Click listener that opens an image picker on behalf of SettingsInterface. It starts the picker
 * for a result with the settings' imageRequestCode, so the picked image comes back to that
 * activity's result callback.
 */
package com.norsarix.xplayp.activities;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

final class ImagePickClickListener implements View.OnClickListener
{
	final SettingsInterface settings;

	ImagePickClickListener(final SettingsInterface settings)
	{
		this.settings = settings;
	}

	@Override
	public void onClick(final View v)
	{
		final Intent photoPickerIntent = new Intent();
		photoPickerIntent.setAction(Intent.ACTION_PICK);
		photoPickerIntent.setDataAndType(Uri.fromFile(new File("/sdcard")), "image/*");
		settings.startActivityForResult(photoPickerIntent, settings.imageRequestCode);
	}
}
