/*
 * Loads images through Glide, and loads video thumbnails by grabbing a frame in the background and
 * keeping it in a bitmap cache. getInstance creates the shared instance and the static Glide
 * RequestManager together, so it must run before the image methods. Names without http are
 * prefixed with the media host. Thumbnails are cached under their final http URL and shown at once
 * on a hit. On a miss they are extracted on a new thread and posted back on the UI thread.
 */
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class VideoThumbLoader {

    public Context context;
    public static VideoThumbLoader INSTANCE;
    public com.google.gson.Gson gson;
    /**
     * Set only in getInstance, so building the class directly leaves it null.
     */
    public static RequestManager loader;
    public Handler handler;

    public VideoThumbLoader(Context context) {
        this.context = context;
        gson = new com.google.gson.Gson();
    }

    public synchronized static VideoThumbLoader getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new VideoThumbLoader(context.getApplicationContext());
            loader = Glide.with(context.getApplicationContext());
        }
        return INSTANCE;
    }

    public void clearCache() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Glide clears its disk cache only off the main thread, hence the new thread.
                Glide.get(context).clearDiskCache();
            }
        }).start();
    }

    public void loadImage(String imgName, ImageView imageView) {
        String imgUrl = imgName;
        // Any name that contains http anywhere is treated as a full URL.
        if (!imgUrl.contains("http")) {
            imgUrl = "https://media.example/" + imgUrl;
        }
        loader.load(imgUrl).placeholder(R.mipmap.video_background)
                .error(R.mipmap.video_background)
                .skipMemoryCache(false)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .crossFade(500)
                .into(imageView);
    }

    public void loadImageSimple(String image_name, ImageView imageView) {
        // Unlike loadImage, the name is used as given, with no host prefix and no placeholder.
        loader.load(image_name).error(R.mipmap.video_background).into(imageView);
    }

    // 加载视频缩略图
    public void loadVideoThumbnail(final String video_name, final ImageView imageView, final Activity activity) {
        String videoUrl = video_name;
        if (!videoUrl.contains("http")) {
            videoUrl = "https://media.example/" + video_name;
        }

        // String.replace changes every occurrence, so an https address and its http twin share one
        // cache entry.
        if (videoUrl.contains("https")) {
            videoUrl = videoUrl.replace("https", "http");
        }
        // On a hit the cached bitmap is shown and no thread starts. On a miss the placeholder
        // stays until extraction succeeds, and stays for good if it fails.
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
                    // The overload with a header map is used for network sources; the empty map
                    // adds no extra headers.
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
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception releaseError) {
                        releaseError.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Delivers a BitmapDescriptor map marker icon to its receiver.
     */
    public interface BitmapCallback {
        void onBitmapReady(BitmapDescriptor markIcon);
    }

}
