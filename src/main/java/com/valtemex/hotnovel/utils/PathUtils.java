/*
 * Returns the absolute path of a "picture" folder under the app's internal files directory,
 * creating the folder if it is absent.
 */
package com.valtemex.hotnovel.utils;

import com.valtemex.hotnovel.applocation.MainApplication;

import java.io.File;

/**
 * Where the app saves pictures it takes, e.g. a camera shot for the feedback form.
 */
public class PathUtils {

    public static String getSavePath() {
        File dir = new File(MainApplication.getContext().getFilesDir(), "picture");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }
}
