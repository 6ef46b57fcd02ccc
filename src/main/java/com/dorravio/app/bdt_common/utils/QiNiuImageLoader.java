/*
 * Glide stream loader for QiNiuImage. Each request downloads the full URL, query included, through
 * HttpUrlFetcher, but reports the query-free getImageId as its id, so Glide caches variants of one
 * image under one key. The nested Factory creates a new loader on every build call and has nothing
 * to release in teardown.
 */
package com.dorravio.app.bdt_common.utils;

import android.content.Context;

import com.bumptech.glide.load.model.GenericLoaderFactory;

import java.io.InputStream;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.HttpUrlFetcher;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;

import com.bumptech.glide.load.model.stream.StreamModelLoader;

public class QiNiuImageLoader implements StreamModelLoader<QiNiuImage> {
    @Override
    public DataFetcher<InputStream> getResourceFetcher(final QiNiuImage model, int width, int height) {
        // model is final so that the anonymous fetcher can read it in getId.
        return new HttpUrlFetcher(new GlideUrl(model.getImageUrl())){
            /**
             * 获取图片url拼接信息之外部分,用作缓存图片的key
             * @return
             */
            @Override
            public String getId() {
                return model.getImageId();
            }
        };
    }

    public static class Factory implements ModelLoaderFactory<QiNiuImage, InputStream> {
        @Override
        public ModelLoader<QiNiuImage, InputStream> build(Context context, GenericLoaderFactory factories) {
            return new QiNiuImageLoader();
        }

        @Override
        public void teardown() {

        }
    }
}
