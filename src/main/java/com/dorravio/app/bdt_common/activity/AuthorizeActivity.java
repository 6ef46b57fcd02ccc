/*
 * Full-screen privacy consent screen. initData finds the title, body and both buttons, then fills
 * both texts with spans. Each span turns a fixed character range blue, removes its underline and
 * opens UserAgreementActivity with a page address in the "URL" extra. initWidgets attaches the
 * button handlers to fields that initData fills, so initData must run first. Agree closes the
 * screen, Refuse shows a reminder dialog that only dismisses itself, and the back key is
 * swallowed.
 */
package com.dorravio.app.bdt_common.activity;

import android.support.annotation.NonNull;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.utils.StatusBarUtil;
import com.dorravio.app.bdt_common.view.CustomDialog;

public class AuthorizeActivity extends BaseActivity {
    /**
     * Holds the latest dialog from showAgreementDialog; the Next button handler dismisses whatever
     * this field points to at click time.
     */
    public Dialog dialog;
    public TextView tvTitle;

    public TextView tvBody;
    public Button btnRefuse;
    public Button btnAgree;

    @Override
    public void initWidgets() {
        btnRefuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refusing does not finish the activity; it only explains that consent is needed
                // and leaves the user here.
                showAgreementDialog();
            }
        });
        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing is the only exit this class offers, and no consent choice is stored in
                // this class.
                finish();
            }
        });
    }

    /**
     * 初始化标题栏（StatusBar）
     */
    @Override
    public void initStatusBar() {
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);

    }

    @Override
    public int getLayoutId() {
        return R.layout.authorize_layout;
    }

    @Override
    public void initData() {
        //禁用右滑关闭
        setSliderEnabled(false);
        tvTitle = (TextView) findView(R.id.tv_title);
        tvBody = (TextView) findView(R.id.tv_body);
        btnRefuse = (Button) findView(R.id.btn_refuse);
        btnAgree = (Button) findView(R.id.btn_agree);
        SpannableString title = new SpannableString("我们非常重视您的个人信息保护、依据最新的监管要求更新了《隐私保护政策》，特向您说明如下：");
        // Three separate color spans are needed because one span object marks only one range in a
        // Spannable; setting it again would move the color instead of adding it.
        ForegroundColorSpan blue = new ForegroundColorSpan(Color.parseColor("#229AEE"));
        ForegroundColorSpan blue1 = new ForegroundColorSpan(Color.parseColor("#229AEE"));
        ForegroundColorSpan blue2 = new ForegroundColorSpan(Color.parseColor("#229AEE"));

//隐私政策
        title.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(AuthorizeActivity.this, UserAgreementActivity.class);
                // This title link and span1 below open the same privacy page.
                intent.putExtra("URL", "http://wx.xingqiao.example/app/userItem/secret.html");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 27, 35, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Offsets 27 to 35 cover 《隐私保护政策》: the 《 is character 27 and the 》 is 34, with the end
        // exclusive. Any edit to the sentence means recounting these numbers.
        title.setSpan(blue, 27, 35, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvTitle.setText(title);
        //需設置才加上可點擊效果 否則無法對某段文字進行需要監聽
        tvTitle.setMovementMethod(LinkMovementMethod.getInstance());
        //去除點擊效果
        tvTitle.setHighlightColor(getResources().getColor(android.R.color.transparent));
        // In this text, 《用户使用协议》 runs from 54 to 62 and 《隐私保护政策》 from 63 to 71. The newline counts
        // as one character at index 33, and 与 at index 62 stays plain because end offsets are
        // exclusive.
        SpannableString spChineseTemp = new SpannableString("4.您可以查询、更正、管理您的个人信息，我们也提供账户注销的渠道。\n您选择【同意】即表示充分阅读、理解并接受《用户使用协议》与《隐私保护政策》的全部内容。");

        ClickableSpan span = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                        Intent intent = new Intent(AuthorizeActivity.this, UserAgreementActivity.class);
                        // Only this span opens the agreement page; the other two links open the
                        // privacy page.
                        intent.putExtra("URL", "http://wx.xingqiao.example/app/userItem/agree.html");
                        startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false); //去掉下划线
            }
        };
        ClickableSpan span1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Intent intent = new Intent(AuthorizeActivity.this, UserAgreementActivity.class);
                intent.putExtra("URL", "http://wx.xingqiao.example/app/userItem/secret.html");
                startActivity(intent);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false); //去掉下划线
            }
        };

//用户协议
        spChineseTemp.setSpan(span, 54, 62, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spChineseTemp.setSpan(blue2, 54, 62, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
//隐私政策
        spChineseTemp.setSpan(span1, 63, 71, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spChineseTemp.setSpan(blue1, 63, 71, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        tvBody.setText(spChineseTemp);
        //需設置才加上可點擊效果 否則無法對某段文字進行需要監聽
        tvBody.setMovementMethod(LinkMovementMethod.getInstance());
        //去除點擊效果
        tvBody.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 屏蔽返回键
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    public void showAgreementDialog() {
        RelativeLayout dialogLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.layout_question_group, null, false);
        CustomDialog.Builder builder = new CustomDialog.Builder(this, 6);
        ((TextView) dialogLayout.findViewById(R.id.tv_title_dialog)).setText("温馨提示");
        ((TextView) dialogLayout.findViewById(R.id.tv_message_dialog)).setText("请同意并接受星桥的隐私政策后，再开始使用我们的服务。");
        Button nextButton = (Button) dialogLayout.findViewById(R.id.but_sure_dialog);
        nextButton.setText("下一步");
        builder.setCancelable(true);
        // A new dialog is built on every Refuse tap and replaces the field's previous value.
        dialog = builder.setGridView(dialogLayout).create();
        if (!dialog.isShowing()) {
            dialog.show();
        }
        // The listener is attached after show and only dismisses the dialog, so the user goes back
        // to choosing on this screen.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Empty because initWidgets already attaches every click handler.
     */
    @Override
    public void initListeners() {

    }
}
