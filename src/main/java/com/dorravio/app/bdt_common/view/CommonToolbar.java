/*
 * Builds the title bar entirely in code as a RelativeLayout, with no XML layout. init creates the
 * children in the order their relative rules need: the back arrow and right icon get generated ids
 * first, the text button is placed left of the icon, and the search box is stretched between the
 * arrow and the button. Screens reach each child through its getter to set text, images or
 * listeners. getEdSearch also switches which of the title and the search box is visible.
 */
package com.dorravio.app.bdt_common.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Title bar of the screens: a back arrow on the left (closes the screen unless the caller sets
 * its own listener), a centred title, and on the right a text button and an icon. A search box
 * takes the title's place once a screen asks for it with getEdSearch().
 */
public class CommonToolbar extends RelativeLayout {
    private ImageView goBack;
    private TextView tvTitle;
    private EditText edSearch;
    private Button btnRight;
    private ImageView imgRightTow;

    public CommonToolbar(Context context) {
        this(context, null);
    }

    public CommonToolbar(Context context, AttributeSet attrs) {
        // Both constructors end in init, so a toolbar inflated from XML and one created in code
        // get the same children.
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.WHITE);
        setMinimumHeight(dp(48));

        goBack = new ImageView(context);
        // RelativeLayout rules refer to siblings by id; without generated ids the LEFT_OF and
        // RIGHT_OF rules below would have nothing to anchor to.
        goBack.setId(View.generateViewId());
        goBack.setImageResource(android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material);
        goBack.setColorFilter(Color.BLACK);
        goBack.setPadding(dp(12), dp(12), dp(12), dp(12));
        // Default behaviour only: a screen that calls getGoBack().setOnClickListener replaces this
        // listener.
        goBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view's context may be a wrapper around the activity, so findActivity unwraps
                // it; if no activity is found, the tap does nothing.
                Activity activity = findActivity(getContext());
                if (activity != null) {
                    activity.finish();
                }
            }
        });
        LayoutParams backParams = new LayoutParams(dp(48), dp(48));
        backParams.addRule(ALIGN_PARENT_LEFT);
        backParams.addRule(CENTER_VERTICAL);
        addView(goBack, backParams);

        // The icon has no image until a screen sets one. Even without an image, its 12 dp padding
        // on each side still takes up width.
        imgRightTow = new ImageView(context);
        imgRightTow.setId(View.generateViewId());
        imgRightTow.setPadding(dp(12), dp(12), dp(12), dp(12));
        LayoutParams imgParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        imgParams.addRule(ALIGN_PARENT_RIGHT);
        imgParams.addRule(CENTER_VERTICAL);
        addView(imgRightTow, imgParams);

        btnRight = new Button(context);
        btnRight.setId(View.generateViewId());
        btnRight.setBackgroundColor(Color.TRANSPARENT);
        btnRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Both the TextView and the View minimum widths are cleared, so a short or empty label
        // does not keep the button's default minimum width.
        btnRight.setMinWidth(0);
        btnRight.setMinimumWidth(0);
        LayoutParams btnParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The button sits directly left of the icon, so it moves further left once the icon has an
        // image.
        btnParams.addRule(LEFT_OF, imgRightTow.getId());
        btnParams.addRule(CENTER_VERTICAL);
        addView(btnRight, btnParams);

        tvTitle = new TextView(context);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tvTitle.setTextColor(Color.BLACK);
        tvTitle.setSingleLine(true);
        tvTitle.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The title is centred on the whole bar, whatever the two sides hold.
        titleParams.addRule(CENTER_IN_PARENT);
        addView(tvTitle, titleParams);

        edSearch = new EditText(context);
        edSearch.setSingleLine(true);
        edSearch.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        edSearch.setVisibility(GONE);
        LayoutParams searchParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // MATCH_PARENT together with RIGHT_OF and LEFT_OF makes the search box fill the space
        // between the arrow and the text button.
        searchParams.addRule(RIGHT_OF, goBack.getId());
        searchParams.addRule(LEFT_OF, btnRight.getId());
        searchParams.addRule(CENTER_VERTICAL);
        addView(edSearch, searchParams);
    }

    public ImageView getGoBack() {
        return goBack;
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    /**
     * Shows the search box in place of the title.
     */
    public EditText getEdSearch() {
        // This getter has a side effect. Once it has been called, the search box stays shown and
        // the title stays hidden, because nothing here reverses it.
        edSearch.setVisibility(VISIBLE);
        tvTitle.setVisibility(GONE);
        return edSearch;
    }

    public Button getBtnRight() {
        return btnRight;
    }

    public ImageView getImgRightTow() {
        return imgRightTow;
    }

    private static Activity findActivity(Context context) {
        // Walks down the chain of base contexts until it reaches an Activity. It returns null if
        // the chain ends in a context that is not a wrapper.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    private int dp(int value) {
        // Converts dp to px, rounding to the nearest pixel: 7 dp at density 1.5 is 10.5, and
        // adding 0.5 gives 11.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
