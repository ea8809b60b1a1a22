/*
 * Shows the lib_error layout in a window sized to its content, with background dimming cleared
 * before the base onCreate runs.
 */
package com.norsarix.xplayp.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

public class LibError extends Activity {

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lib_error);	
		getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
