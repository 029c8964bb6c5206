package com.evvavo.sdk.android.resources;

import android.graphics.Bitmap;

/**
 * The repeat button's image, a placeholder shipped beside these classes and scaled to the
 * screen's density.
 */
public class RepeatButtons {

    public static Bitmap load(int densityDpi) {
        return CloseButtons.load("repeat.png", "Repeat", densityDpi);
    }
}
