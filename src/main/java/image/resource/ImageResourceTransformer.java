/*
 * Applies a Glide Transformation to an ImageResourceHolder by sending its bitmap to a bitmap
 * transformation or its GIF to a GIF transformation. A new ImageResource is built only when the
 * transformation returns a different resource; otherwise the input is returned unchanged.
 */
package image.resource;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawableTransformation;
import com.bumptech.glide.load.engine.Resource;

/**
 * ImageResourceTransformer
 */
public class ImageResourceTransformer implements Transformation<ImageResourceHolder> {
    public final Transformation<Bitmap> bitmapTransformation;
    public final Transformation<GifDrawable> gifTransformation;

    public ImageResourceTransformer(BitmapPool bitmapPool, Transformation<Bitmap> wrapped) {
        // Wraps the same bitmap transformation in a GifDrawableTransformation, which takes the
        // bitmap pool, so GIFs are transformed the same way as bitmaps.
        this(wrapped, new GifDrawableTransformation(wrapped, bitmapPool));
    }

    public ImageResourceTransformer(Transformation<Bitmap> bitmapTransformation,
                                      Transformation<GifDrawable> gifTransformation) {
        this.bitmapTransformation = bitmapTransformation;
        this.gifTransformation = gifTransformation;
    }

    @Override
    public Resource<ImageResourceHolder> transform(Resource<ImageResourceHolder> resource, int outWidth, int outHeight) {
        Resource<Bitmap> bitmapResource = resource.get().getBitmapResource();
        Resource<GifDrawable> gifResource = resource.get().getGifResource();

        Resource<Bitmap> transformedBitmapResource = null;
        Resource<GifDrawable> transformedGifResource = null;

        // If either transformation is null, that kind of image passes through untouched.
        if (bitmapResource != null && bitmapTransformation != null) {
            transformedBitmapResource = bitmapTransformation.transform(bitmapResource, outWidth, outHeight);
            // equals tells whether the transformation produced a new resource. If it handed back
            // the input, the original wrapper is kept.
            if (!bitmapResource.equals(transformedBitmapResource)) {
                // The GIF slot is copied from the current resource. It is null here, because a
                // holder with a bitmap cannot also have a GIF.
                ImageResourceHolder holder = new ImageResourceHolder(transformedBitmapResource, resource.get().getGifResource());
                resource = new ImageResource(holder);
            }
        }

        // Because the holder has only one kind, at most one of the two branches does any work for
        // a given resource.
        if (gifResource != null && gifTransformation != null) {
            transformedGifResource = gifTransformation.transform(gifResource, outWidth, outHeight);
            if (!gifResource.equals(transformedGifResource)) {
                ImageResourceHolder holder = new ImageResourceHolder(resource.get().getBitmapResource(), transformedGifResource);
                resource = new ImageResource(holder);
            }
        }

        return resource;
    }

    @Override public String getId() {
        // The id comes from the bitmap transformation alone; the GIF transformation adds nothing
        // to it.
        return bitmapTransformation.getId();
    }
}
