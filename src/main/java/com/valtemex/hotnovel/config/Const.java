package com.valtemex.hotnovel.config;

import com.valtemex.hotnovel.applocation.MainApplication;

import java.io.File;

/**
 * App-wide paths. They are read from the application context, so they are set once the
 * application has started.
 */
public class Const {

    /**
     * Where downloaded images (the open-app ad cover) are saved.
     */
    public static final String bookImageDir =
            MainApplication.getContext().getFilesDir().getAbsolutePath() + File.separator + "bookImage";
}
