/*
 * Fills the about screen: it sets the header title, shows the installed package's version name as
 * "version X", and loads License.txt from the assets into the license view. A missing package
 * entry only prints a stack trace, and any failure while reading the license leaves that view
 * unchanged.
 */
package com.norsarix.xplayp.activities;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import java.io.InputStream;

public class AboutActivity extends InitialActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_activity);
		TextView tvTitle = (TextView) findViewById(R.id.textViewHeaderTop);
		tvTitle.setText(XplaypActivity.getResourceString(R.string.about));

		try {
			PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			String version = pInfo.versionName;
			TextView tvVersion = (TextView) findViewById(R.id.TextViewVersion);
			tvVersion.setText("version " + version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		TextView lic = (TextView) findViewById(R.id.TextViewLicense);

		try {
			InputStream stream = getAssets().open("License.txt");
			// The buffer is sized from available() and filled by a single read call, then decoded
			// with the platform default charset.
			int size = stream.available();
			byte[] buffer = new byte[size];
			stream.read(buffer);
			stream.close();
			lic.setText(new String(buffer));
		} catch (Exception e) {
		}
	}
}
