/*
 * Decodes UTF-8 into UTF-16 chars, working directly on the backing arrays of both buffers, so
 * decodeLoop needs array-backed buffers. decodeUtf8 first copies a run of ASCII bytes, then reads
 * one sequence at a time, choosing its length from the lead byte's high bits. It writes one char
 * for a 1 to 3 byte sequence and a surrogate pair for a 4-byte one. When input stops mid-sequence
 * or output fills, positionAndResult saves the positions and reports UNDERFLOW or OVERFLOW. On a
 * bad sequence, malformedInput and checkMalformed decide how many bytes to report as malformed,
 * leaving the position at the sequence start as CharsetDecoder expects.
 */
package app.loader;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;

public class Utf8Decoder extends CharsetDecoder {

    public static final Charset UTF8 = Charset.forName("UTF-8");

    public Utf8Decoder() {
        // One char per byte on average and at most; a 4-byte sequence yields two chars, still
        // within that ratio.
        super(UTF8, 1.0f, 1.0f);
    }

    /**
     * Buffer positions are turned into absolute array indices by adding arrayOffset, and the
     * helpers convert them back before returning.
     */
    private CoderResult decodeUtf8(ByteBuffer src, CharBuffer dst) {
        final byte[] sa = src.array();
        int sp = src.arrayOffset() + src.position();
        final int sl = src.arrayOffset() + src.limit();

        final char[] da = dst.array();
        int dp = dst.arrayOffset() + dst.position();
        final int dl = dst.arrayOffset() + dst.limit();

        // ascii fast-path
        final int streak = Math.min(sl - sp, dl - dp);
        // The run is capped by both remaining input and free output, so the copy loop needs no
        // separate bounds checks. It stops at the first byte with its high bit set, which is
        // negative as a signed byte.
        final int max = dp + streak;
        while ((dp < max) && (sa[sp] >= 0)) {
            da[dp++] = (char) sa[sp++];
        }

        // The lead byte is shifted arithmetically, so 0xC3 (11000011) >> 5 gives -2, matching the
        // 110 prefix of a 2-byte lead.
        while (sp < sl) {
            final byte b1 = sa[sp];
            if (b1 >= 0) { // 1 byte, 7 bits: 0xxxxxxx

                // The output is full while at least one byte remains, so positionAndResult reports
                // OVERFLOW.
                if (dp >= dl) {
                    return positionAndResult(src, sp, sl, dst, dp, 1);
                }

                da[dp++] = (char) b1;
                ++sp;

            } else if ((b1 >> 5) == -2) { // 2 bytes, 11 bits: 110xxxxx 10xxxxxx

                if ((sl - sp < 2) || (dp >= dl)) {
                    return positionAndResult(src, sp, sl, dst, dp, 2);
                }

                final byte b2 = sa[sp + 1];
                // Rejects the overlong leads C0 and C1 and any second byte lacking the 10 prefix.
                if (isInvalidTwoByte(b1, b2)) {
                    return malformedInput(src, sp, dst, dp, 2);
                }

                // The constant cancels the 110 and 10 marker bits together with sign extension,
                // and the char cast keeps the low 16 bits: C3 A9 gives U+00E9.
                da[dp++] = (char) ((b1 << 6) ^ b2 ^ (((byte) 0xC0 << 6) ^ (byte) 0x80));
                sp += 2;

            } else if ((b1 >> 4) == -2) { // 3 bytes, 16 bits: 1110xxxx 10xxxxxx 10xxxxxx

                if ((sl - sp < 3) || (dp >= dl)) {
                    return positionAndResult(src, sp, sl, dst, dp, 3);
                }

                final byte b2 = sa[sp + 1];
                final byte b3 = sa[sp + 2];
                if (isInvalidThreeByte(b1, b2, b3)) {
                    return malformedInput(src, sp, dst, dp, 3);
                }

                // Same trick for three bytes: E2 82 AC gives 0010 000010 101100, which is U+20AC.
                da[dp++] = (char)
                        ((b1 << 12)
                                ^ (b2 << 6)
                                ^ b3
                                ^ (((byte) 0xE0 << 12) ^ ((byte) 0x80 << 6) ^ (byte) 0x80));
                sp += 3;

            } else if ((b1 >> 3) == -2) { // 4 bytes, 21 bits: 11110xxx 10xxxxxx 10xxxxxx 10xxxxxx

                // Needs four input bytes and room for two chars, since the result is a surrogate
                // pair.
                if ((sl - sp < 4) || (dl - dp < 2)) {
                    return positionAndResult(src, sp, sl, dst, dp, 4);
                }

                final byte b2 = sa[sp + 1];
                final byte b3 = sa[sp + 2];
                final byte b4 = sa[sp + 3];
                // F0 9F 98 80 assembles to 000 011111 011000 000000, which is U+1F600.
                final int uc =
                        ((b1 & 0x07) << 18) | ((b2 & 0x3f) << 12) | ((b3 & 0x3f) << 6) | (b4 & 0x3f);

                // Values below 0x10000 are overlong encodings, and values above 0x10FFFF are
                // outside Unicode.
                if (isInvalidFourByte(b2, b3, b4)
                        || // also check for sub-plane 0
                        (uc < Character.MIN_SUPPLEMENTARY_CODE_POINT)
                        || // check for > max plane 16.
                        (uc > Character.MAX_CODE_POINT)) {
                    return malformedInput(src, sp, dst, dp, 4);
                }

                // U+1F600 minus 0x10000 is 0xF600, which splits into D83D and DE00.
                da[dp++] = Character.highSurrogate(uc);
                da[dp++] = Character.lowSurrogate(uc);
                sp += 4;

            } else {
                // Stray continuation bytes (10xxxxxx) and leads F8 to FF land here, and
                // checkMalformed may widen the F8 to FD cases.
                return malformedInput(src, sp, dst, dp, 1);
            }
        }
        // All input was consumed, so needMore is 0 and the result is UNDERFLOW.
        return positionAndResult(src, sp, sl, dst, dp, 0);
    }

