/*
 * Assembles the dialog's view tree in code from the values collected on its Builder. create()
 * reads the builder's fields when it is called and adds, in order, an optional title, then either
 * an input or the message, then a row of up to two buttons. The input EditText is kept on the
 * builder, so getEditText reads whatever the user has typed while the dialog is open, for example
 * from a button listener. Changing a builder field after create() does not change a dialog that
 * has already been built.
 */
package com.dorravio.app.bdt_common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorravio.app.bdt_common.R;

/**
 * Dialog built by CustomDialog.Builder. The builder's type picks the form: 1 asks for a password,
 * 7 for a line of text, any other type shows the title and message. A view given to setGridView
 * replaces all of that and becomes the whole content; its own buttons then do the work.
 */
public class CustomDialog extends Dialog {

    /**
     * theme is a style resource id; the builder always passes R.style.Dialog.
     */
    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        public static final int TYPE_PASSWORD = 1;
        public static final int TYPE_INPUT = 7;

        public Context context;
        public int type;
        public String title;
        public String message;
        public String positiveButtonText;
        public String negativeButtonText;
        public DialogInterface.OnClickListener positiveButtonClickListener;
        public DialogInterface.OnClickListener negativeButtonClickListener;
        public View contentView;
        /**
         * A single flag covers both cancelling with the back key and cancelling by a touch
         * outside, as applied in create().
         */
        public boolean cancelable = true;
        /**
         * Text alignment (View.TEXT_ALIGNMENT_*) of the message and the input, 4 being centred.
         */
        public int style = View.TEXT_ALIGNMENT_INHERIT;
        /**
         * create() sets this only for types 1 and 7, and each later create() replaces it with a
         * new field.
         */
        public EditText editText;

        public Builder(Context context, int type) {
            this.context = context;
            this.type = type;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setStyle(int style) {
            this.style = style;
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setGridView(View view) {
            this.contentView = view;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = text;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = text;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * The text typed into the input of a password or text dialog; "" for other types.
         */
        public String getEditText() {
            // This is also null before create() has run, so calling it too early returns "".
            if (editText == null) {
                return "";
            }
            return editText.getText().toString();
        }

        public CustomDialog create() {
            final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
            dialog.setCancelable(cancelable);
            // Outside-touch cancelling follows the same flag, so after setCancelable(false) the
            // dialog closes only through a button or dismiss().
            dialog.setCanceledOnTouchOutside(cancelable);
            if (contentView != null) {
                // A view can have only one parent. If this view is still attached from an earlier
                // dialog or layout, it is detached first, because otherwise setContentView would
                // throw IllegalStateException.
                if (contentView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) contentView.getParent()).removeView(contentView);
                }
                // Returns early: in this form the title, message, type and both buttons are
                // ignored.
                dialog.setContentView(contentView);
                return dialog;
            }
            int padding = dp(16);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(padding, padding, padding, dp(8));
            // A minimum width of 280 dp keeps a short message from producing a narrow dialog.
            root.setMinimumWidth(dp(280));

            // A null or empty title adds no view at all, so no space is left for it.
            if (!TextUtils.isEmpty(title)) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
                titleView.setGravity(Gravity.CENTER);
                titleView.setPadding(0, 0, 0, padding);
                root.addView(titleView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // The input types never show the message, even when one is set; only one of the input
            // and the message is added.
            if (type == TYPE_PASSWORD || type == TYPE_INPUT) {
                editText = new EditText(context);
                if (type == TYPE_PASSWORD) {
                    // Opens a numeric keypad with the password variation, so the digits are
                    // masked.
                    editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                } else {
                    // Type 7 uses the phone keypad class, which offers digits and phone symbols
                    // rather than a full keyboard.
                    editText.setInputType(InputType.TYPE_CLASS_PHONE);
                }
                editText.setTextAlignment(style);
                root.addView(editText, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else if (!TextUtils.isEmpty(message)) {
                TextView messageView = new TextView(context);
                messageView.setText(message);
                messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                messageView.setTextAlignment(style);
                messageView.setPadding(0, 0, 0, padding);
                root.addView(messageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            // A button is added only when its text is non-null; an empty string still gives a
            // button with no label. If neither text is set, the button row stays empty.
            if (negativeButtonText != null) {
                Button negative = new Button(context);
                negative.setText(negativeButtonText);
                // When a listener is set, a click only calls it, and the dialog stays open unless
                // the listener dismisses it. Without a listener, a click simply dismisses the
                // dialog.
                negative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (negativeButtonClickListener != null) {
                            negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
                // Width 0 with weight 1: when both buttons are present they share the row equally,
                // with the negative button on the left.
                buttons.addView(negative, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            if (positiveButtonText != null) {
                Button positive = new Button(context);
                positive.setText(positiveButtonText);
                positive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (positiveButtonClickListener != null) {
                            positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
                buttons.addView(positive, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            dialog.setContentView(root);
            return dialog;
        }

        private int dp(int value) {
            return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
        }
    }
}
