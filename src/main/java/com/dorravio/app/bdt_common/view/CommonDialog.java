/*
 * Confirm dialog with a configurable title, HTML content and button labels. The setters only store
 * strings; initView copies them into the views during onCreate, so they must be called before the
 * first show, and later calls do not change the views. Cancel reports false to the listener and
 * then dismisses. Submit reports true and leaves the dialog open, so the listener must dismiss it.
 */
package com.dorravio.app.bdt_common.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.dorravio.app.bdt_common.R;

public class CommonDialog extends Dialog implements View.OnClickListener {
    public String title;
    public String content;
    public String positiveName;
    public String negativeName;
    public Context mContext;
    /**
     * Set only by the four-argument constructor; without it, both buttons skip the callback.
     */
    public OnCloseListener listener;
    public TextView contentTxt;
    public TextView titleTxt;
    public TextView submitTxt;
    public TextView cancelTxt;

    public CommonDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public CommonDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        mContext = context;
    }

    public CommonDialog(Context context, int themeResId, String content) {
        super(context, themeResId);
        mContext = context;
        this.content = content;
    }

    public CommonDialog(Context context, int themeResId, String content, OnCloseListener listener) {
        super(context, themeResId);
        mContext = context;
        this.content = content;
        this.listener = listener;
    }

    private void initView() {
        contentTxt = (TextView) findViewById(R.id.content);
        titleTxt = (TextView) findViewById(R.id.title);
        submitTxt = (TextView) findViewById(R.id.submit);
        submitTxt.setOnClickListener(this);
        cancelTxt = (TextView) findViewById(R.id.cancel);
        cancelTxt.setOnClickListener(this);
        // The content is set only by the two constructors that take it. It is read as HTML, so
        // tags in it are rendered rather than shown.
        contentTxt.setText(Html.fromHtml(content));

        // A null or empty name keeps the label from the layout.
        if (!TextUtils.isEmpty(positiveName)) {
            submitTxt.setText(positiveName);
        }

        if (!TextUtils.isEmpty(negativeName)) {
            cancelTxt.setText(negativeName);
        }

        if (!TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_dialog);

        setCanceledOnTouchOutside(false);
        initView();
    }

    public CommonDialog setNegativeButton(String name) {
        this.negativeName = name;
        return this;
    }

    public CommonDialog setPositiveButton(String name) {
        this.positiveName = name;
        return this;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The listener runs before dismiss, so it still sees the dialog open.
        if (id == R.id.cancel) {
            if (listener != null) {
                listener.onClick(this, false);
            }
            dismiss();
        } else if (id == R.id.submit) {
            // Submit does not dismiss, so the dialog stays visible until the listener closes it.
            if (listener != null) {
                listener.onClick(this, true);
            }
        }
    }

    public interface OnCloseListener {
        /**
         * sure 只有true  false   true 确认
         */
        public void onClick(Dialog dialog, boolean sure);
    }

    /**
     * A String argument resolves to this overload rather than Dialog.setTitle(CharSequence). It
     * only stores the text for initView and does not set the window title.
     */
    public CommonDialog setTitle(String title) {
        this.title = title;
        return this;
    }
}
