/*
 * Pages through photos in a ViewPager, building one zoomable PhotoView per page from items that
 * may be local files, photo beans, plain URL strings or photo items.
 */
package app.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.dorravio.app.bdt_common.db.PhotoBean1;
import com.github.chrisbanes.photoview.PhotoView;

import app.localfile.LocalFileItem;
import app.photo.PhotoItem;
import app.ui.VideoThumbLoader;

import java.util.List;

public class PhotoPagerAdapter extends android.support.v4.view.PagerAdapter {

    public Context context;

    /**
     * An element of any other type gets a page with no image loaded.
     */
    public List<Object> items;

    public VideoThumbLoader imageLoader;

    public PhotoPagerAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
        this.imageLoader = VideoThumbLoader.getInstance(context);
    }

    //移除页面视图
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the PhotoView returned by instantiateItem, so it can be removed directly.
        container.removeView((View) object);
    }

    //页面数量
    @Override
    public int getCount() {
        return items.size();
    }

    //创建页面视图，按数据类型加载图片
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        PhotoView photoView = new PhotoView(context);

        // LocalFileItem and PhotoBean1 go through loadImageSimple, while String and PhotoItem go
        // through loadImage.
        if (items.get(position) instanceof LocalFileItem) {
            imageLoader.loadImageSimple(((LocalFileItem) items.get(position)).getLocalUrl(), photoView);
        }

        if (items.get(position) instanceof PhotoBean1) {
            imageLoader.loadImageSimple(((PhotoBean1) items.get(position)).getPhotoUrl(), photoView);
        }


        if (items.get(position) instanceof String) {
            imageLoader.loadImage((String) items.get(position), photoView);
        }


        if (items.get(position) instanceof PhotoItem) {
            imageLoader.loadImage(((PhotoItem) items.get(position)).getPhotoUrl(), photoView);
        }

        container.addView(photoView);
        return photoView;
    }

    //判断视图是否属于该页面
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the PhotoView itself as the page key, so an identity comparison
        // is enough.
        return view == object;
    }
}
