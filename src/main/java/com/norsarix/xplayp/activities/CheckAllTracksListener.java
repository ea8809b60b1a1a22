package com.norsarix.xplayp.activities;

import android.widget.CompoundButton;

import com.norsarix.xplayp.model.IndexedItem;

import java.util.ArrayList;

//Обработчик события нажатия на чекбокс "Выбрать все"

final class CheckAllTracksListener implements CompoundButton.OnCheckedChangeListener {

    CheckAllTracksListener(InitialLibraryActivity activity) {

        this.activity = activity;
    }
    final InitialLibraryActivity activity;

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // isChecked is applied to every item, and the same items go back through setItems in a
        // fresh list.
        ArrayList<IndexedItem> tempList = new ArrayList<>();
        for (IndexedItem item : (ArrayList<IndexedItem>) activity.adapter.getItems()) {
            item.selected = isChecked;
            tempList.add(item);
        }
        activity.adapter.setItems(tempList);
    }
}
