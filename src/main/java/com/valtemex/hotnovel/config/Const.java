package com.valtemex.hotnovel.config;

import config.FilePaths;

/**
 * App-wide paths.
 */
public class Const {

    /**
     * Where downloaded images (the open-app ad cover) are saved: the folder MainActivity saves the
     * same cover in.
     */
    public static final String bookImageDir = FilePaths.IMAGE_DIR;
}
