package app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.widget.ImageView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.dorravio.app.home.R;

import java.util.HashMap;

import app.util.BitmapCache;

import l7.l_2;
import l7.p_2;

public class VideoThumbLoader {

    public Context context;
    public static VideoThumbLoader INSTANCE;
    public g9.f_2 gson;
    public static p_2 loader;
    public Handler handler;

    public VideoThumbLoader(Context context) {
        this.context = context;
        gson = new g9.f_2();
    }

    public synchronized static VideoThumbLoader getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new VideoThumbLoader(context.getApplicationContext());
            loader = l_2.K(context.getApplicationContext());
        }
        return INSTANCE;
    }

    public void clearCache() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                l_2.o(context).m();
            }
        }).start();
    }

    public void loadImage(String imgName, ImageView imageView) {
        String imgUrl = imgName;
        if (!imgUrl.contains("http")) {
            imgUrl = "https://media.example/" + imgUrl;
        }
        loader.D(imgUrl).K(R.mipmap.video_background)
                .x(R.mipmap.video_background)
                .R(false)
                .t(r7.c_2.ALL)
                .c(500)
                .D(imageView);
    }

    public void loadImageSimple(String image_name, ImageView imageView) {
        loader.D(image_name).x(R.mipmap.video_background).D(imageView);
    }

    // 加载视频缩略图
    public void loadVideoThumbnail(final String video_name, final ImageView imageView, final Activity activity) {
        String videoUrl = video_name;
        if (!videoUrl.contains("http")) {
            videoUrl = "https://media.example/" + video_name;
        }

        if (videoUrl.contains("https")) {
            videoUrl = videoUrl.replace("https", "http");
        }
        if (BitmapCache.getInstance(activity.getApplicationContext()).get(videoUrl) == null) {
            imageView.setImageResource(R.mipmap.video_background);
        } else {
            imageView.setImageBitmap(BitmapCache.getInstance(activity.getApplicationContext()).get(videoUrl));
            return;
        }

        final String video_org = videoUrl;

        new Thread(new Runnable() {
            @Override
            public void run() {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    retriever.setDataSource(video_org, new HashMap<String, String>());
                    final Bitmap frame = retriever.getFrameAtTime();
                    BitmapCache.getInstance(activity.getApplicationContext()).put(video_org, frame);
                    // 只能在主线程中更新控件
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(frame);
                        }
                    });
                } catch (Exception error) {
                    error.printStackTrace();
                }
            }
        }).start();
    }

    public interface BitmapCallback {
        void onBitmapReady(BitmapDescriptor markIcon);
    }

}
