/*
 * Reads and changes the Android MediaStore audio tables through one ContentResolver and turns
 * cursor rows into the app's track, album, artist, genre, folder and playlist items. Most listing
 * methods follow the same path: they record the query name and selection in MusicUtils, build a
 * projection and a selection string with quotes doubled, take the sort column and direction from
 * MusicUtils, then map each row by fixed column index. Star ratings are copied from the
 * XplaypDatabase rating cache by path. When no cursor comes back, FileAssetStub fills the list and
 * requests a media rescan, and a RATING order is applied in memory afterwards. The delete methods
 * remove files from disk before their rows and then notify observers, while playlist additions
 * share one static ContentValues array between makeInsertItems and bulkInsert.
 */
package com.norsarix.xplayp.core;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.norsarix.xplayp.activities.LibraryFilesActivity;
import com.norsarix.xplayp.model.DetailedTrackItem;
import com.norsarix.xplayp.model.FolderItem;
import com.norsarix.xplayp.model.FullTrackItem;
import com.norsarix.xplayp.model.GenreItem;
import com.norsarix.xplayp.model.SongItem;
import com.norsarix.xplayp.model.YearItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/// REPOSITORY
public class MediaRepository {
	/**
	 * Every query, insert, delete and change notification in this class goes through this
	 * resolver. The constructor sets it once and nothing reassigns it, so all methods work against
	 * the same provider.
	 */
	private ContentResolver mResolver;
	public MediaRepository(ContentResolver resolver){
		this.mResolver = resolver;
	}
	
	/// Get all Audio Items from Media Database
	/**
	 * @return - Audio Item from database 
	 */
	public ArrayList<DetailedTrackItem> GetAllTracks() {
		// The query name is stored before the query runs, so MusicUtils holds it even when the
		// method ends up returning the stub list.
		MusicUtils.setLastQuery("GetAllTracks");
		
		ArrayList<DetailedTrackItem> audioList = new ArrayList<DetailedTrackItem>();

		// data - path, title - title, duration, album, artist
		String[] projection = {
				android.provider.MediaStore.Audio.Media.DATA,
				android.provider.MediaStore.Audio.Media.TITLE,
				android.provider.MediaStore.Audio.Media.DURATION,
				android.provider.MediaStore.Audio.Media.ALBUM,
				android.provider.MediaStore.Audio.Media.ARTIST,
				android.provider.MediaStore.Audio.Media._ID
		};
		
		// Sorting; "RATING" is sorted in memory instead of by the query
		String sortColumn = MusicUtils.getTracksOrderName();
		// " DESC" is appended when MusicUtils.isTracksAsc() returns true and left off otherwise.
		// For example, column "title" with isTracksAsc() true gives "title DESC", and with false
		// gives "title".
		String CurrentOrder = sortColumn + (!MusicUtils.isTracksAsc() ? "" : " DESC");
		
		// No rating column is queried, because stars come from the rating cache. The sort clause
		// is dropped, null lets the provider choose the order, and OrderTracksByRating sorts the
		// built list afterwards.
		if (sortColumn.equals("RATING")){
			CurrentOrder = null;
		}
		
		// c stays null when the query throws. The exception is reported together with the sort
		// clause and the Uri, and control then falls through to FileAssetStub at the end.
		Cursor c = null;
		try {
			// Execute query
			c = mResolver.query(
					android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, // Source Uri
					projection, // String projection
					null, // selection
					null, // SqlArguments
					CurrentOrder // CurrentOrder
			);
			
		} catch (Exception ex) {
			CrashReporter.reportException(ex,
					                 "ArrayList_LibraryTrackItem_GetAllTracks" + ".stacktrace",
					                  "|| CurrentOrder = " + CurrentOrder
					                + "||| CONTENT_URI = " 
					                + android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
			);
		}

		// The cache is fetched once before the loop and then looked up per row by the track's
		// path. No entries are added to it here.
		HashMap<String, Integer> ratingCache = XplaypDatabase.getRatingCache();
		if (c != null) {
			while (c.moveToNext()) {
				// Get Values
				String data = c.getString(0);
				String title = c.getString(1);
				// A track with an empty title is shown under its file name, so data
				// "/mnt/sdcard/Music/a.mp3" gives the title "a.mp3".
				if (title.length() == 0)
					title = new File(data).getName();
				// Column indexes 0 to 5 follow the projection order above. The duration is read as
				// a float and passed to the item unchanged.
				float duration = c.getFloat(2);
				String album = c.getString(3);
				String artist = c.getString(4);
				int id = c.getInt(5);

				// Save to Object
				DetailedTrackItem item = new DetailedTrackItem(title, id, data,title, artist, album, duration);

				// Star ratings come from the cache keyed by path. Tracks without an entry keep the
				// item's own value.
				Integer stars = ratingCache.get(item.path);
				if (stars != null) {
					item.stars = stars;
				}
				
				audioList.add(item);
			}

			// The cursor is closed before the in-memory rating sort, which only needs the list
			// that was built.
			c.close();
			
			if (sortColumn.equals("RATING")) {
				audioList =  OrderTracksByRating(audioList);
			}
			return audioList;
		}
		
		// This line is reached only when the query gave no cursor, either null or because of an
		// exception. The empty list then gets the stub item, and a rescan is requested.
		return FileAssetStub(audioList);
	}
	/**
	 * Sorts in place with DescendingRatingComparator, so the most stars come first, then reverses
	 * the whole list when isTracksAsc() is true. The same list object is returned.
	 * Collections.sort is stable, so tracks with equal stars keep their query order, and a reverse
	 * flips that order too.
	 */
	private ArrayList<DetailedTrackItem> OrderTracksByRating(ArrayList<DetailedTrackItem> audioList) {
		Collections.sort(audioList, new DescendingRatingComparator(this));
		if (MusicUtils.isTracksAsc())
			Collections.reverse(audioList);
		
		return audioList;
	}
	/**
	 * Applies the same ordering as OrderTracksByRating to the file browser's FullTrackItem list.
	 * Both methods read the same isTracksAsc() flag.
	 */
	private ArrayList<FullTrackItem> OrderFilesByRating(ArrayList<FullTrackItem> audioList) {
		Collections.sort(audioList, new DescendingRatingComparator(this));
		if (MusicUtils.isTracksAsc())
			Collections.reverse(audioList);
		
		return audioList;
	}
	/**
	 * Resolves a content Uri to its DATA column by reading the first row. When the resolver
	 * returns no cursor, the result is the empty string set below.
	 */
	public String getRealPathFromURI(Uri contentUri) {

		String[] proj = { MediaStore.Audio.Media.DATA };
		Cursor cursor = mResolver.query(contentUri, proj, // Which columns to
				// return
				null, // WHERE clause; which rows to return (all rows)
				null, // WHERE clause selection arguments (none)
				null);

		String path = "";

		if (cursor != null) {
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
			// Cursor moves back and forth, so you have to reset to act like it's
			// the first time
			cursor.moveToFirst();

			path = cursor.getString(column_index);
			cursor.close();
		}
		return path;
	}
	
	
	
	// Get All Artists
	/**
	 * @return ArrayList<GenreItem>
	 */
	public ArrayList<GenreItem> GetAllArtists() {
		
		// Holds the trimmed names that have already become items. A later row whose trimmed name
		// is already listed is skipped, so the first row of a name decides its id and its counts.
		ArrayList<String> ArtistNameList = new ArrayList<String>();
		
        MusicUtils.setLastQuery("GetAllArtists");
       
		ArrayList<GenreItem> artistList = new ArrayList<GenreItem>();
		// Projection
		String[] projection = { android.provider.MediaStore.Audio.Artists.ARTIST,
				    			android.provider.MediaStore.Audio.Artists._ID,
				    			android.provider.MediaStore.Audio.Artists.NUMBER_OF_TRACKS,
				    			android.provider.MediaStore.Audio.Artists.NUMBER_OF_ALBUMS
		};

		// Sorting
		String CurrentOrder = MusicUtils.getArtistOrderName();
		// Uses the same direction rule as the track lists: " DESC" is appended when isArtistAsc()
		// returns true.
		CurrentOrder += (!MusicUtils.isArtistAsc() ? "" : " DESC");
		
		// query
		Cursor c = mResolver.query(
				android.provider.MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
				projection, 
				null, 
				null, 
				CurrentOrder // CurrentOrder
		);

		if (c != null) {
			while (c.moveToNext()) {
				// Get Values
				String specialArtistName = c.getString(0);

				// Trimming before the duplicate check merges names that differ only in surrounding
				// spaces, so "Queen" and "Queen " become one item. A null artist becomes the empty
				// name and is listed once.
				if (specialArtistName != null) specialArtistName = specialArtistName.trim();
				else specialArtistName = "";
				
				// skip artists already listed
				if (!ArtistNameList.contains(specialArtistName)) {
					ArtistNameList.add(specialArtistName);
					
					String artist = specialArtistName;
					int id = c.getInt(1);
					int tracks = c.getInt(2);
					int albums = c.getInt(3);

					// The name is passed twice, then the track count before the album count.
					// SearchArtists passes its values in the same order.
					GenreItem item = new GenreItem(artist, id, artist,
							tracks, albums);

					artistList.add(item);
				}
			}

			c.close();

		}
		return artistList;
	}
	
	
	// Get All Albums
	/**
	 * @return ArrayList<SongItem>
	 */
	public ArrayList<SongItem> GetAllAlbums() {
		
        MusicUtils.setLastQuery("GetAllAlbums");
        
		/// albumList
		ArrayList<SongItem> albumList = new ArrayList<SongItem>();
		// Projection
		String[] projection = { android.provider.MediaStore.Audio.Albums.ALBUM,
				android.provider.MediaStore.Audio.Albums.ARTIST,
				android.provider.MediaStore.Audio.Albums.NUMBER_OF_SONGS,
				android.provider.MediaStore.Audio.Albums.ALBUM_ART,
				android.provider.MediaStore.Audio.Albums._ID
		};

		/// albumHash
		LinkedHashMap<String, SongItem> albumHash = new LinkedHashMap<String, SongItem>();
		
		// No sort clause is given. Rows are merged by name first and the merged list is sorted in
		// memory below, so the query order only decides which row of each name comes first.
		Cursor c = mResolver.query(
				android.provider.MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, // Source
																	// Uri
				projection,
				null, null, null // CurrentOrder
		);

		if (c != null) {
			while (c.moveToNext()) {
				// Get Values
				String keyAlbum = c.getString(0); if (keyAlbum == null) keyAlbum = "";
				// A null album name is keyed as the empty string, so all unnamed albums merge into
				// one item.
				String album = keyAlbum;

				// albums with the same name are merged into one item
				if (albumHash.containsKey(keyAlbum)) {
					// Only the first row of a name supplies artist, id and cover. Each later row
					// with that name adds its song count to songCount.
					albumHash.get(keyAlbum).songCount += c.getInt(2);
					// For example, rows ("Hits", 10 songs) then ("Hits", 12 songs) give one item
					// with songCount 22 and the first row's artist, id and cover.
					continue;
				}
				
				String artist = c.getString(1);
				int tracks = c.getInt(2);
				// Missing album art is passed to the SongItem as an empty string, never as null.
				String thumbnail = c.getString(3); if (thumbnail == null) thumbnail = "";
				int id = c.getInt(4);

				SongItem item = new SongItem(album, id,
						album,
						artist,
						tracks, thumbnail);

				albumHash.put(keyAlbum, item);
			}

			c.close();

		}
        
		// LinkedHashMap values keep their first-seen order. That order remains when the configured
		// sort name matches none of the three checks below.
		albumList = new ArrayList<SongItem>(albumHash.values());
		// The three checks compare against different names, so at most one comparator runs.
		// Afterwards the list is reversed when isAlbumAsc() is true, whether or not a comparator
		// ran.
		if (MusicUtils.getAlbumOrderName().equals("album")) Collections.sort(albumList, new NameComparator(this));
		if (MusicUtils.getAlbumOrderName().equals("artist")) Collections.sort(albumList, new ArtistNameComparator(this));
		if (MusicUtils.getAlbumOrderName().equals("numsongs")) Collections.sort(albumList, new DescendingCountComparator(this));
		if (MusicUtils.isAlbumAsc()) Collections.reverse(albumList);
		
		return albumList;
	}
	
	
	
	

