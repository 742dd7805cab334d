/*
 * Registers the app's Glide setup module and turns off discovery of Glide modules declared in the
 * manifest.
 */
package com.valtemex.hotnovel.view;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * 图片加载配置
 */
@GlideModule
public class HotnovelGlideModule extends AppGlideModule {

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
