/*
 * Builds the navigation settings screen. Each row of the settings_navigation layout is found by
 * id, its radio group or checkbox is set from the stored value in MusicUtils, and a listener is
 * attached to write changes back. Radio groups get one listener per button, each carrying that
 * button's index, and these listeners are attached before the stored value is checked. Checkboxes
 * get their state first and their listener afterwards, so loading the initial state does not call
 * the listener.
 */
package com.norsarix.xplayp.activities;

import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norsarix.xplayp.core.MusicUtils;

public class SettingsNavigationActivity extends InitialActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before the findViewById calls below, or every lookup returns
        // null.
        setContentView(R.layout.settings_navigation);

        TextView textHeader = (TextView) findViewById(R.id.textViewHeaderTop);
        textHeader.setText(XplaypActivity.getResourceString(R.string.Navigation_settings));

        RelativeLayout isOnExitBackToMenu = (RelativeLayout) findViewById(R.id.ItemIsBackDefaultButton);
        // Every row reuses the same inner ids (RadioGroup, checkBox1), so the lookup must go
        // through the row view; a lookup on the activity would return the first match in the whole
        // layout.
        RadioGroup backDefaultButtonGroup = (RadioGroup) isOnExitBackToMenu.findViewById(R.id.RadioGroup);
        // Every child of the group is cast to RadioButton, so the group may hold only radio
        // buttons; the loop index i tells each listener which choice it stands for.
        for (int i = 0; i < backDefaultButtonGroup.getChildCount(); i++) {
            RadioButton backDefaultButton = (RadioButton) backDefaultButtonGroup.getChildAt(i);
            backDefaultButton.setOnCheckedChangeListener(new NavigationFlagListener(this, i));
        }
        // A true flag selects index 0 and a false flag selects index 1. The listeners are already
        // attached, so this setChecked also reaches the listener for the chosen index.
        if (MusicUtils.isBackDefaultButton()) {
            RadioButton backDefaultButton = (RadioButton) backDefaultButtonGroup.getChildAt(0);
            backDefaultButton.setChecked(true);
        } else {
            RadioButton backDefaultButton = (RadioButton) backDefaultButtonGroup.getChildAt(1);
            backDefaultButton.setChecked(true);
        }

        RelativeLayout isShowPlaybackAfterStart = (RelativeLayout) findViewById(R.id.ItemIsShowPlaybackAfterStart);
        CheckBox isShowPlaybackAfterStartCheckBox = (CheckBox) isShowPlaybackAfterStart.findViewById(R.id.checkBox1);
        // The box is set before its listener is attached, so loading the stored value does not
        // fire NavigationToggleListener10.
        isShowPlaybackAfterStartCheckBox.setChecked(MusicUtils.isShowPlaybackAfterStart());
        isShowPlaybackAfterStartCheckBox.setOnCheckedChangeListener(new NavigationToggleListener10(this));

        RelativeLayout isPlayListItemSingleClick = (RelativeLayout) findViewById(R.id.ItemIsPlayListItemSingleClick);
        // This is a second group with the same inner id RadioGroup; it is found through its own
        // row, so it does not collide with the first group.
        RadioGroup PlayListItemSingleClickGroup = (RadioGroup) isPlayListItemSingleClick.findViewById(R.id.RadioGroup);
        for (int i = 0; i < PlayListItemSingleClickGroup.getChildCount(); i++) {
            RadioButton listItemButton = (RadioButton) PlayListItemSingleClickGroup.getChildAt(i);
            listItemButton.setOnCheckedChangeListener(new NavigationFlagListener2(this, i));
        }
        // The mapping here is the reverse of the first group: false selects index 0 and true
        // selects index 1. For example, when isPlayListItemSingleClick() returns true, the second
        // button is checked.
        if (!MusicUtils.isPlayListItemSingleClick()) {
            RadioButton listItemButton = (RadioButton) PlayListItemSingleClickGroup.getChildAt(0);
            listItemButton.setChecked(true);
        } else {
            RadioButton listItemButton = (RadioButton) PlayListItemSingleClickGroup.getChildAt(1);
            listItemButton.setChecked(true);
        }

        RelativeLayout isOpenListItemSingleClick = (RelativeLayout) findViewById(R.id.ItemIsOpenListItemSingleClick);
        RadioGroup OpenListItemSingleClickGroup = (RadioGroup) isOpenListItemSingleClick.findViewById(R.id.RadioGroup);
        for (int i = 0; i < OpenListItemSingleClickGroup.getChildCount(); i++) {
            RadioButton listItemButton = (RadioButton) OpenListItemSingleClickGroup.getChildAt(i);
            listItemButton.setOnCheckedChangeListener(new NavigationFlagListener3(this, i));
        }
        // Same reversed mapping as the group above: false checks index 0 and true checks index 1.
        if (!MusicUtils.isOpenListItemSingleClick()) {
            RadioButton listItemButton = (RadioButton) OpenListItemSingleClickGroup.getChildAt(0);
            listItemButton.setChecked(true);
        } else {
            RadioButton listItemButton = (RadioButton) OpenListItemSingleClickGroup.getChildAt(1);
            listItemButton.setChecked(true);
        }

        // The remaining rows follow the checkbox pattern: read the MusicUtils getter, set the box,
        // then attach a listener. Each row has its own listener class, numbered 11 to 15 and then
        // 4 to 9.
        RelativeLayout showPlayAfterSelect = (RelativeLayout) findViewById(R.id.ItemIsShowPlayAfterSelect);
        CheckBox isShowPlayAfterSelectCheckBox = (CheckBox) showPlayAfterSelect.findViewById(R.id.checkBox1);
        isShowPlayAfterSelectCheckBox.setChecked(MusicUtils.isShowPlayAfterSelect());
        isShowPlayAfterSelectCheckBox.setOnCheckedChangeListener(new NavigationToggleListener11(this));

        RelativeLayout isStartSelectedTrack = (RelativeLayout) findViewById(R.id.ItemIsStartSelectedTrack);
        CheckBox isStartSelectedTrackCheckBox = (CheckBox) isStartSelectedTrack.findViewById(R.id.checkBox1);
        isStartSelectedTrackCheckBox.setChecked(MusicUtils.isStartSelectedTrack());
        isStartSelectedTrackCheckBox.setOnCheckedChangeListener(new NavigationToggleListener12(this));

        RelativeLayout showTrackAdditionalAlbum = (RelativeLayout) findViewById(R.id.ItemShowTrackAdditionalAlbum);
        CheckBox isShowTrackAdditionalAlbumCheckBox = (CheckBox) showTrackAdditionalAlbum.findViewById(R.id.checkBox1);
        isShowTrackAdditionalAlbumCheckBox.setChecked(MusicUtils.isShowTrackAdditionalAlbum());
        isShowTrackAdditionalAlbumCheckBox.setOnCheckedChangeListener(new NavigationToggleListener13(this));

        RelativeLayout showTrackAdditionalArtist = (RelativeLayout) findViewById(R.id.ItemShowTrackAdditionalArtist);
        CheckBox isShowTrackAdditionalArtistCheckBox = (CheckBox) showTrackAdditionalArtist.findViewById(R.id.checkBox1);
        isShowTrackAdditionalArtistCheckBox.setChecked(MusicUtils.isShowTrackAdditionalArtist());
        isShowTrackAdditionalArtistCheckBox.setOnCheckedChangeListener(new NavigationToggleListener14(this));

        RelativeLayout showAlbumAdditionalNumberTracks = (RelativeLayout) findViewById(R.id.ItemShowAlbumAdditionalNumberTracks);
        CheckBox isShowAlbumAdditionalNumberTracksCheckBox = (CheckBox) showAlbumAdditionalNumberTracks.findViewById(R.id.checkBox1);
        isShowAlbumAdditionalNumberTracksCheckBox.setChecked(MusicUtils.isShowAlbumAdditionalNumberTracks());
        isShowAlbumAdditionalNumberTracksCheckBox.setOnCheckedChangeListener(new NavigationToggleListener15(this));

        RelativeLayout showAlbumAdditionalArtist = (RelativeLayout) findViewById(R.id.ItemShowAlbumAdditionalArtist);
        CheckBox isShowAlbumAdditionalArtistCheckBox = (CheckBox) showAlbumAdditionalArtist.findViewById(R.id.checkBox1);
        isShowAlbumAdditionalArtistCheckBox.setChecked(MusicUtils.isShowAlbumAdditionalArtist());
        isShowAlbumAdditionalArtistCheckBox.setOnCheckedChangeListener(new NavigationToggleListener4(this));

        RelativeLayout showTracksInFolder = (RelativeLayout) findViewById(R.id.ItemShowTracksInFolder);
        CheckBox isShowTracksInFolderCheckBox = (CheckBox) showTracksInFolder.findViewById(R.id.checkBox1);
        isShowTracksInFolderCheckBox.setChecked(MusicUtils.isShowTracksInFolder());
        isShowTracksInFolderCheckBox.setOnCheckedChangeListener(new NavigationToggleListener5(this));

        RelativeLayout showTracksInGenre = (RelativeLayout) findViewById(R.id.ItemShowTracksInGenre);
        CheckBox isShowTracksInGenreCheckBox = (CheckBox) showTracksInGenre.findViewById(R.id.checkBox1);
        isShowTracksInGenreCheckBox.setChecked(MusicUtils.isShowTracksInGenre());
        isShowTracksInGenreCheckBox.setOnCheckedChangeListener(new NavigationToggleListener6(this));

        RelativeLayout showTracksInPlayList = (RelativeLayout) findViewById(R.id.ItemShowTracksInPlayList);
        CheckBox isShowTracksInPlayListCheckBox = (CheckBox) showTracksInPlayList.findViewById(R.id.checkBox1);
        isShowTracksInPlayListCheckBox.setChecked(MusicUtils.isShowTracksInPlayList());
        isShowTracksInPlayListCheckBox.setOnCheckedChangeListener(new NavigationToggleListener7(this));

        RelativeLayout showArtistAdditionalTracks = (RelativeLayout) findViewById(R.id.ItemShowArtistAdditionalTracks);
        CheckBox isShowArtistAdditionalTracksCheckBox = (CheckBox) showArtistAdditionalTracks.findViewById(R.id.checkBox1);
        isShowArtistAdditionalTracksCheckBox.setChecked(MusicUtils.isShowArtistAdditionalTracks());
        isShowArtistAdditionalTracksCheckBox.setOnCheckedChangeListener(new NavigationToggleListener8(this));

        RelativeLayout showArtistAdditionalAlbums = (RelativeLayout) findViewById(R.id.ItemShowArtistAdditionalAlbums);
        CheckBox isShowArtistAdditionalAlbumsCheckBox = (CheckBox) showArtistAdditionalAlbums.findViewById(R.id.checkBox1);
        isShowArtistAdditionalAlbumsCheckBox.setChecked(MusicUtils.isShowArtistAdditionalAlbums());
        isShowArtistAdditionalAlbumsCheckBox.setOnCheckedChangeListener(new NavigationToggleListener9(this));
    }
}
