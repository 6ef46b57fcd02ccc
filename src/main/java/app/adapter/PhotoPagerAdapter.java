package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dorravio.app.bdt_common.utils.GlideUtils;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;

/**
 * One PhotoView page per URL in photoUrls; the page count is photoUrls.size().
 */
public class PhotoPagerAdapter extends android.support.v4.view.PagerAdapter {
    public Context context;
    public ArrayList<String> photoUrls;
    public int startIndex;

    public PhotoPagerAdapter(Context context, ArrayList<String> photos, int startIndex) {
        this.context = context;
        this.photoUrls = photos;
        this.startIndex = startIndex;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object here is the PhotoView that instantiateItem added and returned, so it can be removed
        // directly.
        container.removeView((View)object);
    }

    @Override
    public int getCount() {
        return photoUrls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, final int position) {
        // A new PhotoView is built for each call and added to the container before it is returned.
        PhotoView photoView = new PhotoView(context);
        GlideUtils.loadImageView(context,photoUrls.get(position),photoView);
        view.addView(photoView);
        return photoView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Holds only because instantiateItem returns the same view it added to the container.
        return view == object;
    }
}
