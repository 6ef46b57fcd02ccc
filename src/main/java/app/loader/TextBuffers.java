/*
 * Hands out per-thread reusable char and byte arrays plus a per-thread UTF-8 decoder, so repeated
 * text loading can skip fresh allocation. Each thread keeps its last array in a ThreadLocal behind
 * a SoftReference, which the garbage collector may clear under memory pressure. getCharBuffer and
 * getByteBuffer return the cached array when it is big enough. Otherwise they allocate a new array
 * rounded up to a power of two and cache that one instead. Requests above the maximum get an
 * exact-size array that is never cached, and the clear methods drop the calling thread's cached
 * array.
 */
package app.loader;

import java.lang.ref.SoftReference;
import java.nio.charset.CharsetDecoder;

/**
 * 文本缓存区类
 */
public class TextBuffers {
    /** 最小字符缓存区容量, 单位字符 */
    public static final int MIN_CHAR_BUFFER = 1 << 10;
    /** 最小字符缓存区容量, 单位2的幂次, 默认{@code 1024} */
    public static final int MIN_CHAR_SHIFT = 10;
    ///////////////////////////////////////////////////////////////////////
    /** 最大字符缓存区容量, 单位字符 */
    public static final int MAX_CHAR_BUFFER = 1 << 17;
    /** 最大字符缓存区容量, 单位2的幂次, 默认{@code 131072} */
    public static final int MAX_CHAR_SHIFT = 17;
    ///////////////////////////////////////////////////////////////////////
    /** 最小字节缓存区容量, 单位字节 */
    public static final int MIN_BYTE_BUFFER = 1 << 10;
    /** 最小字节缓存区容量, 单位2的幂次, 默认{@code 1024} */
    public static final int MIN_BYTE_SHIFT = 10;
    /** 最大字节缓存区容量, 单位字节 */
    public static final int MAX_BYTE_BUFFER = 1 << 17;
    /** 最大字节缓存区容量, 单位2的幂次, 默认{@code 131072} */
    public static final int MAX_BYTE_SHIFT = 17;
    ///////////////////////////////////////////////////////////////////////
    public static final ThreadLocal<SoftReference<char[]>> charBufferRef =
            new ThreadLocal<SoftReference<char[]>>();
    /**
     * Kept per thread because a CharsetDecoder carries decoding state between calls and must not
     * be shared across threads.
     */
    public static final ThreadLocal<CharsetDecoder> decoderRef = new ThreadLocal<CharsetDecoder>();
    public static final ThreadLocal<SoftReference<byte[]>> byteBufferRef =
            new ThreadLocal<SoftReference<byte[]>>();

    /**
     * Above MAX_CHAR_BUFFER the exact size is returned and the thread's previously cached array is
     * left in place; otherwise a size of 1500 becomes 2048 and replaces the cached array.
     */
    public static char[] allocCharBuffer(int size) {
        if (size > MAX_CHAR_BUFFER) return new char[size];
        char[] buf = new char[computeBufferSize(MIN_CHAR_SHIFT, MAX_CHAR_SHIFT, size)];
        charBufferRef.set(new SoftReference<char[]>(buf));
        return buf;
    }

    public static byte[] allocByteBuffer(int size) {
        if (size > MAX_BYTE_BUFFER) return new byte[size];
        byte[] buf = new byte[computeBufferSize(MIN_BYTE_SHIFT, MAX_BYTE_SHIFT, size)];
        byteBufferRef.set(new SoftReference<byte[]>(buf));
        return buf;
    }

    public static void clearByteBufferRef() {
        byteBufferRef.set(null);
    }

    public static void clearCharBufferRef() {
        charBufferRef.set(null);
    }

    /**
     * Values below 1 << min_shift all map to that minimum. Otherwise this gives the next power of
     * two at or above val: for 1500, 1499 has 21 leading zeros, so 1 << 11 = 2048. For 1024 it
     * stays 1024.
     */
    public static int computeBufferSize(int min_shift, int max_shift, int val) {
        if (val >>> min_shift <= 0) return 1 << min_shift;
        return 1 << (32 - Integer.numberOfLeadingZeros(val - 1));
    }

    /**
     * May return an array longer than size that still holds data from an earlier use. A second
     * call on the same thread can return the very same array, so a caller must finish with one
     * before asking again.
     */
    public static byte[] getByteBuffer(int size) {
        SoftReference<byte[]> ref = byteBufferRef.get();
        if (ref == null) return allocByteBuffer(size);
        byte[] buf = ref.get();
        if (buf == null) return allocByteBuffer(size);
        return buf.length < size ? allocByteBuffer(size) : buf;
    }

    public static char[] getCharBuffer(int size) {
        SoftReference<char[]> ref = charBufferRef.get();
        if (ref == null) return allocCharBuffer(size);
        char[] buf = ref.get();
        if (buf == null) return allocCharBuffer(size);
        return buf.length < size ? allocCharBuffer(size) : buf;
    }

    /**
     * Created lazily on first use, after which every call from this thread returns the same
     * instance.
     */
    public static CharsetDecoder getDecoder() {
        CharsetDecoder decoder = decoderRef.get();
        if (decoder == null) decoderRef.set(decoder = new Utf8Decoder());
        return decoder;
    }
}