    /**
     * The lead byte has already been read. This reads up to newSize - 1 more bytes and stops at
     * the first one without the 10 prefix, so the reported length covers only the bytes actually
     * belonging to the bad sequence.
     */
    public static CoderResult malformedLength(ByteBuffer src, int newSize) {
        for (int i = 1; i < newSize; i++) {
            byte cc = src.get();
            if (isInvalidContinuation(cc)) {
                return CoderResult.malformedForLength(i);
            }
        }
        return CoderResult.malformedForLength(newSize);
    }

    /**
     * checkMalformed reads with relative gets from the sequence start, so src is positioned there
     * first. Afterwards both positions are reset so the bad bytes stay unconsumed for the base
     * class to replace or report.
     */
    public static CoderResult malformedInput(
            ByteBuffer src, int sp, CharBuffer dst, int dp, int malformedNIB) {

        ((Buffer) src).position(sp - src.arrayOffset());
        CoderResult cr = checkMalformed(src, malformedNIB);
        ((Buffer) src).position(sp - src.arrayOffset());
        ((Buffer) dst).position(dp - dst.arrayOffset());
        return cr;
    }

    public static CoderResult checkMalformed(ByteBuffer src, int malformedNIB) {

        switch (malformedNIB) {
            case 1:
                final byte b1 = src.get();
                // For the old 5-byte (111110xx) and 6-byte (1111110x) leads, UNDERFLOW is returned
                // while too few bytes follow, so the check waits for more input.
                if (b1 >> 2 == -2) {
                    // 5 bytes 26 bits: 111110xx 10xxxxxx 10xxxxxx 10xxxxxx 10xxxxxx
                    if (src.remaining() < 4) return CoderResult.UNDERFLOW;
                    return malformedLength(src, 5);
                }
                if (b1 >> 1 == -2) {
                    // 6 bytes, 31 bits: 1111110x 10xxxxxx 10xxxxxx 10xxxxxx 10xxxxxx 10xxxxxx
                    if (src.remaining() < 5) return CoderResult.UNDERFLOW;
                    return malformedLength(src, 6);
                }
                return CoderResult.malformedForLength(1);

            // For two bytes, a C0/C1 lead or a bad second byte both make just the lead malformed.
            case 2: // always 1
                return CoderResult.malformedForLength(1);

            // Otherwise, when the second byte is a valid continuation, the third byte is what
            // failed, so two bytes are reported.
            case 3:
                byte b1_3 = src.get();
                byte b2_3 = src.get();
                // E0 followed by 80..9f is an overlong form, and ED followed by a0..bf is a
                // surrogate: only the lead byte is malformed
                return CoderResult.malformedForLength(
                        (b1_3 == (byte) 0xE0 && (b2_3 & 0xe0) == 0x80)
                                        || (b1_3 == (byte) 0xED && (b2_3 & 0xe0) == 0xa0)
                                        || isInvalidContinuation(b2_3)
                                ? 1
                                : 2);

            // Leads F5 to F7, F0 with a second byte below 90 (overlong) and F4 with a second byte
            // of 90 or more (above 0x10FFFF) report only the lead. For example, F4 90 80 80
            // reports length 1; a bad third byte gives 2, else the fourth failed and 3 is
            // reported.
            case 4:
                int b1_4 = src.get() & 0xff;
                int b2_4 = src.get() & 0xff;
                if (b1_4 > 0xf4
                        || (b1_4 == 0xf0 && (b2_4 < 0x90 || b2_4 > 0xbf))
                        || (b1_4 == 0xf4 && (b2_4 & 0xf0) != 0x80)
                        || isInvalidContinuation(b2_4)) {
                    return CoderResult.malformedForLength(1);
                }
                if (isInvalidContinuation(src.get())) {
                    return CoderResult.malformedForLength(2);
                }
                return CoderResult.malformedForLength(3);

            default:
                throw new IllegalStateException();
        }
    }

