/*
 * Builds round avatar images and grabs video frames. toCircleAvatar cuts a square from the source
 * into a circle, scales it to 45 dp and passes it to addCircleBorder. addCircleBorder pads the
 * image by 7 pixels on each side and paints a white ring that fades to grey at the edge.
 * getVideoFrame reads one frame of a local video and returns null when that fails.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.media.MediaMetadataRetriever;
import android.widget.ImageView;

import com.dorravio.app.bdt_common.utils.DensityUtils;

import java.io.IOException;
import java.util.HashMap;

public class BitmapUtils {
    public static HashMap<String, ImageView> imageViews = new HashMap<>();

    /**
     * 画圆形边框
     */
    public static Bitmap addCircleBorder(Bitmap bitmap) {

        // The shorter side sets the circle. For a 100x150 bitmap the canvas is 114x114, and the
        // rest of the longer side is cut off.
        int diameter = bitmap.getWidth() < bitmap.getHeight() ? bitmap.getWidth() : bitmap.getHeight();
        int padding = 7;
        //两头加7
        diameter += padding * 2;
        //如果是正方形直接 width等于height
        Bitmap circleBitmap = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(circleBitmap);

        int color = Color.parseColor("#FFFFFF");
        int strokeWidth = 7;// 圆环宽度
        Paint paint = new Paint();
        float cx = diameter / 2;
        float cy = diameter / 2;
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawBitmap(bitmap, strokeWidth, strokeWidth, paint);

        // DST_ATOP keeps the bitmap only inside the circle and fills the uncovered 7-pixel margin
        // with the gradient, so everything outside the circle becomes transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
        int colors[] = {0xFFFFFFFF, 0xFFFFFFFF,
                Color.parseColor("#AAAAAAAA")};
        float[] positions = {0.0f, 0.97f, 1.0f};
        RadialGradient radialGradient = new RadialGradient(cx, cy, diameter
                / 2, colors, positions, Shader.TileMode.CLAMP);
        paint.setShader(radialGradient);
        canvas.drawCircle(cx, cy, diameter / 2, paint);

        return circleBitmap;
    }

    public static Bitmap toCircleAvatar(Context context, Bitmap source) {

        // Only the top-left min(width, height) square of the source is used, so a 200x300 source
        // gives a diameter of 200.
        int diameter = source.getWidth() < source.getHeight() ? source.getWidth() : source.getHeight();

        //变换矩阵
        float scale = (float) DensityUtils.dp2px(context, 45) / diameter;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        //如果是正方形直接 width等于height
        Bitmap result = Bitmap.createBitmap(diameter, diameter, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);

        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, diameter, diameter);
        float r = diameter / 2;
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(0xFF424242);
        canvas.drawCircle(r, r, r, paint);
        paint.setXfermode(new PorterDuffXfermode(
                PorterDuff.Mode.SRC_IN));
        // SRC_IN paints the source only where the grey circle already is, which turns the square
        // into a circle.
        canvas.drawBitmap(source, rect, rect, paint);

        result = Bitmap.createBitmap(result, 0, 0, diameter, diameter, matrix, true);
        // If dp2px gives 135 pixels, the scaled avatar is 135x135 and the bordered result is
        // 149x149.
        result = addCircleBorder(result);

        return result;
    }

    /**
     * 获取视频缩略图
     */
    public static Bitmap getVideoFrame(String videoPath) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            return retriever.getFrameAtTime();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            retriever.release();
        }
        return null;
    }

}
