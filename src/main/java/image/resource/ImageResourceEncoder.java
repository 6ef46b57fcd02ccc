/*
 * Writes a decoded ImageResourceHolder to an OutputStream. It hands the bitmap resource to the
 * bitmap encoder, or, when there is none, the GIF resource to the GIF encoder.
 */
package image.resource;

import android.graphics.Bitmap;

import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.engine.Resource;

import java.io.OutputStream;

/**
 * ImageResourceEncoder
 */
public class ImageResourceEncoder implements ResourceEncoder<ImageResourceHolder> {

    public final ResourceEncoder<Bitmap> bitmapEncoder;
    public final ResourceEncoder<GifDrawable> gifEncoder;
    public String id;

    public ImageResourceEncoder(ResourceEncoder<Bitmap> bitmapEncoder, ResourceEncoder<GifDrawable> gifEncoder) {
        this.bitmapEncoder = bitmapEncoder;
        this.gifEncoder = gifEncoder;
    }

    @Override
    public boolean encode(Resource<ImageResourceHolder> data, OutputStream os) {
        ImageResourceHolder holder = data.get();

        Resource<Bitmap> bitmapResource = holder.getBitmapResource();
        // The holder's one-of-two rule means a null bitmap implies a GIF, so the else branch needs
        // no null check.
        if (bitmapResource != null) {
            return bitmapEncoder.encode(bitmapResource, os);
        } else {
            return gifEncoder.encode(holder.getGifResource(), os);
        }
    }

    @Override
    public String getId() {
        // Built on the first call as the bitmap encoder's id followed by the GIF encoder's id,
        // then kept in id for later calls.
        if (id == null) {
            id = bitmapEncoder.getId() + gifEncoder.getId();
        }
        return id;
    }
}
