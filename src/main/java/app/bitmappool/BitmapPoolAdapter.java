/*
 * Implements BitmapPool without storing anything: get and getDirty always return null, put always
 * returns false, getMaxSize reports 0, and the multiplier, trim and clear calls do nothing.
 */
package app.bitmappool;

import android.graphics.Bitmap;

/**
 * 不做任何缓存的BitmapPool实现
 */
public class BitmapPoolAdapter implements BitmapPool {

    @Override
    public int getMaxSize() {
        return 0;
    }

    @Override
    public void setSizeMultiplier(float sizeMultiplier) {

    }

    @Override
    public boolean put(Bitmap bmp) {
        return false;
    }

    @Override
    public Bitmap get(int width, int height, Bitmap.Config config) {
        return null;
    }

    @Override
    public Bitmap getDirty(int width, int height, Bitmap.Config config) {
        return null;
    }

    @Override
    public void trimMemory(int level) {

    }

    @Override
    public void clearMemory() {

    }
}
