package com.normelia.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Screen size, the app's one preferences file, and images sized relative to the screen.
 */
public class utils {

    /**
     * Every read and write below uses this one private file; renaming it loses the stored values.
     */
    private static final String PREFERENCES = "normelia_preferences";

    /**
     * Fills Constants.DEVICE_HEIGHT and DEVICE_WIDTH in pixels from the window's display.
     */
    public static void CalculateDeviceDimensions(WindowManager windowManager) {
        DisplayMetrics metrics = new DisplayMetrics();
        // ResizeImage reads DEVICE_HEIGHT; while it is 0, every image comes out 1 pixel high.
        windowManager.getDefaultDisplay().getMetrics(metrics);
        Constants.DEVICE_HEIGHT = metrics.heightPixels;
        Constants.DEVICE_WIDTH = metrics.widthPixels;
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    /** Returns null for a key never set. */
    public static String getFromSharedPref(Context context, String key) {
        return preferences(context).getString(key, null);
    }

    public static void saveToSharedPref(Context context, String key, String value) {
        // commit writes to disk before returning, unlike apply.
        preferences(context).edit().putString(key, value).commit();
    }

    /** Returns 0 for a key never set. */
    public static int getIntFromSharedPref(Context context, String key) {
        return preferences(context).getInt(key, 0);
    }

    /** Stores the value and returns it. */
    public static int saveIntToSharedPref(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).commit();
        return value;
    }

    /**
     * The image scaled to a height of percent % of the screen height, its aspect ratio kept. For
     * example, 20 on a screen 720 high gives an image 144 high.
     */
    public static Drawable ResizeImage(Resources resources, int id, int percent) {
        Bitmap bitmap = BitmapFactory.decodeResource(resources, id);
        // Multiplying before dividing keeps small percentages: 15 of 1280 gives 192.
        int height = Math.max(1, Constants.DEVICE_HEIGHT * percent / 100);
        // The width keeps the bitmap's aspect ratio, truncated: 300 by 200 at height 144 gives
        // 216.
        int width = Math.max(1, height * bitmap.getWidth() / bitmap.getHeight());
        // true filters the pixels while scaling.
        return new BitmapDrawable(resources, Bitmap.createScaledBitmap(bitmap, width, height, true));
    }
}
