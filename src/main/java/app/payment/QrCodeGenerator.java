/*
 * Draws a QR code for a string into a public ImageView. ZXing encodes the text as UTF-8 into a
 * width by height bit matrix, and each module becomes a black or white ARGB pixel in a flat array.
 * That array is copied into a bitmap, which is then shown in the view. imageView must be set
 * before the call, or setImageBitmap throws NullPointerException.
 */
package app.payment;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.google.zxing.WriterException;

import java.util.Hashtable;

import com.google.zxing.EncodeHintType;

/**
 *  生成二维码
 */

public class QrCodeGenerator {
    public ImageView imageView;
    public int width = 200; // 二维码图片宽度
    public int height = 200; // 二维码图片高度

    /**
     * 创建二维码图片
     */
    public void showQrCode(String content) {
        try {
            // 判断内容合法性
            if (content == null || "".equals(content) || content.length() < 1) {
                // Returns before touching the view, so whatever image it showed before stays.
                return;
            }
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // 生成二维矩阵,编码时要指定大小
            com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter().encode(content, com.google.zxing.BarcodeFormat.QR_CODE, width, height, hints);
            // 二维矩阵转为一维像素数组,也就是一直横着排了
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        // Pixels are stored row by row at y * width + x. With width 200, the pixel
                        // at x 3, y 2 goes to index 403. Set modules become opaque black and all
                        // others opaque white.
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0xffffffff;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The stride equals width because rows in the array are packed with no padding.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            imageView.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }

    }
}
