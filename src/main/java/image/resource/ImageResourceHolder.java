/*
 * Carries one decoded image that is either a static bitmap or an animated GIF. The constructor
 * enforces that it is never both and never neither.
 */
package image.resource;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.engine.Resource;

/**
 * image resource holder
 */
public class ImageResourceHolder {
    public final Resource<Bitmap> bitmapResource;
    public final Resource<GifDrawable> gifResource;

    public ImageResourceHolder(Resource<Bitmap> bitmapResource, Resource<GifDrawable> gifResource) {
        // Example: (bitmap, null) and (null, gif) are accepted, while (bitmap, gif) and (null,
        // null) throw IllegalArgumentException. getSize, ImageResource and ImageResourceEncoder
        // rely on exactly one being set.
        if (bitmapResource != null && gifResource != null) {
            throw new IllegalArgumentException(
                    "Can only contain either a bitmap resource or a gif resource, not both");
        }
        if (bitmapResource == null && gifResource == null) {
            throw new IllegalArgumentException(
                    "Must contain either a bitmap resource or a gif resource");
        }
        this.bitmapResource = bitmapResource;
        this.gifResource = gifResource;
    }

    public Resource<Bitmap> getBitmapResource() {
        return bitmapResource;
    }

    public Resource<GifDrawable> getGifResource() {
        return gifResource;
    }

    public int getSize() {
        // The else branch can read gifResource directly because the constructor ruled out both
        // being null.
        if (bitmapResource != null) {
            return bitmapResource.getSize();
        } else {
            return gifResource.getSize();
        }
    }
}
