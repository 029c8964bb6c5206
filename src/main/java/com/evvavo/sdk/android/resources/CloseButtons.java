package com.evvavo.sdk.android.resources;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.DisplayMetrics;

import com.evvavo.sdk.android.AdsLogger;

import java.io.IOException;
import java.io.InputStream;

/**
 * The close button's image, a placeholder shipped beside this class and scaled to the screen's
 * density.
 */
public class CloseButtons {

    public static Bitmap load(int densityDpi) {
        return load("close.png", "Close", densityDpi);
    }

    /**
     * The image is drawn for a medium density screen; the word goes on top of it.
     */
    static Bitmap load(String file, String word, int densityDpi) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDensity = DisplayMetrics.DENSITY_MEDIUM;
        options.inTargetDensity = densityDpi;
        options.inMutable = true;
        Bitmap bitmap = null;
        try (InputStream in = CloseButtons.class.getResourceAsStream(file)) {
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            AdsLogger.error("Can't read " + file, e);
        }
        if (bitmap != null) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(bitmap.getWidth() / 4f);
            new Canvas(bitmap).drawText(word, bitmap.getWidth() / 2f, (bitmap.getHeight() + paint.getTextSize() / 2) / 2f, paint);
        }
        return bitmap;
    }
}
