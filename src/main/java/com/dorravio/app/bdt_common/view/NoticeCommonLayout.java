/*
 * Compound view that inflates a fixed layout into itself and sets an image, a back image, a name
 * and a description from custom XML attributes. The child views are kept in public fields with
 * getters and setters so code can change them later. A count text view is exposed the same way but
 * has no attribute of its own.
 */
package com.dorravio.app.bdt_common.view;

import org.jetbrains.annotations.NotNull;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorravio.app.bdt_common.R;

public class NoticeCommonLayout extends LinearLayout {

    public ImageView mFinanceImg;
    public ImageView mFinanceBack;
    public TextView mFinanceName;
    public TextView mFinanceDesc;
    public TextView mCount;

    /**
     * There is no context-only constructor, so an attribute set is always passed in here.
     */
    public NoticeCommonLayout(Context ctx, @NotNull AttributeSet attr) {
        super(ctx, attr);
        initToolbar(ctx, attr);
    }

    private void initToolbar(Context ctx, AttributeSet attr) {
        // Inflating with this as the root attaches the layout's views as children of this layout,
        // and the returned view is this layout itself.
        View view = LayoutInflater.from(ctx).inflate(R.layout.finance_common_layout, this);
        mFinanceImg = (ImageView) view.findViewById(R.id.finance_img);
        mFinanceBack = (ImageView) view.findViewById(R.id.notice_back);
        mFinanceName = (TextView) view.findViewById(R.id.finance_name);
        mFinanceDesc = (TextView) view.findViewById(R.id.finance_desc);
        mCount = (TextView) view.findViewById(R.id.tv_count);
        TypedArray ta = ctx.obtainStyledAttributes(attr, R.styleable.FinanceCommonLayout);
        // -1 marks an unset attribute, so the layout's own image is kept; with no finance_img
        // attribute, for example, the lookup returns -1 and setImageResource is skipped.
        int finance_img = ta.getResourceId(R.styleable.FinanceCommonLayout_finance_img, -1);
        if (finance_img != -1) {
            mFinanceImg.setImageResource(finance_img);
        }
        int finance_back_img = ta.getResourceId(R.styleable.FinanceCommonLayout_finance_back_img, -1);
        if (finance_back_img != -1) {
            mFinanceBack.setImageResource(finance_back_img);
        }
        String finance_name = ta.getString(R.styleable.FinanceCommonLayout_finance_name);
        // A missing or empty text attribute leaves the text from the inflated layout in place.
        if (!TextUtils.isEmpty(finance_name)) {
            mFinanceName.setText(finance_name);
        }
        String finance_desc = ta.getString(R.styleable.FinanceCommonLayout_finance_desc);
        if (!TextUtils.isEmpty(finance_desc)) {
            mFinanceDesc.setText(finance_desc);
        }
        // The typed array goes back to the system pool here, so it must not be read after this
        // line.
        ta.recycle();
    }

    public TextView getmCount() {
        return mCount;
    }

    /**
     * The setters replace only the stored reference; the view already in the layout is not removed
     * or swapped.
     */
    public void setmCount(TextView mCount) {
        this.mCount = mCount;
    }

    public ImageView getmFinanceBack() {
        return mFinanceBack;
    }

    public TextView getmFinanceDesc() {
        return mFinanceDesc;
    }

    public ImageView getmFinanceImg() {
        return mFinanceImg;
    }

    public TextView getmFinanceName() {
        return mFinanceName;
    }

    public void setmFinanceBack(ImageView imageView) {
        this.mFinanceBack = imageView;
    }

    public void setmFinanceDesc(TextView mFinanceDesc) {
        this.mFinanceDesc = mFinanceDesc;
    }

    public void setmFinanceImg(ImageView mFinanceImg) {
        this.mFinanceImg = mFinanceImg;
    }

    public void setmFinanceName(TextView mFinanceName) {
        this.mFinanceName = mFinanceName;
    }

}
