package com.dorravio.app.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.service.PushService;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.ServiceExistedUtil;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.mine.R;

import org.greenrobot.eventbus.Subscribe;

import kotlin.Metadata;

import java.util.HashMap;

import kotlin.NotImplementedError;

import app.smscode.SmsCodePresenter;
import app.smscode.SmsCodeView;

import model.ApiResponse;

import network.DialogJsonCallback;

import org.greenrobot.eventbus.ThreadMode;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

@Metadata(bv = {1, 0, 3}, d1 = {"\u00008\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\u0000\n\u0002\u0010\u0002\n\u0002\b\u0004\n\u0002\u0010\b\n\u0002\b\r\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0018\u0002\n\u0002\b\t\u0018\u0000 .2\u00020\u00012\u00020\u0002:\u0001.B\u0007¢\u0006\u0004\b-\u0010\tJ\u0017\u0010\u0006\u001a\u00020\u00052\u0006\u0010\u0004\u001a\u00020\u0003H\u0007¢\u0006\u0004\b\u0006\u0010\u0007J\r\u0010\b\u001a\u00020\u0005¢\u0006\u0004\b\b\u0010\tJ\u000f\u0010\u000b\u001a\u00020\nH\u0014¢\u0006\u0004\b\u000b\u0010\fJ\u000f\u0010\r\u001a\u00020\u0005H\u0014¢\u0006\u0004\b\r\u0010\tJ\u000f\u0010\u000e\u001a\u00020\u0005H\u0014¢\u0006\u0004\b\u000e\u0010\tJ\u000f\u0010\u000f\u001a\u00020\u0005H\u0014¢\u0006\u0004\b\u000f\u0010\tJ\u0017\u0010\u0011\u001a\u00020\u00052\u0006\u0010\u0010\u001a\u00020\u0003H\u0016¢\u0006\u0004\b\u0011\u0010\u0007J\u0017\u0010\u0012\u001a\u00020\u00052\u0006\u0010\u0010\u001a\u00020\u0003H\u0016¢\u0006\u0004\b\u0012\u0010\u0007J\u0015\u0010\u0014\u001a\u00020\u00052\u0006\u0010\u0013\u001a\u00020\u0003¢\u0006\u0004\b\u0014\u0010\u0007J\u0017\u0010\u0015\u001a\u00020\u00052\u0006\u0010\u0010\u001a\u00020\u0003H\u0016¢\u0006\u0004\b\u0015\u0010\u0007J\u0017\u0010\u0016\u001a\u00020\u00052\u0006\u0010\u0010\u001a\u00020\u0003H\u0016¢\u0006\u0004\b\u0016\u0010\u0007J\u000f\u0010\u0017\u001a\u00020\u0005H\u0014¢\u0006\u0004\b\u0017\u0010\tR\"\u0010\u0019\u001a\u00020\u00188\u0006@\u0006X\u0086\u000e¢\u0006\u0012\n\u0004\b\u0019\u0010\u001a\u001a\u0004\b\u001b\u0010\u001c\"\u0004\b\u001d\u0010\u001eR\"\u0010 \u001a\u00020\u001f8\u0006@\u0006X\u0086.¢\u0006\u0012\n\u0004\b \u0010!\u001a\u0004\b\"\u0010#\"\u0004\b$\u0010%R\"\u0010'\u001a\u00020&8\u0006@\u0006X\u0086.¢\u0006\u0012\n\u0004\b'\u0010(\u001a\u0004\b)\u0010*\"\u0004\b+\u0010,¨\u0006/"}, d2 = {"Lcom/dorravio/app/mine/activity/KtUserCancelCodeActivity;", "s4/b$a", "Lcom/dorravio/app/bdt_common/base/impl/BaseActivity;", "", "messageEvent", "", "Event", "(Ljava/lang/String;)V", "cancelOut", "()V", "", "getLayoutId", "()I", "initData", "initView", "onDestroy", "desc", "requestCheckMessageFailed", "requestCheckMessageSuccess", "smsCode", "requestDoCancelAccount", "responseMessageCodeFailed", "responseMessageCodeSuccess", "setListener", "Landroid/os/CountDownTimer;", "countDownTimer", "Landroid/os/CountDownTimer;", "getCountDownTimer", "()Landroid/os/CountDownTimer;", "setCountDownTimer", "(Landroid/os/CountDownTimer;)V", "Lcom/dorravio/app/bdt_common/presenter/messagecode/CommentMessageCodePresent;", "mMessageCodePresent", "Lcom/dorravio/app/bdt_common/presenter/messagecode/CommentMessageCodePresent;", "getMMessageCodePresent", "()Lcom/dorravio/app/bdt_common/presenter/messagecode/CommentMessageCodePresent;", "setMMessageCodePresent", "(Lcom/dorravio/app/bdt_common/presenter/messagecode/CommentMessageCodePresent;)V", "Lcom/dorravio/app/bdt_common/sp/PreManagerCustom;", "preManagerCustom", "Lcom/dorravio/app/bdt_common/sp/PreManagerCustom;", "getPreManagerCustom", "()Lcom/dorravio/app/bdt_common/sp/PreManagerCustom;", "setPreManagerCustom", "(Lcom/dorravio/app/bdt_common/sp/PreManagerCustom;)V", "<init>", "Companion", "mine_release"}, k = 1, mv = {1, 1, 15}, pn = "", xi = 0, xs = "")
public final class KtUserCancelCodeActivity extends BaseActivity implements SmsCodeView.SmsCodeCallback {
    public static final Companion Companion = new Companion(null);
    @NotNull
    public CountDownTimer countDownTimer = new CountDownTimer(60000L, 1000L) {
        @Override
        public void onFinish() {
            Button button = (Button) KtUserCancelCodeActivity.this.findCachedViewById(R.id.btnLoginCode);
            Intrinsics.checkExpressionValueIsNotNull(button, "btnLoginCode");
            button.setText("获取验证码");
            Button button2 = (Button) KtUserCancelCodeActivity.this.findCachedViewById(R.id.btnLoginCode);
            Intrinsics.checkExpressionValueIsNotNull(button2, "btnLoginCode");
            button2.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Button button = (Button) KtUserCancelCodeActivity.this.findCachedViewById(R.id.btnLoginCode);
            Intrinsics.checkExpressionValueIsNotNull(button, "btnLoginCode");
            button.setText(String.valueOf(millisUntilFinished / 1000) + "秒后重新获取");
        }
    };
    @NotNull
    public SmsCodePresenter mMessageCodePresent;
    @NotNull
    public PreManagerCustom preManagerCustom;
    public HashMap viewCache;

