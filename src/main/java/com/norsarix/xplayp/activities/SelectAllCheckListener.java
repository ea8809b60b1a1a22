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
    public final void onCheckedChanged(CompoundButton p1, boolean p2) {

        // p2 is the new checkbox state. Every item gets it, and the same items go back through
        // setItems in a new list.
        ArrayList<IndexedItem> tempList = new ArrayList<>();

        for (IndexedItem item : (ArrayList<IndexedItem>) activity.adapter.getItems()) {
            item.selected = p2;
            tempList.add(item);
        }
        activity.adapter.setItems(tempList);
    }
}
