/*
 * Switches a list row between its normal look and a drag look as a press starts and ends. onPress
 * hides the row and its item icon, shows the drag icon and saves the row's drawing-cache
 * background color. onRelease makes them visible again, applies the saved color as the background
 * and hides the drag icon, so the color is only meaningful after onPress has run.
 */
package com.norsarix.xplayp.activities;

import android.view.View;
import android.widget.ImageView;

import com.norsarix.xplayp.R;
import com.norsarix.xplayp.core.PressListener;

final class DragDropListener
  implements PressListener
{
  int savedBackgroundColor;
  final LibraryTracksActivity activity;

  DragDropListener(LibraryTracksActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onPress(View view)
  {
    // INVISIBLE keeps the row's space in the layout while it is hidden.
    view.setVisibility(View.INVISIBLE);
    this.savedBackgroundColor = view.getDrawingCacheBackgroundColor();
    ImageView itemIcon = (ImageView)view.findViewById(R.id.ImageViewItemIcon);
    if (itemIcon != null)
      itemIcon.setVisibility(View.INVISIBLE);
    ImageView dragIcon = (ImageView)view.findViewById(R.id.ImageViewDragIcon);
    dragIcon.setVisibility(View.VISIBLE);
  }

  @Override
  public final void onRelease(View view)
  {
    // A null view means there is no row to restore, so nothing changes.
    if (view != null)
    {
      view.setVisibility(View.VISIBLE);
      view.setBackgroundColor(this.savedBackgroundColor);
      ImageView itemIcon = (ImageView)view.findViewById(R.id.ImageViewItemIcon);
      if (itemIcon != null)
        itemIcon.setVisibility(View.VISIBLE);
      ImageView dragIcon = (ImageView)view.findViewById(R.id.ImageViewDragIcon);
      dragIcon.setVisibility(View.INVISIBLE);
    }
  }
}
