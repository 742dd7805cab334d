/*
 * Static helpers for the app's file work: picking a cache directory, formatting byte counts,
 * creating, sizing, copying and recursively deleting files, reading text with indentation,
 * guessing a text file's charset, and finding .txt files under external storage. Where reading or
 * writing can throw IOException, the exception is caught and the method returns what it has, so
 * callers check results instead of catching. getOrCreateFile and deleteFile are static
 * synchronized and share the lock on the FileUtils class. findTxtFilesAsync wraps the recursive
 * listTxtFiles scan in a Single.
 */
package com.valtemex.common.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import io.reactivex.Single;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public class FileUtils {

    public static final String NB_SUFFIX = ".nb";

    /**
     * @return 取到缓存的目录
     */
    public static String getCachePath(Context context) {
        // The external cache directory is used when external storage reports MEDIA_MOUNTED, the
        // internal one otherwise.
        if (FileUtils.isExternalStorageMounted()) {
            return context.getExternalCacheDir().getAbsolutePath();
        } else {
            return context.getCacheDir().getAbsolutePath();
        }
    }

    /**
     * Picks the largest power of 1024 not above the count and prints the scaled value with up to
     * two decimals. Example: 1536 gives log10(1536)/log10(1024) ≈ 1.06, truncated to 1, so
     * 1536/1024 = 1.5 and "1.5 kb"; 500 gives group 0 and "500 b". Zero and negatives return a
     * bare "0" with no unit.
     */
    public static String formatByteCount(long dataCount) {
        if (dataCount <= 0) {
            return "0";
        }
        String[] units = new String[]{"b", "kb", "M", "G", "T"};
        int digitGroups = (int) (Math.log10(dataCount) / Math.log10(1024));
        return new DecimalFormat("#,##0.##").format(dataCount / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Creates missing parent directories and then an empty file when nothing exists at the path.
     * An IOException from createNewFile is swallowed, so the returned File may still not exist.
     */
    public static synchronized File getOrCreateFile(String file) {
        File file1 = new File(file);
        try {
            if (!file1.exists()) {
                // createNewFile does not create parents and throws without them, so they are made
                // first.
                ensureDir(file1.getParent());
                file1.createNewFile();
            }
        } catch (IOException e) {
        }
        return file1;
    }

    /**
     * The File is returned whether or not mkdirs succeeds, and also when the path already exists
     * as a plain file.
     */
    public static File ensureDir(String dir) {
        File f = new File(dir);
        if (!f.exists()) {
            f.mkdirs();
        }
        return f;
    }

    public static final String EPUB_SUFFIX = ".epub";

    /**
     * Drops lines that are exactly empty and indents the rest by four spaces, so the lines "a",
     * "", "b" become "    a\n    b\n"; lines of only spaces are kept. A missing file gives an
     * empty string, and a failure part way returns the text read so far.
     */
    public static String readFileIndented(File bookFile) {
        StringBuilder result = new StringBuilder();
        FileReader bookReader = null;
        try {
            bookReader = new FileReader(bookFile);
            BufferedReader bufferedReader = new BufferedReader(bookReader);
            String temp = "";
            while ((temp = bufferedReader.readLine()) != null) {
                if (!("").equals(temp)) {
                    result.append("    " + temp + "\n");
                }
            }
        } catch (IOException ignored) {
        } finally {
            IOUtils.close(bookReader);
        }
        return result.toString();
    }

    public static final String PDF_SUFFIX = ".pdf";
    public static final String TXT_SUFFIX = ".txt";

    /**
     * A plain file counts its length, a directory the sum over its entries by recursion, and a
     * missing path 0.
     */
    public static long getFileSize(File bookFile) {
        long size = 0;
        if (bookFile.exists()) {
            if (bookFile.isDirectory()) {
                File[] files = bookFile.listFiles();
                for (File file : files) {
                    size += getFileSize(file);
                }
            } else {
                size = bookFile.length();
            }
        }
        return size;
    }

    /**
     * Deletes depth first, children before their directory, because File.delete only removes empty
     * directories. Results of delete are ignored, so a partial delete leaves the rest without any
     * signal.
     */
    public static synchronized void deleteFile(String path) {
        File f = new File(path);
        if (!f.exists()) {
            return;
        }
        if (f.isDirectory()) {
            File[] files = f.listFiles();
            for (File file : files) {
                deleteFile(file.getPath());
            }
        }
        f.delete();
    }

    /**
     * A read-only mount reports a different state than MEDIA_MOUNTED and so counts as not mounted.
     */
    public static boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Defaults to GBK and switches to UTF-8 only on the evidence below; an empty file returns GBK
     * at once.
     */
    public static Charset detectCharset(String filePath) {
        Charset charsetName = Charset.GBK;
        int p = 0;
        byte[] first3Bytes = new byte[3];

        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(new FileInputStream(filePath));
            bis.mark(0);
            if (bis.read(first3Bytes, 0, 3) == -1) {
                return charsetName;
            }

            // A leading EF BB BF mark decides UTF-8 outright; p is set to 1 so the byte scan is
            // skipped.
            if (first3Bytes[0] == (byte) 0xEF && first3Bytes[1] == (byte) 0xBB
                    && first3Bytes[2] == (byte) 0xBF) {
                charsetName = Charset.UTF8;
                p = 1;
            }

            // The stream is not reset, so without a mark the scan starts at the fourth byte.
            bis.mark(0);
            if (p == 0) {
                // Bytes below 0x80 are passed over. A byte of 0xF0 or more, or a continuation byte
                // (0x80–0xBF) with no lead, ends the scan with GBK; a two-byte lead (0xC0–0xDF)
                // plus a continuation keeps scanning. The first three-byte lead (0xE0–0xEF)
                // decides: followed by two continuations, as in E4 B8 AD, the file is UTF-8,
                // otherwise GBK stands. Plain ASCII runs to the end and stays GBK.
                while ((p = bis.read()) != -1) {
                    if (p >= 0xF0)
                        break;
                    if (0x80 <= p && p <= 0xBF)
                        break;
                    if (0xC0 <= p && p <= 0xDF) {
                        p = bis.read();
                        if (0x80 <= p && p <= 0xBF) {
                            continue;
                        } else
                            break;
                    } else if (0xE0 <= p && p <= 0xEF) {
                        p = bis.read();
                        if (0x80 <= p && p <= 0xBF) {
                            p = bis.read();
                            if (0x80 <= p && p <= 0xBF)
                                charsetName = Charset.UTF8;
                            break;
                        } else
                            break;
                    }
                }
            }
        } catch (Exception e) {

        } finally {
            IOUtils.close(bis);
        }
        return charsetName;
    }

    /**
     * 查找指定目录下的txt文件
     *
     * @param path  目录
     * @param level 起始层级
     * @return txt文件列表
     */
    public static List<File> listTxtFiles(String path, final int level) {
        // The first call passes 0 and a call at level 3 returns empty, so .txt files are found in
        // the start directory and up to two levels below it.
        final int maxLevel = 3;
        List<File> bookList = new ArrayList<>();
        File nowFile = new File(path);
        if (level == maxLevel) {
            return bookList;
        }
        // The filter collects .txt entries into bookList as a side effect and accepts only
        // directories not starting with a dot, so files holds just the subdirectories to recurse
        // into. A directory named with .txt is recursed into, not collected.
        File[] files = nowFile.listFiles(pathname -> {
            if (pathname.isDirectory() && !pathname.getName().startsWith(".")) {
                return true;
            }
            if (pathname.getName().endsWith(TXT_SUFFIX)) {
                bookList.add(pathname);
            }
            return false;//返回是否过滤该文件
        });
        // listFiles returns null when the path is not a readable directory; the filter then never
        // ran, so the list is empty.
        if (files == null) {
            return bookList;
        }
        for (File file : files) {
            bookList.addAll(listTxtFiles(file.getPath(), level + 1));
        }
        return bookList;
    }

    /**
     * 非阻塞查找TXT文件
     *
     * @return 观察者，可以在回调中回调本地有效的TXT文件
     */
    public static Single<List<File>> findTxtFilesAsync() {
        // The root path is read now, but the scan runs only on subscription, on the subscribing
        // thread unless the caller applies a scheduler.
        final String path = Environment.getExternalStorageDirectory().getPath();
        return Single.create(emitter -> emitter.onSuccess(FileUtils.listTxtFiles(path, 0)));
    }

    /**
     * 转换文件大小,,小于1为小数
     *
     * @param fileS 单位b
     */
    public static String formatSize(long fileS) {//转换文件大小
        // Divides by 1024, 1048576 or 1073741824 by range and keeps one decimal: 512 → "512.0B",
        // 1536 → "1.5KB", 1048576 → "1.0MB". Exactly 0 returns "0B"; negatives take the bytes
        // branch, so -5 → "-5.0B".
        java.text.DecimalFormat df = new java.text.DecimalFormat("#.0");
        String fileSizeString;
        if (fileS == 0) {
            return "0B";
        } else if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "GB";
        }
        return fileSizeString;
    }

    /**
     * 将文件复制到给定的位置
     *
     * @param file     原来的文件
     * @param savePath 新的地址
     */
    public static void copyFileTo(File file, String savePath, String saveName) {
        // A missing source, directory or name makes the call a no-op with no signal.
        if (file == null) {
            return;
        }
        if (TextUtils.isEmpty(savePath)) {
            return;
        }
        if (TextUtils.isEmpty(saveName)) {
            return;
        }
        File dir = new File(savePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // mkdirs can fail and the path can name a plain file, so the directory is checked again.
        if (!dir.exists() || !dir.isDirectory()) {
            return;
        }
        File newFile = new File(dir, saveName);
        if (newFile.exists()) {
            newFile.delete();
        }
        FileInputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = new FileInputStream(file);
            outputStream = new FileOutputStream(newFile);
            byte[] buffer = new byte[1024];//缓存数组
            int byteRead;
            while ((byteRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, byteRead);
            }
            outputStream.flush();
        } catch (IOException ignored) {
            // After a read or write failure the partly written copy is deleted before the streams
            // are closed.
            newFile.delete();
        } finally {
            IOUtils.close(outputStream);
            IOUtils.close(inputStream);
        }
    }
}
