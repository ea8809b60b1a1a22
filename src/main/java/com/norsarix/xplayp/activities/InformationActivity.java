/*
 * Hosts a three-tab information screen as an ActivityGroup in which each tab (Meta, Tags, Lyrics)
 * runs its own child activity through a LocalActivityManager. The item shown is handed to the tabs
 * through the static editedItem field, which they read when they are created. The edit buttons in
 * this layout are switched by showEditMode, showViewMode and hideEditButtons, and key events go to
 * whichever tab activity is current.
 */
package com.norsarix.xplayp.activities;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TextView;

import com.norsarix.xplayp.model.IndexedItem;

public class InformationActivity extends ActivityGroup {

	LocalActivityManager activityManager;
	/**
	 * Static, so the tab activities can read it and it outlives this instance; the lyrics tab
	 * reads it in its onCreate.
	 */
	public static IndexedItem editedItem ;
	TabHost tabHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.information_activity);

		View content = findViewById(R.id.main);
		// Passing false means the manager can host several activities at once, one for each tab.
		activityManager = new LocalActivityManager(this, false);
		tabHost = (TabHost) content.findViewWithTag("InformationTabHost");

		content.findViewById(R.id.textViewAdditionalHeaderInfo);

		// The manager receives the saved state here, before setup hands it to the tab host and
		// addTab starts each tab's activity through it.
		activityManager.dispatchCreate(savedInstanceState);

		tabHost.setup(activityManager);

		addTab("Meta", InformationActivityMeta.class);
		addTab("Tags", InformationActivityTags.class);
		addTab("Lyrics", InformationActivityLirycs.class);
		// Decodes the top bar without density scaling or dithering and in ARGB_8888, so the bitmap
		// keeps its pixel size. It is applied only when the layout has a TopBarLayout view.
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inDither = false;
		opts.inJustDecodeBounds = false;
		opts.inScaled = false;
		opts.inPreferredConfig = Bitmap.Config.ARGB_8888;

		Bitmap backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.top_bar, opts);
		View parentLayout = findViewById(R.id.TopBarLayout);
		View relativeLayoutBottomBar = findViewById(R.id.relativeLayoutBottomBar);
		if (parentLayout != null) {
			parentLayout.setBackgroundDrawable(new BitmapDrawable(backgroundBitmap));
		}

		tabHost.setOnTabChangedListener(new TabChangeListener(this));

	}

	private void addTab(String label, Class<?> activityClass) {
		// CLEAR_TOP is added to the intent that becomes the tab's content.
		Intent displayView = new Intent(this, activityClass).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// The tab tag is "tab" plus the label, for example "tabMeta", and currentActivity finds
		// the child activity by this tag.
		TabHost.TabSpec spec = tabHost.newTabSpec("tab" + label);

		View view = LayoutInflater.from(this).inflate(R.layout.tab_indicator, tabHost.getTabWidget(), false);

		TextView textTabInfoName = (TextView) view.findViewById(R.id.textTabInfoName);
		// The label is shown upper-cased on an inflated tab indicator view.
		textTabInfoName.setText(label.toUpperCase());
		spec.setIndicator(view);

		spec.setContent(displayView);
		tabHost.addTab(spec);
	}

	@Override
	protected void onStart() {
		// Sets the light grey background (211, 211, 211) on every start, before the superclass
		// runs its own start.
		findViewById(R.id.main).setBackgroundColor(Color.rgb(211, 211, 211));
	
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The three buttons belong to this layout; tab activities switch them by calling these methods
	 * through getParent(), as the lyrics tab does.
	 */
	public final void showEditMode() {
		Button buttonEditTagsStart = (Button) findViewById(R.id.buttonEditTagsStart);
		Button buttonEditTagsSave = (Button) findViewById(R.id.buttonEditTagsSave);
		Button buttonEditTagsCancel = (Button) findViewById(R.id.buttonEditTagsCancel);
		buttonEditTagsStart.setVisibility(View.INVISIBLE);
		buttonEditTagsSave.setVisibility(View.VISIBLE);
		buttonEditTagsCancel.setVisibility(View.VISIBLE);

	}

	public final void showViewMode() {
		Button buttonEditTagsStart = (Button) findViewById(R.id.buttonEditTagsStart);
		Button buttonEditTagsSave = (Button) findViewById(R.id.buttonEditTagsSave);
		Button buttonEditTagsCancel = (Button) findViewById(R.id.buttonEditTagsCancel);
		buttonEditTagsStart.setVisibility(View.VISIBLE);
		buttonEditTagsSave.setVisibility(View.INVISIBLE);
		buttonEditTagsCancel.setVisibility(View.INVISIBLE);
	}

	public final void hideEditButtons() {
		Button buttonEditTagsStart = (Button) findViewById(R.id.buttonEditTagsStart);
		Button buttonEditTagsSave = (Button) findViewById(R.id.buttonEditTagsSave);
		Button buttonEditTagsCancel = (Button) findViewById(R.id.buttonEditTagsCancel);
		buttonEditTagsStart.setVisibility(View.INVISIBLE);
		buttonEditTagsSave.setVisibility(View.INVISIBLE);
		buttonEditTagsCancel.setVisibility(View.INVISIBLE);
	}

	/**
	 * Keys are not handled here. Each event goes to the current tab's activity, and that
	 * activity's result decides whether the key counts as consumed.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return currentActivity().onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		return currentActivity().onKeyLongPress(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return currentActivity().onKeyUp(keyCode, event);
	}

	/**
	 * The tab host registered each tab's activity with the manager under the tab's tag, so looking
	 * up the current tag returns the running child.
	 */
	private Activity currentActivity() {
		String currentTag = tabHost.getCurrentTabTag();
		return activityManager.getActivity(currentTag);
	}
}
