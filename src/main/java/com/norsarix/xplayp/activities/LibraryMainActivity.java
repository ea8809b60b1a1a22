package com.norsarix.xplayp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.licensing.AESObfuscator;
import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.LicenseCheckerCallback;
import com.android.vending.licensing.ServerManagedPolicy;
import com.norsarix.xplayp.adapters.MainLibraryAdapter;
import com.norsarix.xplayp.core.MusicUtils;
import com.norsarix.xplayp.model.DetailedTrackItem;

import java.io.UnsupportedEncodingException;

public class LibraryMainActivity extends InitialLibraryActivity {
	/**
	 * Created in onCreate on the UI thread, so runnables posted to it run there.
	 */
	Handler handler;
	
	private LicenseCheckerCallback licenseCallback;
	/**
	 * Released in onDestroy.
	 */
	private LicenseChecker licenseChecker;
	// Replace with the application's own random salt.
	private static final byte[] licenseSalt= new byte[] {
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0
	};
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		
		MusicUtils.setMainActivityActive(true);
		
		setContentView(R.layout.library_main);
		
		this.setupBackButton();
				
		adapter=new MainLibraryAdapter(this.getApplicationContext(), XplaypActivity.libraryTabs);
		listView=(ListView) findViewById(R.id.MainLibraryListView);	
		listView.setAdapter(adapter);
		TextView topBar = (TextView)this.findViewById(R.id.textViewTopBar);
		topBar.setText( XplaypActivity.getResourceString(R.string.library) );
		applyBackgroundColor();
		
		this.findViewById(R.id.TopBarLayout);
		
		this.menuItems = XplaypActivity.mainMenuItems;
		listView.setOnItemClickListener(new MainMenuItemClickListener(this));
		
		// When the start-with-playback setting is on, the player screen opens over this menu at
		// once.
		if( MusicUtils.isShowPlaybackAfterStart() ) {
			Intent intent = new Intent(this.getApplicationContext(), PlayerScreen2Activity.class);
			this.startActivity(intent);			
		}

		handler = new Handler();

		String settingKey = "";
		try {
			// The settings key name is Base64-decoded as UTF-8. An encoding error is only printed.
			settingKey = new String(Base64.decode( "YW5kcm9pZF9pZA==".getBytes(), Base64.DEFAULT),"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		

        String deviceId = Settings.Secure.getString(this.getContentResolver(),settingKey); 

        this.licenseCallback = new LicenseResultHandler(this, (byte) 0);
        this.licenseChecker = new LicenseChecker(this.getApplicationContext()        		
        		, new ServerManagedPolicy(
        				this, new AESObfuscator(licenseSalt, this.getPackageName(), deviceId)
        			)
        		, "REPLACE_WITH_BASE64_LICENSE_PUBLIC_KEY"
        	);
        // checkAccess returns at once, and the outcome reaches LicenseResultHandler later.
        this.licenseChecker.checkAccess(this.licenseCallback);
	}
	
	// Handles the license check result on the UI thread.
	static void postLicenseResult(LibraryMainActivity activity, boolean licensed) {
		// The license result may arrive off the UI thread. Posting it to the handler runs
		// LicenseCheckRunnable on the main thread.
		activity.handler.post(new LicenseCheckRunnable(activity, licensed));
	}

	@Override
	protected final void setupBackButton() {
		super.setupBackButton();
		// The back button shows only when the default back behaviour is on.
		if( !MusicUtils.isBackDefaultButton () ) backButton.setVisibility(View.GONE);		
		else backButton.setVisibility(View.VISIBLE);		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if( keyCode == KeyEvent.KEYCODE_SEARCH &&  event.getRepeatCount() == 0
			)
			{
				openSearch();
			}			
		if (keyCode == KeyEvent.KEYCODE_BACK &&  event.getRepeatCount() == 0
		)
		{
			// With the default back behaviour the task moves to the background instead of
			// finishing, so this menu is kept. Otherwise the player screen opens. Back always
			// returns false without calling super, and other keys go to super.
			if( MusicUtils.isBackDefaultButton () ) {
				this.moveTaskToBack(true);
			} else {
				pendingIntent=new Intent(this.getApplicationContext(), PlayerScreen2Activity.class);	
				this.startActivity(pendingIntent);
			}
		}
		else return super.onKeyDown(keyCode, event);

		return false;
	}
	
	@Override
	protected void onResume() {
		((MainLibraryAdapter) this.listView.getAdapter()).action = MusicUtils.getStoredQuery();
		((MainLibraryAdapter) this.listView.getAdapter()).notifyDataSetChanged();
		this.setupBackButton();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		MusicUtils.setMainActivityActive(false);
		// The checker may be null if onCreate did not get as far as creating it.
		if(licenseChecker != null) {
			this.licenseChecker.onDestroy();
		}
		super.onDestroy();
	}

	@Override
	public final void setAsRingtone(DetailedTrackItem... item)
	{
		super.setAsRingtone(item);
	}
}
