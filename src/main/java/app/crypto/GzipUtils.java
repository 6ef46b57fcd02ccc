/*
 * Compresses and decompresses whole byte arrays in memory in gzip format, copying through a
 * 4096-byte buffer. Each method builds its streams inside try and closes every non-null one in
 * finally. Errors from close are ignored there, so they can't replace the result or the original
 * exception. IOExceptions from compressing or from reading the gzip data reach the caller.
 */
package app.crypto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class GzipUtils {

    public static byte[] compress(byte[] data) throws IOException {
        GZIPOutputStream gzip = null;
        ByteArrayInputStream bis = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            // 需要gzip压缩 文件数据流
            bis = new ByteArrayInputStream(data);
            // 压缩之后 字节数组输出流
            byteArrayOutputStream = new ByteArrayOutputStream();
            // gzip压缩流
            gzip = new GZIPOutputStream(byteArrayOutputStream);
            // Input is copied in chunks of at most 4096 bytes, so a 10,000-byte array is written
            // as 4096, 4096 and 1808 bytes.
            byte[] buf = new byte[4096];
            int len;
            while ((len = bis.read(buf)) != -1) {
                // 此处实际 压缩过程
                gzip.write(buf, 0, len);
            }
            // finish must run before toByteArray because it flushes the deflater and writes the
            // gzip trailer. Without it the returned bytes would be an incomplete stream that
            // decompress rejects.
            gzip.flush();
            // 压缩最后一个标志位置
            gzip.finish();
            // 最后转成数组
            return byteArrayOutputStream.toByteArray();
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (Exception e) {
                }
            }
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (Exception e) {
                }
            }
            if (gzip != null) {
                try {
                    gzip.close();
                } catch (Exception e) {
                }
            }
        }
    }

    public static byte[] decompress(byte[] data) throws IOException {
        ByteArrayInputStream bis = null;
        GZIPInputStream gzip = null;
        ByteArrayOutputStream byteArrayOutputStream = null;
        try {
            bis = new ByteArrayInputStream(data);
            // The constructor reads the gzip header at once, so data that is empty or not gzip
            // throws IOException here, before any output is produced.
            gzip = new GZIPInputStream(bis);
            int len = 0;
            byte[] buf = new byte[4096];
            byteArrayOutputStream = new ByteArrayOutputStream();
            while ((len = gzip.read(buf, 0, buf.length)) != -1) {
                byteArrayOutputStream.write(buf, 0, len);
            }
            byteArrayOutputStream.flush();
            // 返回解压结果
            return byteArrayOutputStream.toByteArray();
        } finally {
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (Exception e) {
                }
            }
            if (gzip != null) {
                try {
                    gzip.close();
                } catch (Exception e) {
                }
            }
            if (bis != null) {
                try {
                    bis.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