	// Get All Genres
	/**
	 * @return ArrayList<FolderItem>
	 */
	public ArrayList<FolderItem> GetAllGenres() {
		
        MusicUtils.setLastQuery("GetAllGenres");
		
		ArrayList<FolderItem> genreList = new ArrayList<FolderItem>();
		// Projection
		String[] projection = {
				MediaStore.Audio.Genres.NAME,
				MediaStore.Audio.Genres._ID
		};
		
		// Genres are fetched unsorted. Order is applied in memory after genres without tracks have
		// been dropped.
		Cursor c = mResolver.query(
				MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI,
				projection, null, null, null // CurrentOrder
		);
		
		if (c != null) {
			while (c.moveToNext()) {
				
				String genre = c.getString(0);
				// The id column is read twice: as a string to build the members Uri and as an int
				// for the item.
				String genreId = c.getString(1);
				int id = c.getInt(1);
			
				// Each genre costs one extra count query on its members Uri, so the number of
				// queries grows with the number of genres.
				int TracksCount = TracksCountForGenre(genreId);
				
				FolderItem item = new FolderItem(genre, id,
						genre,
						TracksCount);
				
				// empty genres are skipped
				if (TracksCount > 0)
					genreList.add(item);
			}

			c.close();

		}
		
		// At most one of the two comparators runs. With any other order name the query order
		// stays, and isGenreAsc() true reverses whatever order results.
		if (MusicUtils.getGenreOrderName().equals("name")) Collections.sort(genreList, new TitleComparator(this));
		if (MusicUtils.getGenreOrderName().equals("tracks_count")) Collections.sort(genreList, new DescendingTrackCountComparator(this));
		if (MusicUtils.isGenreAsc()) Collections.reverse(genreList);
		
		return genreList;
	}
	/**
	 * Counts the rows of the genre's members Uri and returns 0 when no cursor comes back. genre
	 * must be the genre id, because makeGenreUri puts it directly into the path.
	 */
	public int TracksCountForGenre(String genre) {
		int result;
		
		Uri uri = this.makeGenreUri(genre);
		Cursor c  = mResolver.query(
				uri, 
				null,
				null, // selection
				null, // SqlArguments
				null); // CurrentOrder

		if (c != null) {
			result = c.getCount();
			c.close();
		}
		else
			result = 0;
		
		return result;
	}
	
	
	// Get Audio Items in specified directory
	public ArrayList<DetailedTrackItem> GetAudioInDirectory(String dirPath) {
        // The last query name and directory are stored before dirPath is changed below, so
        // MusicUtils keeps the caller's value without the "/mnt" prefix.
        MusicUtils.setLastQuery("GetAudioInDirectory");
        
		MusicUtils.setLastDirectory(dirPath);

		// Audio files
		ArrayList<DetailedTrackItem> audioList = new ArrayList<DetailedTrackItem>();

		// data - path, title - title, duration, album, artist
		String[] projection = {
				android.provider.MediaStore.Audio.Media.DATA,
				android.provider.MediaStore.Audio.Media.TITLE,
				android.provider.MediaStore.Audio.Media.DURATION,
				android.provider.MediaStore.Audio.Media.ALBUM,
				android.provider.MediaStore.Audio.Media.ARTIST,
				android.provider.MediaStore.Audio.Media._ID,
				MediaStore.Audio.AudioColumns.COMPOSER, // 6
				MediaStore.MediaColumns.DATE_ADDED, // 7
				MediaStore.MediaColumns.DATE_MODIFIED, // 8
				MediaStore.MediaColumns.SIZE, // 9
				MediaStore.Audio.AudioColumns.YEAR // 10
		};

		// Prepare Directory
		String fullDirectoryPath = (dirPath.contains("/mnt") ? "" : "/mnt") + dirPath;
		// fullDirectoryPath gets "/mnt" in front unless dirPath already contains it, and always
		// ends in "/". Its length is the prefix cut from each track path. For dirPath
		// "/sdcard/Music" it is "/mnt/sdcard/Music/", 18 characters.
		if (!fullDirectoryPath.endsWith("/"))
			fullDirectoryPath += "/";
		int PrefixLen = fullDirectoryPath.length();
		// Selection Condition for Directory
		if (!dirPath.contains("/mnt")) dirPath = "/mnt" + dirPath;
		// Quotes in the path are doubled for the SQL literal. The trailing % also matches every
		// deeper subfolder, and the loop below filters those tracks out.
		String selection = "_data" + " LIKE '" + dirPath.replace("'", "''") + "%' ";

		// Sorting
		String sortColumn = MusicUtils.getTracksOrderName();
		String CurrentOrder = sortColumn + (!MusicUtils.isTracksAsc() ? "" : " DESC");
		
		if (sortColumn.equals("RATING"))
			CurrentOrder = null;

		Cursor c = null;
		try {
			// Execute query
			c = mResolver.query(
					 android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, // Source Uri
					 projection, // String projection
					 selection, // selection
					 null,
					 CurrentOrder // CurrentOrder
			);
		} catch (Exception e) {
			// A failing query is handled like a missing cursor: no report is made and the stub
			// list is returned.
			c = null;
		}

		HashMap<String, Integer> ratingCache = XplaypDatabase.getRatingCache();
		if (c != null) {
			while (c.moveToNext()) {
				// Get Values
				String trackPath = c.getString(0);
				// Cutting PrefixLen characters leaves the path relative to the directory, so
				// "/mnt/sdcard/Music/a.mp3" gives "a.mp3". A path shorter than the prefix makes
				// substring throw. That is reported and the full path is kept, and since it
				// contains "/" the track is skipped.
				try {
					trackPath = trackPath.substring(PrefixLen);
				} catch (Exception ex){
					CrashReporter.reportException(ex, "GetAudioInDirectory_trackpath" + ".stacktrace", "trackPath = " + trackPath + " || fullDir = " + fullDirectoryPath);
				}

				// only tracks directly inside the directory
				if (!trackPath.contains("/")) {
					String title = c.getString(1);
					float duration = c.getFloat(2);
					String album = c.getString(3);
					String artist = c.getString(4);
					int id = c.getInt(5);

					// Save Object
					DetailedTrackItem item = new DetailedTrackItem(title, id, c.getString(0),
							title, artist, album, duration);

					// The rating cache replaces the item's default stars only when the full path
					// has an entry.
					Integer stars = ratingCache.get(item.path);
					if (stars != null)
						item.stars = stars;

					// Add to Collection
					audioList.add(item);
				}
			}

			c.close();
		} else {
			audioList = FileAssetStub(audioList);
		}

		// The rating sort runs after the stub fallback as well, so it can also run over a one-item
		// stub list.
		if (sortColumn.equals("RATING")) {
			audioList =  OrderTracksByRating(audioList);
		}
		
		return audioList;
	}
	// Counts the audio files below each of the given folders
    public LinkedHashMap<String, Integer> GetAudioCountInFolders(String[] filtered, String dirPath) {
        // All these columns are fetched, but only column 0, the path, is read below.
        String[] projection = {
        		android.provider.MediaStore.Audio.Media.DATA,
        		android.provider.MediaStore.Audio.Media.TITLE,
        		android.provider.MediaStore.Audio.Media.DURATION,
        		android.provider.MediaStore.Audio.Media.ALBUM,
        		android.provider.MediaStore.Audio.Media.ARTIST,
        		android.provider.MediaStore.Audio.Media._ID,
				MediaStore.Audio.AudioColumns.COMPOSER, // 6
				MediaStore.MediaColumns.DATE_ADDED, // 7
				MediaStore.MediaColumns.DATE_MODIFIED, // 8
				MediaStore.MediaColumns.SIZE, // 9
				MediaStore.Audio.AudioColumns.YEAR // 10
        };

        // The keys are the caller's folders with "/mnt" in front, each starting at 0, in the
        // caller's order. They are also the keys of the returned map. An empty array skips the
        // query and returns an empty map.
        LinkedHashMap<String, Integer> hash = new LinkedHashMap<String, Integer>();
        for (String fullDir : filtered) { hash.put("/mnt" + fullDir, 0); } 
         
        // do filter
        if (filtered.length > 0) {
	        // dirPath is bound as an argument instead of being spliced into the SQL, so no quote
	        // doubling is needed. The % makes the match a prefix match.
	        String selection = "_data" + " LIKE ? ";
	        String[] selectionArgs = { "/mnt" + dirPath + "%" };
	        Cursor cursor = mResolver.query(
	        		android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
					projection, // String projection
					selection, // selection
					selectionArgs,
					MusicUtils.getTracksOrderName() + (!MusicUtils.isTracksAsc() ? "" : " DESC") // CurrentOrder
	        );
	        
	        if (cursor != null) {
	            while (cursor.moveToNext()) {
	                String path = cursor.getString(0);
	                // The folder is everything before the last separator, so
	                // "/mnt/sdcard/Music/Rock/a.mp3" gives "/mnt/sdcard/Music/Rock".
	                String targetFolder = path.substring(0, path.lastIndexOf(File.separator));
	                
	                for (String pathKey : hash.keySet()) {
	                    // contains is a substring test, so a track counts for every key found
	                    // inside its folder path. With the keys "/mnt/sdcard/Music" and
	                    // "/mnt/sdcard/Music/Rock", the track above adds 1 to both.
	                    if (targetFolder.contains(pathKey)) {
	                        int count = hash.get(pathKey);
	                        ++count;
	                        hash.put(pathKey, count);
	                    }
	                }
	            }
	            cursor.close();
	        }
        }
        // end filter
        
        // Return all counted folder
        return hash;
    }
	
