package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stand-in for BannerExchange, a Banner kind that the app's build of Banner 1.4 carried (it is not
 * in the published 1.4 releases). The code uses it exactly as a Banner, so it is one.
 */
public class BannerExchange extends Banner {

    public BannerExchange(Context context) {
        super(context);
    }

    public BannerExchange(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerExchange(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
