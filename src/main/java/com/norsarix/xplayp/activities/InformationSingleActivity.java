/*
 * Shows a summary of the item in the static currentItem as label and value rows, and draws the top
 * bar background from a bitmap. onCreate tests currentItem against SongItem, GenreItem,
 * FolderItem, YearItem and FullTrackItem in turn. Each matching branch fills an ordered map of
 * localized labels to values, puts the item's name into the header text, clears the container and
 * inflates one row per entry. currentItem must be set before this activity is created, because it
 * is read only in onCreate.
 */
package com.norsarix.xplayp.activities;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsarix.xplayp.core.MusicUtils;
import com.norsarix.xplayp.model.FolderItem;
import com.norsarix.xplayp.model.FullTrackItem;
import com.norsarix.xplayp.model.GenreItem;
import com.norsarix.xplayp.model.IndexedItem;
import com.norsarix.xplayp.model.SongItem;
import com.norsarix.xplayp.model.YearItem;

import java.util.LinkedHashMap;
import java.util.Map;

public class InformationSingleActivity extends InitialActivity {
	/**
	 * Read once in onCreate; when it matches none of the checked types, the container keeps its
	 * layout contents.
	 */
	public static IndexedItem currentItem;
	public static String currentLabel = "";

	protected void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		setContentView(R.layout.information_single_activity);
		container = (LinearLayout) findViewById(R.id.container);

		// The bar image is decoded at its stored size, since inScaled is false, in 32-bit
		// ARGB_8888 with no dithering.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inDither = false;
		options.inJustDecodeBounds = false;
		options.inScaled = false;
		options.inPreferredConfig = Bitmap.Config.ARGB_8888;

		Bitmap backgroundImage = BitmapFactory.decodeResource(getResources(),
				R.drawable.top_bar, options);
		View topBar = findViewById(R.id.TopBarLayout);
		View bottomBar = findViewById(R.id.relativeLayoutBottomBar);

		// A layout without the top bar is allowed; the decoded bitmap then goes unused.
		if (topBar != null)
			topBar.setBackgroundDrawable(new BitmapDrawable(backgroundImage));

		if (currentItem instanceof SongItem) {

			SongItem s = (SongItem) currentItem;

			// A LinkedHashMap keeps insertion order, so rows show in the order they are put. Two
			// labels that resolve to the same string would share a key, and the later value would
			// replace the earlier row.
			LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

			map.put(XplaypActivity.getResourceString(R.string.object_type), XplaypActivity.getResourceString(R.string.album));
			map.put(XplaypActivity.getResourceString(R.string.name), s.album);
			map.put(XplaypActivity.getResourceString(R.string.artist), s.artist);
			// s.songCount is appended to "" as it stands, with no formatting.
			map.put(XplaypActivity.getResourceString(R.string.number_of_tracks), s.songCount + "");

			// setSelected(true) puts the header in the selected state, which a marquee-ellipsized
			// TextView needs before it will scroll long names.
			TextView textView = (TextView) findViewById(R.id.textViewAdditionalHeaderInfo);
			textView.setText(s.album);
			textView.setSelected(true);
			textView.setSelectAllOnFocus(true);

			// Each matching branch clears the container first, so if currentItem matched more than
			// one check, only the last branch's rows would remain.
			container.removeAllViews();
			for (Map.Entry<String, String> entry : map.entrySet()) {
				View v = View.inflate(this, R.layout.information_meta_data_item,
						null);
				TextView header = (TextView) v.findViewById(R.id.textViewHeader);
				TextView child = (TextView) v.findViewById(R.id.textViewText);
				// Labels are lowercased for display, while values are shown as they are.
				header.setText(entry.getKey().toLowerCase());
				child.setText(entry.getValue());
				container.addView(v);
			}
		}

		if (currentItem instanceof GenreItem) {
			GenreItem g = (GenreItem) currentItem;

			LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

			map.put(XplaypActivity.getResourceString(R.string.object_type), XplaypActivity.getResourceString(R.string.artist));
			// The name row takes g.label, which is also shown in the header.
			map.put(XplaypActivity.getResourceString(R.string.name), g.label);
			// g.trackCount fills the track count row and g.albumCount fills the album count row.
			map.put(XplaypActivity.getResourceString(R.string.number_of_tracks), g.trackCount + "");
			// The album count row appears only in this branch, making four rows: type, name, track
			// count and album count.
			map.put(XplaypActivity.getResourceString(R.string.number_of_albums), g.albumCount + "");

			TextView textView = (TextView) findViewById(R.id.textViewAdditionalHeaderInfo);
			textView.setText(g.label);
			textView.setSelected(true);
			textView.setSelectAllOnFocus(true);

			container.removeAllViews();
			for (Map.Entry<String, String> entry : map.entrySet()) {
				View v = View.inflate(this, R.layout.information_meta_data_item,
						null);
				TextView header = (TextView) v.findViewById(R.id.textViewHeader);
				TextView child = (TextView) v.findViewById(R.id.textViewText);
				header.setText(entry.getKey().toLowerCase());
				child.setText(entry.getValue());
				container.addView(v);
			}

		}

