package com.youth.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Banner 1.4's Banner: a ViewPager of images, each made and filled by the given
 * ImageLoader. With more than one image the pages loop (an extra copy of the last image before the
 * first and of the first after the last) and turn by themselves every delayTime ms, pausing while
 * touched. Taps report the image's position to the OnBannerListener. An OnPageChangeListener gets
 * the ViewPager's own positions (1..n for the images when they loop). An indicator is drawn at
 * the bottom: dots (style 1, the default) or "current/total" (style 2); style 0 draws none.
 */
public class Banner extends FrameLayout {

    protected static final int NOT_INDICATOR = 0;
    protected static final int CIRCLE_INDICATOR = 1;
    protected static final int NUM_INDICATOR = 2;

    protected final ViewPager viewPager;
    protected final List<Object> imageUrls = new ArrayList<>();
    protected final List<View> imageViews = new ArrayList<>();
    protected ImageLoader imageLoader;
    protected OnBannerListener listener;
    protected ViewPager.OnPageChangeListener pageChangeListener;
    protected int bannerStyle = CIRCLE_INDICATOR;
    protected int delayTime = 2000;
    protected boolean isAutoPlay = true;
    protected int count;
    protected int currentItem;
    protected final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    protected final Runnable task = new Runnable() {
        @Override
        public void run() {
            if (count > 1 && isAutoPlay) {
                currentItem = currentItem % (count + 1) + 1;
                if (currentItem == 1) {
                    viewPager.setCurrentItem(currentItem, false);
                    post(task);
                } else {
                    viewPager.setCurrentItem(currentItem);
                    postDelayed(task, delayTime);
                }
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A plain ViewPager that scrolls at its own default speed; the library's Banner uses its
        // own BannerViewPager, with a scroller set to the banner's scroll time (800 ms by
        // default).
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                currentItem = position;
                invalidate();
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (count > 1 && state != ViewPager.SCROLL_STATE_SETTLING) {
                    if (currentItem == 0) {
                        viewPager.setCurrentItem(count, false);
                    } else if (currentItem == count + 1) {
                        viewPager.setCurrentItem(1, false);
                    }
                }
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        indicatorPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        setWillNotDraw(false);
    }

    public Banner setImages(List<?> imageUrls) {
        this.imageUrls.clear();
        if (imageUrls != null) {
            this.imageUrls.addAll(imageUrls);
        }
        count = this.imageUrls.size();
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        invalidate();
        return this;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /**
     * Makes the pages from the images given so far and starts turning them.
     */
    public Banner start() {
        buildPages();
        startAutoPlay();
        return this;
    }

    /**
     * Replaces the images and starts again from the first.
     */
    public void update(List<?> imageUrls) {
        setImages(imageUrls);
        start();
    }

    protected void startAutoPlay() {
        removeCallbacks(task);
        postDelayed(task, delayTime);
    }

    protected void stopAutoPlay() {
        removeCallbacks(task);
    }

    protected void buildPages() {
        imageViews.clear();
        if (imageLoader != null) {
            int pages = count > 1 ? count + 2 : count;
            for (int i = 0; i < pages; i++) {
                final int position = toRealPosition(i);
                ImageView imageView = imageLoader.createImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageLoader.displayImage(getContext(), imageUrls.get(position), imageView);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.OnBannerClick(position);
                        }
                    }
                });
                imageViews.add(imageView);
            }
        }
        currentItem = count > 1 ? 1 : 0;
        viewPager.setAdapter(new BannerPagerAdapter());
        viewPager.setCurrentItem(currentItem, false);
        invalidate();
    }

    /**
     * Page position to image position.
     */
    protected int toRealPosition(int position) {
        if (count <= 1) {
            return 0;
        }
        return ((position - 1) % count + count) % count;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isAutoPlay) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                stopAutoPlay();
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                startAutoPlay();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    /**
     * The indicator is painted here as 3dp dots 10dp apart or as white "current/total" text, while
     * the library's Banner adds indicator ImageViews using its selected and unselected drawables,
     * or a number TextView. Its title styles (3 to 5) are unknown here and fall through to the
     * dots.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (count <= 1 || bannerStyle == NOT_INDICATOR) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        int current = toRealPosition(currentItem);
        if (bannerStyle == NUM_INDICATOR) {
            String text = (current + 1) + "/" + count;
            indicatorPaint.setColor(Color.WHITE);
            canvas.drawText(text, getWidth() - indicatorPaint.measureText(text) - 10 * density, getHeight() - 10 * density, indicatorPaint);
            return;
        }
        float radius = 3 * density;
        float gap = 10 * density;
        float x = (getWidth() - gap * (count - 1)) / 2f;
        float y = getHeight() - 10 * density;
        for (int i = 0; i < count; i++) {
            indicatorPaint.setColor(i == current ? Color.WHITE : 0x88FFFFFF);
            canvas.drawCircle(x + i * gap, y, radius, indicatorPaint);
        }
    }

    class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = imageViews.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
