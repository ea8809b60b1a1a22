package com.norsarix.xplayp.core;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * Drawable wrapping an album art thumbnail bitmap.
 */
public class CroppedBitmapDrawable extends BitmapDrawable {

    public CroppedBitmapDrawable(Bitmap bitmap) {
        super(bitmap);
    }
}
