/*
 * Entry screen for settings. It shows a long toast, titles the header and fills a list from the
 * shared settingsCategories collection. A click listener holding this activity is attached to the
 * list.
 */
package com.norsarix.xplayp.activities;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norsarix.xplayp.adapters.SettingsAdapter;

public class SettingsMainActivity extends InitialActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The toast is shown before super.onCreate runs.
		Toast.makeText(this, "apkmania.com", Toast.LENGTH_LONG).show();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_main_activity);
		((TextView) findViewById(R.id.textViewHeaderTop))
				.setText(XplaypActivity.getResourceString(R.string.settings));

		// The adapter is built with the application context and reads its rows from the shared
		// settingsCategories collection, so the list shows whatever that collection holds at
		// creation.
		SettingsAdapter adapter = new SettingsAdapter(getApplicationContext(),
				XplaypActivity.settingsCategories);
		ListView listView = (ListView) findViewById(R.id.listViewSettingsMainList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SettingsCategoryClickListener(this));
	}

}
