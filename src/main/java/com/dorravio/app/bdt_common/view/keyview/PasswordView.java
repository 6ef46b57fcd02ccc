/*
 * Collects a six-digit password from an on-screen pad and shows it as dots. init builds a row of
 * six boxes and a 3-column grid of twelve keys whose labels live in keys. The grid's click handler
 * edits the shared password buffer and calls showPassword to redraw the dots. It reports the text
 * to listener each time the buffer reaches six digits, and getClean empties the buffer for another
 * try.
 */
package com.dorravio.app.bdt_common.view.keyview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.adapter.VirtualKeyboardAdapter;

/**
 * Six-digit payment password entry: six boxes showing a dot per digit, above a number pad
 * (VirtualKeyboardAdapter: 1-9, a blank key, 0, delete). The sixth digit reports the password to
 * the OnPasswordInputFinish listener.
 */
public class PasswordView extends LinearLayout {
    public static final int LENGTH = 6;
    public TextView[] boxes = new TextView[LENGTH];
    public GridView keyboard;
    /**
     * Twelve maps whose "name" entry is the key label; the list index equals the grid position the
     * click handler receives.
     */
    public ArrayList<Map<String, String>> keys = new ArrayList<>();
    public StringBuilder password = new StringBuilder();
    public OnPasswordInputFinish listener;

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        init(context);
    }

    private void init(Context context) {
        LinearLayout boxRow = new LinearLayout(context);
        boxRow.setOrientation(HORIZONTAL);
        int pad = dp(16);
        boxRow.setPadding(pad, pad, pad, pad);
        for (int i = 0; i < LENGTH; i++) {
            TextView box = new TextView(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            box.setTextColor(Color.BLACK);
            box.setBackgroundColor(Color.parseColor("#F2F2F2"));
            // Width 0 with weight 1 splits the row evenly among the six boxes.
            LayoutParams lp = new LayoutParams(0, dp(44), 1);
            lp.setMargins(dp(2), 0, dp(2), 0);
            boxRow.addView(box, lp);
            boxes[i] = box;
        }
        addView(boxRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // i runs 1-12, so positions 0-8 hold "1"-"9", position 9 a blank, 10 "0" and 11 a blank
        // that the click handler treats as delete.
        for (int i = 1; i <= 12; i++) {
            Map<String, String> key = new HashMap<>();
            if (i < 10) {
                key.put("name", String.valueOf(i));
            } else if (i == 10) {
                key.put("name", "");
            } else if (i == 11) {
                key.put("name", "0");
            } else {
                key.put("name", "");
            }
            keys.add(key);
        }
        keyboard = new GridView(context);
        keyboard.setNumColumns(3);
        keyboard.setBackgroundColor(Color.parseColor("#D1D5DB"));
        keyboard.setHorizontalSpacing(1);
        keyboard.setVerticalSpacing(1);
        keyboard.setAdapter(new VirtualKeyboardAdapter(context, keys));
        keyboard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Delete removes the last digit and does nothing on an empty buffer.
                if (position == 11) {
                    if (password.length() > 0) {
                        password.deleteCharAt(password.length() - 1);
                        showPassword();
                    }
                } else if (position != 9 && password.length() < LENGTH) {
                    password.append(keys.get(position).get("name"));
                    showPassword();
                    // Fires again whenever the buffer refills: typing 1-2-3-4-5-6 reports
                    // "123456", and deleting then typing 7 reports "123457".
                    if (password.length() == LENGTH && listener != null) {
                        listener.inputFinish(password.toString());
                    }
                }
            }
        });
        addView(keyboard, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnFinishInput(OnPasswordInputFinish listener) {
        this.listener = listener;
    }

    public String getStrPassword() {
        return password.toString();
    }

    /**
     * Empties the boxes for a new try.
     */
    public void getClean() {
        password.setLength(0);
        showPassword();
    }

    private void showPassword() {
        for (int i = 0; i < LENGTH; i++) {
            // Box i shows a dot when the buffer holds more than i digits: with "123" boxes 0-2
            // show dots and 3-5 stay empty.
            boxes[i].setText(i < password.length() ? "●" : "");
        }
    }

    private int dp(int value) {
        // Rounds to the nearest pixel: 16 dp at density 1.5 is 24.0 + 0.5, giving 24, and 2 dp at
        // 1.75 is 3.5 + 0.5, giving 4.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
