/*
 * Puts text on and reads text from the system clipboard service, doing nothing or returning false
 * or null when the service is missing. The deprecated pair use the older single-text calls and
 * trim, while the others go through ClipData.
 */
package cn.torvorio.library_utils.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtils {
	@SuppressWarnings("deprecation")
	@Deprecated
	public static void copyToClipboard(Context context, String content) {
		ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		if (cmb != null) {
			cmb.setText(content.trim());
		}
	}

	public static boolean copyTextToClipboard(Context context, CharSequence text) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

		if (clipboard != null) {
			try {
				// The clip gets an empty label, and any exception from the service is printed and
				// reported as false.
				clipboard.setPrimaryClip(ClipData.newPlainText("", text));
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	public static String getClipboardText(Context context) {

		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		if (clipboard != null) {
			try {
				if (!clipboard.hasPrimaryClip()) {
					return null;
				} else {
					ClipData clipData = clipboard.getPrimaryClip();
					// Only the first item is read; an item with no text makes getText() null, and
					// the resulting exception is caught so the method returns null.
					return clipData != null ? clipData.getItemAt(0).getText().toString() : null;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return null;

	}

	@Deprecated
	public static String getClipboardTextTrimmed(Context context) {
		ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		return cm != null && cm.getText() != null ? cm.getText().toString().trim() : null;
	}
}
