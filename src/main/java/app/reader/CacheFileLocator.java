/*
 * Builds chapter cache paths of the form bookCachePath, bookId, a separator, chapterId, then
 * ".nb". It reports whether such a file exists, and ensures that the book directory or the chapter
 * file exists.
 */
package app.reader;

import com.valtemex.common.utils.FileUtils;

import java.io.File;

import app.storage.StoragePaths;

public class CacheFileLocator {

    public static boolean hasChapterFile(String bookId, String chapterId) {
        File file = new File(StoragePaths.bookCachePath + bookId + File.separator + chapterId + ".nb");
        return file.exists();
    }

    public static File getBookDir(String bookId) {
        return FileUtils.ensureDir(StoragePaths.bookCachePath + bookId);
    }

    public static File getChapterFile(String bookId, String chapterId) {
        return FileUtils.getOrCreateFile(StoragePaths.bookCachePath + bookId + File.separator + chapterId + ".nb");
    }
}
