package com.dorravio.app.content;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.host.AppHost;
import com.dorravio.app.host.AppTest;
import com.dorravio.app.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import app.constants.AppConfig;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the content area's tests: a login that waits for the first location fix, taps on list rows. */
public abstract class ContentTest extends AppTest {

    /**
     * A share menu leaves AppConfig.isRefreshing set (a share is on its way: WXEntryActivity then
     * closes at once); a new app process starts without it, as each test does.
     */
    @Before
    @After
    public void noShareUnderWay() {
        AppConfig.isRefreshing = false;
    }

    /** Logs the seeded driver in; the home tab then has the device's location, as on a phone. */
    protected Activity loginWithLocation() {
        PreManagerCustom.instance(RuntimeEnvironment.getApplication()).setFirstStart(false);
        Activity main = login(PHONE, PASSWORD);
        for (int i = 0; i < 20 && AppConfig.currentLocation == null; i++) {
            AppHost.settle(300);
        }
        assertNotNull(AppConfig.currentLocation);
        return main;
    }

    /** Taps row {@code position} of a list, as a user would. */
    protected static void clickItem(RecyclerView list, int position) {
        row(list, position).performClick();
        AppHost.settle();
    }

    /** Taps a view inside row {@code position} of a list. */
    protected static void clickItemChild(RecyclerView list, int position, int id) {
        row(list, position).findViewById(id).performClick();
        AppHost.settle();
    }

    /** Taps row {@code position} of a ListView, as a user would. */
    protected static void tapRow(ListView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        AppHost.settle();
    }

    /** Row {@code position} of a list, laid out. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** The next screen the app asked the system for, taken before the host would open it. */
    protected static Intent nextStarted() {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) return next;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return null;
            }
        }
        return null;
    }

    /** The intent WeChat starts the app's WXEntryActivity with after the user agreed to log in. */
    protected static Intent wechatAnswer(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        return wechatAnswer(resp);
    }

    protected static Intent wechatAnswer(BaseResp resp) {
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        int sdkVersion = 0x27000D00;
        extras.putString("_mmessage_content", content);
        extras.putInt("_mmessage_sdkVersion", sdkVersion);
        extras.putString("_mmessage_appPackage", "com.tencent.mm");
        extras.putByteArray("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
        extras.putString("wx_token_key", "com.tencent.mm.openapi.token");
        extras.putInt("_wxapi_command_type", resp.getType());
        return new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras);
    }
}
