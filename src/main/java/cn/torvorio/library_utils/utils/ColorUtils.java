/*
 * Builds colour ints in Android's packed ARGB form, with alpha in the top byte.
 */
package cn.torvorio.library_utils.utils;

import android.graphics.Color;

import java.util.Random;

/**
 * 颜色
 */
public class ColorUtils {
    private static final Random RANDOM = new Random();

    public static int randomRgbColor() {
        return Color.rgb(RANDOM.nextInt(256), RANDOM.nextInt(256), RANDOM.nextInt(256));
    }

    public static int withAlpha(int color, int alpha) {
        // The mask keeps red, green and blue and replaces the top byte. For example,
        // withAlpha(0xFF112233, 0x80) gives 0x80112233.
        return (color & 0x00FFFFFF) | (alpha << 24);
    }

    public static int withAlphaFraction(int color, float alpha) {
        // Scales 0..1 to 0..255, rounding half up, so 0.5 gives 128.
        return withAlpha(color, Math.round(alpha * 255));
    }
}
