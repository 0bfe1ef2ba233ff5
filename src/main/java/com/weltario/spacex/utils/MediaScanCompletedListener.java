/*
 * Hands each completed scan's file path and resulting Uri to the static
 * ExportLocalFilesToDcim.onScanCompleted as given, including a null Uri after a failed scan.
 * Neither constructor stores anything.
 */
package com.weltario.spacex.utils;

import android.media.MediaScannerConnection;
import android.net.Uri;

// Forwards the scan result to ExportLocalFilesToDcim.
public final class MediaScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
   public MediaScanCompletedListener() {
   }

   @Override
   public final void onScanCompleted(String path, Uri uri) {
      ExportLocalFilesToDcim.onScanCompleted(path, uri);
   }

   public MediaScanCompletedListener(int ignored) {
   }
}
