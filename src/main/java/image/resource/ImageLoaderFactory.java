package image.resource;

import android.graphics.Bitmap;

import app.bitmappool.BitmapPool;

import codec.Decoder;
import codec.Encoder;
import codec.SourceEncoder;
import file.CacheModelLoader;
import gif.GifDrawable;
import model.StreamData;
import provider.DataLoadProvider;

import java.io.File;
import java.io.InputStream;

/**
 * ImageLoaderFactory
 */
public class ImageLoaderFactory implements DataLoadProvider<StreamData, ImageResourceHolder> {
    public final Decoder<File, ImageResourceHolder> fileDecoder;
    public final Decoder<StreamData, ImageResourceHolder> streamDecoder;
    public final Encoder<ImageResourceHolder> encoder;
    public final SourceEncoder<StreamData> sourceEncoder;

    public ImageLoaderFactory(DataLoadProvider<StreamData, Bitmap> bitmapProvider,
                                DataLoadProvider<InputStream, GifDrawable> gifProvider, BitmapPool bitmapPool) {
        // One ResourceDecoder serves both stream decoding and, through InputStreamImageDecoder,
        // file decoding, so both paths sniff for GIF the same way.
        ResourceDecoder streamBitmapDecoder =
                new ResourceDecoder(bitmapProvider.getDecoder(), gifProvider.getDecoder(), bitmapPool);
        fileDecoder = new CacheModelLoader<>(new InputStreamImageDecoder(streamBitmapDecoder));

        streamDecoder = streamBitmapDecoder;

        // Results are written by the bitmap or the gif encoder, depending on which resource the
        // holder carries.
        encoder = new ImageResourceEncoder(bitmapProvider.getEncoder(), gifProvider.getEncoder());

        // Source data is cached with the bitmap provider's source encoder, whatever the image
        // type.
        sourceEncoder = bitmapProvider.getSourceEncoder();
    }

    @Override
    public SourceEncoder<StreamData> getSourceEncoder() {
        return sourceEncoder;
    }

    @Override
    public Encoder<ImageResourceHolder> getEncoder() {
        return encoder;
    }

    @Override
    public Decoder<StreamData, ImageResourceHolder> getDecoder() {
        return streamDecoder;
    }

    @Override
    public Decoder<File, ImageResourceHolder> getFileDecoder() {
        return fileDecoder;
    }

}
