/*
 * Dropdown made of a text label and a popup list; picking an entry shows it in the label and
 * reports a number parsed from it. setData stores the items, callback and adapter and wires the
 * label click. Each label click builds a new PopupWindow around the same adapter.
 */
package com.dorravio.app.home.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorravio.app.home.R;

import callback.ValueCallback;

import app.home.adapter.StringSpinnerAdapter;

import java.util.ArrayList;

public class SpinnerView extends LinearLayout {

    public ArrayList<String> items = new ArrayList<>();
    public StringSpinnerAdapter itemAdapter;
    public TextView textView;

    public ListView listView;

    public RelativeLayout popupLayout;

    public PopupWindow popupWindow;
    public Context context;

    /**
     * Receives the parsed number of each selection; while it is null, a selection only updates the
     * label.
     */
    public ValueCallback callback;

    public int selectedValue;

    public SpinnerView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Only this constructor inflates the layout and sets textView, which setData and the item
     * click depend on.
     */
    public SpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.spinner_mybill, this);

        textView = findViewById(R.id.tv_text);
    }

    public SpinnerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    //数据的初始化
    public void setData(final ArrayList<String> data, ValueCallback callback) {
        // The caller's list is kept by reference, so the adapter and the click handler read that
        // same list.
        this.items = data;
        this.callback = callback;
        itemAdapter = new StringSpinnerAdapter(context, items);

        textView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup(v);
            }
        });
    }

    /**
     * 点击title弹出的popupwindow
     *
     * @param view
     */
    public void showPopup(View view) {
/* 生成下拉菜单 */
        // 获取自定义布局文件的视图

        popupLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.pop_item_yearmonth, null);
        listView = popupLayout.findViewById(R.id.listView);
        listView.setAdapter(itemAdapter);
        // 创建PopupWindow实例
        popupWindow = new PopupWindow(view);
        // 设置宽度
        popupWindow.setWidth(this.getWidth());
        // Width follows the spinner's current width; height is a fixed 600 pixels.
        popupWindow.setHeight(600);

        // A background drawable is set so that, with outside touch enabled, tapping outside
        // dismisses the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
// 设置外部可触摸
        popupWindow.setOutsideTouchable(true);
// 设置可以获取焦点
        popupWindow.setFocusable(true);

// 显示弹出窗口
        popupWindow.setContentView(popupLayout);
        popupWindow.showAsDropDown(view, 0, 0);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, final View view, int position, long l) {
                textView.setText(items.get(position));

                if (callback != null) {
                    try {
                        selectedValue = 0;
                        // Entries containing 年 or 月 have their last character dropped and the rest
                        // parsed, so 2023年 gives 2023 and 12月 gives 12; text with neither gives 0.
                        // A parse failure skips the callback.
                        if (items.get(position).contains("年")) {
                            selectedValue = Integer.valueOf(items.get(position).substring(0, items.get(position).length() - 1));
                        } else if (items.get(position).contains("月")) {
                            selectedValue = Integer.valueOf(items.get(position).substring(0, items.get(position).length() - 1));
                        } else {
                            selectedValue = 0;
                        }
                        callback.onValueSelected(selectedValue);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                // Dismissing the popup and clearing the field means the next label click builds a
                // fresh popup.
                popupWindow.dismiss();
                popupWindow = null;
            }
        });
    }

}
