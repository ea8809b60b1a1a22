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
    public final boolean onItemLongClick(AdapterView<?> p1, View p2, int p3, long p4) {

        // A new properties dialog is built for each long click. Clearing dim-behind keeps the list
        // fully visible under it.
        activity.dialogHelper = new TrackPropertiesDialog(activity);
        activity.dialogHelper.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.position = p3;
        activity.dialogHelper.item = (IndexedItem) p1.getItemAtPosition(p3);
        activity.dialogHelper.selectedValue = "";
        // The title is read from the adapter at the same position as the item.
        activity.dialogHelper.message = ((IndexedItem) activity.adapter.getItem(p3)).title;

        // enabled is only ever set to true here, and only for a FullTrackItem with selected2 set.
        if (p1.getItemAtPosition(p3) instanceof FullTrackItem) {
            if (((FullTrackItem) p1.getItemAtPosition(p3)).selected2)
                activity.dialogHelper.enabled = true;
        }
        activity.prepareItemMenu();

        activity.dialogHelper.position = p3;
        activity.dialogHelper.show();
        // The listener keeps p3, so the chosen action applies to the row that was long-pressed.
        activity.dialogHelper.setOnDismissListener(new TrackActionDismissListener(this, p3));

        // true consumes the long click, so the row is not also tapped on release.
        return true;
    }
}
