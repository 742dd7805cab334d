/*
 * Sizes and empties the internal cache folder and, when present, the external one, through
 * FileUtils.
 */
package app.util;

import android.content.Context;

import com.valtemex.common.utils.FileUtils;

import java.io.File;

/**
 * The app's cache: what lies in its internal and external cache folders.
 */
public class CacheUtils {

    /**
     * The size of both cache folders together, e.g. "1.5KB"; "0B" when they are empty.
     */
    public static String getCacheSize(Context context) {
        long size = FileUtils.getFileSize(context.getCacheDir());
        // getExternalCacheDir returns null when shared storage is unavailable; only the internal
        // folder is counted then.
        File externalCacheDir = context.getExternalCacheDir();
        if (externalCacheDir != null) {
            size += FileUtils.getFileSize(externalCacheDir);
        }
        return FileUtils.formatSize(size);
    }

    /**
     * Deletes everything inside both cache folders; the folders themselves stay.
     */
    public static void clear(Context context) {
        clearDir(context.getCacheDir());
        clearDir(context.getExternalCacheDir());
    }

    private static void clearDir(File dir) {
        // listFiles gives null for a missing folder, a non-folder or an I/O error, and clearDir
        // then does nothing.
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Only the direct children are handed, by path, to FileUtils.deleteFile.
            FileUtils.deleteFile(file.getPath());
        }
    }
}
