/*
 * A ProgressDialog with a custom layout whose background is a frame animation, started whenever
 * window focus changes.
 */
package com.norsarix.xplayp.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.RelativeLayout;

public final class ProgressAnimationDialog extends ProgressDialog
{
	public ProgressAnimationDialog(Context context)
	{
	    super(context);
	}
	
	@Override
	protected final void onCreate(Bundle savedInstanceState)
	{
	    super.onCreate(savedInstanceState);

	    setContentView(R.layout.progress_dialog_layout);
	}
	
	/**
	 * Each focus change, gained or lost, sets the background again and restarts the animation.
	 */
	@Override
	public final void onWindowFocusChanged(boolean hasFocus)
	{
	    super.onWindowFocusChanged(hasFocus);
	    // Repeat loading section
		RelativeLayout relaOne =  (RelativeLayout)  findViewById(R.id.progressAnimationDefault);
		relaOne.setBackgroundResource(R.drawable.processing_animation);
	    AnimationDrawable animSeq = (AnimationDrawable) relaOne.getBackground();
	    animSeq.start();
	}
}
