/*
 * Sends and verifies SMS codes with OkGo POST requests and reports each outcome to the
 * SmsCodeCallback. Both requests use a DialogJsonCallback built on the context cast to Activity.
 * Each override calls the base handler first, then passes the message to the callback only when it
 * is non-null. The Intrinsics checks reproduce Kotlin null-safety, so each non-null parameter
 * throws if it is passed null. preManager stays unset until sendSmsCode first runs.
 */
package app.smscode;

import android.app.Activity;
import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import com.dorravio.app.bdt_common.sp.PreManagerCustom;

import model.ApiResponse;

import network.DialogJsonCallback;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.lzy.okgo.model.Response;

import com.lzy.okgo.request.PostRequest;

import com.lzy.okgo.OkGo;

public final class SmsCodePresenter implements SmsCodeView{

    @NotNull
    public Context context;

    @NotNull
    public SmsCodeCallback callback;

    @NotNull
    public PreManagerCustom preManager;

    public SmsCodePresenter(@NotNull Context mContext,@NotNull SmsCodeCallback codePresent){
        // Rejects a null context or callback before either field is set.
        Intrinsics.checkParameterIsNotNull(mContext, "mContext");
        Intrinsics.checkParameterIsNotNull(codePresent, "codePresent");
        context = mContext;
        callback = codePresent;
    }

    @Override
    public void sendSmsCode(@NotNull String tal) {
        Intrinsics.checkParameterIsNotNull(tal, "tal");
        // Fetches the shared preference manager and stores it in preManager; getPreManager stops
        // throwing only after this has run or setPreManager was called.
        PreManagerCustom instance = PreManagerCustom.instance(context);
        Intrinsics.checkExpressionValueIsNotNull(instance, "PreManagerCustom.instance(mContext)");
        preManager = instance;
        // The phone number is posted as the single form field param.
        PostRequest params = OkGo.post("https://app.cardpay.example/app/getAPPSmsCode").params("param", tal);
        // The cast throws ClassCastException unless the context given to this presenter is an
        // Activity.
        Activity mContext = (Activity) context;
        DialogJsonCallback<ApiResponse<Object>> jsonCallback = new DialogJsonCallback<ApiResponse<Object>>(mContext,true) {
            @Override
            public void onSuccess(@Nullable Response<ApiResponse<Object>> t, @Nullable String msg) {
                super.onSuccess(t, msg);
                // A null message skips the callback entirely, so the caller receives nothing for
                // that outcome.
                if (msg != null)
                    callback.onSendSucceeded(msg);
            }

            @Override
            public void onFail(int stateCode, @Nullable String msg) {
                super.onFail(stateCode, msg);
                if (msg != null)
                callback.onSendFailed(msg);
            }
        };

        params.execute(jsonCallback);
    }

    @Override
    public void checkSmsCode(@NotNull String tel, @NotNull String code) {
        Intrinsics.checkParameterIsNotNull(tel, "tel");
        Intrinsics.checkParameterIsNotNull(code, "code");
        // Posts the phone number as tel and the code as smsCode.
        PostRequest postRequest = OkGo.post("https://app.cardpay.example/app/checkSmsCode")
                .params("tel", tel).params("smsCode", code);
        Activity mContext = (Activity) context;
        DialogJsonCallback<ApiResponse<Object>> jsonCallback = new DialogJsonCallback<ApiResponse<Object>>(mContext,true) {
            @Override
            public void onSuccess(@Nullable Response<ApiResponse<Object>> t, @Nullable String msg) {
                super.onSuccess(t, msg);
                if(msg != null)
                callback.onVerifySucceeded(msg);
            }

            @Override
            public void onFail(int stateCode, @Nullable String msg) {
                super.onFail(stateCode, msg);
                if(msg != null)
                callback.onVerifyFailed(msg);
            }

        };

        postRequest.execute(jsonCallback);
    }


    @NotNull
    public final SmsCodeCallback getCallback() {
        return callback;
    }

    public final void setCallback(@NotNull SmsCodeCallback cb) {
        // Each setter applies the same null check as the constructor.
        Intrinsics.checkParameterIsNotNull(cb, "<set-?>");
        callback = cb;
    }

    @NotNull
    public final Context getContext() {
        return context;
    }

    public final void setContext(@NotNull Context ctx) {
        Intrinsics.checkParameterIsNotNull(ctx, "<set-?>");
        context = ctx;
    }

    @NotNull
    public final PreManagerCustom getPreManager() {
        // Mirrors Kotlin lateinit: until a manager has been stored, this throws
        // UninitializedPropertyAccessException naming preManagerCustom.
        if (preManager == null){
            Intrinsics.throwUninitializedPropertyAccessException("preManagerCustom");
        }
        return preManager;
    }

    public final void setPreManager(@NotNull PreManagerCustom preManagerCustom) {
        Intrinsics.checkParameterIsNotNull(preManagerCustom, "<set-?>");
        preManager = preManagerCustom;
    }
}
