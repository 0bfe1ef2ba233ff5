/*
 * Copies an asset path from the app's assets into the file system, recursing through directories.
 * An asset whose listing is empty is streamed byte by byte to newPath, while a non-empty listing
 * makes newPath a directory and copies each child under the same name.
 */
package cn.torvorio.library_utils.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class AssetUtils {
	public static boolean copyAssets(Context context, String oldPath, String newPath) {
		try {
			String[] fileNames = context.getAssets().list(oldPath);
			// an empty listing means oldPath is a single file
			if (fileNames.length <= 0) {
				File file = new File(newPath);
				InputStream is = context.getAssets().open(oldPath);
				FileOutputStream fos = new FileOutputStream(file);
				byte[] buffer = new byte[4096];
				int byteCount;
				while ((byteCount = is.read(buffer)) != -1) {
					fos.write(buffer, 0, byteCount);
				}
				fos.flush();
				is.close();
				fos.close();
			} else {
				File file = new File(newPath);
				if (!file.exists()) {
					file.mkdirs();
				}
				for (String fileName : fileNames) {
					// The first child that fails stops the copy and returns false, and children
					// already written stay in place.
					if (!copyAssets(context, oldPath + File.separator + fileName, newPath + File.separator + fileName)) {
						return false;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}
}
