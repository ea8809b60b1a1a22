/*
 * Shows the raw audio metadata of the track held in InformationActivity.editedItem as header and
 * value rows, inside a host InformationActivity. It reads the pairs with
 * MusicUtils.readAudioMetadata on the track's path and puts that path into the host's header text.
 * It hides the host's edit buttons in onCreate and again on every resume.
 */
package com.norsarix.xplayp.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsarix.xplayp.core.MusicUtils;
import com.norsarix.xplayp.model.TrackItem;

import java.util.Map;

public class InformationActivityMeta extends InitialActivity {
	protected void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		setContentView(R.layout.information_meta_activity);
		metaContainer = (LinearLayout) findViewById(R.id.container);

		if (InformationActivity.editedItem instanceof TrackItem) {
			TrackItem track = (TrackItem) InformationActivity.editedItem;
			((InformationActivity) getParent()).hideEditButtons();
			TextView textView = (TextView) getParent()
					.findViewById(R.id.textViewAdditionalHeaderInfo);
			textView.setText(track.path);
			textView.setSelected(true);
			textView.setSelectAllOnFocus(true);

			// Clearing first drops whatever the layout placed in the container, so only metadata
			// rows remain, each with its key lowercased and its value shown unchanged.
			metaContainer.removeAllViews();
			Map<String, String> map = MusicUtils
					.readAudioMetadata(track.path);
			for (Map.Entry<String, String> entry : map.entrySet()) {
				View v = View.inflate(this, R.layout.information_meta_data_item,
						null);
				TextView header = (TextView) v.findViewById(R.id.textViewHeader);
				TextView child = (TextView) v.findViewById(R.id.textViewText);
				header.setText(entry.getKey().toLowerCase());
				child.setText(entry.getValue());
				metaContainer.addView(v);
			}
		}

	}

	LinearLayout metaContainer;
	
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onResume() {
		((InformationActivity) getParent()).hideEditButtons();
		super.onResume();
	}
}
