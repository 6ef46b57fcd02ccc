/*
 * Lets a decoder that takes an ImageVideoWrapper accept a bare InputStream, which is how
 * ImageLoaderFactory reuses its header-reading decoder for cached files.
 */
package image.resource;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.model.ImageVideoWrapper;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.io.InputStream;

/**
 * image decoder for {@link InputStream}
 */
public class InputStreamImageDecoder implements ResourceDecoder<InputStream, ImageResourceHolder> {
    public final ResourceDecoder<ImageVideoWrapper, ImageResourceHolder> wrappedDecoder;

    public InputStreamImageDecoder(ResourceDecoder<ImageVideoWrapper, ImageResourceHolder> wrappedDecoder) {
        this.wrappedDecoder = wrappedDecoder;
    }

    @Override
    public Resource<ImageResourceHolder> decode(InputStream source, int width, int height)
            throws IOException {
        // No file descriptor is supplied, so the wrapped decoder has only the stream to work from.
        ImageVideoWrapper data = new ImageVideoWrapper(source, null);
        return wrappedDecoder.decode(data, width, height);
    }

    @Override
    public String getId() {
        // Shares the wrapped decoder's id, since the decoding is the same.
        return wrappedDecoder.getId();
    }
}
