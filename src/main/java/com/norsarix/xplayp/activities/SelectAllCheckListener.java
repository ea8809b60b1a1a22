package com.norsarix.xplayp.activities;

import android.widget.CompoundButton;

import com.norsarix.xplayp.model.IndexedItem;

import java.util.ArrayList;

final class SelectAllCheckListener implements CompoundButton.OnCheckedChangeListener {

    SelectAllCheckListener(InitialLibraryActivity activity) {

        this.activity = activity;
    }
    
    final InitialLibraryActivity activity;

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // isChecked is the new state. Every item gets it, and the same items go back through
        // setItems in a new list.
        ArrayList<IndexedItem> tempList = new ArrayList<>();

        for (IndexedItem item : (ArrayList<IndexedItem>) activity.adapter.getItems()) {
            item.selected = isChecked;
            tempList.add(item);
        }
        activity.adapter.setItems(tempList);
    }
}
