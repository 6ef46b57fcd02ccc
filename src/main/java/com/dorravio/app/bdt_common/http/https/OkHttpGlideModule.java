/*
 * Leaves Glide's builder options unchanged and registers an OkHttp-based loader for GlideUrl
 * streams, so images load over the SSL setup from HTTPSUtils.
 */
package com.dorravio.app.bdt_common.http.https;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;

import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.model.GlideUrl;

public class OkHttpGlideModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
    
    }
    
    @Override
    public void registerComponents(Context context, Glide glide) {
        // Each call creates a new HTTPSUtils and therefore a new client, which is passed to the
        // factory.
        glide.register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(new HTTPSUtils().getInstance()));
    }
}
