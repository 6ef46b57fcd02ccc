/*
 * Shows a screen listing fixed message categories, each with an icon, a category name, a
 * latest-message line and an optional count badge. The overridden hooks split the setup:
 * getLayoutId supplies the layout, initData configures the title bar, and initWidgets fills
 * newsItems and binds it to the list through NewsAdapter.
 */
package com.dorravio.app.mine.activity;

import android.view.View;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.mine.R;

import java.util.ArrayList;

import app.mine.adapter.NewsAdapter;

import app.news.NewsItem;

@Route(path = "/mine/activity/NewsNoticeActivity")
public class NewsNoticeActivity extends BaseActivity {
    public ListView newsListView;
    /**
     * Filled only by loadNewsItems and passed to the adapter as its data.
     */
    public ArrayList<NewsItem> newsItems = new ArrayList<>();
    public NewsAdapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_news;
    }

    @Override
    public void initData() {
        // The 7 is fixed text matching the badge counts in loadNewsItems, 1 + 5 + 1, so it must be
        // edited by hand when those change.
        getTitleText().setText("消息(7)");
        getLeftLayout().setOnClickListener(backClickListener);
        getLeftText().setVisibility(View.GONE);
        getRightText().setText("");
        getRightIcon().setVisibility(View.GONE);
    }

    @Override
    public void initWidgets() {
        // The list of message kinds the title counts.
        newsListView = (ListView) findView(R.id.lv_news_notice);
        // Loads the items before the adapter is created from newsItems and attached.
        loadNewsItems();
        adapter = new NewsAdapter(newsItems, this);
        newsListView.setAdapter(adapter);
    }

    @Override
    public void initListeners() {

    }

    /**
     * Each call appends six entries without clearing, so calling it twice duplicates them; an
     * empty badge string marks a category with no count.
     */
    private void loadNewsItems() {
        newsItems.add(new NewsItem(R.mipmap.news_xitong_20171201, "系统消息", "新版本提醒", "（1）"));
        newsItems.add(new NewsItem(R.mipmap.news_dingdan_20171201, "订单消息", "未支付订单提醒", "（5）"));
        newsItems.add(new NewsItem(R.mipmap.news_caiwu_20171201, "财务消息", "充值提醒", "（1）"));
        newsItems.add(new NewsItem(R.mipmap.news_huodong_20171201, "活动消息", "下载APP送200元优惠券", ""));
        newsItems.add(new NewsItem(R.mipmap.news_haoyou_20171201, "好友消息", "好友赵某某向您发送消息", ""));
        newsItems.add(new NewsItem(R.mipmap.news_kefu_20171201, "客服消息", "暂无消息", ""));
    }
}
