/*
 * Caches each font as a Typeface keyed by its asset file name, so a font is created once and then
 * reused. loadAppFonts fills the cache with the three Lato files, and getTypeFace serves every
 * later lookup from the shared static map.
 */
package ixrizo.hcf.com.vshare.utilities;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;

/**
 * Loads the app's fonts from assets once and hands out the cached Typeface by file name.
 */
public class FontTypeface {
    private static final String[] APP_FONTS = {"Lato-Regular.ttf", "Lato-Light.ttf", "Lato-Medium.ttf"};
    private static final HashMap<String, Typeface> cache = new HashMap<String, Typeface>();

    public static void loadAppFonts(Context context) {
        for (String font : APP_FONTS) {
            getTypeFace(context, font);
        }
    }

    /**
     * Synchronized because the static HashMap is not thread-safe. On a miss it creates the
     * Typeface from assets and stores it, so later calls with the same name get the same object.
     */
    public static synchronized Typeface getTypeFace(Context context, String fontName) {
        Typeface typeface = cache.get(fontName);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(context.getAssets(), fontName);
            cache.put(fontName, typeface);
        }
        return typeface;
    }
}
