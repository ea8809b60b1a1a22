/*
 * When the sort dialog closes, reads the checked radio button's title and the dialog's direction
 * flag. It refreshes the library only if either one differs from the activity's current sort
 * settings.
 */
package com.norsarix.xplayp.activities;

import android.content.DialogInterface;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.norsarix.xplayp.R;
import com.norsarix.xplayp.model.TitledSource;

/**
 * Обработчик события закрытия диалога сортировки
 *
 */
final class RadioSelectionDismissListener implements DialogInterface.OnDismissListener {

    RadioSelectionDismissListener(InitialLibraryActivity activity) {

        this.activity = activity;
    }
    final InitialLibraryActivity activity;

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {

        String sOrder = "";

        RadioGroup rg = (RadioGroup) ((SortDialog) dialogInterface).findViewById(R.id.radiogroup);

        // Each checked button overwrites sOrder, so the last checked child in the group wins.
        for (int n = 0; n < rg.getChildCount(); n++) {

            RadioButton b = (RadioButton) rg.getChildAt(n);

            if (b.isChecked())
                sOrder = ((TitledSource) b.getTag()).title;
        }
        // The dialog's descending flag is compared with sortAscending, and stored into it below,
        // just as it is, with no inversion.
        boolean isOrderChanged = ((SortDialog) dialogInterface).descending != activity.sortAscending;

        // Closing the dialog with unchanged choices causes no refresh.
        if (isOrderChanged || !activity.sortOrder.equals(sOrder)) {

            activity.sortAscending = ((SortDialog) dialogInterface).descending;
            activity.sortOrder = sOrder;
            activity.refreshLibrary();
        }
    }
}
