/*
 * Thin wrappers that show a platform Toast, short or long, from a string resource or from text;
 * resource ids are resolved through the given context before showing.
 */
package app.ui;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void init() {
    }

    public static void showShortResource(Context context, int stringRes) {
        showResource(context, stringRes, Toast.LENGTH_SHORT);
    }

    private static void showResource(Context context, int stringRes, int duration) {
        String text = context.getResources().getString(stringRes);
        showText(context, text, duration);
    }

    public static void showShortText(Context context, CharSequence text) {
        showText(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * Each call makes a new Toast; as with any Toast, it must run on a thread with a Looper,
     * usually the main thread.
     */
    private static void showText(Context context, CharSequence text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    public static void showLongResource(Context context, int stringRes) {
        showResource(context, stringRes, Toast.LENGTH_LONG);
    }

    public static void showLongText(Context context, CharSequence text) {
        showText(context, text, Toast.LENGTH_LONG);
    }

}
