package com.norsarix.xplayp.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.norsarix.xplayp.core.MusicUtils;

/**
 * Maps menu rows by position: 0 player screen, 1 files, 2 tracks, 3 artists, 4 albums, 5 genres, 6
 * playlists. Any other position does nothing.
 */
final class MainMenuItemClickListener
  implements AdapterView.OnItemClickListener
{
  final LibraryMainActivity activity;

  MainMenuItemClickListener(LibraryMainActivity paramLibraryMainActivity)
  {
    this.activity = paramLibraryMainActivity;
  }

  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    Object localObject = null;
    if (paramInt == 0)
      localObject = new Intent(this.activity.getApplicationContext(), PlayerScreen2Activity.class);
    if (paramInt == 1)
      localObject = new Intent(this.activity.getApplicationContext(), LibraryFilesActivity.class);
    if (paramInt == 2)
      localObject = new Intent(this.activity.getApplicationContext(), LibraryTracksActivity.class);
    if (paramInt == 3)
      localObject = new Intent(this.activity.getApplicationContext(), LibraryArtistsActivity.class);
    if (paramInt == 4)
      localObject = new Intent(this.activity.getApplicationContext(), LibraryAlbumsActivity.class);
    if (paramInt == 5)
      localObject = new Intent(this.activity.getApplicationContext(), LibraryGenresActivity.class);
    if (paramInt == 6)
    {
      // The stored directory is reset to the root on every tap of this row, even when the two-tap
      // check below does not open the screen yet.
      MusicUtils.setLastDirectory("/");
      localObject = new Intent(this.activity.getApplicationContext(), LibraryPlayListsActivity.class);
    }
    if (localObject != null)
    {
      // FromActivity is added only on the path that actually starts the screen.
      if (!MusicUtils.isOpenListItemSingleClick())
      {
        ((Intent)localObject).putExtra("FromActivity", "LibraryMainActivity");
        this.activity.startActivityForResult((Intent)localObject, 0);
      }
      else
      {
        // Open only when the same item is tapped twice within one second
        long l = System.currentTimeMillis();
        if (l - this.activity.lastItemId < 1000L)
        {
          if (this.activity.viewMode == paramLong)
          {
            ((Intent)localObject).putExtra("FromActivity", "LibraryMainActivity");
            this.activity.startActivityForResult((Intent)localObject, 0);
            this.activity.lastItemId = -1L;
          }
        }
        else
          this.activity.lastItemId = l;
        this.activity.viewMode = (int)paramLong;
      }
    }
  }
}
