package app.image.bitmap;

import android.graphics.Bitmap;
import android.os.ParcelFileDescriptor;

import com.bumptech.glide.load.resource.bitmap.FileDescriptorBitmapDecoder;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;

import java.io.File;

import app.bitmappool.BitmapPool;
import app.encoder.Encoders;
import app.file.FileToStreamDecoder;
import app.load.Options;
import app.load.ResourceDecoder;
import app.load.ResourceEncoder;
import app.load.Rewinder;
import app.provider.BitmapProvider;

/**
 * Groups the decoders, encoder and rewinder for file-descriptor sources. Each is built once and
 * every getter returns the same instance.
 */
public class FileDescriptorBitmapProvider implements BitmapProvider<ParcelFileDescriptor, Bitmap> {
    public final ResourceDecoder<File, Bitmap> streamDecoder;
    public final FileDescriptorBitmapDecoder fileDescriptorDecoder;
    public final BitmapEncoder bitmapEncoder;
    public final Rewinder<ParcelFileDescriptor> rewinder;

    public FileDescriptorBitmapProvider(BitmapPool bitmapPool, Options decodeFormat) {
        // A File is opened as a stream and decoded by StreamBitmapDecoder. Both decoders share the
        // same pool and options, so their bitmaps come from one pool.
        this.streamDecoder = new FileToStreamDecoder<>(new StreamBitmapDecoder(bitmapPool, decodeFormat));
        this.fileDescriptorDecoder = new FileDescriptorBitmapDecoder(bitmapPool, decodeFormat);
        this.bitmapEncoder = new BitmapEncoder();
        // The rewinder comes from Encoders.getFileDescriptorEncoder.
        this.rewinder = Encoders.getFileDescriptorEncoder();
    }

    @Override
    public Rewinder<ParcelFileDescriptor> getRewinder() {
        return this.rewinder;
    }

    @Override
    public ResourceEncoder<Bitmap> getBitmapEncoder() {
        return this.bitmapEncoder;
    }

    @Override
    public ResourceDecoder<ParcelFileDescriptor, Bitmap> getFileDescriptorDecoder() {
        return this.fileDescriptorDecoder;
    }

    @Override
    public ResourceDecoder<File, Bitmap> getStreamDecoder() {
        return this.streamDecoder;
    }
}
