/*
 * Shows the help screen by setting its layout as content and runs no other logic.
 */
package com.norsarix.xplayp.activities;

import android.app.Activity;
import android.os.Bundle;

public class HelpActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help_activity);

	}

}
