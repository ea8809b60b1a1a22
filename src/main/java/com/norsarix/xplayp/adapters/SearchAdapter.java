/*
 * Renders mixed search results in one list, choosing each row's title, second line and icon from
 * the item's class. Five icons are loaded once per adapter and shared by every row. Row views are
 * cached in a TrackRowViews holder in the view's tag, and the checkbox reports changes to this
 * adapter. updateCheckVisibility runs after the class-specific text is set.
 */
package com.norsarix.xplayp.adapters;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsarix.xplayp.activities.R;
import com.norsarix.xplayp.activities.XplaypActivity;
import com.norsarix.xplayp.core.MusicUtils;
import com.norsarix.xplayp.core.TrackRowViews;
import com.norsarix.xplayp.model.DetailedTrackItem;
import com.norsarix.xplayp.model.FolderItem;
import com.norsarix.xplayp.model.GenreItem;
import com.norsarix.xplayp.model.IndexedItem;
import com.norsarix.xplayp.model.SongItem;
import com.norsarix.xplayp.model.YearItem;

import java.util.ArrayList;

public final class SearchAdapter extends CheckableListAdapter {
	/**
	 * Each icon is decoded once when the adapter is built, not per row.
	 */
	private BitmapDrawable genreIcon = new BitmapDrawable(
			MusicUtils.loadResourceBitmap(R.drawable.genre_icon));
	private BitmapDrawable trackIcon = new BitmapDrawable(
			MusicUtils.loadResourceBitmap(R.drawable.track_icon));
	private BitmapDrawable artistIcon = new BitmapDrawable(
			MusicUtils.loadResourceBitmap(R.drawable.artist_icon));
	private BitmapDrawable albumIcon = new BitmapDrawable(
			MusicUtils.loadResourceBitmap(R.drawable.album_icon));
	private BitmapDrawable playlistIcon = new BitmapDrawable(
			MusicUtils.loadResourceBitmap(R.drawable.playlist_icon));

	public SearchAdapter(Context context, ArrayList items) {
		super(context, R.layout.library_search_item, items);
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		IndexedItem item = (IndexedItem) getItem(position);
		if (convertView == null) {
			// Inflated with no parent, so the layout's root layout_ attributes are not applied
			// against the list.
			convertView = View.inflate(getContext(),
					R.layout.library_search_item, null);
			holder = new TrackRowViews();
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.CheckBoxItemChecked);
			holder.checkBox.setOnCheckedChangeListener(this);
			holder.titleView = ((TextView) convertView
					.findViewById(R.id.TextViewItemText));
			holder.artistView = ((TextView) convertView
					.findViewById(R.id.TextViewAdditionalInfo));
			holder.icon = ((ImageView) convertView
					.findViewById(R.id.ImageViewItemIcon));
			convertView.setTag(holder);
		} else {
			holder = (TrackRowViews) convertView.getTag();
		}
		// The tag is set before setChecked, so a callback fired by the check change sees this
		// row's item.
		holder.checkBox.setTag(item);
		holder.checkBox.setChecked(item.selected);

		// The class checks are separate ifs, not else-if, so an item matching several classes ends
		// with the last matching block's text and icon, and one matching none keeps the recycled
		// row's old views.
		if (item instanceof DetailedTrackItem) {
			DetailedTrackItem track = (DetailedTrackItem) item;
			holder.titleView.setText(item.title);
			// For example, artist "A" and album "B" give "A / B".
			holder.artistView.setText(track.artistName + " / " + track.albumName);
			holder.icon.setImageDrawable(this.trackIcon);
		}
		if (item instanceof GenreItem) {
			GenreItem artist = (GenreItem) item;
			holder.titleView.setText(item.title);
			// GenreItem rows show a fixed track label with trackCount, two spaces, then the
			// localized album label with albumCount, and use the artist icon.
			holder.artistView.setText("Треков: " + artist.trackCount + "  "
					+ XplaypActivity
							.getResourceString(R.string.number_of_albums)
					+ ": " + artist.albumCount);
			holder.icon.setImageDrawable(this.artistIcon);
		}
		if (item instanceof SongItem) {
			SongItem album = (SongItem) item;
			holder.titleView.setText(item.title);
			// SongItem rows show artist, two spaces, then the localized track label with
			// songCount, and use the album icon.
			holder.artistView.setText(album.artist
					+ "  "
					+ XplaypActivity
							.getResourceString(R.string.number_of_tracks)
					+ ": " + album.songCount);
			holder.icon.setImageDrawable(this.albumIcon);
		}
		if (item instanceof FolderItem) {
			FolderItem genre = (FolderItem) item;
			holder.titleView.setText(item.title);
			// The second line repeats the title before the count. For example, title "Rock" with
			// trackCount 12 gives "Rock  <number_of_tracks>: 12", with two spaces.
			holder.artistView.setText(genre.title
					+ "  "
					+ XplaypActivity
							.getResourceString(R.string.number_of_tracks)
					+ ": " + genre.trackCount);
			// FolderItem rows use the genre icon.
			holder.icon.setImageDrawable(this.genreIcon);

		}
		if (item instanceof YearItem) {
			YearItem playlist = (YearItem) item;
			holder.titleView.setText(item.title);
			// YearItem rows follow the FolderItem layout, title then count, and use the playlist
			// icon.
			holder.artistView.setText(playlist.title
					+ "  "
					+ XplaypActivity
							.getResourceString(R.string.number_of_tracks)
					+ ": " + playlist.trackCount);
			holder.icon.setImageDrawable(this.playlistIcon);
		}

		// Runs after the text and icons so it decides checkbox visibility on the finished row.
		updateCheckVisibility(convertView);
		return convertView;
	}

}