    /**
     * Builds one folder item per filtered path, holding the number and total duration of tracks at
     * or below it. The path "/mnt" itself is skipped, and other paths get "/mnt" in front when it
     * is missing.
     */
    public ArrayList<FullTrackItem> GetFoldersChildCount(List<String> filtered) {
        ArrayList<FullTrackItem> result = new ArrayList<FullTrackItem>();
        
        String[] projection = {
        		android.provider.MediaStore.Audio.Media._ID,
        		android.provider.MediaStore.Audio.Media.DATA,
        		android.provider.MediaStore.Audio.Media.ARTIST,
        		android.provider.MediaStore.Audio.Media.ALBUM,
        		android.provider.MediaStore.Audio.Media.TITLE,
        		android.provider.MediaStore.Audio.Media.DURATION
        };

        LinkedHashMap<String, Integer> hash = new LinkedHashMap<String, Integer>();
        LinkedHashMap<String, Float> lengthHash = new LinkedHashMap<String, Float>();
        StringBuilder selection = new StringBuilder();
        
        // Collect the directories to count, "/mnt" itself is skipped
        for (String filter : filtered) {
            if (!filter.equals("/mnt")) {
                if (!filter.contains("/mnt"))
                    filter = "/mnt" + filter;
                
                // Each folder adds one LIKE prefix clause followed by OR. For "/sdcard/A" and
                // "/sdcard/B", cutting the trailing "OR " below leaves "_data LIKE
                // '/mnt/sdcard/A%' OR _data LIKE '/mnt/sdcard/B%' ", so a track under either
                // folder is returned once.
                selection.append(android.provider.MediaStore.Audio.Media.DATA).append(" LIKE '").append(filter).append("%' OR ");
                
                // Both maps are keyed by the prefixed path and start at zero, so each kept folder
                // yields an item even when no track matches.
                hash.put(filter, 0);
                lengthHash.put(filter, 0.0f);
            }
        }
        // Drop the trailing "OR "
        String searchClause = selection.length() > 0 ? selection.substring(0, selection.length() - 3) : selection.toString();
        
        // Search selection with condition
        Cursor cursor = mResolver.query(
        		android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				 projection, // String projection
				 searchClause, // selection
				 null,
				 null // CurrentOrder
        );
        
        // if anything found
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(1);
                // Duration is column 5 in this projection, unlike the track lists, where it is
                // column 2.
                Float length = cursor.getFloat(5);
                
                String targetFolder = path.substring(0, path.lastIndexOf('/'));
                
                for (String pathKey : hash.keySet()) {
                    // This is the same substring rule as GetAudioCountInFolders. A track adds one
                    // to the count and its duration to the length of every key that its folder
                    // path contains.
                    if (targetFolder.contains(pathKey)) {
                        int count = hash.get(pathKey);
                        ++count;
                        hash.put(pathKey, count);
                        lengthHash.put(pathKey, lengthHash.get(pathKey)+length);
                    }
                }
            }
            cursor.close();
        }
        
        // One folder item per directory
        for (String key : hash.keySet()) {
            File f = new File(key);
            // The item gets the last path segment as name and title, id 0, the prefixed path,
            // empty artist and album, the summed duration, true where track items pass false, and
            // the track count.
            FullTrackItem item = new FullTrackItem(f.getName(), 0, key, f.getName(), "", "", lengthHash.get(key), true, hash.get(key));
            result.add(item);
        }

        return result;
    }
	
	/**
	 * @param dirPath
	 * @return - Folders and Audio Items in Specified Directory
	 */
	public ArrayList<FullTrackItem> GetLibraryFileItemsInDirectory(String dirPath) {
		// audioList collects the tracks lying directly in the directory and resultList the folder
		// items. The tracks are appended after the sorted folders at the end.
		ArrayList<FullTrackItem> audioList = new ArrayList<FullTrackItem>();
		ArrayList<FullTrackItem> resultList = new ArrayList<FullTrackItem>();
		
        // Stores the same query name as GetAudioInDirectory, together with the caller's directory.
        MusicUtils.setLastQuery("GetAudioInDirectory");
        
		MusicUtils.setLastDirectory(dirPath);

		// data - path, title - title, duration, album, artist
		String[] projection = {
				android.provider.MediaStore.Audio.Media.DATA,
				android.provider.MediaStore.Audio.Media.TITLE, // 1
				android.provider.MediaStore.Audio.Media.DURATION, // 2
				android.provider.MediaStore.Audio.Media.ALBUM, // 3
				android.provider.MediaStore.Audio.Media.ARTIST, // 4
				android.provider.MediaStore.Audio.Media._ID, // 5
				MediaStore.Audio.AudioColumns.COMPOSER, // 6
				MediaStore.MediaColumns.DATE_ADDED, // 7
				MediaStore.MediaColumns.DATE_MODIFIED, // 8
				MediaStore.MediaColumns.SIZE, // 9
				MediaStore.Audio.AudioColumns.YEAR // 10
		};

		// Prepare Directory
        LinkedHashMap<String, Integer> counter = new LinkedHashMap<String, Integer>();
        // counter and lengthHash are keyed by the first path segment below the directory, such as
        // "Rock". They hold the track count and the summed duration of everything under that
        // subfolder.
        LinkedHashMap<String, Float> lengthHash = new LinkedHashMap<String, Float>();
        
		String fullDirectoryPath = "/mnt" + dirPath;
		if (!fullDirectoryPath.endsWith("/"))
			fullDirectoryPath += "/";
		
		final int PrefixLen = fullDirectoryPath.length();
		
		// Selection Condition for Directory
		if (!dirPath.contains("/mnt")) dirPath = "/mnt" + dirPath;
		// The selection uses dirPath with "/mnt" added when missing. The replace in the loop
		// strips this same value plus "/" from each track path.
		String selection = "_data" + " LIKE '" + dirPath.replace("'", "''") + "%' ";

		// Sorting
		String sortColumn = MusicUtils.getTracksOrderName();
		String CurrentOrder = sortColumn + (!MusicUtils.isTracksAsc() ? "" : " DESC");
		if (sortColumn.equals("RATING")) CurrentOrder = null;
		
		// Search
		Cursor c = mResolver.query(
				android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, // Source Uri
				projection, // String projection
				selection, // selection
				null,
				CurrentOrder // CurrentOrder
		);
		
		HashMap<String, Integer> ratingCache = XplaypDatabase.getRatingCache();
		if (c != null) {
			while (c.moveToNext()) {
				// Get Values
				String trackPath = c.getString(0);
				// Removes the directory prefix. With dirPath "/mnt/sdcard/Music",
				// "/mnt/sdcard/Music/Rock/a.mp3" becomes "Rock/a.mp3" and
				// "/mnt/sdcard/Music/a.mp3" becomes "a.mp3". A remaining "/" means the track lies
				// in a subfolder.
				String sub = trackPath.replace(dirPath + "/", "");

				if (!sub.contains("/")) {
					String title = c.getString(1);
					float duration = c.getFloat(2);
					String album = c.getString(3);
					String artist = c.getString(4);
					int id = c.getInt(5);

					// Save Object
					FullTrackItem item = new FullTrackItem(title, id, c.getString(0),
							title, artist, album, duration, false, 0);
					
					Integer stars = ratingCache.get(item.path);
					if (stars != null) 
						item.stars = stars;

					// Add to Collection
					audioList.add(item);
				} else {
					// Track lies in a subfolder: count it for that subfolder
					float duration = c.getFloat(2);
					
					// The subfolder is the segment before the first slash, so "Rock/Live/a.mp3"
					// counts for "Rock". Tracks deeper down are added to their top subfolder.
					int plimit = sub.indexOf('/');
					String targetFolder = sub.substring(0, plimit);
					
					// Both maps get the key with zero the first time it is seen, so the loop below
					// always finds it.
					if (counter.containsKey(targetFolder) == false) {
						counter.put(targetFolder, 0);
					}

					if (lengthHash.containsKey(targetFolder) == false) {
						lengthHash.put(targetFolder, 0.0f);
					}
					
					// Only the key equal to targetFolder matches, so each track adds one to the
					// count and its duration to the length of exactly one subfolder.
					for (String pathKey : counter.keySet()) {
	                    if (targetFolder.equals(pathKey)) {
	                        int count = counter.get(pathKey);
	                        ++count;
	                        counter.put(pathKey, count);
	                        lengthHash.put(pathKey, lengthHash.get(pathKey)+duration);
	                    }
	                }
				}
				
			}

			c.close();

		}
		
		// Folder items
		for (String key : counter.keySet()) {
			File f = new File(key);
            // The folder's path is dirPath plus "/" plus the segment, for example
            // "/mnt/sdcard/Music/Rock", and its name is that segment.
            FullTrackItem dir = new FullTrackItem(f.getName(), 0, dirPath + "/" + key, f.getName(), "", "", lengthHash.get(key), true, counter.get(key));
			resultList.add(dir);
		}
		
		// Sort by name
		Collections.sort(resultList, new KeyNameComparator(this));
		// The static offset is set to the number of folder items, which fill indexes 0 to offset
		// minus 1 of the returned list, before any track.
		LibraryFilesActivity.selectionOffset = counter.size();
		
		// Tracks follow the folders
		resultList.addAll(sortColumn.equals("RATING") ? OrderFilesByRating(audioList) : audioList);

		return resultList;
	}
	
	/**
	 * @param dirPath
	 * @return - Audio Items in Specified Directory
	 */
	public ArrayList<DetailedTrackItem> GetFilesInDirectory(String dirPath) {
		// Quotes are doubled at the start because dirPath is used only in the SQL literal. Unlike
		// GetAudioInDirectory, no "/mnt" is added to the selection, tracks in every subfolder are
		// kept and no stars are looked up.
		dirPath = dirPath.replace("'", "''");

		// Audio files
		ArrayList<DetailedTrackItem> audioList = new ArrayList<DetailedTrackItem>();

		String fullDirectoryPath = "/mnt" + dirPath;
		if (!fullDirectoryPath.endsWith("/"))
			fullDirectoryPath += "/";
		
		
		// data - path, title - title, duration, album, artist
		String[] projection = {
				android.provider.MediaStore.Audio.Media.DATA,
				android.provider.MediaStore.Audio.Media.TITLE,
				android.provider.MediaStore.Audio.Media.DURATION,
				android.provider.MediaStore.Audio.Media.ALBUM,
				android.provider.MediaStore.Audio.Media.ARTIST,
				android.provider.MediaStore.Audio.Media._ID,
				MediaStore.Audio.AudioColumns.COMPOSER, // 6
				MediaStore.MediaColumns.DATE_ADDED, // 7
				MediaStore.MediaColumns.DATE_MODIFIED, // 8
				MediaStore.MediaColumns.SIZE, // 9
				MediaStore.Audio.AudioColumns.YEAR // 10
		};
		
		// Selection Condition for Directory
		String selection = "_data" + " LIKE '" + dirPath + "%' ";
		
		// Sorting
		String sortColumn = MusicUtils.getTracksOrderName();
		String CurrentOrder = sortColumn + (!MusicUtils.isTracksAsc() ? "" : " DESC");
		if (sortColumn.equals("RATING")) CurrentOrder = null;
		
		// Search
		Cursor c = mResolver.query(
				android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, // Source Uri
				projection, // String projection
				selection, // selection
				null,
				CurrentOrder // CurrentOrder
		);
		
		if (c != null) {
			while (c.moveToNext()) {
				// Get Values
				String trackPath = c.getString(0);

				// An empty title falls back to the file name, as in GetAllTracks.
				String title = c.getString(1); if (title.length() == 0) title = new File(trackPath).getName();
				float duration = c.getFloat(2);
				String album = c.getString(3);
				String artist = c.getString(4);
				int id = c.getInt(5);

				// Save Object
				DetailedTrackItem item = new DetailedTrackItem(title, id, trackPath, title, artist, album, duration);
				
				// Add to Collection
				audioList.add(item);
			}

			c.close();

		} else {
			// asset stub
			audioList = FileAssetStub(audioList);
		}

		if (sortColumn.equals("RATING")) {
			audioList =  OrderTracksByRating(audioList);
		}
		
		return audioList;
	}
	
	/**
	 * @param fullDir - track full path
	 * @return DetailedTrackItem
	 */
	public DetailedTrackItem GetTrackItemByPath(String fullDir) {
		
		// Returns an item for the first row whose path equals fullDir after the steps below, or
		// null when no row matches or no cursor comes back.
		String[] projection = {
				android.provider.MediaStore.Audio.Media.DATA,
				android.provider.MediaStore.Audio.Media.TITLE, //// 1
				android.provider.MediaStore.Audio.Media.DURATION, //// 2
				android.provider.MediaStore.Audio.Media.ALBUM, //// 3
				android.provider.MediaStore.Audio.Media.ARTIST, //// 4
				android.provider.MediaStore.Audio.Media._ID, //// 5
				MediaStore.Audio.AudioColumns.COMPOSER, // 6
				MediaStore.MediaColumns.DATE_ADDED, // 7
				MediaStore.MediaColumns.DATE_MODIFIED, // 8
				MediaStore.MediaColumns.SIZE, // 9
				MediaStore.Audio.AudioColumns.YEAR // 10
		};
		
		
		String selection = "";
		// Prepare
		if (fullDir.startsWith("/mnt"))  {
			fullDir.substring(4);
		} else {
			// A path that does not start with "/mnt" gets it prepended, so "/sdcard/a.mp3" is
			// looked up as "/mnt/sdcard/a.mp3".
			fullDir = "/mnt" + fullDir;
		}
		
		fullDir = fullDir.replace("'", "''");
		
		// The second clause doubles the already doubled quotes once more, so for a path a'b the
		// first clause matches a stored a'b and the second a stored a''b.
		selection = "_data = '" + fullDir + "' "
				  + "OR _data = '" + fullDir.replace("'", "''") + "' ";
		
		// Sorting
		String sortColumn = MusicUtils.getTracksOrderName();
		String CurrentOrder = sortColumn + (!MusicUtils.isTracksAsc() ? "" : " DESC");
		if (sortColumn.equals("RATING")) CurrentOrder = null;
		
		// Search
		Cursor c = mResolver.query (	
				android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,			// content URI 
				projection, 									 			// projection
				selection, 													// selection
				null, 														// Arguments
				CurrentOrder 												// Ordering
		);

		if (c != null){
			// Only the first row is used, and the cursor is closed whether a row was found or not.
			if (c.moveToNext()){
				String title = c.getString(1); if (title.length() == 0) title = new File(c.getString(0)).getName();
				float duration = c.getFloat(2);
				String album = c.getString(3);
				String artist = c.getString(4);
				int id = c.getInt(5);
				
				// Save Object
				DetailedTrackItem item = new DetailedTrackItem(title, id, c.getString(0), 
																	   title, artist, album, duration);
				
				c.close();
				return item;
			}
			
			c.close();
		}
		
		
		return null;
	}
	

	
	/**
	 * @param genre - genre id
	 * @return tracks of the genre
	 */
	public ArrayList<DetailedTrackItem> GetTracksForGenre(String genre) {
        // genre must be a decimal id, because parseInt throws NumberFormatException otherwise,
        // before any query runs or the query name is stored.
        MusicUtils.setLastGenreId(Integer.parseInt(genre));
        MusicUtils.setLastQuery("GetTracksForGenre");
        
		// Audio files
		ArrayList<DetailedTrackItem> audioList = new ArrayList<DetailedTrackItem>();

		// data - path, title - title, duration, album, artist
		String[] projection = {
				android.provider.MediaStore.Audio.Media.DATA,
				android.provider.MediaStore.Audio.Media.TITLE,
				android.provider.MediaStore.Audio.Media.DURATION,
				android.provider.MediaStore.Audio.Media.ALBUM,
				android.provider.MediaStore.Audio.Media.ARTIST,
				android.provider.MediaStore.Audio.Media._ID,
				MediaStore.Audio.AudioColumns.COMPOSER, // 6
				MediaStore.MediaColumns.DATE_ADDED, // 7
				MediaStore.MediaColumns.DATE_MODIFIED, // 8
				MediaStore.MediaColumns.SIZE, // 9
				MediaStore.Audio.AudioColumns.YEAR // 10
		};
		
		// Tracks are read from the genre's members Uri, with no selection, so every member row
		// becomes an item.
		Uri uri = this.makeGenreUri(genre);
		
		// Sorting
		String sortColumn = MusicUtils.getTracksOrderName();
		String CurrentOrder = sortColumn + (!MusicUtils.isTracksAsc() ? "" : " DESC");
		if (sortColumn.equals("RATING")) CurrentOrder = null;
		
		HashMap<String, Integer> ratingCache = XplaypDatabase.getRatingCache();
		
		// Search
		Cursor c = mResolver.query(
				uri,
				projection, // String projection
				null, null,
				CurrentOrder
		);
		
		if (c != null) {
			// Titles are used as stored, without the file-name fallback.
			while (c.moveToNext()) {
				// Get Values
				String title = c.getString(1);
				float duration = c.getFloat(2);
				String album = c.getString(3);
				String artist = c.getString(4);
				int id = c.getInt(5);

				// Save Object
				DetailedTrackItem item = new DetailedTrackItem(title, id, c.getString(0), 
																	   title, artist, album, duration);
				
				Integer stars = ratingCache.get(item.path);
				if (stars != null) {
					item.stars = stars;
				}				
				
				audioList.add(item);
			}

			c.close();

		} else {
			audioList = FileAssetStub(audioList);
		}
		
		if (sortColumn.equals("RATING")) {
			audioList =  OrderTracksByRating(audioList);
		}
		
		return audioList;
	}

	// Get Tracks of Specified Artist
	/**
	 * @param artist
	 * @return tracks of the artist
	 */
	public ArrayList<DetailedTrackItem> GetTracksForArtist(String artist) {
		
		// MusicUtils stores the caller's artist unescaped. Only the copy used in the selection has
		// its quotes doubled, and the match is exact.
		MusicUtils.setLastArtist(artist);
        MusicUtils.setLastQuery("GetTracksForArtist");
        
		String escapedArtist = artist.replace("'", "''");
        
		// Audio files
		ArrayList<DetailedTrackItem> audioList = new ArrayList<DetailedTrackItem>();

		// data - path, title - title, duration, album, artist
		String[] projection = {
				android.provider.MediaStore.Audio.Media.DATA,
				android.provider.MediaStore.Audio.Media.TITLE,
				android.provider.MediaStore.Audio.Media.DURATION,
				android.provider.MediaStore.Audio.Media.ALBUM,
				android.provider.MediaStore.Audio.Media.ARTIST,
				android.provider.MediaStore.Audio.Media._ID,
				MediaStore.Audio.AudioColumns.COMPOSER, // 6
				MediaStore.MediaColumns.DATE_ADDED, // 7
				MediaStore.MediaColumns.DATE_MODIFIED, // 8
				MediaStore.MediaColumns.SIZE, // 9
				MediaStore.Audio.AudioColumns.YEAR // 10
		};

		// Search Condition
		String selection = "artist = '" + escapedArtist + "' ";
		
		// Sorting
		String sortColumn = MusicUtils.getTracksOrderName();
		String CurrentOrder = sortColumn + (!MusicUtils.isTracksAsc() ? "" : " DESC");
		
		if (sortColumn.equals("RATING"))
			CurrentOrder = null;

		HashMap<String, Integer> ratingCache = XplaypDatabase.getRatingCache();
		
		// Search
		Cursor c = mResolver.query(
				android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, // Source
																 // Uri
				projection, // String projection
				selection, // selection
				null, // SqlArguments
				CurrentOrder // CurrentOrder
		);
		
		if (c != null) {
			while (c.moveToNext()) {
				// Get Values
				String title = c.getString(1);
				float duration = c.getFloat(2);
				String album = c.getString(3);
				String trackArtist = c.getString(4);
				int id = c.getInt(5);

				// Save Object
				DetailedTrackItem item = new DetailedTrackItem(title, id, c.getString(0), 
																	   title, trackArtist, album, duration);
				
				Integer stars = ratingCache.get(item.path);
				if (stars != null) {
					item.stars = stars;
				}					
				
				audioList.add(item);
			}

			c.close();
		} else {
			audioList = FileAssetStub(audioList);
		}
		
		if (sortColumn.equals("RATING")) {
			audioList =  OrderTracksByRating(audioList);
		}
		

		return audioList;
	}
	
	// Get Albums of Specified Artist
	/**
	 * @param artist
	 * @return albums of the artist
	 */
	public ArrayList<SongItem> GetAlbumsForArtist(String artist) {
		
		// Holds the album names that have already become items. The first row of a name decides
		// its id and cover.
		ArrayList<String> ArtistAlbumNameList = new ArrayList<String>();
		
        MusicUtils.setLastQuery("GetAlbumsForArtist");
		MusicUtils.setLastArtist(artist);
        
		ArrayList<SongItem> audioList = new ArrayList<SongItem>();

		String[] projection = { 
				android.provider.MediaStore.Audio.Albums.ALBUM, 
				android.provider.MediaStore.Audio.Albums.ARTIST, 
				android.provider.MediaStore.Audio.Albums.NUMBER_OF_SONGS, 
				android.provider.MediaStore.Audio.Albums._ID, 
				android.provider.MediaStore.Audio.Albums.FIRST_YEAR, 
				android.provider.MediaStore.Audio.Albums.ALBUM_ART
		};

		// A null artist becomes the empty name. artist is then escaped for the SQL strings, while
		// rawArtist keeps the value before escaping.
		if (artist == null) artist = "";
		// Kept unescaped for the items and the count queries, which escape it themselves.
		final String rawArtist = artist;
		artist = artist.replace("'", "''");
		String selection = "artist = '" + artist + "' ";
		
		Cursor c = null;

		// The first query reads the album names of the artist's tracks from the media table. If it
		// throws, c stays null and the list of names stays empty.
		try {
			// Albums of the artist's tracks
			c = mResolver.query( 
					MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,	
					new String[] {android.provider.MediaStore.Audio.Media.ALBUM}, // projection 
					selection, // selection
					null, // SqlArguments
					null // CurrentOrder
			);
		}	catch (Exception e) {

		}
		

		String listElements = "";
		
		ArrayList<String> explodedBySlash_List = new ArrayList<String>();
		
		explodedBySlash_List.add(artist);
		// c can be null
		if (c != null) {
			while (c.moveToNext()) {
				String tmp = c.getString(0); 
				if (tmp == null) tmp = ""; 

				explodedBySlash_List.add(tmp);
				
				String alStr = tmp;
				alStr = alStr.replace("'", "''");
				
				// Each name is quoted, with its quotes doubled, and followed by ", ". The names
				// "A" and "B's" give " 'A',  'B''s', ", and the last two characters are cut below.
				listElements += " '" + alStr + "', ";
			}
		}
		
		
		if (listElements == null) listElements = "";
		
		try {if (listElements.length() > 0) { listElements = listElements.substring(0, listElements.length() - 2); }
		} catch (Exception EX) { } 
		
		if (c != null) c.close();
		

		// Search
		selection = "artist = '" + artist + "' OR album IN ( " + listElements + " ) ";
		
		
		// Search
		String selection2 = "artist = '" + artist + "' OR album IN ( " + listElements + " ) ";
		c = null;

		// Search
		try {
			// The second query, on the albums table, returns rows credited to the artist plus
			// albums whose name appears among the artist's tracks. This also takes in albums
			// credited to another artist.
			c = mResolver.query(
					android.provider.MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, // Source
					// Uri
					projection, // String projection
					selection, // selection
					null, // SqlArguments
					null
			);
		}	catch (Exception e) {

		}
		
				
		if (c != null) {
			while (c.moveToNext()) {				
				String albumName = c.getString(0); if (albumName == null) albumName = "";
				
				// each album name only once
				if (!ArtistAlbumNameList.contains(albumName)) {
					// Deduplication is by exact name, so a name that appears under several artists
					// yields one item with the first row's id and cover.
					ArtistAlbumNameList.add(albumName);
					int id = c.getInt(3);
					String thumbnail = c.getString(5);
					
					// Save Object
					SongItem item = new SongItem(albumName, id, albumName, rawArtist, 0, thumbnail);
					
					
					// trackNumber holds the count of this artist's tracks in the album, which
					// costs one count query per album.
					item.trackNumber = this.GetTracksCountForArtistInAlbum(rawArtist, albumName);
					
					audioList.add(item);
				}
			}

			c.close();
		}
		
		
		// This is the same sort rule as GetAllAlbums: at most one comparator runs, then the list
		// is reversed when isAlbumAsc() is true.
		if (MusicUtils.getAlbumOrderName().equals("album")) Collections.sort(audioList, new NameComparator(this));
		if (MusicUtils.getAlbumOrderName().equals("artist")) Collections.sort(audioList, new ArtistNameComparator(this));
		if (MusicUtils.getAlbumOrderName().equals("numsongs")) Collections.sort(audioList, new DescendingCountComparator(this));
		if (MusicUtils.isAlbumAsc()) Collections.reverse(audioList);
		
		
		// One query counts the artist's tracks per album. The map's keys are the names with quotes
		// doubled, which is why the lookup below escapes each album name first.
		HashMap<String, Integer> albumCount = this.GetSongsCountForArtistAlbum(rawArtist, ArtistAlbumNameList);

		for (SongItem it : audioList) {
			if (it.album == null) it.album = "";

			if (it != null && albumCount != null) {
	
				String escapedAlbum = it.album.replace("'", "''");
				
				// The catch swallows any failure of the lookup, and songCount then keeps the value
				// it had.
				try {
					it.songCount = albumCount.get(escapedAlbum);
				} catch (Exception ex) {
				}
			}
		}
		
		return audioList;
	}

	// Get Tracks of Specified Artist in Specified Album
	/**
	 * @param artist
	 * @param album
	 * @return tracks of the artist in the album
	 */
	public ArrayList<DetailedTrackItem> GetTracksForAlbumArtist(String artist, String album) {
        // MusicUtils stores both names unescaped. They are escaped afterwards for the selection,
        // which needs an exact match on both album and artist.
        MusicUtils.setLastQuery("GetTracksForAlbumArtist");
        
		MusicUtils.setLastAlbum(album);
		MusicUtils.setLastArtist(artist);
		
		artist = artist.replace("'", "''");
		album = album.replace("'", "''");

		
		// Audio files
		ArrayList<DetailedTrackItem> audioList = new ArrayList<DetailedTrackItem>();

		// data - path, title - title, duration, album, artist
		String[] projection = {
				android.provider.MediaStore.Audio.Media.DATA,
				android.provider.MediaStore.Audio.Media.TITLE,
				android.provider.MediaStore.Audio.Media.DURATION,
				android.provider.MediaStore.Audio.Media.ALBUM,
				android.provider.MediaStore.Audio.Media.ARTIST,
				android.provider.MediaStore.Audio.Media._ID,
				MediaStore.Audio.AudioColumns.COMPOSER, // 6
				MediaStore.MediaColumns.DATE_ADDED, // 7
				MediaStore.MediaColumns.DATE_MODIFIED, // 8
				MediaStore.MediaColumns.SIZE, // 9
				MediaStore.Audio.AudioColumns.YEAR // 10
		};
		
		// Sorting
		String sortColumn = MusicUtils.getTracksOrderName();
		String CurrentOrder = sortColumn + (!MusicUtils.isTracksAsc() ? "" : " DESC");
		
		if (sortColumn.equals("RATING"))
			CurrentOrder = null;
		
		// Execute query
		String selection = "album = '" + album
				+ "' AND artist = '" + artist
				+ "' ";
		Cursor c = mResolver.query(
				android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, // Source Uri
				projection, // String projection
				selection, // selection
				null, // SqlArguments
				CurrentOrder // CurrentOrder
		);

		// Unlike GetTracksForAlbum, no rating cache is read here, so stars keep the item's default
		// before any rating sort.
		if (c != null) {
			while (c.moveToNext()) {
				// Get Values
				String title = c.getString(1);
				float duration = c.getFloat(2);

				String trackAlbum = c.getString(3);
				String trackArtist = c.getString(4);
				int id = c.getInt(5);

				// Save Object
				DetailedTrackItem item = new DetailedTrackItem(title, id, c.getString(0), 
																	   title, trackArtist, trackAlbum, duration);

				
				audioList.add(item);
			}

			c.close();

		} else {
			audioList = FileAssetStub(audioList);
		}
		
		if (sortColumn.equals("RATING")) {
			audioList =  OrderTracksByRating(audioList);
		}
		
		return audioList;
	}

	// Get Tracks Count for album and artist
	/**
	 * @param artist
	 * @param album
	 * @return integer count of tracks
	 */
	public int GetTracksCountForArtistInAlbum(String artist, String album) {
		// Counts the rows with exactly this album and artist. The null projection fetches every
		// column, but only the row count is used, and the result is 0 when no cursor comes back.
		int result = 0;

		artist = artist.replace("'", "''");
		album = album.replace("'", "''");

		// Execute query
		String selection = "album = '" + album
				+ "' AND artist = '" + artist
				+ "' ";
		Cursor c = mResolver.query(
				android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, // Content
																	 // Uri
				null, // String projection
				selection, // selection
				null, // SqlArguments
				null // CurrentOrder
		);

		if (c != null) {
			// Get Values
			result = c.getCount();
			c.close();

		}

		return result;
	}

	
	// Get Tracks of Specified Album
	/**
	 * @param album
	 * @return tracks of the album
	 */
	public ArrayList<DetailedTrackItem> GetTracksForAlbum(String album) {
        MusicUtils.setLastQuery("GetTracksForAlbum");
        
		MusicUtils.setLastAlbum(album);
		// The match is on the album name alone, so albums of different artists with the same name
		// are listed together.
		album = album.replace("'", "''");

		
		// Audio files
		ArrayList<DetailedTrackItem> audioList = new ArrayList<DetailedTrackItem>();

		String[] projection = {
				android.provider.MediaStore.Audio.Media.DATA,
				android.provider.MediaStore.Audio.Media.TITLE,
				android.provider.MediaStore.Audio.Media.DURATION,
				android.provider.MediaStore.Audio.Media.ALBUM,
				android.provider.MediaStore.Audio.Media.ARTIST,
				android.provider.MediaStore.Audio.Media._ID,
				MediaStore.Audio.AudioColumns.COMPOSER, // 6
				MediaStore.MediaColumns.DATE_ADDED, // 7
				MediaStore.MediaColumns.DATE_MODIFIED, // 8
				MediaStore.MediaColumns.SIZE, // 9
				MediaStore.Audio.AudioColumns.YEAR // 10
		};
		
		// Sorting
		String sortColumn = MusicUtils.getTracksOrderName();
		String CurrentOrder = sortColumn + (!MusicUtils.isTracksAsc() ? "" : " DESC");
		
		if (sortColumn.equals("RATING"))
			CurrentOrder = null;
		
		// Execute query
		String selection = "album = '" + album + "' ";
		// The rating cache is fetched before the query and read once per row by path.
		HashMap<String, Integer> ratingCache = XplaypDatabase.getRatingCache();
		Cursor c = mResolver.query(
				android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, // Source Uri
				projection, // String projection
				selection, // selection
				null, // SqlArguments
				CurrentOrder // CurrentOrder
		);

		if (c != null) {
			while (c.moveToNext()) {
				// Get Values
				String title = c.getString(1);
				float duration = c.getFloat(2);

				String trackAlbum = c.getString(3);
				String trackArtist = c.getString(4);
				int id = c.getInt(5);

				// Save Object
				DetailedTrackItem item = new DetailedTrackItem(title, id, c.getString(0), 
																	   title, trackArtist, trackAlbum, duration);
				
				Integer stars = ratingCache.get(item.path);
				if (stars != null) {
					item.stars = stars;
				}					
				
				audioList.add(item);
			}

			c.close();

		} else {
			audioList = FileAssetStub(audioList);
		}
		
		if (sortColumn.equals("RATING")) {
			audioList =  OrderTracksByRating(audioList);
		}
		
		return audioList;
	}

	
	
	public ArrayList<DetailedTrackItem> SortPlayListTrackItemsByOrder(ArrayList<DetailedTrackItem> result) {
		// Sorts the given list in place with PlayOrderComparator and returns the same object.
		Collections.sort(result, new PlayOrderComparator(this));
		
		return result;
	}
	
	/**
	 * The query already orders by PLAY_ORDER. This method also applies PlayOrderComparator in
	 * memory to the result, including a stub list.
	 */
	public ArrayList<DetailedTrackItem> GetTracksForPlayListByIndexOrder(int playlistId) {
		ArrayList<DetailedTrackItem> result = this.GetTracksForPlayList(playlistId);
		
		Collections.sort(result, new PlayOrderComparator(this));
		
		return result;		
	}
	
	/**
	 * Returns the list it receives, unchanged.
	 */
	public ArrayList<DetailedTrackItem> SortList(ArrayList<DetailedTrackItem> result){
		return result;
	}
	
	public ArrayList<DetailedTrackItem> GetTracksForPlayList(int playlistId) {
        // The playlist id and the query name are stored in MusicUtils before the query runs.
        MusicUtils.setLastPlayListId(playlistId);
        MusicUtils.setLastQuery("GetTracksForPlayList");
        
		ArrayList<DetailedTrackItem> audioList = new ArrayList<DetailedTrackItem>();
		
		String[] projection = {
				android.provider.MediaStore.Audio.Media.DATA,
				android.provider.MediaStore.Audio.Media.TITLE,
				android.provider.MediaStore.Audio.Media.DURATION,
				android.provider.MediaStore.Audio.Media.ALBUM,
				android.provider.MediaStore.Audio.Media.ARTIST,
				android.provider.MediaStore.Audio.Media._ID,
				MediaStore.Audio.AudioColumns.COMPOSER, // 6
				MediaStore.MediaColumns.DATE_ADDED, // 7
				MediaStore.MediaColumns.DATE_MODIFIED, // 8
				MediaStore.MediaColumns.SIZE, // 9
				MediaStore.Audio.AudioColumns.YEAR, // 10
				MediaStore.Audio.Playlists.Members.PLAY_ORDER  // 11 
		};
		
		// This is the members Uri of the playlist on the external volume. Its rows carry the audio
		// columns plus PLAY_ORDER, which the projection puts at index 11.
		Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistId);
		
		MusicUtils.getTracksOrderName();
		
		HashMap<String, Integer> ratingCache = XplaypDatabase.getRatingCache();
		
		// Playlist members always come in play order
		Cursor c = mResolver.query(uri, 
				  			projection,
				  			null, null,
				  			MediaStore.Audio.Playlists.Members.PLAY_ORDER
				  );  		
		
		if (c != null) {
			while (c.moveToNext()) {
				// Get Values
				String title = c.getString(1);
				float duration = c.getFloat(2);
				String album = c.getString(3);
				String artistName = c.getString(4);
				int id = c.getInt(5);
				
				// Save to Object
				DetailedTrackItem item = new DetailedTrackItem(title, id, c.getString(0), 
																	   						   title, artistName, album, duration);				
				// set play order				
				item.playOrder = c.getInt(11);				

				// Stars come from the cache by path, as in the other track lists, and play order
				// is set before them.
				Integer stars = ratingCache.get(item.path);
				if (stars != null) {
					item.stars = stars;
				}							
				
				audioList.add(item);
			}

			c.close();

		} else {
			audioList = FileAssetStub(audioList);
		}
		return audioList;
	}
	
	
	
	
	/**
	 * @return PlayLists
	 */
	public ArrayList<YearItem> GetAllPlayLists() {
		ArrayList<YearItem> playlistList = new ArrayList<YearItem>();
		// Columns to get
		String[] projection = {
				android.provider.MediaStore.Audio.Playlists._ID,
				android.provider.MediaStore.Audio.Playlists.NAME,
				android.provider.MediaStore.Audio.Playlists.DATE_ADDED
		};

		ArrayList<String> PlayListNameList = new ArrayList<String>();
		
		String CurrentOrder = MusicUtils.getPlayListOrderName();
		// Uses the same direction rule: " DESC" is appended when isPlayListAsc() returns true.
		CurrentOrder += !MusicUtils.isPlayListAsc() ? "" : " DESC";
		
		Cursor cursor = mResolver.query(
				android.provider.MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, projection,
				null, null, CurrentOrder
		);
		
		if (cursor != null) {
			while (cursor.moveToNext()) {
                String name = cursor.getString(1);
                
                // each playlist name only once
                if (!PlayListNameList.contains(name)) {
                	PlayListNameList.add(name);
                	
                    int id = cursor.getInt(0);
                    // Each new name costs one count query on its members Uri. A later playlist
                    // with an already listed name is skipped, so only the first one in sort order
                    // appears.
                    int TracksCount = this.GetTracksCountInPlayList(id);
    				
                    YearItem playlist = new YearItem(name, id, TracksCount);
                    playlistList.add(playlist);
                }
			}
			cursor.close();
		}
		
		return playlistList;
	}
	
	/**
	 * Matches album names that contain the query anywhere. Quotes are doubled, while % and _ in
	 * the query still act as LIKE wildcards. Results are ordered by album name and are not merged
	 * by name.
	 */
	public ArrayList<SongItem> SearchAlbums(String query) {
		ArrayList<SongItem> albumList = new ArrayList<SongItem>();
		
		String[] projection = {
				android.provider.MediaStore.Audio.Albums._ID, // 0
				android.provider.MediaStore.Audio.Media.ALBUM, // 1
				android.provider.MediaStore.Audio.Media.ARTIST, // 2
				android.provider.MediaStore.Audio.Albums.NUMBER_OF_SONGS, // 3
				android.provider.MediaStore.Audio.Albums.ALBUM_ART
		};
		
		String selection = "album" + " LIKE '%" + query.replace("'", "''") + "%' ";
		
		Cursor c = mResolver.query(
				android.provider.MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, // Source Uri
				projection, // String projection
				selection, // selection
				null, // SqlArguments
				"album" // CurrentOrder
		);

		if (c != null) {
			while (c.moveToNext()) {
				// Get Values
				int id = c.getInt(0);
				String name = c.getString(1);
				String artist = c.getString(2);
				int songCount = c.getInt(3);
				String albumArt = c.getString(4);
				
				// Save Object
				SongItem item = new SongItem(name, id, name, artist, songCount, albumArt);

				albumList.add(item);
			}

			c.close();

		}
		
		return albumList;
	}

	/**
	 * Matches titles that contain the query, ordered by title. Empty titles fall back to the file
	 * name, and no stars are looked up.
	 */
	public ArrayList<DetailedTrackItem> SearchTracks(String query) {
		ArrayList<DetailedTrackItem> trackList = new ArrayList<DetailedTrackItem>();
		
		String[] projection = {
				android.provider.MediaStore.Audio.Media.DATA,
				android.provider.MediaStore.Audio.Media.TITLE,
				android.provider.MediaStore.Audio.Media.DURATION,
				android.provider.MediaStore.Audio.Media.ALBUM,
				android.provider.MediaStore.Audio.Media.ARTIST,
				android.provider.MediaStore.Audio.Media._ID
		};
		
		String selection = android.provider.MediaStore.Audio.Media.TITLE
				+ " LIKE '%" + query.replace("'", "''") + "%' ";
		
		Cursor c = mResolver.query(
				android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, // Source Uri
				projection, // String projection
				selection, // selection
				null, // SqlArguments
				"title" // CurrentOrder
		);

		if (c != null) {
			while (c.moveToNext()) {
				// Get Values
				String data = c.getString(0);
				String title = c.getString(1);
					if (title.length() == 0) title = new File(data).getName();
				float duration = c.getFloat(2);
				String album = c.getString(3);
				String artist = c.getString(4);
				int id = c.getInt(5);

				// Save Object
				DetailedTrackItem item = new DetailedTrackItem(title, id, data, 
																	   title, artist, album, duration);

				trackList.add(item);
			}

			c.close();

		}
		
		return trackList;
	}
	
	/**
	 * The columns here are id, name, albums, tracks, yet the item still gets tracks before albums,
	 * as in GetAllArtists. Names are neither trimmed nor merged.
	 */
	public ArrayList<GenreItem> SearchArtists(String query) {
		ArrayList<GenreItem> artistList = new ArrayList<GenreItem>();
		
		String[] projection = {
				android.provider.MediaStore.Audio.Artists._ID, // 0
				android.provider.MediaStore.Audio.Artists.ARTIST, // 1
				android.provider.MediaStore.Audio.Artists.NUMBER_OF_ALBUMS, // 2
				android.provider.MediaStore.Audio.Artists.NUMBER_OF_TRACKS // 3
		};
		
		String selection = android.provider.MediaStore.Audio.Artists.ARTIST
				+ " LIKE '%" + query.replace("'", "''") + "%' ";
		
		Cursor c = mResolver.query(
				android.provider.MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI, // Source Uri
				projection, // String projection
				selection, // selection
				null, // SqlArguments
				"artist" // CurrentOrder
		);

		if (c != null) {
			while (c.moveToNext()) {
				// Get Values
				int id = c.getInt(0);
				String name = c.getString(1);
				int albums = c.getInt(2);
				int tracks = c.getInt(3);
				
				// Save Object
				GenreItem item = new GenreItem(name, id, name, tracks, albums);

				artistList.add(item);
			}

			c.close();

		}
		
		return artistList;
	}
	
	/**
	 * Uses the same name deduplication and per-playlist count query as GetAllPlayLists, ordered by
	 * name.
	 */
	public ArrayList<YearItem> SearchPlayLists(String query) {
		ArrayList<YearItem> playListList = new ArrayList<YearItem>();
		
		String[] projection = {
				android.provider.MediaStore.Audio.Playlists._ID, // 0
				android.provider.MediaStore.Audio.Playlists.NAME, // 1
				MediaStore.MediaColumns.DATE_ADDED, // 2
				MediaStore.MediaColumns.DATE_MODIFIED // 3
		};
		
		String selection = android.provider.MediaStore.Audio.Playlists.NAME
				+ " LIKE '%" + query.replace("'", "''") + "%' ";
		
		Cursor c = mResolver.query(
				android.provider.MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, // Source Uri
				projection, // String projection
				selection, // selection
				null, // SqlArguments
				"name" // CurrentOrder
		);
		
		
		ArrayList	<String> PlayListNameList = new ArrayList<String>();
		if (c != null) {
			while (c.moveToNext()) {
                String name = c.getString(1);
                
                if (!PlayListNameList.contains(name)) {
                	PlayListNameList.add(name);
                	
                    int id = c.getInt(0);
                    int TracksCount = this.GetTracksCountInPlayList(id);
                    
                    YearItem playlist = new YearItem(name, id, TracksCount);
                    
                    playListList.add(playlist);
                }
			}

			c.close();
			
		}
		return playListList;
	}

	/**
	 * Works like GetAllGenres but is filtered by name and ordered by name. Genres with no member
	 * rows are dropped.
	 */
	public ArrayList<FolderItem> SearchGenres(String query) {
		ArrayList<FolderItem> genreList = new ArrayList<FolderItem>();
		
		String[] projection = {
				MediaStore.Audio.Genres.NAME,
				MediaStore.Audio.Genres._ID
		};

		String selection = MediaStore.Audio.Genres.NAME
				+ " LIKE '%" + query.replace("'", "''") + "%' ";
		
		Cursor c = mResolver.query(
				MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, //Source Uri
				projection, // String projection
				selection, // selection
				null, // SqlArguments
				"name"
		);
		
		
		if (c != null) {
			while (c.moveToNext()) {
				
				String genre = c.getString(0);
				String genreId = c.getString(1);
				int id = c.getInt(1);
				
				int TracksCount = TracksCountForGenre(genreId);
				
				FolderItem item = new FolderItem(genre, id,
						genre,
						TracksCount);
				
				if (TracksCount > 0)
					genreList.add(item);
			}

			c.close();

		}
		
		return genreList;
	}

	
	
	/**
	 * Returns TITLE, ALBUM, ARTIST, TRACK, YEAR and GENRE as strings. Each defaults to the empty
	 * string and is replaced by the values of the first row whose path equals trackPath.
	 */
	public LinkedHashMap<String,String> GetTrackTags(String trackPath) {
		
		// data - path, title - title, duration, album, artist
		String[] projection = {
				android.provider.MediaStore.Audio.Media.DATA,
				android.provider.MediaStore.Audio.Media.TITLE,
				android.provider.MediaStore.Audio.Media.DURATION,
				android.provider.MediaStore.Audio.Media.ALBUM,
				android.provider.MediaStore.Audio.Media.ARTIST,
				android.provider.MediaStore.Audio.Media._ID,
				MediaStore.Audio.AudioColumns.COMPOSER, // 6
				MediaStore.MediaColumns.DATE_ADDED, // 7
				MediaStore.MediaColumns.DATE_MODIFIED, // 8
				MediaStore.MediaColumns.SIZE, // 9
				MediaStore.Audio.AudioColumns.YEAR, // 10
				MediaStore.Audio.AudioColumns.TRACK, // 11
		};
		
		String selection = android.provider.MediaStore.Audio.Media.DATA + " = '" + trackPath.replace("'", "''") + "' ";
		
		Cursor c = mResolver.query(
				android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, // Source Uri
				projection, // String projection
				selection, // selection
				null, // SqlArguments
				null // CurrentOrder
		);

		// Result map, filled with default values
		LinkedHashMap<String, String> properties = new LinkedHashMap<String, String>();
		// Putting the keys first fixes their order in the LinkedHashMap, because a later put of an
		// existing key keeps its position. GENRE is added last.
		properties.put("TITLE", "");
		properties.put("ALBUM", "");
		properties.put("TITLE", "");
		properties.put("ARTIST", "");
		properties.put("TRACK", "");
		properties.put("YEAR", "");
			
		// Values are copied straight from the cursor, so a null column is stored as null and
		// replaces the empty default.
		if (c.moveToNext()) {
			// Get Values
			properties.put("TITLE", c.getString(1));
			properties.put("ALBUM", c.getString(3));
			properties.put("ARTIST", c.getString(4));
			properties.put("TRACK", c.getString(11));
			properties.put("YEAR", c.getString(10));
		}
		c.close();
		
				
		// Genre of the track: the first genre whose members contain it
    	String genreName = "";
    	
    	Uri uri = MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI;
		HashMap<String, String> genreMap = new HashMap<String, String>();

		// All genres are loaded into a map from id to name. Each genre's members are then searched
		// for the track until one matches.
		Cursor genreCursor = mResolver.query(uri, new String[] {
				MediaStore.Audio.Genres._ID, MediaStore.Audio.Genres.NAME
				}, 
				null, 
				null, null);
		
		genreCursor.moveToFirst();
		while (!genreCursor.isAfterLast()) {
			genreMap.put(genreCursor.getString(0), genreCursor.getString(1));
			genreCursor.moveToNext();
		}
		genreCursor.close();
        
		// LIKE is used without any added wildcard, so the path acts as a pattern and a % or _ in
		// it also matches other characters.
		selection = MediaStore.Audio.Media.DATA + " LIKE '" + trackPath.replace("'", "''") + "' ";
		
		// HashMap iteration order is not specified, so when a track belongs to several genres, the
		// name returned is whichever matching id comes first in that order. One query runs per
		// genre until a match is found.
		Iterator<String> keyIterator = genreMap.keySet().iterator();
		while (keyIterator.hasNext()) {
			String genreId = keyIterator.next();

			Cursor genreTrackCursor = mResolver.query(
					makeGenreUri(genreId),
					new String[] { MediaStore.Audio.Media.DATA },
					selection, 
					null,
					null);
			
			if (genreTrackCursor == null) {
				continue;
			}
			
			if (genreTrackCursor.getCount() != 0) {
				genreName = genreMap.get(genreId);
				genreTrackCursor.close();
				break;
			}
			genreTrackCursor.close();
		}
		
		properties.put("GENRE", genreName);
		
		return properties;
	}

	
	
	// Return Track By Id
	
	public DetailedTrackItem GetTrackById(int selectedTrackId) {
		
		// The column order differs from the other track projections: _ID is 0, DATA is 1, title is
		// 4 and duration is 5.
		String[] projection = {
				android.provider.MediaStore.Audio.Media._ID, // 0
				android.provider.MediaStore.Audio.Media.DATA, // 1
				android.provider.MediaStore.Audio.Media.ARTIST, // 2
				android.provider.MediaStore.Audio.Media.ALBUM, // 3
				android.provider.MediaStore.Audio.Media.TITLE, // 4
				android.provider.MediaStore.Audio.Media.DURATION, // 5
				MediaStore.Audio.AudioColumns.COMPOSER, // 6
				MediaStore.MediaColumns.DATE_ADDED, // 7
				MediaStore.MediaColumns.DATE_MODIFIED, // 8
				MediaStore.MediaColumns.SIZE, // 9
				MediaStore.Audio.AudioColumns.YEAR // 10
		};
		
		// The id is an int, so it is spliced into the SQL directly, without quotes.
		String selection = android.provider.MediaStore.Audio.Media._ID
				+ " = " + selectedTrackId + " ";
		
		
		Cursor c = mResolver.query(
				android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, // Source Uri
				projection, // String projection
				selection, // selection
				null, // SqlArguments
				null
		);
		
		DetailedTrackItem item = null;

		if (c != null) {
			if (c.moveToNext()) {
				// Get Values
				int Trackid = c.getInt(0);
				String data = c.getString(1);
				String Trackartist = c.getString(2);
				String Trackalbum = c.getString(3);

				String title = c.getString(4);
				float duration = c.getFloat(5);
				
				// Save Object
				item = new DetailedTrackItem(title, Trackid, data, 
																title, Trackartist, Trackalbum, duration);

			}

			c.close();

		}
		
		// The result is null when no row matches or no cursor was returned.
		return item;
	}
	
	
	
	/**
	 * Uses the same number as a playlist id, album id, artist id and genre id, deleting a row with
	 * that _ID from each of the four tables in this order.
	 */
	public void DeleteItemById(int selectedTrackId) {
		this.DeletePlayList(selectedTrackId + "");
		this.DeleteAlbumItem(new SongItem("", selectedTrackId, "", "", 0, ""));
		this.DeleteArtistItem(new GenreItem("", selectedTrackId, "", 0, 0));
		this.DeleteGenreItem(new FolderItem("", selectedTrackId, "", 0));
		
	}

	/**
	 * playListId goes into the SQL as given, so it must be numeric text.
	 */
	public void DeletePlayList(String playListId) {
		String selection = android.provider.MediaStore.Audio.Playlists._ID
				+ " = " + playListId + " ";
		
		mResolver.delete(
				android.provider.MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, // Source Uri
				selection,
				null
		);
		
	}
	
	
	/**
	 * Deletes the member row whose _ID equals trackId from that playlist's members Uri.
	 */
	public void DeleteTrackInPlayList(int trackId, int selectedPlayListId) {
		String selection = MediaStore.Audio.Playlists.Members._ID
				+ " = " + trackId + " ";
		
		mResolver.delete(
				MediaStore.Audio.Playlists.Members.getContentUri("external", selectedPlayListId), // PlayListUri
				selection,
				null
		);
	}
	
	/**
	 * The ids build " 1,  2, ", and cutting the last two characters gives "_id IN (  1,  2 ) ". An
	 * empty array deletes nothing.
	 */
	public void DeleteTracksByRangeInPlayList(long[] selectedRange, int selectedPlayListId) {
		String idList = "";

		for (long item : selectedRange) {
			idList += ( " " + item + ", ");
		}

		if (idList.length() > 0) {
			String selection = MediaStore.Audio.Playlists.Members._ID
					+ " IN ( " + idList.substring(0, idList.length() - 2) + " ) ";
			
			mResolver.delete(
					MediaStore.Audio.Playlists.Members.getContentUri("external", selectedPlayListId), // PlayListUri
					selection,
					null
			);
		}
	}

	/**
	 * The id checked is the position field of the current entry in MusicUtils' track list, cast to
	 * DetailedTrackItem.
	 */
	public boolean IsTrackInPlayList(int selectedPlayListId) {
		boolean TrackInPlayList = false;

		// the currently selected track of the play queue
		String selection = android.provider.MediaStore.Audio.Media._ID
            + " = " + ((DetailedTrackItem) MusicUtils.getTrackList().get(MusicUtils.getCurrentTrackNumber())).position + " ";
							
		
		Cursor  cursor = mResolver.query (	
					MediaStore.Audio.Playlists.Members.getContentUri("external", selectedPlayListId),			// content URI 
					null, 									 			// projection
					selection, 													// selection
					null, 														// Arguments
					null
			);
		
		// When no cursor comes back, the answer is true.
		if (cursor == null)
			return true;
		if (cursor.getCount() != 0) {
			TrackInPlayList = true;
		}
		cursor.close();
		
		return TrackInPlayList;
	}

	/**
	 * Deletes only the media row whose path equals the "/mnt"-prefixed path. The file itself stays
	 * on disk.
	 */
	public void DeleteTrackByPath(String path) {
		if (!path.startsWith("/mnt")) 	{
			path = "/mnt" + path;
		}

		String selection = android.provider.MediaStore.Audio.Media.DATA
				+ " = " + "'" + path.replace("'", "''") + "' ";
		
		
		mResolver.delete(
				 android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				 selection,
				 null
		);
		
	}

	/**
	 * Both range methods delegate to RemoveFilesWithClause with the column name, so files are
	 * deleted from disk and their rows removed.
	 */
	public boolean DeleteFilesByArtistRange(String... artistRange) {
		return RemoveFilesWithClause("artist", artistRange); } 

	public boolean DeleteFilesByAlbumRange(String... albumRange) {
		return RemoveFilesWithClause("album", albumRange); 
	}

	/**
	 * albumRange must hold at least one name, because cutting the trailing separator from an empty
	 * range string throws StringIndexOutOfBoundsException.
	 */
	public boolean DeleteFilesByAlbumRangeAndArtist(String artistName, String ... albumRange) {
		String rangeString = "";
 
		for (String Item : albumRange) { 
			String escapedItem = Item.replace("'", "''"); 
			rangeString += " '" + escapedItem + "', "; }
		
		String[] projection = { 
				android.provider.MediaStore.Audio.Media._ID,
				android.provider.MediaStore.Audio.Media.DATA }; 

		String selection =	MediaStore.Audio.AudioColumns.ALBUM + " IN ( " + 
				rangeString.substring(0, rangeString.length() - 2) + " ) " + 
				"AND " + 
				MediaStore.Audio.AudioColumns.ARTIST + " = '" + artistName.replace("'", "''") + "'  "; 

		// Find the files to delete
		Cursor projectionCursor = mResolver.query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				projection, selection, null, null); 

		// Deleted turns false when any file fails to delete, but the rows of all found ids are
		// still removed below.
		boolean Deleted = true;
 
		String identificators = "";
 
		if (projectionCursor != null) { 
			while (projectionCursor.moveToNext()) {
				String dataPath = projectionCursor.getString(1); 

				identificators = identificators + 
						" '" + projectionCursor.getInt(0) + "', "; 

				 // A stored path starting with "/mnt" is deleted on disk without that prefix, so
				 // "/mnt/sdcard/a.mp3" becomes "/sdcard/a.mp3".
				 if (dataPath.startsWith("/mnt")) dataPath = dataPath.substring(4);
	
				File itemFile = new File(dataPath);
				
				 if (!itemFile.delete()) Deleted = false; 
			} 

			projectionCursor.close();
		} 
		
		// Delete the media entries of the found files
		if (identificators.length() > 0) {
		String idString = identificators.substring(0, identificators.length() - 2);
		selection = MediaStore.MediaColumns._ID + " IN ( " + idString + " ) ";
		 mResolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, selection, null);
		}

		// Observers of the audio Uri are notified even when nothing matched.
		mResolver.notifyChange(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null);

		return Deleted;
	}

	/**
	 * Returns all tracks whose album is in the range, with quotes doubled. An empty range yields
	 * "album IN (  )". There is no stars lookup and no sort clause.
	 */
	public ArrayList<DetailedTrackItem> RetrieveTracksForAlbumRange(String... AlbumRange) {
		ArrayList<DetailedTrackItem> tracksList = new ArrayList<DetailedTrackItem>(); 

		String rangeString = "";

		for (String item : AlbumRange) { 
			String escapedItem = item.replace("'", "''");
			rangeString += " '" + escapedItem + "', "; }
		 
		String[] projection = {
				android.provider.MediaStore.Audio.Media.DATA,
				android.provider.MediaStore.Audio.Media.TITLE,
				android.provider.MediaStore.Audio.Media.DURATION,
				android.provider.MediaStore.Audio.Media.ALBUM,
				android.provider.MediaStore.Audio.Media.ARTIST,
				android.provider.MediaStore.Audio.Media._ID }; 

		String selection = MediaStore.Audio.AudioColumns.ALBUM + " IN ( " + 
				
		
			( rangeString == null ? 
					"" :
					( rangeString.length() > 0 ? 
							rangeString.substring(0, rangeString.length() - 2) 
							: rangeString ) 
			)
			
			
			+ " ) ";
		
		Cursor projectionCursor = mResolver.query(
				android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				projection, selection, null, null); 

		if (projectionCursor != null) {
			while (projectionCursor.moveToNext()) { 
				String trackPath =  projectionCursor.getString(0);
					String title = projectionCursor.getString(1); if (title.length() == 0) title = new File(trackPath).getName(); 
				float duration = projectionCursor.getFloat(2); 
				String album = projectionCursor.getString(3); 
				String author = projectionCursor.getString(4); 
				int id = projectionCursor.getInt(5); 
				
				// Save Object
				DetailedTrackItem item = new DetailedTrackItem(title, id, trackPath, 
																			title, author, album, duration);
 
				tracksList.add(item);
			}

			projectionCursor.close(); 
		} else {
			tracksList = FileAssetStub(tracksList);
		} 

		return tracksList;
	}

	/**
	 * Works like RetrieveTracksForAlbumRange, matching the artist column instead of the album.
	 */
	public ArrayList<DetailedTrackItem> RetrieveTracksForArtistRange(String ... artistRange) {
		ArrayList<DetailedTrackItem> tracksList = new ArrayList<DetailedTrackItem>();
 
		String rangeString = "";

		for (String item : artistRange) {

			String escapedItem = item.replace("'", "''"); 
			rangeString += " '" + escapedItem + "', "; }

		String[] projection = { 
				android.provider.MediaStore.Audio.Media.DATA,
				android.provider.MediaStore.Audio.Media.TITLE,
				android.provider.MediaStore.Audio.Media.DURATION,
				android.provider.MediaStore.Audio.Media.ALBUM,
				android.provider.MediaStore.Audio.Media.ARTIST,
				android.provider.MediaStore.Audio.Media._ID }; 

		String selection = MediaStore.Audio.AudioColumns.ARTIST + " IN ( " + 
				
			( rangeString == null ? "" : (
					rangeString.length() > 0 ? rangeString.substring(0, rangeString.length() - 2) :
						rangeString ) ) + " ) ";
		
		Cursor projectionCursor = mResolver.query(
				android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				projection,
				selection, null, null); 

		if (projectionCursor != null) {
			while (projectionCursor.moveToNext()) { 
				String trackPath = projectionCursor.getString(0);
					String title = projectionCursor.getString(1); if (title.length() == 0) title = new File(trackPath).getName(); 
				float duration = projectionCursor.getFloat(2); 
				String album = projectionCursor.getString(3); 
				String author = projectionCursor.getString(4); 
				int id = projectionCursor.getInt(5); 
				// Save Object
				DetailedTrackItem item = new DetailedTrackItem(
						title, id, trackPath, 
						title, author, album, duration);
 
				tracksList.add(item); }

			projectionCursor.close(); 
		} else {
			tracksList = FileAssetStub(tracksList);
		} 

		return tracksList;
	}


	/**
	 * Concatenates GetTracksForGenre for each id in order. Each call updates MusicUtils' last
	 * genre and query, so the last id wins, and a track in several genres appears once per genre.
	 */
	public ArrayList<DetailedTrackItem> RetrieveTracksForGenreRange(String ... genreRange) {
		// Audio files
		ArrayList<DetailedTrackItem> audioList = new ArrayList<DetailedTrackItem>();

		for (String item : genreRange) {
			audioList.addAll(GetTracksForGenre(item));
		}

		return audioList;
	}

	/**
	 * The album names are spliced in with doubled quotes, while the artist is bound as the single
	 * ? argument.
	 */
	public ArrayList<DetailedTrackItem> RetrieveTracksForArtistAlbumRange(String artistName, String ...albumRange) {
		ArrayList<DetailedTrackItem> tracksList = new ArrayList<DetailedTrackItem>();
		
		String rangeString = "";
 
		for (String item : albumRange) {
			String escapedItem = item.replace("'", "''");
			rangeString += " '" + escapedItem + "', "; 
		}

		String[] projection = {
				android.provider.MediaStore.Audio.Media.DATA,
				android.provider.MediaStore.Audio.Media.TITLE,
				android.provider.MediaStore.Audio.Media.DURATION,
				android.provider.MediaStore.Audio.Media.ALBUM,
				android.provider.MediaStore.Audio.Media.ARTIST,
				android.provider.MediaStore.Audio.Media._ID
		}; 

		// the albums of this artist only
		String selection = MediaStore.Audio.AlbumColumns.ALBUM + 
				" IN ( " + (rangeString == null ? "" : 
					(
						rangeString.length() > 0 ? rangeString.substring(0, rangeString.length() - 2) : rangeString
					)
					) 
					+ " ) AND " + MediaStore.Audio.AudioColumns.ARTIST + " = ? ";
		
		Cursor c  = mResolver.query(
				android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				projection, selection, new String[] { artistName }, null); 

		if (c != null) {
			while (c.moveToNext()) { 
				String Trackpath = c.getString(0);
					String title = c.getString(1); if (title.length() == 0) title = new File(Trackpath).getName();
				float duration = c.getFloat(2); 
				String album = c.getString(3); 
				String author = c.getString(4);
				
				// Save Object
				DetailedTrackItem item = new DetailedTrackItem(
						title, c.getInt(5), Trackpath,
						title, author, album, duration);
 
				tracksList.add(item); }

			c.close(); 
		} else {
			tracksList = FileAssetStub(tracksList);
		}
			
			
		return tracksList;
	}

	/**
	 * Paths are matched exactly as given, without adding "/mnt". An empty range returns true with
	 * no query and no notification.
	 */
	public boolean DeleteFilesByPathRange(String ...pathRange) {
		boolean Success;
		if (pathRange.length > 0) { 

			String rangeString = "";
			for (String item : pathRange) { rangeString += " '" + item.replace("'", "''") + "', "; }

			String[] projection = {
					android.provider.MediaStore.Audio.Media._ID, 
					android.provider.MediaStore.Audio.Media.DATA }; 

			String selection = MediaStore.Audio.AudioColumns.DATA + " IN ( " + rangeString.substring(0, rangeString.length() - 2) + " ) "; 

			Cursor projectionCursor = mResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, null, null); 

			Success = true;
				String identificators = "";

			if (projectionCursor != null) {
				while (projectionCursor.moveToNext()) { 
					String dataPath = projectionCursor.getString(1); 

					identificators = identificators + " '" + projectionCursor.getInt(0) + "', ";
					if (dataPath.startsWith("/mnt")) dataPath = dataPath.substring(4);
		
					 File ItemFile = new File(dataPath);
		
					 if (!ItemFile.delete()) 
						 Success = false;
					 
				} 

				projectionCursor.close();
			} else {
				// When the query gives no cursor, nothing is deleted and the method still reports
				// success.
				Success = true;
			}

 
			if (identificators.length() > 0) {
			String idList = identificators.substring(0, identificators.length() - 2);
			selection = MediaStore.Audio.Media._ID + " IN ( " + idList + " ) "; 
			
			mResolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, selection, null);
			}

			mResolver.notifyChange(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null);
		} else {
			Success = true;
		}
		return Success;
	}
	

	/**
	 * Turns the paths into audio ids through the media table, then deletes every member row of the
	 * playlist that has one of those ids, including repeated entries. Files and media rows stay,
	 * and the result is true in every branch.
	 */
	public boolean DeleteItemsInPlayListByPathRange(int selectedPlayListId,
			String ...pathRange) {
		boolean Success;
		if (pathRange.length > 0) { 

			String rangeString = "";
			for (String item : pathRange) { rangeString += " '" + item.replace("'", "''") + "', "; }

			String[] projection = {
					android.provider.MediaStore.Audio.Media._ID, 
					android.provider.MediaStore.Audio.Media.DATA }; 

			String selection = android.provider.MediaStore.Audio.Media.DATA + " IN ( " + rangeString.substring(0, rangeString.length() - 2) + " ) ";

			Success = true;
			
			String idList = "";
			
			// The audio ids of the paths: the members rows name a track by its audio id only.
			Cursor projectionCursor = mResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, null, null);
			if (projectionCursor != null) {
				while (projectionCursor.moveToNext()) idList += " " + projectionCursor.getInt(0) + ", ";
				projectionCursor.close();
			}

			if (idList.length() > 0) {
			selection = MediaStore.Audio.Playlists.Members.AUDIO_ID + " IN ( " + idList.substring(0, idList.length() - 2) + " ) "; 
			
			mResolver.delete(
					MediaStore.Audio.Playlists.Members.getContentUri("external", selectedPlayListId), // PlayListUri
					selection,
					null
			);
			}
			
			
			mResolver.notifyChange(MediaStore.Audio.Playlists.Members.getContentUri("external", selectedPlayListId), null);
		} else {
			Success = true;
		}
		return Success;
	}

	/**
	 * column is a column name and goes into the SQL as is; only the values get their quotes
	 * doubled. Files are deleted from disk first, then their rows by _ID, then observers of the
	 * audio Uri are notified. Returns false if any file could not be deleted.
	 */
	public boolean RemoveFilesWithClause(String column, String ...values) { 
		String rangeString = "";

		for (String Item : values) { 

			String escapedItem = Item.replace("'", "''");
			rangeString += " '" + escapedItem + "', "; 
		}

		String[] projection = {
				android.provider.MediaStore.Audio.Media._ID, 
				android.provider.MediaStore.Audio.Media.DATA }; 

		// values must not be empty, because with none the cut on the empty range string throws.
		// For column "artist" and the values "A" and "B's", the selection is "artist IN (  'A',
		// 'B''s' ) ".
		String selection = column + " IN ( " + rangeString.substring(0, rangeString.length() - 2) + " ) "; 

		Cursor projectionCursor = mResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, selection, null, null); 

		boolean Success = true;
		String identificators = "";

		if (projectionCursor != null) {
		while (projectionCursor.moveToNext()) { 
			String dataPath = projectionCursor.getString(1); 
			
			identificators = identificators + 
					" '" + projectionCursor.getInt(0) + "', "; 
			
			// The "/mnt" prefix is stripped before the file is deleted, as in
			// DeleteFilesByAlbumRangeAndArtist.
			if (dataPath.startsWith("/mnt")) dataPath = dataPath.substring(4);

			File ItemFile = new File(dataPath);

			 if (!ItemFile.delete()) {
				 Success = false;
			 }
		} 

		projectionCursor.close();
		}

 
		if (identificators.length() > 0) {
		String idList = identificators.substring(0, identificators.length() - 2);
		selection = MediaStore.Audio.Media._ID + " IN ( " + idList + " ) ";  
		
		mResolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, selection, null);
		}

		mResolver.notifyChange(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null);

		return Success;
	}

	/**
	 * Uses position as the media _ID and deletes only the row.
	 */
	public void DeleteTrack(DetailedTrackItem selectedTrack) {
		String selection = android.provider.MediaStore.Audio.Media._ID
				+ " = " + selectedTrack.position + " ";
		
		mResolver.delete(
				android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				selection,
				null
		);
		
	}
	
	/**
	 * Deletes the row with this _ID from the albums table of the external volume. The column name
	 * comes from Media but is the same "_id".
	 */
	public void DeleteAlbumItem(final SongItem selectedTrack) {
		String selection = android.provider.MediaStore.Audio.Media._ID
				+ " = " + selectedTrack.position + " ";
				mResolver.delete(
						android.provider.MediaStore.Audio.Albums.getContentUri("external"),
						selection,
						null
				);
	}

	public void DeleteArtistItem(final GenreItem item) {
		String selection = android.provider.MediaStore.Audio.Media._ID
				+ " = " + item.position + " ";
				mResolver.delete(
						android.provider.MediaStore.Audio.Artists.EXTERNAL_CONTENT_URI,
						selection,
						null
				);
	}
	
	public void DeleteGenreItem(final FolderItem item) {
		String selection = android.provider.MediaStore.Audio.Media._ID
				+ " = " + item.position + " ";
				mResolver.delete(
						android.provider.MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI,
						selection,
						null
				);
	}
	 
	/**
	 * Uses one ? per artist, so three names give "artist IN ( ?, ?, ? ) ", and the array is passed
	 * as the bound arguments without escaping. Only rows are deleted, and the files stay.
	 */
	public void DeleteTracksByArtistRange(String ...artistRange) {
		String selection = MediaStore.Audio.Artists.ARTIST
				+ " IN ( " + android.text.TextUtils.join(", ", Collections.nCopies(artistRange.length, "?")) + " ) ";
		
				mResolver.delete(
						 android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
						selection,
						artistRange
				);
		
	}

	/**
	 * Deletes every media row of this album name, whatever the artist. The files stay on disk.
	 */
	public void DeleteTracksByAlbum(String albumName) {
		String selection = MediaStore.Audio.AudioColumns.ALBUM + 
				" = '" + albumName.replace("'", "''") + "' ";
		
		 mResolver.delete(
				 android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				 selection , null);
		
	}
	 
	// Values reused between bulk inserts
	private static ContentValues[] sContentValuesCache = null;
	/**
	 * New members are numbered after the current ones: the count(*) of the members Uri becomes the
	 * base play_order. A null ids array returns at once.
	 */
	public void addToPlaylist(long[] ids, long playlistid) { 
		if (ids == null) {
        	return;
		}
		
		int size = ids.length;
		ContentResolver resolver = mResolver;
		// need to determine the number of items currently in the playlist,
		// so the play_order field can be maintained.
		String[] cols = new String[] {
				"count(*)"
		};
		
		Uri uri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlistid);
		Cursor cur = resolver.query(uri, cols, null, null, null);
		cur.moveToFirst();
		int base = cur.getInt(0);
		cur.close();
		
		// insert in chunks of 1000
		for (int i = 0; i < size; i += 1000) {
			
			// The ids are inserted in chunks of 1000. For 2500 ids and base 5, the calls run at
			// offsets 0, 1000 and 2000 with 1000, 1000 and 500 values, giving play_order 5 to
			// 2504.
			makeInsertItems(ids, i, 1000, base);
			// bulkInsert reads the shared static array right after makeInsertItems fills it, so
			// the two calls must stay paired and in this order.
			resolver.bulkInsert(uri, sContentValuesCache);
		}
	}
	
	/**
	 * Fills sContentValuesCache with len entries of play_order and audio_id, with len cut to what
	 * remains past offset. The array is reallocated only when its length differs, as for a short
	 * last chunk. Otherwise its existing ContentValues objects are overwritten in place.
	 */
	private static void makeInsertItems(long[] ids, int offset, int len, int base) {
		if (offset + len > ids.length) {
			len = ids.length - offset;
		}

		// need to trunc
		if (sContentValuesCache == null || sContentValuesCache.length != len) {
			sContentValuesCache = new ContentValues[len];
		}
		
		for (int i = 0; i < len; i++) {
			if (sContentValuesCache[i] == null) {
				sContentValuesCache[i] = new ContentValues();
			}
			
			// play_order continues from base: entry i of the chunk at offset gets base + offset +
			// i.
			sContentValuesCache[i].put("play_order", Integer.valueOf(base + offset + i));
			sContentValuesCache[i].put("audio_id", Long.valueOf(ids[(offset + i)]));
		}
	}

	
	/**
	 * Counts the member rows of the playlist and returns 0 when no cursor comes back.
	 */
	public int GetTracksCountInPlayList(int id) {
		int result;
		
		Cursor c  = mResolver.query (	
				MediaStore.Audio.Playlists.Members.getContentUri("external", id),			// content URI 
				null, 									 			// projection
				null, 													// selection
				null, 														// Arguments
				null
		);
		
		if (c != null) {
			result = c.getCount();
			c.close();
		}
		else
			result = 0;
		
		return result;
	}

	
	/**
	 * Each album starts at 0 under its quote-doubled name, so albums without tracks still appear.
	 * Each returned row adds one to its album's entry.
	 */
	public HashMap<String, Integer> GetSongsCountForArtistAlbum (String artist, ArrayList<String> albumList) {
		artist = artist.replace("'", "''"); 
		
		HashMap<String, Integer> hashResult = new HashMap<String, Integer>();

		String listItems = "";
		
		for (String Album : albumList) {
			String tmp = Album.replace("'", "''");
			
			listItems += " '" + tmp + "', ";
			
			// Add To hash
			hashResult.put(tmp, 0);
		}
		
		String[] projection = {
				android.provider.MediaStore.Audio.Media.ALBUM,
				android.provider.MediaStore.Audio.Media.ARTIST
		}; 

		String selection = "artist = '" 
				+ artist 
				+ "' AND album IN ( " 
				+ ( listItems == null ? "" :  ( listItems.length() > 0 ? listItems.substring(0, listItems.length() - 2) : listItems )) 
				+ " ) ";
		
		Cursor c  = mResolver.query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				projection, selection, null, null); 

		if (c != null) {
			while (c.moveToNext()) { 
				String albumName = c.getString(0);
				
				if (albumName == null) albumName = "";

				// The row's album is escaped the same way so that it finds its key.
				albumName = albumName.replace("'", "''"); 

				int count =  hashResult.get(albumName);
				++count;
				hashResult.put(albumName, count);
			}

			c.close();
			return hashResult;
		}  
		
		return hashResult;
	}
	
	/**
	 * Counts the rows with exactly this artist and album, and returns 0 when no cursor comes back.
	 */
	public int GetSongsCountForArtistAlbum (String artist, String album) {
		
		artist = artist.replace("'", "''");
		album = album.replace("'", "''");
		
		String selection = "artist = '" 
				+ artist 
				+ "' AND album = '" 
				+ album
				+ "' " 
				;
		
		Cursor c  = mResolver.query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 
				null, selection, null, null); 

		if (c != null) {
			int result = c.getCount();
			c.close();
			
			return result;
		}  
		
		return 0;
	}

	/**
	 * Counts the tracks with exactly this artist, or returns 0 when the query yields no cursor.
	 */
	public int GetSongsCountForArtist (String artist) {
		
		// The artist is bound as an argument here, so its quotes need no doubling, unlike the
		// other count methods.
		String selection = "artist = ? ";
		
		Cursor c  = mResolver.query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 
				new String[] { MediaStore.Audio.Media._ID }, selection, new String[] { artist }, null); 

		if (c != null) {
			int result = c.getCount();
			c.close();
			
			return result;
		}  
		
		return 0;
	}


	/**
	 * Looks for an exact name match with quotes doubled. The result is true when at least one row
	 * exists, and false also when no cursor comes back.
	 */
	public boolean IsExistsPlayList(String title) {
		title = title.replace("'", "''");
		
		String selection = "name = '" 
				+ title 
				+ "' "; 
		
		Cursor c  = mResolver.query(
				MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
				null, selection, null, null
		); 
		
		int result = 0;
		if (c != null) {
			result = c.getCount();
			c.close();
		}
		return result != 0;
	}
	
	
	/**
	 * Inserts a row with only the name set, whether or not IsExistsPlayList would find one.
	 */
	public void InsertPlayList(String title) {
		
		ContentValues values = new ContentValues(1);
		
		values.put(MediaStore.Audio.Playlists.NAME, title);
		
		mResolver.insert(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, values);
		 
	}



	/**
	 * Returns title, album, artist and the bookmark column as text, in that order. YEAR and _ID
	 * are queried but not returned. An unknown path or a missing cursor gives an empty array.
	 */
	public String[] GetFileInfoByPath(String trackPath) {
		String[] result;

		String[] projection = {
				android.provider.MediaStore.Audio.Media.TITLE,
				android.provider.MediaStore.Audio.Media.ALBUM,
				android.provider.MediaStore.Audio.Media.ARTIST,
				MediaStore.Audio.AudioColumns.YEAR,
				MediaStore.Audio.AudioColumns._ID,
				"bookmark"
		};
		
		// Execute query
		String selection = "_data" + " = '" + trackPath.replace("'", "''") + "' ";
		Cursor c = mResolver.query(
				android.provider.MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, // Content
																	 // Uri
				projection, // String projection
				selection, // selection
				null, // SqlArguments
				null // CurrentOrder
		);
		
		if (c != null) {
			if (c.moveToNext()) {
				result = new String[] {
					c.getString(0),
					c.getString(1),
					c.getString(2),
					c.getInt(5) + ""};
				
				c.close();
			} else {
				c.close();
				result = new String[] {};
			}
		} else {
			result = new String[] {};
		}
		
		
		return result; 
	}
	
	/**
	 * genreId must be a genre id: "7" gives the genres Uri followed by "/7/members".
	 */
	private Uri makeGenreUri(String genreId) {
		return Uri.parse(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI.toString() + "/" +
				genreId + "/members");
	}

	
	// Adds a stub item to an empty list and asks for a media rescan
	private ArrayList<DetailedTrackItem> FileAssetStub(ArrayList<DetailedTrackItem> audioList) {

		// The stub's path comes from this Uri. The stub has id 0, empty texts and zero duration,
		// and it is added only to an empty list.
		Uri uri = Uri.fromFile(new File("assets/audio_stub.mp3"));
		if (audioList.size() == 0) {
			
			DetailedTrackItem item = new DetailedTrackItem(
					"",
					0,
					uri.getPath(),
					"",
					"",
					"",
					0
			);
			
			audioList.add(item);
			
		}

		// The broadcast is sent on every call, whether a stub was added or not, as long as
		// MusicUtils.appContext is set. From Android 4.4 only the system may send it, so the rescan
		// request is skipped there.
		if (MusicUtils.appContext != null) 
			try {
				MusicUtils.appContext.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
			} catch (SecurityException e) {
			}

		return  audioList;  
	}

}
