/*
 * Assembles a Glide DataLoadProvider for ImageResourceHolder from an existing bitmap provider and
 * an existing GIF provider. The source decoder reads each stream's header and passes it to the
 * bitmap or GIF source decoder. The cache decoder reads a cached file as a stream and feeds that
 * same decoder. The encoder writes whichever of the two resources the holder contains, and the
 * source encoder is taken from the bitmap provider. All four are built once in the constructor and
 * returned unchanged by the getters.
 */
package image.resource;

import android.graphics.Bitmap;

import app.bitmappool.BitmapPool;

import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.load.resource.file.FileToStreamDecoder;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.model.ImageVideoWrapper;
import com.bumptech.glide.provider.DataLoadProvider;

import java.io.File;
import java.io.InputStream;

/**
 * ImageLoaderFactory
 */
public class ImageLoaderFactory implements DataLoadProvider<ImageVideoWrapper, ImageResourceHolder> {
    public final ResourceDecoder<File, ImageResourceHolder> fileDecoder;
    public final ResourceDecoder<ImageVideoWrapper, ImageResourceHolder> streamDecoder;
    public final ResourceEncoder<ImageResourceHolder> encoder;
    public final Encoder<ImageVideoWrapper> sourceEncoder;

    public ImageLoaderFactory(DataLoadProvider<ImageVideoWrapper, Bitmap> bitmapProvider,
                                DataLoadProvider<InputStream, GifDrawable> gifProvider, BitmapPool bitmapPool) {
        // Written fully qualified because Glide's ResourceDecoder interface is imported under the
        // same simple name. This one instance serves as the source decoder and, inside the file
        // wrapper, as the cache decoder.
        image.resource.ResourceDecoder streamBitmapDecoder =
                new image.resource.ResourceDecoder(bitmapProvider.getSourceDecoder(), gifProvider.getSourceDecoder(), bitmapPool);
        fileDecoder = new FileToStreamDecoder<>(new InputStreamImageDecoder(streamBitmapDecoder));

        streamDecoder = streamBitmapDecoder;

        encoder = new ImageResourceEncoder(bitmapProvider.getEncoder(), gifProvider.getEncoder());

        sourceEncoder = bitmapProvider.getSourceEncoder();
    }

    @Override
    public Encoder<ImageVideoWrapper> getSourceEncoder() {
        return sourceEncoder;
    }

    @Override
    public ResourceEncoder<ImageResourceHolder> getEncoder() {
        return encoder;
    }

    @Override
    public ResourceDecoder<ImageVideoWrapper, ImageResourceHolder> getSourceDecoder() {
        return streamDecoder;
    }

    @Override
    public ResourceDecoder<File, ImageResourceHolder> getCacheDecoder() {
        return fileDecoder;
    }

}
