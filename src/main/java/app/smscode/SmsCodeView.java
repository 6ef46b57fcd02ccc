/*
 * Contract for sending and verifying SMS codes; implementers report send and verify results,
 * success or failure, as message strings through SmsCodeCallback.
 */
package app.smscode;

import org.jetbrains.annotations.NotNull;

public interface SmsCodeView {

    interface SmsCodeCallback{
        void onSendSucceeded(@NotNull String successMsg);
        void onSendFailed(@NotNull String errorMsg);
        void onVerifySucceeded(@NotNull String successMsg);
        void onVerifyFailed(@NotNull String errorMsg);
    }

    /**
     * 发送验证码
     */
    void sendSmsCode(@NotNull String tal);

    /**
     * 验证手机号和验证码
     */
    void checkSmsCode(@NotNull String tel, @NotNull String smsCode);
}
