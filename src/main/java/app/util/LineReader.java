/*
 * Buffered reader that returns one line at a time from a byte stream, splitting on LF and dropping
 * a CR directly before it. readLine and close both synchronize on the input stream. close nulls
 * the buffer, which readLine then reports as closed. A line that fits in the current buffer is
 * decoded straight from it; longer lines are collected in a growable stream across refills.
 */
package app.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

public class LineReader implements Closeable {
    public static final byte CR = (byte) '\r';
    public static final byte LF = (byte) '\n';

    public final InputStream inputStream;
    public final Charset charset;
    public int pos;
    public int end;
    public byte[] buf;

    public LineReader(InputStream inputStream, Charset charset) {
        this(inputStream, 8192, charset);
    }

    public LineReader(InputStream in, int capacity, Charset charset) {
        if (in == null || charset == null) {
            // throw null raises a NullPointerException when either argument is missing.
            throw null;
        }
        if (capacity < 0) {
            throw new IllegalArgumentException("capacity <= 0");
        }
        // Only the charset equal to CacheCharsets.SUPPORTED is accepted.
        if (!charset.equals(CacheCharsets.SUPPORTED)) {
            throw new IllegalArgumentException("Unsupported encoding");
        }

        this.inputStream = in;
        this.charset = charset;
        buf = new byte[capacity];
    }

    /**
     * At end of stream this throws EOFException, so readLine never returns null at the end. A
     * short read just sets end to the number of bytes read.
     */
    private void fill() throws IOException {
        int result = inputStream.read(buf, 0, buf.length);
        if (result == -1) {
            throw new EOFException();
        }
        pos = 0;
        end = result;
    }

    @Override
    public void close() throws IOException {
        synchronized (inputStream) {
            if (buf != null) {
                buf = null;
                inputStream.close();
            }
        }
    }

    /**
     * end is -1 only after readLine has drained the buffer partway through a line. It stays -1 if
     * the following refill then hits end of stream.
     */
    public boolean isEof(){
        return end == -1;
    }

    public String readLine() throws IOException {
        synchronized (inputStream) {
            if (buf == null) {
                throw new IOException("LineReader is closed");
            }
            if (pos >= end) {
                fill();
            }
            // Fast path for a line held wholly in the buffer. For "ab\r\n" the LF is found at
            // index 3 and buf[2] is CR, so lineEnd is 2, "ab" is returned, and pos moves past the
            // LF.
            for (int i = pos; i != end; ++i) {
                if (buf[i] == LF) {
                    int lineEnd = (i != pos && buf[i - 1] == CR) ? i - 1 : i;
                    String res = new String(buf, pos, lineEnd - pos, charset.name());
                    pos = i + 1;
                    return res;
                }
            }

            // Sized for the leftover bytes plus 80. Its toString drops a trailing CR, because the
            // CR can end one fill while the LF starts the next.
            ByteArrayOutputStream out = new ByteArrayOutputStream(
                    (end - pos) + 80) {
                @Override
                public String toString() {
                    int length = (count > 0 && buf[count - 1] == CR) ? count - 1
                            : count;
                    try {
                        return new String(buf, 0, length,
                                charset.name());
                    } catch (UnsupportedEncodingException e) {
                        throw new AssertionError(e);
                    }
                }
            };
            loop:
            while (true) {
                out.write(buf, pos, end - pos);
                // Mark unfilled
                end = -1;
                // If the stream ends here, EOFException propagates and the partial line held in
                // out is not returned.
                fill();
                for (int i = pos; i != end; ++i) {
                    if (buf[i] == LF) {
                        // An LF found at pos writes nothing more, so a CR written at the end of
                        // the previous fill is trimmed later by toString.
                        if (i != pos) {
                            out.write(buf, pos, i - pos);
                        }
                        pos = i + 1;
                        break loop;
                    }
                }
            }
            // Decodes through the overridden toString above, using the reader's charset.
            return out.toString();
        }
    }
}