    public static final class Companion {
        public Companion() {
        }

        public final void start(@NotNull Activity activity, @NotNull String desc) {
            Intrinsics.checkParameterIsNotNull(activity, "activity");
            Intrinsics.checkParameterIsNotNull(desc, "desc");
            Intent intent = new Intent(activity, KtUserCancelCodeActivity.class);
            intent.putExtra("desc", desc);
            activity.startActivity(intent);
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void Event(@NotNull String messageEvent) {
        Intrinsics.checkParameterIsNotNull(messageEvent, "messageEvent");
        if (Intrinsics.areEqual(messageEvent, "APPOUT")) {
            finish();
        }
    }

    @NotNull
    public final CountDownTimer getCountDownTimer() {
        return this.countDownTimer;
    }

    @NotNull
    public final SmsCodePresenter getMMessageCodePresent() {
        SmsCodePresenter messageCodePresent = this.mMessageCodePresent;
        if (messageCodePresent == null) {
            Intrinsics.throwUninitializedPropertyAccessException("mMessageCodePresent");
        }
        return messageCodePresent;
    }

    @NotNull
    public final PreManagerCustom getPreManagerCustom() {
        PreManagerCustom preManagerCustom2 = this.preManagerCustom;
        if (preManagerCustom2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("preManagerCustom");
        }
        return preManagerCustom2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.user_cancel_odec_layout;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initWidgets() {
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        PreManagerCustom instance = PreManagerCustom.instance(this);
        Intrinsics.checkExpressionValueIsNotNull(instance, "PreManagerCustom.instance(this)");
        this.preManagerCustom = instance;
        this.mMessageCodePresent = new SmsCodePresenter(this, this);
        TextView textView = (TextView) findCachedViewById(R.id.tvCode);
        Intrinsics.checkExpressionValueIsNotNull(textView, "tvCode");
        PreManagerCustom preManagerCustom2 = this.preManagerCustom;
        if (preManagerCustom2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("preManagerCustom");
        }
        textView.setText(preManagerCustom2.gettelephoneNum());
    }

    @Override
    public void initListeners() {
        ((Button) findCachedViewById(R.id.btnLoginCode)).setOnClickListener(new View.OnClickListener() {

            public final void onClick(View view) {
                SmsCodePresenter mMessageCodePresent = KtUserCancelCodeActivity.this.getMMessageCodePresent();
                String gettelephoneNum = KtUserCancelCodeActivity.this.getPreManagerCustom().gettelephoneNum();
                Intrinsics.checkExpressionValueIsNotNull(gettelephoneNum, "preManagerCustom.gettelephoneNum()");
                mMessageCodePresent.sendSmsCode(gettelephoneNum);
            }
        });
        ((TextView) findCachedViewById(R.id.tvNext)).setOnClickListener(new View.OnClickListener() {

            public final void onClick(View view) {
                EditText editText = (EditText) KtUserCancelCodeActivity.this.findCachedViewById(R.id.etSmsCode);
                Intrinsics.checkExpressionValueIsNotNull(editText, "etSmsCode");
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    ToastUtil.showToast(KtUserCancelCodeActivity.this, "请输入验证码");
                    return;
                }
                KtUserCancelCodeActivity ktUserCancelCodeActivity = KtUserCancelCodeActivity.this;
                EditText editText2 = (EditText) ktUserCancelCodeActivity.findCachedViewById(R.id.etSmsCode);
                Intrinsics.checkExpressionValueIsNotNull(editText2, "etSmsCode");
                ktUserCancelCodeActivity.requestDoCancelAccount(editText2.getText().toString());
            }
        });
    }

    @Override
    public void onSendFailed(@NotNull String desc) {
        Intrinsics.checkParameterIsNotNull(desc, "desc");
        this.countDownTimer.cancel();
        ToastUtil.showToast(this, desc);
    }

    @Override
    public void onSendSucceeded(@NotNull String desc) {
        Intrinsics.checkParameterIsNotNull(desc, "desc");
        this.countDownTimer.start();
        Button button = (Button) findCachedViewById(R.id.btnLoginCode);
        Intrinsics.checkExpressionValueIsNotNull(button, "btnLoginCode");
        button.setEnabled(false);
        ToastUtil.showToast(this, desc);
    }

    @Override
    public void onVerifyFailed(@NotNull String desc) {
        Intrinsics.checkParameterIsNotNull(desc, "desc");
        throw new NotImplementedError("An operation is not implemented: Not yet implemented");
    }

    @Override
    public void onVerifySucceeded(@NotNull String desc) {
        Intrinsics.checkParameterIsNotNull(desc, "desc");
        throw new NotImplementedError("An operation is not implemented: Not yet implemented");
    }

    public final void requestDoCancelAccount(@NotNull final String smsCode) {
        Intrinsics.checkParameterIsNotNull(smsCode, "smsCode");
        HashMap hashMap = new HashMap();
        PreManagerCustom preManagerCustom2 = this.preManagerCustom;
        if (preManagerCustom2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("preManagerCustom");
        }
        hashMap.put("mobile", preManagerCustom2.gettelephoneNum());
        hashMap.put("smsCode", smsCode);
        hashMap.put("cancelReason", getIntent().getStringExtra("desc"));
        ((PostRequest) OkGo.post("https://app.freight-app.example/app/doCancelAccount").params("par", new com.google.gson.Gson().toJson(hashMap), new boolean[0])).execute(new DialogJsonCallback<ApiResponse<Object>>(this, true) {

            @Override
            public void onSuccess(@Nullable Response<ApiResponse<Object>> httpResponse, @Nullable String message) {
                super.onSuccess(httpResponse, message);
                ToastUtil.showToast(KtUserCancelCodeActivity.this, message);
                KtUserCancelCodeActivity.this.cancelOut();
            }

            @Override
            public void onFail(int code, @Nullable String message) {
                super.onFail(code, message);
                ToastUtil.showToast(KtUserCancelCodeActivity.this, message);
                if (code == -99) {
                    KtUserCancelCodeActivity.this.cancelOut();
                }
            }
        });
    }

    public final void setCountDownTimer(@NotNull CountDownTimer countDownTimer) {
        Intrinsics.checkParameterIsNotNull(countDownTimer, "<set-?>");
        this.countDownTimer = countDownTimer;
    }

    public final void setMMessageCodePresent(@NotNull SmsCodePresenter messageCodePresent) {
        Intrinsics.checkParameterIsNotNull(messageCodePresent, "<set-?>");
        this.mMessageCodePresent = messageCodePresent;
    }

    public final void setPreManagerCustom(@NotNull PreManagerCustom preManagerCustom) {
        Intrinsics.checkParameterIsNotNull(preManagerCustom, "<set-?>");
        this.preManagerCustom = preManagerCustom;
    }

    @Override
    public void onDestroy() {
        this.countDownTimer.cancel();
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    // Clears the stored session, stops the push service and returns to the login screen.
    public final void cancelOut() {
        PreManagerCustom preManagerCustom2 = this.preManagerCustom;
        if (preManagerCustom2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("preManagerCustom");
        }
        preManagerCustom2.clearAllsp();
        if (ServiceExistedUtil.isServiceExisted(this, PushService.class.getName())) {
            stopService(new Intent(this, PushService.class));
        }
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/home/LoginActivity").withBoolean("isExit", true).navigation();
        org.greenrobot.eventbus.EventBus.getDefault().post("APPOUT");
        finish();
    }

    public void clearFindViewByIdCache() {
        HashMap map = viewCache;
        if (map != null) {
            map.clear();
        }
    }

    // Looks up a view by id, caching the result for later calls.
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
