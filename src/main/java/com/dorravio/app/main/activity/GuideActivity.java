/*
 * Shows a swipeable run of full-screen guide images and a button that leads to login. initData
 * finds the pager and button, builds one ImageView per entry in GUIDE_IMAGES and binds the inner
 * adapter, which gives those same prebuilt views to the pager by position. initWidgets wires the
 * button and relies on initData having assigned goButton first.
 */
package com.dorravio.app.main.activity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravio.app.bdt_common.activity.AuthorizeActivity;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.OnSafetyClickListener;
import com.dorravio.app.bdt_common.utils.StatusBarUtil;
import com.dorravio.app.home.activity.LoginActivity;
import com.dorravio.app.main.R;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {
    /**
     * Array order is page order. Adding an entry adds a page, because the view list and the page
     * count both follow this length.
     */
    public static final int[] GUIDE_IMAGES = {R.mipmap.guide1, R.mipmap.guide2, R.mipmap.guide3, R.mipmap.guide4};
    public ViewPager viewPager;
    public List<ImageView> imageViews;
    public GuidePagerAdapter pagerAdapter;
    public TextView goButton;

    @Override
    public void initWidgets() {
        goButton.setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                goToLogin();
            }
        });
    }

    @Override
    public void initStatusBar() {
        StatusBarUtil.setTransparent(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }

    @Override
    public void initData() {
        viewPager = (ViewPager) findView(R.id.vp_guide);
        goButton = (TextView) findView(R.id.tv_go);
        imageViews = new ArrayList<>();
        for (int i = 0; i < GUIDE_IMAGES.length; i++) {
            ImageView iv = new ImageView(this);
            iv.setBackgroundResource(GUIDE_IMAGES[i]);
            imageViews.add(iv);
        }
        pagerAdapter = new GuidePagerAdapter();
        viewPager.setAdapter(pagerAdapter);

        // AuthorizeActivity is started right after the pager is bound, so it opens over the guide
        // during setup.
        startActivity(new Intent(this, AuthorizeActivity.class));
    }

    @Override
    public void initListeners() {

    }

    private void goToLogin(){
        startActivity(new Intent(this, LoginActivity.class));
        // Clearing the flag makes SplashActivity skip the guide next time. finish removes the
        // guide so that Back from login does not return to it.
        PreManagerCustom.instance(GuideActivity.this).setFirstStart(false);
        finish();
    }

    public class GuidePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            if (imageViews == null || imageViews.size() == 0){
                return 0;
            }
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        /**
         * Adds the prebuilt view at index 0 and returns the view itself as the page key, which
         * isViewFromObject compares by identity.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((ViewPager) container).addView(imageViews.get(position), 0);
            return imageViews.get(position);
        }
        /**
         * The view must be detached because the same instance is added again when its page comes
         * back into range, and a view that still has a parent cannot be added twice.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(imageViews.get(position));
        }
    }

}
