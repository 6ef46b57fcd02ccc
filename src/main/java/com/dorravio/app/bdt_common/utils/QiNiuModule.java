/*
 * Glide configuration module that leaves builder options unchanged and registers
 * QiNiuImageLoader.Factory, so that Glide loads QiNiuImage models as InputStreams through
 * QiNiuImageLoader.
 */
package com.dorravio.app.bdt_common.utils;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;

import glide.config.GlideConfigModule;

import java.io.InputStream;

import com.bumptech.glide.Glide;

public class QiNiuModule implements GlideConfigModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    }

    @Override
    public void registerComponents(Context context, Glide requestManager) {
        requestManager.register(QiNiuImage.class, InputStream.class, new QiNiuImageLoader.Factory());
    }
}
