/*
 * Decodes a T into a sized Bitmap using a pool and format; getId identifies it.
 */
package app.image.bitmap;

import android.graphics.Bitmap;
import app.bitmappool.BitmapPool;
import com.bumptech.glide.load.DecodeFormat;

public interface BitmapDecoder<T> {
    Bitmap decode(T source, BitmapPool bitmapPool, int width, int height, DecodeFormat options) throws Exception;

    String getId();
}
