/*
 * On a click, shows the playlist name dialog on the playlists activity and then reloads that
 * activity's content.
 */
package com.norsarix.xplayp.activities;

import android.view.View;

final class PlaylistButtonClickListener
  implements View.OnClickListener
{
  final LibraryPlayListsActivity activity;

  PlaylistButtonClickListener(LibraryPlayListsActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onClick(View paramView)
  {
    this.activity.showPlaylistNameDialog();
    this.activity.reloadContent();
  }
}
