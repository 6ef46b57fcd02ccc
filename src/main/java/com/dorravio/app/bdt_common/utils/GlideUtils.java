package com.dorravio.app.bdt_common.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Loads a remote image into an ImageView through Glide. A finishing or destroyed Activity is
 * skipped, because Glide refuses to start a load for it.
 */
public class GlideUtils {

    public static void loadImageView(Context context, String url, ImageView imageView) {
        if (!canLoad(context)) {
            return;
        }
        Glide.with(context).load(url).diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    public static void loadImageViewLoading(Context context, String url, ImageView imageView) {
        loadImageView(context, url, imageView);
    }

    /**
     * The placeholder shows while the image loads and also when it fails.
     */
    public static void loadImageViewLoading(Context context, String url, ImageView imageView, int placeholderId) {
        loadImageViewLoading(context, url, imageView, placeholderId, placeholderId);
    }

    public static void loadImageViewLoading(Context context, String url, ImageView imageView, int placeholderId, int errorId) {
        if (!canLoad(context)) {
            return;
        }
        Glide.with(context).load(url).placeholder(placeholderId).error(errorId)
                .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView);
    }

    private static boolean canLoad(Context context) {
        if (context == null) {
            return false;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        return true;
    }
}
