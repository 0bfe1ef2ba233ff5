/*
 * Builds and creates per-type app storage directories and returns their paths with a trailing
 * separator. Every getter passes an optional admin id, an optional user id and a type name to
 * resolveDir, which joins the non-empty parts into a relative path, picks external app storage or
 * the internal files directory, and creates the directory before returning it. createDirs calls
 * all eight sub-directory getters just for that creation side effect.
 */
package app.ui;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;


import java.io.File;

public class StoragePaths {

    /**
     * Folder names that the matching getters append as the last path part.
     */
    static final String imageDir = "image";
    static final String videoDir = "video";
    static final String audioDir = "audio";
    static final String voiceDir = "voice";
    static final String cacheDir = "cache";
    static final String fileDir  = "file";
    static final String tempDir  = "temp";
    static final String logDir  = "log";


    public static String getImageDir(Context context) {
        return resolveDir(context, "", "", imageDir);
    }

    public static String getImageSubDir(Context context, String adminId, String userId) {
        return resolveDir(context, adminId, userId, imageDir);
    }

    public static String getVideoDir(Context context) {
        return resolveDir(context, "", "", videoDir);
    }

    public static String getVideoSubDir(Context context, String adminId, String userId) {
        return resolveDir(context, adminId, userId, videoDir);
    }

    public static String getAudioDir(Context context) {
        return resolveDir(context, "", "", audioDir);
    }

    public static String getAudioSubDir(Context context, String adminId, String userId) {
        return resolveDir(context, adminId, userId, audioDir);
    }

    public static String getVoiceDir(Context context) {
        return resolveDir(context, "", "", voiceDir);
    }

    public static String getVoiceSubDir(Context context, String adminId, String userId) {
        return resolveDir(context, adminId, userId, voiceDir);
    }

    public static String getCacheDir(Context context) {
        return resolveDir(context, "", "", cacheDir);
    }

    public static String getCacheSubDir(Context context, String adminId, String userId) {
        return resolveDir(context, adminId, userId, cacheDir);
    }

    public static String getFileDir(Context context) {
        return resolveDir(context, "", "", fileDir);
    }

    public static String getFileSubDir(Context context, String adminId, String userId) {
        return resolveDir(context, adminId, userId, fileDir);
    }

    public static String getTempDir(Context context) {
        return resolveDir(context, "", "", tempDir);
    }

    public static String getTempSubDir(Context context, String adminId, String userId) {
        return resolveDir(context, adminId, userId, tempDir);
    }

    public static String getLogDir(Context context) {
        return resolveDir(context, "", "", logDir);
    }

    public static String getLogSubDir(Context context, String adminId, String userId) {
        return resolveDir(context, adminId, userId, logDir);
    }


    /**
     * Same as the fixed getters but with any type name; an empty or null type adds no type folder.
     */
    public static String getDirByType(Context context, String type) {
        return resolveDir(context, "", "", type);
    }

    private static String resolveDir(Context context, String adminId, String userId, String type) {
        // Empty or null parts are skipped and each kept part gets a trailing separator: admin "a",
        // user "" and type "image" give "a/image/".
        String subDir = "";
        if (!TextUtils.isEmpty(adminId)) {
            subDir = subDir + adminId + File.separator;
        }
        if (!TextUtils.isEmpty(userId)) {
            subDir = subDir + userId + File.separator;
        }
        if (!TextUtils.isEmpty(type)) {
            subDir = subDir + type + File.separator;
        }

        // The root depends on the external storage state at call time, so the same arguments can
        // resolve to different roots on different calls.
        File file = null;

        // Use external storage when it is mounted or not removable.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            // /storage/emulated/0/Android/data/app package name/files/subDir
            file = context.getExternalFilesDir(subDir);
        } else {
            // Otherwise fall back to internal storage.
            // data/data/app package name/files/subDir
            file = new File(context.getFilesDir().getPath() + File.separator + subDir);
        }

        // Create the directory if it does not exist yet.
        if (!file.exists()) {
            // Parent folders are created too; a directory that already exists is left as it is.
            file.mkdirs();
        }
        // The trailing separator lets callers append a file name directly, e.g. path +
        // "photo.jpg".
        String fileAbsolutePath = file.getPath();
        // Return with slash checking to the end of path.
        return (!fileAbsolutePath.endsWith(File.separator)) ?
            fileAbsolutePath + File.separator : fileAbsolutePath;
    }


    /**
     * Makes the same storage choice as resolveDir but for the app cache directory; it creates
     * nothing and, unlike the other methods, needs an instance.
     */
    public String getCachePath(Context context) {

        String cachePath;
        File file;

        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            // Gets cache directory in external storage.
            // /storage/emulated/0/Android/data/app package name/cache
            file = context.getExternalCacheDir();
        } else {
            // Cache directory in phone memory
            // data/data/app package name/cache
            file = context.getCacheDir();
        }
        cachePath = file.getPath();

        // Return with slash checking to the end of path.
        return (!cachePath.endsWith(File.separator)) ? cachePath + File.separator : cachePath;

    }

    /**
     * Creates the eight type folders directly under the base directory, with no id folders.
     */
    public static void createDefaultDirs(Context context) {
        createDirs(context, "", "");
    }

    /**
     * Each getter is called only for its side effect of creating the folder, and the returned
     * paths are discarded. With adminId "a" and userId "u" this creates a/u/image/ through
     * a/u/log/.
     */
    public static void createDirs(Context context, String adminId, String userId) {
        getImageSubDir(context, adminId, userId);
        getVideoSubDir(context, adminId, userId);
        getAudioSubDir(context, adminId, userId);
        getVoiceSubDir(context, adminId, userId);
        getCacheSubDir(context, adminId, userId);
        getFileSubDir(context, adminId, userId);
        getTempSubDir(context, adminId, userId);
        getLogSubDir(context, adminId, userId);
    }

    /**
     * Only builds the sibling path with ".tmp" added, e.g. /x/a.jpg becomes /x/a.jpg.tmp; no file
     * is created.
     */
    public static File toTempFile(File distFile) {
        return new File(distFile.getAbsoluteFile() + ".tmp");
    }
}
