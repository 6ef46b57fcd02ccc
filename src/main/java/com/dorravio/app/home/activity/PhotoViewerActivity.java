/*
 * Shows a swipeable full-screen pager over the static photos list, with an "n/total" counter and a
 * back button. start fills that list before launching and the activity builds its adapter from it,
 * so the items travel through the static field while only the start position goes in the Intent.
 */
package com.dorravio.app.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.home.adapter.PhotoPagerAdapter;

import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.utils.StatusBarUtil;
import com.dorravio.app.bdt_common.view.ViewPagerTry;
import com.dorravio.app.home.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoViewerActivity extends BaseActivity implements View.OnClickListener {

    public ViewPagerTry viewPager;
    public ImageView backView;
    public TextView photoNumView;
    public PhotoPagerAdapter adapter;
    public TextView statusBarView;
    /**
     * Shared by every instance; each start replaces its contents, and it keeps the last set after
     * the viewer closes.
     */
    public static List<Object> photos = new ArrayList<>();
    public int position;

    public static void start(Activity activity,ArrayList photos,int position){
        Intent intent = new Intent(activity,PhotoViewerActivity.class);
        // Cleared before the copy so items from an earlier viewing are not mixed in with the new
        // ones.
        if(PhotoViewerActivity.photos.size()>0)PhotoViewerActivity.photos.clear();
        PhotoViewerActivity.photos.addAll(photos);
        intent.putExtra("position",position);
        activity.startActivity(intent);
    }

    /**
     * As start(); type names the caller's kind of images, which the viewer does not need, since the
     * pager picks the loader by the class of each item.
     */
    public static void startWithLocalPaths(Activity activity, ArrayList photos, int position, int type) {
        start(activity, photos, position);
    }

    @Override
    public void initWidgets() {
        backView.setOnClickListener(this);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Positions are zero-based, so the third of five items reads "3/5".
                photoNumView.setText((position+1)+"/"+photos.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void initStatusBar() {
        // The status bar is made translucent, which is why tv_status is sized to the status bar
        // height in initListeners.
        StatusBarUtil.setTranslucent(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_viewer;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.iv_back_photoviewer){
            finish();
        }
    }

    @Override
    public void initListeners() {

        //动态设置状态栏占位视图的高度
        statusBarView.setHeight(StatusBarUtil.getStatusBarHeight(this));
    }

    @Override
    public void initData() {
        backView = (ImageView)findView(R.id.iv_back_photoviewer);
        viewPager = (ViewPagerTry) findView(R.id.vp_photo_show);
        photoNumView = (TextView)findView(R.id.tv_bar_photoNum);
        position = getIntent().getIntExtra("position",1);
        adapter = new PhotoPagerAdapter(this,photos);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
        // The counter is set directly for the starting page; later pages update it in
        // onPageSelected.
        photoNumView.setText((position+1)+"/"+photos.size());

        statusBarView = (TextView) findView(R.id.tv_status);
    }
}
