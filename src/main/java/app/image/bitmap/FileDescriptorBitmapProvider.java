/*
 * Gives Glide the coders for loading a Bitmap from a ParcelFileDescriptor. A fresh load decodes
 * the descriptor with FileDescriptorBitmapDecoder, and BitmapEncoder writes the result to the
 * cache. A cached result is read back from its file by FileToStreamDecoder wrapping
 * StreamBitmapDecoder. The source encoder is NullEncoder, so the raw descriptor is not written to
 * the cache.
 */
package app.image.bitmap;

import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.resource.bitmap.BitmapEncoder;
import com.bumptech.glide.load.resource.bitmap.FileDescriptorBitmapDecoder;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;

import java.io.File;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.NullEncoder;
import com.bumptech.glide.load.resource.file.FileToStreamDecoder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.ResourceEncoder;
import com.bumptech.glide.load.Encoder;
import com.bumptech.glide.provider.DataLoadProvider;

public class FileDescriptorBitmapProvider implements DataLoadProvider<ParcelFileDescriptor, Bitmap> {
    public final ResourceDecoder<File, Bitmap> streamDecoder;
    public final FileDescriptorBitmapDecoder fileDescriptorDecoder;
    public final BitmapEncoder bitmapEncoder;
    public final Encoder<ParcelFileDescriptor> rewinder;

    /**
     * Both decoders share one pool and one format, so a bitmap decoded from the descriptor and one
     * read back from the cache are built the same way. The pool here is Glide's own BitmapPool,
     * not the app.bitmappool type used by the resource classes.
     */
    public FileDescriptorBitmapProvider(BitmapPool bitmapPool, DecodeFormat decodeFormat) {
        this.streamDecoder = new FileToStreamDecoder<>(new StreamBitmapDecoder(bitmapPool, decodeFormat));
        this.fileDescriptorDecoder = new FileDescriptorBitmapDecoder(bitmapPool, decodeFormat);
        this.bitmapEncoder = new BitmapEncoder();
        // The rewinder comes from NullEncoder.get.
        this.rewinder = NullEncoder.get();
    }

    @Override
    public Encoder<ParcelFileDescriptor> getSourceEncoder() {
        return this.rewinder;
    }

    @Override
    public ResourceEncoder<Bitmap> getEncoder() {
        return this.bitmapEncoder;
    }

    @Override
    public ResourceDecoder<ParcelFileDescriptor, Bitmap> getSourceDecoder() {
        return this.fileDescriptorDecoder;
    }

    @Override
    public ResourceDecoder<File, Bitmap> getCacheDecoder() {
        return this.streamDecoder;
    }
}
