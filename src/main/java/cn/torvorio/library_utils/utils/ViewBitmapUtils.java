/*
 * Draws a view into a new ARGB_8888 bitmap of its current size. The 1-pixel floor stops
 * createBitmap throwing when the view has not been laid out yet.
 */
package cn.torvorio.library_utils.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * View截图
 */
public class ViewBitmapUtils {
    public static Bitmap getViewBitmap(View view) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(view.getWidth(), 1), Math.max(view.getHeight(), 1), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
