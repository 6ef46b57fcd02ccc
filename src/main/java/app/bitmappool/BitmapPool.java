/*
 * Contract for a bitmap pool: callers request bitmaps by width, height and config, hand them back
 * with put, and shrink the pool through trimMemory or clearMemory.
 */
package app.bitmappool;

import android.graphics.Bitmap;

public interface BitmapPool {

    /**
     * 改变size的阈值
     */
    void setSizeMultiplier(float sizeMultiplier);

    /**
     * 最大size
     */
    int getMaxSize();

    /**
     * 内存清洗
     */
    void trimMemory(int level);

    /**
     * 内存清除
     */
    void clearMemory();

    Bitmap get(int width, int height, Bitmap.Config config);

    Bitmap getDirty(int width, int height, Bitmap.Config config);

    boolean put(Bitmap bitmap);

}
