/*
 * Spinner that passes each item click in its dialog to an optional ItemSelectionHandler, then lets
 * the normal Spinner handling run.
 */
package com.norsarix.xplayp.core;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.widget.Spinner;

public class MySpinner extends Spinner {

        /**
         * Null until setSpinnerListener is called; while null, clicks act as in a plain Spinner.
         */
        ItemSelectionHandler listener;
        
        public MySpinner(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }
        
        public final void setSpinnerListener(ItemSelectionHandler listener) {
                this.listener = listener;
        }
        
        public MySpinner(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
        
        @Override
        public void onClick(DialogInterface dialog, int which) {
                
                // The handler gets the adapter and the clicked position before super.onClick
                // applies the selection.
                if(listener != null) {
                        listener.onAdapterItemSelected(getAdapter(), which);
                }
                
                super.onClick(dialog, which);
        }
}
