/*
 * Wraps an ImageResourceHolder as a Glide Resource so the engine can size and release it. The
 * holder contains exactly one of a bitmap or a GIF resource, so recycle releases that one and
 * getSize reports its size.
 */
package image.resource;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.engine.Resource;

/**
 * ImageResource
 */
public class ImageResource implements Resource<ImageResourceHolder> {

    public final ImageResourceHolder holder;

    public ImageResource(ImageResourceHolder imageResourceHolder) {
        // Rejects null here because recycle, get and getSize use the holder without checking it.
        if (imageResourceHolder == null) {
            throw new NullPointerException("Data must not be null");
        }
        holder = imageResourceHolder;
    }

    @Override
    public void recycle() {
        Resource<Bitmap> bitmapResource = holder.getBitmapResource();
        if (bitmapResource != null) {
            bitmapResource.recycle();
        }

        Resource<GifDrawable> gifResource = holder.getGifResource();
        if (gifResource != null) {
            gifResource.recycle();
        }
    }

    @Override
    public ImageResourceHolder get() {
        return holder;
    }

    @Override
    public int getSize() {
        return holder.getSize();
    }
}
