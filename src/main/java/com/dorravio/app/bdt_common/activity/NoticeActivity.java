/*
 * Builds the message-centre list from three parallel constant arrays. loadNotices turns each index
 * into a map that NoticeAdapter draws. It relies on initData having set preManager, dbUtil and
 * adapter first. It refills the same items list the adapter was built with rather than replacing
 * it, so the adapter keeps seeing the current rows. A click maps the row position back to TYPES
 * and routes to the news screen with that type as an int.
 */
package com.dorravio.app.bdt_common.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.NotificationBean;
import com.dorravio.app.bdt_common.db.NotificationDBUtil;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.adapter.NoticeAdapter;

/**
 * Message centre: one row per message kind (the big types BusinessTypeCodeConstant.getTYpe gives
 * the pushed messages) with its unread count and newest text, read from the local push database.
 * A row opens TheNewsActivity for that kind.
 */
public class NoticeActivity extends BaseActivity {
    /**
     * TYPES, TITLES and IMAGES are read by the same index, so all three must keep the same length
     * and order. Type "6" is absent, so from position 5 on, the row position and the type code
     * differ.
     */
    public static final String[] TYPES = {"1", "2", "3", "4", "5", "7", "8"};
    public static final String[] TITLES = {"系统消息", "订单消息", "资金变动消息", "活动消息", "好友消息", "违章消息", "推荐消息"};
    public static final int[] IMAGES = {android.R.drawable.ic_dialog_info, android.R.drawable.ic_menu_agenda,
            android.R.drawable.ic_menu_manage, android.R.drawable.ic_menu_today, android.R.drawable.ic_menu_myplaces,
            android.R.drawable.ic_dialog_alert, android.R.drawable.ic_menu_info_details};

    public RecyclerView recyclerView;
    public NoticeAdapter adapter;
    /**
     * Handed to the adapter by reference, so it is only cleared and refilled, never reassigned.
     */
    public List<HashMap<String, Object>> items = new ArrayList<>();
    public NotificationDBUtil dbUtil;
    public PreManagerCustom preManager;

    public static void startNoticeActivity(Activity activity) {
        activity.startActivity(new Intent(activity, NoticeActivity.class));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_notice;
    }

    @Override
    public void initData() {
        preManager = PreManagerCustom.instance(this);
        dbUtil = new NotificationDBUtil(this, "bdtpush");
        recyclerView = (RecyclerView) findView(R.id.rv_notice);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NoticeAdapter(this, items);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initListeners() {
        getTitleText().setText("消息中心");
        getLeftLayout().setOnClickListener(backClickListener);
        adapter.setOnItemClickListener(new NoticeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Position 5 gives TYPES[5] = "7", so type 7 is routed. parseInt succeeds because
                // every TYPES entry is plain digits.
                ARouter.getInstance().build("/mine/TheNewsActivity")
                        .withInt("type", Integer.parseInt(TYPES[position]))
                        .navigation();
            }
        });
    }

    @Override
    public void initWidgets() {
    }

    /**
     * Counts change while the user reads messages on TheNewsActivity, so they are read again each
     * time this screen comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadNotices();
    }

    public void loadNotices() {
        String customId = preManager.getCustomID();
        // Clearing first keeps repeated resumes from stacking duplicate rows.
        items.clear();
        for (int i = 0; i < TYPES.length; i++) {
            HashMap<String, Object> item = new HashMap<>();
            item.put("title", TITLES[i]);
            item.put("image", IMAGES[i]);
            item.put("count", dbUtil.queryTypeByAll(customId, TYPES[i]));
            List<NotificationBean> beans = dbUtil.queryByType(TYPES[i], customId);
            // The first returned row supplies the preview. A null list, an empty list or null
            // content all fall back to the placeholder text.
            if (beans != null && beans.size() > 0 && beans.get(0).getContent() != null) {
                item.put("content", beans.get(0).getContent());
            } else {
                item.put("content", "暂无消息");
            }
            items.add(item);
        }
        // The whole list is refreshed because any row's count or text may have changed.
        adapter.notifyDataSetChanged();
    }
}
