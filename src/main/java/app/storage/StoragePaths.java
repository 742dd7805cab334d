package app.storage;

import com.valtemex.common.utils.FileUtils;
import com.valtemex.hotnovel.applocation.MainApplication;

import java.io.File;

/**
 * Where the app keeps its files on the device.
 */
public class StoragePaths {
    /**
     * The chapter cache: one folder per book id, ending in a separator.
     */
    public static String bookCachePath = FileUtils.getCachePath(MainApplication.getContext())
            + File.separator + "books" + File.separator;
}
