/*
 * Holds a Bitmap together with the pool it returns to, for Glide's Resource lifecycle; get hands
 * out the bitmap and getSize reports its byte count.
 */
package app.image.bitmap;

import android.graphics.Bitmap;

import app.bitmappool.BitmapPool;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Util;

public class BitmapResource implements Resource<Bitmap> {
    public final Bitmap bitmap;
    public final BitmapPool bitmapPool;

    public BitmapResource(Bitmap bitmap, BitmapPool bitmapPool) {
        if (bitmap == null) {
            throw new NullPointerException("Bitmap must not be null");
        } else if (bitmapPool == null) {
            throw new NullPointerException("BitmapPool must not be null");
        } else {
            this.bitmap = bitmap;
            this.bitmapPool = bitmapPool;
        }
    }

    /**
     * A null bitmap gives null instead of the constructor's exception, but a null pool still
     * throws.
     */
    public static BitmapResource obtain(Bitmap bitmap, BitmapPool bitmapPool) {
        return bitmap == null ? null : new BitmapResource(bitmap, bitmapPool);
    }

    @Override
    public void recycle() {
        // The pool gets the first chance to reuse the bitmap; only a bitmap it refuses is freed
        // with Bitmap.recycle.
        if (!bitmapPool.put(bitmap)) {
            bitmap.recycle();
        }
    }

    @Override
    public Bitmap get() {
        return bitmap;
    }

    @Override
    public int getSize() {
        return Util.getBitmapByteSize(bitmap);
    }
}
