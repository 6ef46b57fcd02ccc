/*
 * Places Glide's disk cache in a folder named glide_cache in the app's internal cache directory,
 * capped at 100 * 1024 * 1024 = 104,857,600 bytes; registerComponents adds nothing.
 */
package com.dorravio.app.bdt_common.utils;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;

import glide.config.GlideConfigModule;

import com.bumptech.glide.Glide;

public class CustomCachingGlideModule implements GlideConfigModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // 磁盘缓存上限为100M
        int cacheSize = 100 * 1024 * 1024;
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, "glide_cache", cacheSize));
    }

    @Override
    public void registerComponents(Context context, Glide registry) {

    }
}
