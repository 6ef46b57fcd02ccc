/*
 * Shows the user's daily sign-in calendar and lets them sign in once a day. loadSignInData fetches
 * the sign-in records for the stored customID, marks each dated record on the CalendarView with a
 * colored label, shows the running total, and switches the sign-in button's label once today has
 * been recorded. That label is the only thing that stops a second sign-in: the button handler
 * checks it before calling doSignIn, which sends a consume request for the stored card and reloads
 * the records on success. Static helpers forward to private methods, and a rule dialog and a
 * ranking screen hang off the other buttons.
 */
package com.dorravio.app.bdt_common.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.SignInVo;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.StatusBarUtil;
import com.dorravio.app.bdt_common.utils.TimeUtil;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.utils.WXBindingUtils;
import com.dorravio.app.bdt_common.view.CustomDialog;
import com.dorravio.app.bdt_common.view.RedActivityDialog;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;

import network.DialogJsonCallback;

import model.ApiResponse;

import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;

/**
 * Implements the calendar's intercept listener, which decides which day cells accept a normal tap.
 */
public class CommonSignInActivity extends BaseActivity implements CalendarView.OnCalendarInterceptListener {
    public CalendarView calendarView;
    public TextView rankingListButton;
    public TextView signInButton;
    public ImageView luckRuleImage;
    public TextView rankingRuleButton;
    /**
     * Records from the last successful load. The first entry carries the running sign-in count,
     * and the last entry is compared with today's date.
     */
    public List<SignInVo> signInList;
    public TextView signNumsText;
    public PreManagerCustom prefManager;
    /**
     * Rebuilt on each call to showRedActivityDialog, and kept in a field so the button listener
     * can dismiss it.
     */
    public RedActivityDialog redActivityDialog;


    /**
     * Static bridge to the private createScheme, used from loadSignInData's callback.
     */
    public static Calendar createSchemeFor(CommonSignInActivity commonSignInActivity, int year, int month, int day, int color, String scheme) {
        return commonSignInActivity.createScheme(year, month, day, color, scheme);
    }

    @Override
    public int getLayoutId() {
        return R.layout.signin_layout;
    }

    @Override
    public void initData() {
        calendarView = (CalendarView) findView(R.id.calendarView);
        rankingListButton = (TextView) findView(R.id.tv_ranking_list);
        signInButton = (TextView) findView(R.id.tv_sign_in);
        luckRuleImage = (ImageView) findView(R.id.img_luck_rule);
        rankingRuleButton = (TextView) findView(R.id.tv_ranking_rule);
        signNumsText = (TextView) findView(R.id.tv_sign_nums);
    }

    @Override
    public void initListeners() {
        // prefManager has to be set before loadSignInData runs, because that method reads the
        // customID from it.
        prefManager = PreManagerCustom.instance(this);
        calendarView.setOnCalendarInterceptListener(this);
        loadSignInData();
    }

    public static void openRuleDialog(CommonSignInActivity commonSignInActivity) {
        commonSignInActivity.showRuleDialog();
    }

