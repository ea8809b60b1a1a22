/*
 * Shared click handler for the visualization choices. It maps the tapped view's id to a type name
 * and stores it through MusicUtils. Each name repeats the name of its resource id, and a view with
 * any other id leaves the setting unchanged.
 */
package com.norsarix.xplayp.activities;

import android.view.View;

import com.norsarix.xplayp.R;
import com.norsarix.xplayp.core.MusicUtils;

final class VisualizerModeClickListener implements View.OnClickListener {

    VisualizerModeClickListener(InitialLibraryActivity activity) {

        this.activity = activity;
    }

    final InitialLibraryActivity activity;

    @Override
    public final void onClick(View view) {

        int id = view.getId();

        // Generated resource ids are distinct, so at most one of these tests matches per click.
        if (id == R.id.SpectrumAnalyzerSimmetrical)
            MusicUtils.setVisualizationType("SpectrumAnalyzerSimmetrical");

        if (id == R.id.SpectrumAnalyzerDefault)
            MusicUtils.setVisualizationType("SpectrumAnalyzerDefault");

        if (id == R.id.OscilloscopeDefault)
            MusicUtils.setVisualizationType("OscilloscopeDefault");

        if (id == R.id.OscilloscopeSimmetrical)
            MusicUtils.setVisualizationType("OscilloscopeSimmetrical");

        if (id == R.id.OscilloscopeDots)
            MusicUtils.setVisualizationType("OscilloscopeDots");

        if (id == R.id.OscilloscopeLines)
            MusicUtils.setVisualizationType("OscilloscopeLines");
    }
}
