package com.norsarix.xplayp.activities;

import android.view.View;

/**
 * Switches the parent InformationActivity into edit mode and rebuilds the tag rows from scratch.
 */
final class InformationTagsClickListener implements View.OnClickListener {

    InformationTagsClickListener(InformationActivityTags tags) {

        this.tags = tags;
    }

    final InformationActivityTags tags;

    @Override
    public final void onClick(View view) {

        // Existing rows are cleared before addEditRows runs; getParent must be an
        // InformationActivity or the cast throws.
        tags.tagsContainer.removeAllViews();

        ((InformationActivity)tags.getParent()).showEditMode();
        InformationActivityTags.addEditRows(tags);
    }
}
