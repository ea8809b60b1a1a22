/*
 * On click, switches the parent InformationActivity to edit mode, reloads the stored lyrics for
 * the tag item's path into both views, then hides the view and shows the editor.
 */
package com.norsarix.xplayp.activities;

import android.view.View;

final class LyricsCancelListener implements View.OnClickListener {
    final InformationActivityLirycs lyrics;

    LyricsCancelListener(final InformationActivityLirycs lyrics) {
        this.lyrics = lyrics;
    }

    @Override
    public final void onClick(View view) {
        ((InformationActivity) this.lyrics.getParent()).showEditMode();
        // Reading from storage replaces whatever text the editor held with the saved lyrics.
        String storedLyrics = this.lyrics.readLyrics(this.lyrics.tagItem.path);
        this.lyrics.lyricsView.setText(storedLyrics);
        this.lyrics.lyricsEditor.setText(storedLyrics);
        // INVISIBLE keeps the view's layout space while the editor is shown.
        this.lyrics.lyricsView.setVisibility(View.INVISIBLE);
        this.lyrics.lyricsEditor.setVisibility(View.VISIBLE);
    }
}
