package com.norsarix.xplayp.activities;

import android.view.View;
import android.widget.ImageView;

import com.norsarix.xplayp.R;
import com.norsarix.xplayp.core.PressListener;

/**
 * Gives a row its drag look while pressed and restores it on release. savedBackgroundColor carries
 * the color from onPress to onRelease.
 */
final class DragDropListener
  implements PressListener
{
  int savedBackgroundColor;
  final LibraryTracksActivity activity;

  DragDropListener(LibraryTracksActivity paramLibraryTracksActivity)
  {
    this.activity = paramLibraryTracksActivity;
  }

  @Override
  public final void onPress(View paramView)
  {
    // 4 is View.INVISIBLE and 0 is View.VISIBLE, so the row keeps its space in the layout while
    // hidden.
    paramView.setVisibility(4);
    this.savedBackgroundColor = paramView.getDrawingCacheBackgroundColor();
    ImageView localImageView1 = (ImageView)paramView.findViewById(R.id.ImageViewItemIcon);
    if (localImageView1 != null)
      localImageView1.setVisibility(4);
    // ImageViewDragIcon must exist in the row. Unlike the item icon, it is not null-checked.
    ImageView localImageView2 = (ImageView)paramView.findViewById(R.id.ImageViewDragIcon);
    localImageView2.setVisibility(0);
  }

  @Override
  public final void onRelease(View paramView)
  {
    // A null view on release is accepted and changes nothing.
    if (paramView != null)
    {
      paramView.setVisibility(0);
      paramView.setBackgroundColor(this.savedBackgroundColor);
      ImageView localImageView1 = (ImageView)paramView.findViewById(R.id.ImageViewItemIcon);
      if (localImageView1 != null)
        localImageView1.setVisibility(0);
      ImageView localImageView2 = (ImageView)paramView.findViewById(R.id.ImageViewDragIcon);
      localImageView2.setVisibility(4);
    }
  }
}