		if (currentItem instanceof FolderItem) {
			FolderItem f = (FolderItem) currentItem;

			LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

			map.put(XplaypActivity.getResourceString(R.string.object_type), XplaypActivity.getResourceString(R.string.genre));
			// genreName supplies both the name row and the header text for a FolderItem.
			map.put(XplaypActivity.getResourceString(R.string.name), f.genreName);
			map.put(XplaypActivity.getResourceString(R.string.number_of_tracks), f.trackCount + "");

			TextView textView = (TextView) findViewById(R.id.textViewAdditionalHeaderInfo);
			textView.setText(f.genreName);
			textView.setSelected(true);
			textView.setSelectAllOnFocus(true);

			container.removeAllViews();
			for (Map.Entry<String, String> entry : map.entrySet()) {
				View v = View.inflate(this, R.layout.information_meta_data_item,
						null);
				TextView header = (TextView) v.findViewById(R.id.textViewHeader);
				TextView child = (TextView) v.findViewById(R.id.textViewText);
				header.setText(entry.getKey().toLowerCase());
				child.setText(entry.getValue());
				container.addView(v);
			}

		}

		if (currentItem instanceof YearItem) {

			YearItem p = (YearItem) currentItem;

			LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

			map.put(XplaypActivity.getResourceString(R.string.object_type), XplaypActivity.getResourceString(R.string.playlist));
			// For a YearItem the title fills the name row and the header.
			map.put(XplaypActivity.getResourceString(R.string.name), p.title);
			map.put(XplaypActivity.getResourceString(R.string.number_of_tracks), p.trackCount + "");

			TextView textView = (TextView) findViewById(R.id.textViewAdditionalHeaderInfo);
			textView.setText(p.title);
			textView.setSelected(true);
			textView.setSelectAllOnFocus(true);

			container.removeAllViews();
			for (Map.Entry<String, String> entry : map.entrySet()) {
				View v = View.inflate(this, R.layout.information_meta_data_item,
						null);
				TextView header = (TextView) v.findViewById(R.id.textViewHeader);
				TextView child = (TextView) v.findViewById(R.id.textViewText);
				header.setText(entry.getKey().toLowerCase());
				child.setText(entry.getValue());
				container.addView(v);
			}
		}
		
		if (currentItem instanceof FullTrackItem) {
			FullTrackItem t = (FullTrackItem) currentItem;
			// When isFolder is false, nothing here changes and the container keeps its layout
			// contents.
			if (t.isFolder) {
				LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

				map.put(XplaypActivity.getResourceString(R.string.object_type), XplaypActivity.getResourceString(R.string.folder));
				// Folder rows add a path row between the type and name rows, giving five rows in
				// all.
				map.put(XplaypActivity.getResourceString(R.string.Path), t.path);
				map.put(XplaypActivity.getResourceString(R.string.name), t.title);
				// t.trackCount is appended to "" without formatting.
				map.put(XplaypActivity.getResourceString(R.string.number_of_tracks), t.trackCount + "");
				// The duration row is the only one whose value comes from a formatting helper
				// rather than a plain concatenation with an empty string.
				map.put(XplaypActivity.getResourceString(R.string.duration), MusicUtils.formatDuration((long) t.duration) + "");

				TextView textView = (TextView) findViewById(R.id.textViewAdditionalHeaderInfo);
				textView.setText(t.title);
				textView.setSelected(true);
				textView.setSelectAllOnFocus(true);

				container.removeAllViews();
				for (Map.Entry<String, String> entry : map.entrySet()) {
					View v = View.inflate(this, R.layout.information_meta_data_item,
							null);
					TextView header = (TextView) v.findViewById(R.id.textViewHeader);
					TextView child = (TextView) v.findViewById(R.id.textViewText);
					header.setText(entry.getKey().toLowerCase());
					child.setText(entry.getValue());
					container.addView(v);
				}
			}

		}

	}

	LinearLayout container;

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * No extra work on resume; the rows are built once in onCreate.
	 */
	@Override
	protected void onResume() {
		super.onResume();
	}

}
