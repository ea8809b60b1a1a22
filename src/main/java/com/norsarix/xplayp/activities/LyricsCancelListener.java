/*
 * On click, switches the parent InformationActivity to view mode, shows the read-only lyrics view
 * and hides the editor.
 */
package com.norsarix.xplayp.activities;

import android.view.View;

final class LyricsStartEditListener implements View.OnClickListener {
    final InformationActivityLirycs lyrics;

    LyricsStartEditListener(final InformationActivityLirycs lyrics) {
        this.lyrics = lyrics;
    }

    @Override
    public final void onClick(View view) {
        ((InformationActivity) this.lyrics.getParent()).showViewMode();
        this.lyrics.lyricsView.setVisibility(View.VISIBLE);
        // GONE rather than INVISIBLE, so the editor takes no layout space.
        this.lyrics.lyricsEditor.setVisibility(View.GONE);
    }
}
