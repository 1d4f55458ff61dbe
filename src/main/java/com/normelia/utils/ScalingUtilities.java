package com.normelia.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Decodes and scales bitmaps to a destination box.
 */
public class ScalingUtilities {

    /** FIT: the whole image fits inside the box, its aspect ratio kept. */
    public enum ScalingLogic {
        FIT
    }

    /**
     * Decodes the resource sampled down by a power of two, as far as it still covers the box.
     */
    public static Bitmap decodeResource(Resources res, int resId, int dstWidth, int dstHeight,
                                        ScalingLogic scalingLogic) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This pass only reads the size into outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // The sample size doubles while the halved image still covers the box. For example, 2000
        // by 1000 for a 300 by 300 box stops at 2, which decodes 1000 by 500.
        while (options.outWidth / (options.inSampleSize * 2) >= dstWidth
                && options.outHeight / (options.inSampleSize * 2) >= dstHeight) {
            options.inSampleSize *= 2;
        }
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /**
     * A new bitmap holding the source scaled to fit inside dstWidth by dstHeight. It never returns
     * the source itself, so the caller may recycle the source.
     */
    public static Bitmap createScaledBitmap(Bitmap unscaledBitmap, int dstWidth, int dstHeight,
                                            ScalingLogic scalingLogic) {
        // The smaller ratio makes the tighter side match the box. For example, 400 by 200 into 100
        // by 100 gives 0.25, so 100 by 50.
        float ratio = Math.min((float) dstWidth / unscaledBitmap.getWidth(),
                (float) dstHeight / unscaledBitmap.getHeight());
        // At least 1 pixel, since createBitmap rejects a zero size.
        int width = Math.max(1, Math.round(unscaledBitmap.getWidth() * ratio));
        int height = Math.max(1, Math.round(unscaledBitmap.getHeight() * ratio));
        Bitmap scaledBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // A null source rectangle draws the whole bitmap; filtering smooths the scaling.
        new Canvas(scaledBitmap).drawBitmap(unscaledBitmap, null, new Rect(0, 0, width, height),
                new Paint(Paint.FILTER_BITMAP_FLAG));
        return scaledBitmap;
    }
}
