/*
 * Wraps a BitmapDrawable as a Glide drawable resource backed by the app's BitmapPool. Recycling
 * hands the drawable's bitmap back to that pool, and the reported size is that bitmap's byte
 * count.
 */
package app.image.bitmap;

import android.graphics.drawable.BitmapDrawable;

import app.bitmappool.BitmapPool;
import com.bumptech.glide.load.resource.drawable.DrawableResource;
import com.bumptech.glide.util.Util;

public class BitmapDrawableResource extends DrawableResource<BitmapDrawable> {
    public final BitmapPool bitmapPool;

    public BitmapDrawableResource(BitmapDrawable drawable, BitmapPool bitmapPool) {
        super(drawable);

        this.bitmapPool = bitmapPool;
    }

    @Override
    public void recycle() {
        bitmapPool.put(drawable.getBitmap());
    }

    @Override
    public int getSize() {
        return Util.getBitmapByteSize(drawable.getBitmap());
    }
}
