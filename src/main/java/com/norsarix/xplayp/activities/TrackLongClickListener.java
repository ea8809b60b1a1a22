package com.norsarix.xplayp.activities;

import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.norsarix.xplayp.model.FullTrackItem;
import com.norsarix.xplayp.model.IndexedItem;

/**
 * Обработчик долгого нажатия на трек в списке
 *
 */
final class TrackLongClickListener implements AdapterView.OnItemLongClickListener {

    TrackLongClickListener(InitialLibraryActivity activity) {

        this.activity = activity;
    }

    final InitialLibraryActivity activity;

    @Override
    public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

        // A new properties dialog is built for each long click. Clearing dim-behind keeps the list
        // fully visible under it.
        activity.propertiesDialog = new TrackPropertiesDialog(activity);
        activity.propertiesDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.position = position;
        activity.propertiesDialog.item = (IndexedItem) parent.getItemAtPosition(position);
        activity.propertiesDialog.selectedValue = "";
        // The title is read from the adapter at the same position as the item.
        activity.propertiesDialog.message = ((IndexedItem) activity.adapter.getItem(position)).title;

        // enabled is only ever set to true here, and only for a FullTrackItem with isFolder set.
        if (parent.getItemAtPosition(position) instanceof FullTrackItem) {
            if (((FullTrackItem) parent.getItemAtPosition(position)).isFolder)
                activity.propertiesDialog.enabled = true;
        }
        activity.prepareItemMenu();

        activity.propertiesDialog.position = position;
        activity.propertiesDialog.show();
        // The listener keeps position, so the chosen action applies to the long-pressed row.
        activity.propertiesDialog.setOnDismissListener(new TrackActionDismissListener(this, position));

        // true consumes the long click, so the row is not also tapped on release.
        return true;
    }
}
