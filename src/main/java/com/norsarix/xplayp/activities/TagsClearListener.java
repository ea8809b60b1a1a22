/*
 * On click, empties the tags container, switches the parent InformationActivity to view mode and
 * rebuilds the tag rows.
 */
package com.norsarix.xplayp.activities;

import android.view.View;

final class TagsClearListener implements View.OnClickListener {
    final InformationActivityTags tags;

    TagsClearListener(final InformationActivityTags tags) {
        this.tags = tags;
    }

	@Override
	public final void onClick(View view) {
		// Removing all views first means loadTagRows starts from an empty container.
		this.tags.tagsContainer.removeAllViews();

	    ((InformationActivity) this.tags.getParent()).showViewMode();

	    this.tags.loadTagRows();
	}
}
