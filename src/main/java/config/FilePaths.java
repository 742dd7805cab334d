package config;

import com.valtemex.hotnovel.applocation.MainApplication;

import java.io.File;

/**
 * Folders under the app's private files.
 */
public class FilePaths {
    /**
     * Downloaded images, e.g. the open-app ad's cover saved as "<id>.image".
     */
    public static final String IMAGE_DIR = new File(MainApplication.getContext().getFilesDir(), "image").getPath();
}
