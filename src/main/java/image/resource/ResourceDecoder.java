/*
 * Decodes an image source into an ImageResourceHolder that holds either a bitmap or an animated
 * GIF. decode borrows a scratch buffer, then decodeBitmapOrGif sends sources with a stream to
 * decodeStream and sources without one straight to the bitmap decoder. decodeStream buffers the
 * stream, reads its header to detect a GIF and rewinds. It then tries the GIF decoder first and
 * falls back to the bitmap decoder when that yields nothing. A single-frame GIF is turned into a
 * bitmap resource, so only multi-frame images come out as GIFs.
 */
package image.resource;

import android.graphics.Bitmap;

import app.bitmappool.BitmapPool;
import app.image.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.ImageHeaderParser;

import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.load.model.ImageVideoWrapper;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.ByteArrayPool;

import java.io.IOException;
import java.io.InputStream;

/**
 * ResourceDecoder
 */
public class ResourceDecoder implements com.bumptech.glide.load.ResourceDecoder<ImageVideoWrapper, ImageResourceHolder> {

    public static final ImageTypeParser DEFAULT_PARSER = new ImageTypeParser();
    public static final BufferedStreamWrapper DEFAULT_WRAPPER = new BufferedStreamWrapper();
    /**
     * How far the stream may be read past the mark while the header parser runs. The reset that
     * follows depends on the parser reading no more than this.
     */
    public static final int MARK_LIMIT = 2048;

    public final com.bumptech.glide.load.ResourceDecoder<ImageVideoWrapper, Bitmap> bitmapDecoder;
    public final com.bumptech.glide.load.ResourceDecoder<InputStream, GifDrawable> gifDecoder;
    public final BitmapPool bitmapPool;
    public final ImageTypeParser parser;
    public final BufferedStreamWrapper wrapper;
    public String id;

    public ResourceDecoder(com.bumptech.glide.load.ResourceDecoder<ImageVideoWrapper, Bitmap> bitmapDecoder,
                           com.bumptech.glide.load.ResourceDecoder<InputStream, GifDrawable> gifDecoder, BitmapPool bitmapPool) {
        // Uses the shared default parser and wrapper; the five-argument constructor lets other
        // ones be passed in.
        this(bitmapDecoder, gifDecoder, bitmapPool, DEFAULT_PARSER, DEFAULT_WRAPPER);
    }

    public ResourceDecoder(com.bumptech.glide.load.ResourceDecoder<ImageVideoWrapper, Bitmap> bitmapDecoder,
                    com.bumptech.glide.load.ResourceDecoder<InputStream, GifDrawable> gifDecoder, BitmapPool bitmapPool, ImageTypeParser parser,
                    BufferedStreamWrapper wrapper) {
        this.bitmapDecoder = bitmapDecoder;
        this.gifDecoder = gifDecoder;
        this.bitmapPool = bitmapPool;
        this.parser = parser;
        this.wrapper = wrapper;
    }

    @Override
    public Resource<ImageResourceHolder> decode(ImageVideoWrapper source, int width, int height)
            throws IOException {
        // The scratch array from Glide's ByteArrayPool backs the buffered stream built in
        // decodeStream. It is returned to the pool in finally, even when decoding throws.
        ByteArrayPool pool = ByteArrayPool.get();
        byte[] tempBytes = pool.getBytes();
        ImageResourceHolder holder;
        try {
            holder = decodeBitmapOrGif(source, width, height, tempBytes);
        } finally {
            pool.releaseBytes(tempBytes);
        }
        // A failed decode yields null rather than an empty resource, so callers must check for
        // null.
        return holder != null ? new ImageResource(holder) : null;
    }

    @Override
    public String getId() {
        if (id == null) {
            // Built once as the GIF decoder's id followed by the bitmap decoder's id, the reverse
            // of ImageResourceEncoder's order, and then cached.
            id = gifDecoder.getId() + bitmapDecoder.getId();
        }
        return id;
    }

    private ImageResourceHolder decodeBitmapOrGif(ImageVideoWrapper data, int width, int height,
                                                  byte[] bytes) throws IOException {
        ImageResourceHolder result = null;
        // Without a stream the image type cannot be read from the header, so the source goes to
        // the bitmap decoder as it is, file descriptor included.
        if (data.getStream() != null) {
            result = decodeStream(data, width, height, bytes);
        } else {
            result = decodeBitmap(data, width, height);
        }
        return result;
    }

    private ImageResourceHolder decodeBitmap(ImageVideoWrapper data, int width, int height)
            throws IOException {
        Resource<Bitmap> bitmapResource = bitmapDecoder.decode(data, width, height);
        return bitmapResource != null ? new ImageResourceHolder(bitmapResource, null) : null;
    }

    private ImageResourceHolder decodeGif(InputStream inputStream, int width, int height)
            throws IOException {
        ImageResourceHolder result = null;
        Resource<GifDrawable> gifResource = gifDecoder.decode(inputStream, width, height);
        if (gifResource != null) {
            GifDrawable firstFrameOrDrawable = gifResource.get();
            // Example: a 12-frame GIF stays a GifDrawable resource, while a 1-frame GIF becomes a
            // BitmapResource of its first frame, backed by bitmapPool.
            if (firstFrameOrDrawable.getFrameCount() > 1) {
                result = new ImageResourceHolder(/*bitmapResource*/null, gifResource);
            } else {
                BitmapResource bitmapResource = new BitmapResource(firstFrameOrDrawable.getFirstFrame(),
                        bitmapPool);
                result = new ImageResourceHolder(bitmapResource, null);
            }
        }
        return result;
    }

    private ImageResourceHolder decodeStream(ImageVideoWrapper data, int width, int height,
                                             byte[] bytes) throws IOException {
        InputStream bufferedStream = wrapper.wrap(data.getStream(), bytes);
        // Marking before the parse and resetting after it makes both decoders start reading at the
        // image's first byte.
        bufferedStream.mark(MARK_LIMIT);
        ImageHeaderParser.ImageType imageType = parser.parse(bufferedStream);
        bufferedStream.reset();
        ImageResourceHolder result = null;
        // Only a GIF header leads to the GIF decoder. If it returns null, the already reset stream
        // goes on to the bitmap decoder.
        if (imageType == ImageHeaderParser.ImageType.GIF) {
            result = decodeGif(bufferedStream, width, height);
        }
        if (result == null) {
            // A new wrapper pairs the buffered stream with the original file descriptor. The
            // original wrapper's stream is the unbuffered one, and the header read has already
            // moved it forward.
            ImageVideoWrapper forBitmapData = new ImageVideoWrapper(bufferedStream, data.getFileDescriptor());
            result = decodeBitmap(forBitmapData, width, height);
        }
        return result;
    }

    /**
     * These are small classes so that header parsing and stream wrapping can be replaced through
     * the five-argument constructor.
     */
    public static class ImageTypeParser {
        public ImageHeaderParser.ImageType parse(InputStream is) throws IOException {
            return new ImageHeaderParser(is).getType();
        }
    }

    public static class BufferedStreamWrapper {
        public InputStream wrap(InputStream source, byte[] bytes) {
            return new RecyclableBufferedInputStream(source, bytes);
        }
    }
}
