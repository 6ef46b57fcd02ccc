/*
 * Wraps an image URL and derives a cache key from it: getImageId drops everything from the last
 * '?', so "a.jpg?w=100" and "a.jpg?w=200" share the key "a.jpg".
 */
package com.dorravio.app.bdt_common.utils;

public class QiNiuImage {

    public final String imageUrl;

    public QiNiuImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * 获取图片拼接信息之外的图片url,用来作为key,缓存图片
     * @return
     */
    public String getImageId() {
        String id;
        if (this.imageUrl.contains("?")) {
            id = this.imageUrl.substring(0, this.imageUrl.lastIndexOf("?"));
        } else {
            id = this.imageUrl;
        }
        return id;
    }
    public String getImageUrl() {
        return this.imageUrl;
    }
}
