/*
 * All constructors lead to the three-argument one, so views created in code and from XML get the
 * same setup. The calls made after super override any star count or rating given in XML
 * attributes.
 */
package com.dorravio.app.bdt_common.view;

import android.content.Context;
import android.support.v7.widget.AppCompatRatingBar;
import android.util.AttributeSet;

/**
 * Five-star rating in whole stars, starting at five (the comment screen's scores).
 */
public class MyRatingBar extends AppCompatRatingBar {

    public MyRatingBar(Context context) {
        this(context, null);
    }

    public MyRatingBar(Context context, AttributeSet attrs) {
        // Uses the platform's default rating bar style attribute, so the standard star drawables
        // apply.
        this(context, attrs, android.R.attr.ratingBarStyle);
    }

    public MyRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setNumStars(5);
        setStepSize(1);
        setRating(5);
        // Not an indicator, so the user can change the score by tapping or dragging.
        setIsIndicator(false);
    }
}
