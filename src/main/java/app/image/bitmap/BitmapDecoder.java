package app.image.bitmap;

import android.graphics.Bitmap;
import app.bitmappool.BitmapPool;
import app.load.Options;

public interface BitmapDecoder<T> {
    /**
     * Width and height give the requested size. Bitmaps may be taken from the pool, and failures
     * are thrown.
     */
    Bitmap decode(T source, BitmapPool bitmapPool, int width, int height, Options options) throws Exception;

    String getId();
}
