/*
 * Pager adapter whose pages are views built by the subclass's createView, one per item, added to
 * the container when instantiated and removed when destroyed.
 */
package app.ui2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import android.support.v4.view.PagerAdapter;

public abstract class BaseViewPagerAdapter<T> extends PagerAdapter{

    public Context context;

    public List<T> items;

    abstract public android.view.View createView(T t);

    public BaseViewPagerAdapter(Context context,List<T> items){
        this.context = context;
        this.items = items;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((android.view.View)object);
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        if(items==null){
            return 0;
        }
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final T t = items.get(position);

        android.view.View view = createView(t);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(android.view.View view, Object o) {
        // instantiateItem returns the page view itself as the key, so identity comparison matches
        // each view to its key.
        return view == o;
    }

}
