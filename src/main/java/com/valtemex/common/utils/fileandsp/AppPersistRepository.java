/*
 * A stateless singleton that forwards string reads and writes to SPUtils and keeps no copy of its
 * own.
 */
package com.valtemex.common.utils.fileandsp;

import com.valtemex.common.utils.SPUtils;

/**
 * Persisted strings (the stored user, the login string), kept in the app's preferences file
 * through SPUtils. getString returns null for a key never written.
 */
public class AppPersistRepository {

    /**
     * Made eagerly when the class loads, so getInstance never returns null.
     */
    private static final AppPersistRepository instance = new AppPersistRepository();

    public static AppPersistRepository getInstance() {
        return instance;
    }

    public String getString(String key) {
        // Callers must check the result for null before using it.
        return SPUtils.getString(key, null);
    }

    public void putString(String key, String value) {
        SPUtils.putString(key, value);
    }
}
