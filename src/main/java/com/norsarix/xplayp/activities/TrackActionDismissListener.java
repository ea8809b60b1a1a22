/*
 * Runs the action picked in the long-press menu for the row whose position was captured when the
 * menu opened. The dialog's selectedValue is reset by the long-press listener before the menu
 * shows, and its value then chooses the activity method.
 */
package com.norsarix.xplayp.activities;

import android.content.DialogInterface;

import com.norsarix.xplayp.model.DetailedTrackItem;
import com.norsarix.xplayp.model.IndexedItem;

/**
 * Обработчик закрытия диалога действий с треком
 *
 */
final class TrackActionDismissListener implements DialogInterface.OnDismissListener {

    TrackActionDismissListener(TrackLongClickListener parent, int position) {

        this.parent = parent;
        this.position = position;
    }

    final TrackLongClickListener parent;

    private final int position;

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {

        TrackPropertiesDialog dialog = (TrackPropertiesDialog) dialogInterface;

        // A dismissal with no choice keeps the reset value and does nothing.
        if (dialog.selectedValue.equals(""))
            return;

        if (dialog.selectedValue.equals("Play"))
            parent.activity.playItem(position);

        // Marking the row as selected puts it among the checked items, which tasks such as
        // AddToPlaylistTask read through getCheckedItems.
        if (dialog.selectedValue.equals("ToPlayList")) {
            ((IndexedItem) parent.activity.adapter.getItem(position)).selected = true;
            parent.activity.showAddToPlaylistDialog();
        }
        if (dialog.selectedValue.equals("Info"))
            parent.activity.showItemInfo(position);

        // The row is marked before confirmDeletion, so it is among the checked items when deletion
        // is confirmed.
        if (dialog.selectedValue.equals("Delete")) {

            ((IndexedItem) parent.activity.adapter.getItem(position)).selected = true;
            parent.activity.confirmDeletion();
        }
        // The single track is wrapped in a one-element array for setAsRingtone.
        if (dialog.selectedValue.equals("AsRingtone"))
            parent.activity.setAsRingtone(new DetailedTrackItem[]{(DetailedTrackItem)parent.activity.adapter.getItem(position)});
    }
}
