/*
 * Provides an ArrayAdapter base for the library lists that adds selection checkboxes. It keeps its
 * own list of items beside ArrayAdapter's storage. Every overridden mutator changes both and then
 * notifies the list. A checkbox change is written into the IndexedItem tagged on that checkbox.
 * Subclasses inflate rows in getView, store their views in holder, tag the checkbox with the item
 * and finish by calling updateCheckVisibility.
 */
package com.norsarix.xplayp.adapters;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;

import com.norsarix.xplayp.activities.R;
import com.norsarix.xplayp.core.MusicUtils;
import com.norsarix.xplayp.core.TrackRowViews;
import com.norsarix.xplayp.model.IndexedItem;

import java.util.ArrayList;

public class CheckableListAdapter extends ArrayAdapter<Object> 
implements OnCheckedChangeListener {

	public TrackRowViews holder;
	/**
	 * Read once when the adapter is created. Later changes to the stored query are not seen by
	 * this adapter.
	 */
	public String action = MusicUtils.getStoredQuery();
	protected boolean selectionMode = false;

	/**
	 * Mirror of the adapter's contents, used by getItems and setSelectionMode.
	 */
	private ArrayList<Object> items;

	public CheckableListAdapter(Context context, int resourceId,
			ArrayList<?> items) {
		super(context, resourceId, (ArrayList<Object>) items);
		// The mirror starts as a copy, so it is a separate list from the one given to
		// ArrayAdapter.
		this.items = new ArrayList<Object>(items);
	}	

	protected View updateCheckVisibility(View view){
		ImageView iconIcon = (ImageView) view.findViewById(R.id.ImageViewItemIcon);
		CheckBox checkIcon = (CheckBox) view.findViewById(R.id.CheckBoxItemChecked);
		ImageView dragIcon = (ImageView) view.findViewById(R.id.ImageViewDragIcon);
		if (selectionMode) {
			iconIcon.setVisibility(View.INVISIBLE);
			checkIcon.setVisibility(View.VISIBLE);
			((View)holder.icon.getParent()).setVisibility(View.VISIBLE);
		} else {
			// When all icons are hidden outside selection mode, the icon, checkbox, drag icon and
			// their container collapse to GONE. This removes the column entirely.
			if (MusicUtils.isHideAllIcons()) {
				holder.icon.setVisibility(View.GONE);
				checkIcon.setVisibility(View.GONE);
				if(dragIcon != null) dragIcon.setVisibility(View.GONE);
				((View)holder.icon.getParent()).setVisibility(View.GONE);
			} else {
				holder.icon.setVisibility(View.VISIBLE);
				checkIcon.setVisibility(View.INVISIBLE);

			}			
		}
		if(dragIcon != null) dragIcon.setVisibility(View.INVISIBLE);
		return view;
	}

	public final ArrayList<?> getItems() {
		return items;
	};

	@SuppressWarnings("unchecked")
	public final void setItems(ArrayList<?> items) {
		// Keeps the caller's list itself as the mirror. ArrayAdapter's storage is then cleared and
		// refilled item by item.
		this.items = (ArrayList<Object>) items;
		super.clear();
		for (Object item : items)
			super.add(item);
		notifyDataSetChanged();
	}

	public final void setSelectionMode(boolean selectionMode) {
		this.selectionMode = selectionMode;
		// Leaving selection mode clears selected on every item, which requires each one to be an
		// IndexedItem. Entering it leaves existing flags untouched.
		if (!selectionMode)
			for (Object item : items)
				((IndexedItem) item).selected = false;
		notifyDataSetChanged();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void insert(Object object, int index) {
		super.insert(object, index);
		items.add(index, object);
		notifyDataSetChanged();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void remove(Object object) {
		super.remove(object);
		items.remove(object);
		notifyDataSetChanged();
	}

	@SuppressWarnings("unchecked")
	@Override
	public void add(Object object) {
		super.add(object);
		items.add(object);
		notifyDataSetChanged();
	}

	@Override
	public void clear() {
		super.clear();
		items.clear();
		notifyDataSetChanged();
	}

	/**
	 * Relies on the checkbox tag holding the row's IndexedItem, so getView must call setTag before
	 * setChecked.
	 */
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		((IndexedItem) buttonView.getTag()).selected = isChecked;
	}
}