    /**
     * OVERFLOW is returned only when the whole sequence is present, so output space was the limit.
     * A truncated sequence returns UNDERFLOW even with the output full: with 2 of 3 bytes left,
     * the caller must supply more input.
     */
    public static CoderResult positionAndResult(
            Buffer src, int sp, int sl, Buffer dst, int dp, int needMore) {

        src.position(sp - src.arrayOffset());
        dst.position(dp - dst.arrayOffset());
        return (needMore != 0) && ((sl - sp) >= needMore)
                ? CoderResult.OVERFLOW
                : CoderResult.UNDERFLOW;
    }

    /**
     * CharsetDecoder calls this from its decode methods and handles replacement or errors from the
     * CoderResult.
     */
    @Override
    public CoderResult decodeLoop(ByteBuffer in, CharBuffer out) {
        return decodeUtf8(in, out);
    }

    /**
     * A zero in bits 0x1e means the lead is C0 or C1, whose value would fit in 7 bits.
     */
    public static boolean isInvalidTwoByte(int b1, int b2) {
        return ((b1 & 0x1e) == 0) || ((b2 & 0xC0) != 0x80);
    }

    public static boolean isInvalidThreeByte(int b1, int b2, int b3) {
        // E0 followed by 80..9F would encode a value below 0x800.
        // ED followed by A0..BF would encode a surrogate code unit.
        return (b1 == (byte) 0xE0 && (b2 & 0xE0) == 0x80)
                || (b1 == (byte) 0xED && (b2 & 0xE0) == 0xA0)
                || ((b2 & 0xC0) != 0x80)
                || ((b3 & 0xC0) != 0x80);
    }

    /**
     * Only continuation markers are checked here; the lead's range is judged from the assembled
     * code point.
     */
    public static boolean isInvalidFourByte(int b2, int b3, int b4) {
        return ((b2 & 0xC0) != 0x80) || ((b3 & 0xC0) != 0x80) || ((b4 & 0xC0) != 0x80);
    }

    public static boolean isInvalidContinuation(int b) {
        return ((b & 0xC0) != 0x80);
    }
}