    private void showRuleDialog() {
        // The dialog has no button of its own: a tap anywhere on the inflated rule view dismisses
        // it, and the builder is also marked cancelable.
        View signInRuleView = LayoutInflater.from(this).inflate(R.layout.sing_in_rule_dialog, null);
        CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(this, 6);
        dialogBuilder.setCancelable(true);
        Dialog signInRuleDialog = dialogBuilder.setGridView(signInRuleView).create();
        signInRuleDialog.show();
        signInRuleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signInRuleDialog.dismiss();
            }
        });
    }

    @Override
    public void initWidgets() {
        luckRuleImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping this image closes the screen. The rule dialog is opened from
                // rankingRuleButton instead.
                finish();
            }
        });
        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's own label holds the signed-in state. loadSignInData sets it once
                // today's record exists, and a matching label blocks a second request.
                if (signInButton.getText().toString().equals("已签到")) {
                    ToastUtil.showToast(CommonSignInActivity.this, "今日已签到");
                } else {
                    doSignIn();
                }
            }
        });
        rankingRuleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonSignInActivity.openRuleDialog(CommonSignInActivity.this);
            }
        });
        rankingListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (signInList != null && signInList.size() > 0) {
                    // Passes the first record's sign-in count to the ranking screen, or "0" before
                    // any records have loaded.
                    RankingListActivity.start(CommonSignInActivity.this, signInList.get(0).getSIGN_NUMS());
                } else {
                    RankingListActivity.start(CommonSignInActivity.this, "0");
                }
            }
        });
    }

    public static void launch(Activity context) {
        context.startActivity(new Intent(context, CommonSignInActivity.class));
    }

    /**
     * 加载签到数据
     */
    public void loadSignInData() {
        //调用方法获取用户的签到详情
        GetRequest getSignInInfo = OkGo.get("https://app.fuelcard.example/app/queryCustomSign").params("customID", prefManager.getCustomID());
        // When the list is null or empty, nothing on screen changes, so the earlier texts and
        // calendar marks stay as they were.
        getSignInInfo.execute(new DialogJsonCallback<ApiResponse<List<SignInVo>>>(this, true) {
            @Override
            public void onSuccess(Response<ApiResponse<List<SignInVo>>> response, String msg) {
                try {
                    signInList = response.body().data;
                    if (signInList != null && signInList.size() > 0) {
                        // Today counts as signed only when the last record's DETAIL_DATA_ID equals
                        // TimeUtil.getSignNowDate(), so today's record has to come last. The label
                        // is never reset to the unsigned text here.
                        if (signInList.get(signInList.size() - 1).getDETAIL_DATA_ID().equals(TimeUtil.getSignNowDate())) {
                            signInButton.setText("已签到");
                        }
                        //设置签到天数
                        signNumsText.setText("您已累计签到" + signInList.get(0).getSIGN_NUMS() + "天，继续加油!");
                        //设置签到日历
                        Map<String, Calendar> calendarDayMap = new HashMap<>();
                        for (int i = 0; i < signInList.size(); i++) {
                            SignInVo signIn = signInList.get(i);
                            // Only 8-character IDs go on the calendar. Characters 0–3 are the
                            // year, 4–5 the month and 6–7 the day, each parsed as an integer, so a
                            // leading zero is dropped. A non-numeric ID throws, is logged below,
                            // and skips setSchemeDate for the whole list.
                            if (!TextUtils.isEmpty(signIn.getDETAIL_DATA_ID()) && signIn.getDETAIL_DATA_ID().length() == 8) {
                                String signDate = signIn.getDETAIL_DATA_ID();
                                int year = Integer.parseInt(signDate.substring(0, 4));
                                int month = Integer.parseInt(signDate.substring(4, 6));
                                int day = Integer.parseInt(signDate.substring(6, signDate.length()));
                                // Type "1" with score "1" gets a blue 积分 label, other type "1"
                                // scores get a green 8积分, type "2" gets a purple 优惠, and every
                                // other type a yellow 签到. A null type or score throws, just like a
                                // bad date.
                                if (signIn.getDETAIL_TYPE().equals("1")) {
                                    if (signIn.getDETAIL_SCORE().equals("1")) {
                                        // Each entry builds two equal Calendars: one is used only
                                        // for its string form as the map key, and the other is
                                        // stored as the value that setSchemeDate draws.
                                        calendarDayMap.put(createSchemeFor(CommonSignInActivity.this, year, month, day, 0xFF13ACF0, "积分").toString(),
                                                createSchemeFor(CommonSignInActivity.this, year, month, day, 0xFF13ACF0, "积分"));
                                    } else {
                                        calendarDayMap.put(createSchemeFor(CommonSignInActivity.this, year, month, day, 0xFF40DB25, "8积分").toString(),
                                                createSchemeFor(CommonSignInActivity.this, year, month, day, 0xFF40DB25, "8积分"));
                                    }
                                } else if (signIn.getDETAIL_TYPE().equals("2")) {
                                    calendarDayMap.put(createSchemeFor(CommonSignInActivity.this, year, month, day, 0xFFBC13F0, "优惠").toString(),
                                            createSchemeFor(CommonSignInActivity.this, year, month, day, 0xFFBC13F0, "优惠"));
                                } else {
                                    calendarDayMap.put(createSchemeFor(CommonSignInActivity.this, year, month, day, 0xFFEDC56D, "签到").toString(),
                                            createSchemeFor(CommonSignInActivity.this, year, month, day, 0xFFEDC56D, "签到"));
                                }
                            }
                        }
                        // Applied only after the loop ends, so the calendar gets either every mark
                        // from this load or, if any record threw, none of them.
                        calendarView.setSchemeDate(calendarDayMap);
                    }
                } catch (Exception e) {
                    Log.e("CommonSignInActivity", "loadSignInData", e);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtil.showToast(CommonSignInActivity.this, msg);
            }
        });
    }

    /**
     * 设置数据
     */
    private Calendar createScheme(int year, int month, int day, int color, String text) {
        // The month goes in exactly as parsed from the record ID. The color and text are what the
        // calendar draws on that day.
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        calendar.setScheme(text);
        return calendar;
    }

    @Override
    public boolean onCalendarIntercept(Calendar calendar) {
        // Returns true for every day except today. This marks those days as intercepted, so only
        // today's cell is selected normally; taps on the others go to onCalendarInterceptClick,
        // which ignores them.
        return !calendar.isCurrentDay();
    }

    @Override
    public void onCalendarInterceptClick(Calendar calendar, boolean isClick) {
    }

    /**
     * 签到
     */
    public void doSignIn() {
        //消费的卡
        if (TextUtils.isEmpty(prefManager.getCARD_ID())) {
            ToastUtil.showToast(this, "会员卡片ID有误");
            return;
        }
        // The request carries one JSON string, serialized by Gson into the single param query
        // value. It holds consumeType, the stored card as incomeCard, and a nested pars map with
        // customID.
        Map<String, Object> param = new HashMap<>();
        param.put("consumeType", "31");
        param.put("incomeCard", prefManager.getCARD_ID());
        HashMap<String, Object> pars = new HashMap<>();
        pars.put("customID", prefManager.getCustomID());
        param.put("pars", pars);
        String consumeUrl = "https://pay.fuelcard.example/pay/doAppConsume";
        GetRequest doSignInConsume = OkGo.get(consumeUrl).params("param", new com.google.gson.Gson().toJson(param));
        // Both success paths reload the records, which switches the button to the signed-in label
        // once today's new record comes back. A failure leaves the label unchanged, so the user
        // can try again.
        doSignInConsume.execute(new DialogJsonCallback<ApiResponse<String>>(this, true) {
            @Override
            public void onSuccess(Response<ApiResponse<String>> response, String msg) {
                ToastUtil.showToast(CommonSignInActivity.this, msg);
                loadSignInData();
            }

            @Override
            public void onSuccessNotData(Response<ApiResponse<String>> response, String msg) {
                loadSignInData();
                ToastUtil.showToast(CommonSignInActivity.this, msg);
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtil.showToast(CommonSignInActivity.this, msg);
            }
        });
    }

    @Override
    public void initStatusBar() {
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
    }

    /**
     * 绑定微信提示
     */
    private void showRedActivityDialog(String title, String secondTile, String btnString, boolean isIsBound) {
        // A new dialog is created on every call and assigned to the field, which the close
        // button's listener then dismisses.
        redActivityDialog = new RedActivityDialog(this);
        redActivityDialog.btnClose.setText(secondTile);
        redActivityDialog.btnBand.setText(btnString);
        // isIsBound picks which of the two layouts is visible and hides the other, so only one
        // shows.
        if (isIsBound) {
            redActivityDialog.llWxNotBand.setVisibility(View.GONE);
            redActivityDialog.llWxBand.setVisibility(View.VISIBLE);
        } else {
            redActivityDialog.llWxNotBand.setVisibility(View.VISIBLE);
            redActivityDialog.llWxBand.setVisibility(View.GONE);
        }
        redActivityDialog.tvBandAlter.setText(title);
        redActivityDialog.btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a stored openid, the tap starts WeChat binding. With one, it copies a
                // fixed string to the clipboard and opens WeChat, and any exception there is
                // reported as WeChat not being installed. The dialog is dismissed in every case.
                if (TextUtils.isEmpty(prefManager.getOpenid())) {
                    WXBindingUtils.openWX(CommonSignInActivity.this);
                } else {
                    try {
                        ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        manager.setText("WECHAT_OFFICIAL_ACCOUNT_ID");
                        WXBindingUtils.openWeChat(CommonSignInActivity.this);
                    } catch (Exception msg) {
                        ToastUtil.showToast(CommonSignInActivity.this, "检查到您手机没有安装微信，请安装后使用该功能");
                    }
                }
                redActivityDialog.dismiss();
            }
        });
        redActivityDialog.show();
    }
}
