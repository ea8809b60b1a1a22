/*
 * Maps a tapped main menu row to a screen and opens it for a result, tagged with the main activity
 * as its source. Rows 0 to 6 pick the player, files, tracks, artists, albums, genres and playlists
 * screens in that order. When MusicUtils.isOpenListItemSingleClick() returns true, the screen
 * opens only when the same id is tapped again within one second, using timing fields kept on the
 * activity.
 */
package com.norsarix.xplayp.activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.norsarix.xplayp.core.MusicUtils;

final class MainMenuItemClickListener
  implements AdapterView.OnItemClickListener
{
  final LibraryMainActivity activity;

  MainMenuItemClickListener(LibraryMainActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    Intent intent = null;
    if (position == 0)
      intent = new Intent(this.activity.getApplicationContext(), PlayerScreen2Activity.class);
    if (position == 1)
      intent = new Intent(this.activity.getApplicationContext(), LibraryFilesActivity.class);
    if (position == 2)
      intent = new Intent(this.activity.getApplicationContext(), LibraryTracksActivity.class);
    if (position == 3)
      intent = new Intent(this.activity.getApplicationContext(), LibraryArtistsActivity.class);
    if (position == 4)
      intent = new Intent(this.activity.getApplicationContext(), LibraryAlbumsActivity.class);
    if (position == 5)
      intent = new Intent(this.activity.getApplicationContext(), LibraryGenresActivity.class);
    if (position == 6)
    {
      // Opening the playlists screen resets the stored last directory to the root.
      MusicUtils.setLastDirectory("/");
      intent = new Intent(this.activity.getApplicationContext(), LibraryPlayListsActivity.class);
    }
    // Positions outside 0 to 6 leave intent null, so the tap is ignored and the tap timing is left
    // unchanged.
    if (intent != null)
    {
      if (!MusicUtils.isOpenListItemSingleClick())
      {
        intent.putExtra("FromActivity", "LibraryMainActivity");
        this.activity.startActivityForResult(intent, 0);
      }
      else
      {
        // Open only when the same item is tapped twice within one second
        long now = System.currentTimeMillis();
        if (now - this.activity.lastClickTime < 1000L)
        {
          if (this.activity.lastClickedId == id)
          {
            intent.putExtra("FromActivity", "LibraryMainActivity");
            this.activity.startActivityForResult(intent, 0);
            // Resetting to -1 makes a third quick tap count as a new first tap instead of opening
            // the screen again.
            this.activity.lastClickTime = -1L;
          }
        }
        else
          this.activity.lastClickTime = now;
        this.activity.lastClickedId = (int)id;
      }
    }
  }
}
