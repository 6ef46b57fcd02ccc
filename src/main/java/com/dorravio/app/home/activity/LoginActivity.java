/*
 * Runs the login screen. A phone number plus either an SMS code or a password is checked here and
 * passed to LoginPresenter, and the overridden view callbacks further down update the buttons and
 * toasts. Two other routes exist. One is a WeChat authorization request, whose outcome comes back
 * as a posted EventBus String. The other is a face-verification chain: requestFaceLogin, then
 * startFaceVerify, then loginWithAliyun. The password, code, admin and face routes end in
 * onLoginSuccess, often by way of saveCustomInfo, which marks the user logged in, opens the splash
 * route and finishes this activity.
 */
package com.dorravio.app.home.activity;

import android.support.annotation.NonNull;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import article.view.ArticleView;

import model.ResponseData;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.security.rp.RPSDK;
import com.dorravio.app.bdt_common.activity.UserAgreementActivity;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.CommonUtil;
import com.dorravio.app.bdt_common.utils.EditTextUtils;
import com.dorravio.app.bdt_common.utils.PermissionsUtils;
import com.dorravio.app.bdt_common.utils.SetPhoneInputFilter;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.view.CustomDialog;
import com.dorravio.app.home.R;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.constants.AppConfig;

import android.support.v4.content.ContextCompat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.lzy.okgo.model.Response;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.alibaba.android.arouter.launcher.ARouter;

import com.dorravio.app.bdt_common.utils.OnSafetyClickListener;

import model.ApiResult;
import model.DataTableRequest;
import model.ModelData;

import network.JsonCallback2;

import com.lzy.okgo.OkGo;

import org.greenrobot.eventbus.ThreadMode;

import app.driver2.LoginPresenter;

/**
 * Registered under this ARouter path so other modules can open it by path. The activity is its own
 * permission callback and passes itself to PermissionsUtils.
 */
@Route(path = "/home/LoginActivity")
public class LoginActivity extends BaseActivity implements ArticleView.ArticleActionView, View.OnClickListener, PermissionsUtils.PremissionsCall
{
    public ImageView   closeIcon;
    public Button      loginButton;
    public Button      vcodeButton;
    public EditText    telEdit;
    public EditText    pwdEdit;
    public ImageView   pwdClearIcon;
    public ImageView   telClearIcon;
    public TextView    wxLoginButton;
    public TextView    faceLoginButton;
    public CheckBox    loginTypeCheck;
    public LinearLayout agreementLayout;
    public TextView     agreementText;
    public TextView     privacyText;

    /**
     * Built with this activity as its view. The overridden callbacks below, such as onLoggedIn,
     * showLoginError and onVerifyCodeSent, are the methods it can call back into.
     */
    public LoginPresenter presenter;
    public PreManagerCustom preManager;
    /**
     * Read from the launching intent's "isExit" extra, defaulting to false, and written straight
     * into preferences in initData.
     */
    public boolean isExit;
    /**
     * Mirrors loginTypeCheck: true means password login and false means SMS-code login. It is
     * changed only in the checkbox listener, and it decides whether pwdClearIcon may appear.
     */
    public boolean passwordMode;

    public IWXAPI wxApi;

    /**
     * Rows returned by the final face-login request. Its first row is the one copied into
     * preferences.
     */
    public List<HashMap<String, String>> loginData;
    /**
     * Filled by requestFaceLogin. loginWithAliyun reads CUSTOM_MOBILE from its first entry, so
     * this must hold a row before verification passes.
     */
    public List<HashMap<String, String>> customList; // 阿里云刷脸登录

    @Override
    public void initData()
    {
        customList = new ArrayList<>();
        loginData = new ArrayList<>();
        // Subscribes Event to posted Strings. This is paired with the unregister in onDestroy, so
        // it must run once per instance.
        EventBus.getDefault().register(this);
        setTitleBarVisible(false);
        // The same id is used to create the API object and to register the app. The WeChat button
        // sends its auth request through this wxApi.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        setTheme(R.style.AppThemeLogin);
        preManager = PreManagerCustom.instance(this);
        // Stored preferences are cleared each time the screen is set up, and then isExit is
        // written back. The saved phone number is read after this clear, so it prefills the field
        // only if it survives clearAllsp.
        preManager.clearAllsp();
        isExit = getIntent().getBooleanExtra("isExit", false);
        preManager.setisExit(isExit);

        // Requests permissions up front and ignores the result. The login and face buttons check
        // again before doing anything.
        PermissionsUtils.getPermissions(this);
        InputFilter[] filters = {new SetPhoneInputFilter(this)};
        presenter = new LoginPresenter(this);
        closeIcon = (ImageView) findView(R.id.iv_login_icon_close);
        loginButton = (Button) findView(R.id.btn_login);
        telEdit = (EditText) findView(R.id.et_login_tel);
        telEdit.setFilters(filters);
        // Prefills the phone field only when a non-empty stored number exists.
        if (!TextUtils.isEmpty(preManager.gettelephoneNum()))
        {
            telEdit.setText(preManager.gettelephoneNum());
        }
        pwdEdit = (EditText) findView(R.id.et_login_pwd);
        vcodeButton = (Button) findView(R.id.btn_login_vcode);
        pwdClearIcon = (ImageView) findView(R.id.iv_login_pwd);
        telClearIcon = (ImageView) findView(R.id.iv_login_tel);
        wxLoginButton = (TextView) findView(R.id.btn_wx_login);
        faceLoginButton = (TextView) findView(R.id.btn_face_login);
        loginTypeCheck = (CheckBox) findView(R.id.cb_login_type);

        // The checkbox starts unchecked, so code mode is active and the else branch makes the code
        // field numeric. Its label names the mode it switches to ("密码登录"), not the current one.
        loginTypeCheck.setVisibility(View.VISIBLE);
        loginTypeCheck.setChecked(false);
        loginTypeCheck.setText("密码登录");
        if (loginTypeCheck.isChecked())
        {
            EditTextUtils.setPwd(pwdEdit, this);
        } else
        {
            pwdEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        }

        // A user already marked logged in is sent straight to the main route, with offlineCode
        // reset to 0. The same check runs again in onStart and onResume.
        if (PreManagerCustom.instance(this).getisLogin())
        {
            AppConfig.offlineCode = 0;
            ARouter.getInstance().build("/main/MainActivity").navigation();
        }

        agreementLayout = (LinearLayout) findView(R.id.ll_agreement);
        // Drawable alpha runs from 0 to 255, so 110 leaves the agreement background about 43%
        // opaque.
        agreementLayout.getBackground().setAlpha(110);
        agreementText = (TextView) findView(R.id.tv_agreement);
        privacyText = (TextView) findView(R.id.tv_privacy);
    }

    @Override
    public void onSuccessPremissions(String type)
    {

    }

    @Override
    public void onErrorPremissions(String type)
    {
        // Called when permissions are refused; notifies the user with the false flag.
        PermissionsUtils.permissionNotify(false, LoginActivity.this);
    }

    @Override
    public void initListeners()
    {

    }

    @Override
    public void initWidgets()
    {
        closeIcon.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        vcodeButton.setOnClickListener(this);
        wxLoginButton.setOnClickListener(this);
        faceLoginButton.setOnClickListener(this);

        agreementText.setOnClickListener(this);
        privacyText.setOnClickListener(this);

        pwdEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {
                // In code mode the clear icon never shows. In password mode it shows only while
                // the field has text: typing "a" shows it, deleting back to "" hides it.
                if (passwordMode == false)
                {
                    pwdClearIcon.setVisibility(View.GONE);
                } else
                {
                    if (editable.length() > 0)
                    {
                        pwdClearIcon.setVisibility(View.VISIBLE);
                    } else
                    {
                        pwdClearIcon.setVisibility(View.GONE);
                    }
                }
            }
        });
        pwdClearIcon.setOnClickListener(new OnSafetyClickListener()
        {
            @Override
            public void onSafetyClick(View v)
            {
                // Emptying the field also runs the watcher above, which hides the icon again
                // because the length is now 0.
                pwdEdit.setText("");
            }
        });
        telEdit.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void afterTextChanged(Editable editable)
            {

                // The phone clear icon follows the field's content in both login modes.
                if (editable.length() > 0)
                {
                    telClearIcon.setVisibility(View.VISIBLE);
                } else
                {
                    telClearIcon.setVisibility(View.GONE);
                }
            }
        });

        telClearIcon.setOnClickListener(new OnSafetyClickListener()
        {
            @Override
            public void onSafetyClick(View v)
            {
                telEdit.setText("");
            }
        });

        loginTypeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Every switch empties the field, so a typed code never carries over as a password
                // or the other way round.
                passwordMode = isChecked;
                if (passwordMode)
                {
                    vcodeButton.setVisibility(View.GONE);
                    pwdEdit.setHint("请输入密码");
                    loginTypeCheck.setText("验证码登录");
                    pwdEdit.setText("");
                    EditTextUtils.setVARIATION_PASSWORD(pwdEdit);
                    EditTextUtils.setPwd(pwdEdit, LoginActivity.this);
                } else
                {
                    // Hidden explicitly because the watcher always keeps the icon hidden while
                    // passwordMode is false.
                    pwdClearIcon.setVisibility(View.GONE);
                    vcodeButton.setVisibility(View.VISIBLE);
                    pwdEdit.setHint("请输入验证码");
                    loginTypeCheck.setText("密码登录");
                    pwdEdit.setText("");
                    EditTextUtils.setVARIATION_VISIBLE_PASSWORD(pwdEdit);
                    // Order matters here: setInputType replaces the whole input type, so this last
                    // call leaves a plain numeric field whatever the helper set before it.
                    pwdEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                }
            }
        });
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onClick(View v)
    {
        // Dispatches on the clicked view's id. Only one branch runs per click.
        if (v.getId() == R.id.iv_login_icon_close)
        {
            finish();
        } else if (v.getId() == R.id.btn_login)
        {
            try
            {
                // Validation runs only when getPermissions reports true. Otherwise permissions are
                // asked for again and nothing is sent.
                if (PermissionsUtils.getPermissions(this))
                {
                    // Checked means password mode. The checks run in order: phone empty, password
                    // empty, then password over 16 characters after trimming. A 16-character
                    // password passes and a 17-character one is rejected.
                    if (loginTypeCheck.isChecked())
                    {
                        if (telEdit.getText().toString().trim().equals(""))
                        {
                            ToastUtil.showToast(this, "手机号不能为空");
                        } else if (pwdEdit.getText().toString().trim().equals(""))
                        {
                            ToastUtil.showToast(this, "密码不能为空");
                        } else if (pwdEdit.getText().toString().trim().length() > 16)
                        {
                            ToastUtil.showToast(this, "密码长度大于16位");
                        } else
                        {
                            // The device id is fetched only once READ_PHONE_STATE is confirmed.
                            // Without that permission the click silently does nothing.
                            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                                    != PackageManager.PERMISSION_GRANTED)
                            {
                                return;
                            } else
                            {
                                // The final flag is true on the password branch and false on the
                                // code branch. It is the only difference between the two presenter
                                // calls.
                                presenter.login(telEdit.getText().toString().trim(), pwdEdit.getText().toString().trim(), CommonUtil.getDeviceId(this), true);
                            }

                        }
                    } else
                    {
                        // In code mode, emptiness is tested on trimmed text, but the exact length
                        // of 6 is tested on the untrimmed text.
                        if (telEdit.getText().toString().trim().equals(""))
                        {
                            ToastUtil.showToast(this, "手机号不能为空");
                        } else if (pwdEdit.getText().toString().trim().equals(""))
                        {
                            ToastUtil.showToast(this, "验证码不能为空");
                        } else if (!(pwdEdit.getText().toString().length() == 6))
                        {
                            ToastUtil.showToast(this, "请输入六位验证码");
                        } else
                        {
                            // The "登录中..." label is set only on this code branch.
                            // showNetworkError, onLoggedIn and showLoginError put "登录" back.
                            loginButton.setText("登录中...");
                            presenter.login(telEdit.getText().toString().trim(), pwdEdit.getText().toString().trim(), CommonUtil.getDeviceId(this), false);
                        }
                    }
                } else
                {
                    PermissionsUtils.getPermissions(this);
                }

            } catch (Exception ex)
            {
                // If anything in the try throws, the same validation is repeated, but an empty
                // string is sent instead of the device id. The password branch still requires
                // READ_PHONE_STATE.
                if (loginTypeCheck.isChecked())
                {
                    if (telEdit.getText().toString().trim().equals(""))
                    {
                        ToastUtil.showToast(this, "手机号不能为空");
                    } else if (pwdEdit.getText().toString().trim().equals(""))
                    {
                        ToastUtil.showToast(this, "密码不能为空");
                    } else if (pwdEdit.getText().toString().trim().length() > 16)
                    {
                        ToastUtil.showToast(this, "密码长度大于16位");
                    } else
                    {
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                                != PackageManager.PERMISSION_GRANTED)
                        {
                            return;
                        } else
                        {
                            presenter.login(telEdit.getText().toString().trim(), pwdEdit.getText().toString().trim(), "", true);
                        }

                    }
                } else
                {
                    if (telEdit.getText().toString().trim().equals(""))
                    {
                        ToastUtil.showToast(this, "手机号不能为空");
                    } else if (pwdEdit.getText().toString().trim().equals(""))
                    {
                        ToastUtil.showToast(this, "验证码不能为空");
                    } else if (!(pwdEdit.getText().toString().length() == 6))
                    {
                        ToastUtil.showToast(this, "请输入六位验证码");
                    } else
                    {
                        loginButton.setText("登录中...");
                        presenter.login(telEdit.getText().toString().trim(), pwdEdit.getText().toString().trim(), "", false);
                    }
                }
            }
        } else if (v.getId() == R.id.btn_login_vcode)
        {
            // Sending a code needs only a non-empty trimmed phone number. The button is disabled
            // later, in onVerifyCodeSent, once sending succeeds.
            if (telEdit.getText().toString().trim().equals(""))
            {
                ToastUtil.showToast(this, "手机号不能为空");
            } else
            {
                presenter.sendVerifyCode(telEdit.getText().toString().trim());
            }
        } else if (v.getId() == R.id.cb_login_type)
        {
            vcodeButton.setVisibility(View.GONE);
        } else if (v.getId() == R.id.btn_wx_login)
        {
            // The WeChat client must be installed; otherwise a toast is shown and nothing is sent.
            if (!wxApi.isWXAppInstalled())
            {
                ToastUtil.showToast(this, "您还未安装微信客户端");
                return;
            }
            try
            {
                // With no stored token, an auth request with the userinfo scope is sent, and Event
                // finishes this screen when "WXEntryActivity" is posted. With a token, the user is
                // treated as logged in and the steps mirror onLoginSuccess, minus the code-button
                // reset.
                if (TextUtils.isEmpty(PreManagerCustom.instance(this).getToken()))
                {
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo_test";
                    wxApi.sendReq(req);
                    AppConfig.isRefreshing = false;
                } else {
                    PreManagerCustom.instance(this).setIsLogin(true);
                    ARouter.getInstance().build("/main/SplashActivity").navigation();
                    ToastUtil.showToast(this, "登录成功");
                    AppConfig.offlineCode = 0;
                    this.finish();
                }
            } catch (Exception ex)
            {
                // If reading the token throws, the code falls back to sending the same auth
                // request.
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test";
                wxApi.sendReq(req);
                AppConfig.isRefreshing = false;
            }

        } else if (v.getId() == R.id.tv_agreement)
        {
            // The agreement and privacy links open the same activity and differ only in the "URL"
            // extra.
            Intent intent = new Intent(this, UserAgreementActivity.class);
            intent.putExtra("URL", "http://wx.company.example/app/userItem/agree.html");
            startActivity(intent);
        } else if (v.getId() == R.id.tv_privacy)
        {
            Intent intent = new Intent(this, UserAgreementActivity.class);
            intent.putExtra("URL", "http://wx.company.example/app/userItem/secret.html");
            startActivity(intent);
        } else if (v.getId() == R.id.btn_face_login)  // aliyun 刷脸
        {
            // Face login starts by querying the login endpoint with the device id and flag "1".
            // loginWithAliyun later calls the same endpoint with flag "3".
            if (PermissionsUtils.getPermissions(this))
            {
                requestFaceLogin(CommonUtil.getDeviceId(this), "1");
            } else
            {
                ToastUtil.showToast(this, "未获取到设备权限");
            }
        }
    }

    /**
     * EventBus delivers this on the main thread. Any posted String reaches it, but only
     * "WXEntryActivity" acts, closing the screen after the WeChat flow.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String from)
    {
        if (from.equals("WXEntryActivity"))
        {
            this.finish();
        }
    }

    /**
     * The token from requestFaceLogin is passed as RPSDK's start argument. Only AUDIT_PASS goes on
     * to loginWithAliyun. AUDIT_FAIL and AUDIT_NOT show the same toast, and any other result is
     * ignored.
     */
    public void startFaceVerify(final String flag)
    {
        RPSDK.start(flag, LoginActivity.this, new RPSDK.RPCompletedListener()
        {
            @Override
            public void onAuditResult(RPSDK.AUDIT audit, String code)
            {
                if (audit == RPSDK.AUDIT.AUDIT_PASS)
                {
                    loginWithAliyun();
                } else if (audit == RPSDK.AUDIT.AUDIT_FAIL)
                {
                    ToastUtil.showToast(LoginActivity.this, "认证失败");
                } else if (audit == RPSDK.AUDIT.AUDIT_NOT)
                {
                    ToastUtil.showToast(LoginActivity.this, "认证失败");
                }
            }
        });
    }

    /**
     * aliyun刷脸成功登录
     */
    public void loginWithAliyun()
    {
        try
        {
            // The mobile number comes from customList's first entry. If that list is empty, the
            // get throws, the catch below prints it, and the user sees nothing.
            OkGo.<ResponseData<List<HashMap<String, String>>>>get("https://api.company.example/app/doLoginAliyun")
                    .params("param", customList.get(0).get("CUSTOM_MOBILE"))
                    .params("flag", "3").execute(new JsonCallback2<ResponseData<List<HashMap<String, String>>>>(this, true)
            {
                @Override
                public void onSuccess(Response<ResponseData<List<HashMap<String, String>>>> response, String token)
                {
                    // The token is stored before saveCustomInfo, which ends in onLoginSuccess and
                    // finishes the screen. This callback saves the first row without checking that
                    // one exists.
                    loginData = response.body().getData();
                    preManager.setToken(token);
                    saveCustomInfo(preManager, loginData.get(0));
                }

                @Override
                public void onSuccessNotData(Response<ResponseData<List<HashMap<String, String>>>> response, String token)
                {
                    // The token is kept even when no rows come back, but profile saving and the
                    // login finish happen only when at least one row exists.
                    loginData = response.body().getData();
                    preManager.setToken(token);
                    if (loginData != null && !loginData.isEmpty())
                    {
                        saveCustomInfo(preManager, loginData.get(0));
                    }
                }

                @Override
                public void onFail(int code, String msg)
                {
                    ToastUtil.showToast(LoginActivity.this, msg);
                }
            });
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * aliyun刷脸查询账户信息
     */
    @SuppressLint("MissingPermission")
    public void requestFaceLogin(String param, String flag)
    {
        try
        {
            // param is the device id, passed in by the face-login click. The response decides what
            // happens next.
            OkGo.<ResponseData<List<HashMap<String, String>>>>get("https://api.company.example/app/doLoginAliyun")
                    .params("param", param)
                    .params("flag", flag).execute(new JsonCallback2<ResponseData<List<HashMap<String, String>>>>(this, true)
            {
                @Override
                public void onSuccess(Response<ResponseData<List<HashMap<String, String>>>> response, String token)
                {
                    customList = response.body().getData();
                    // A response code of 2 opens FaceLoginActivity with the returned list as a
                    // Serializable extra named "FaceLogin". Any other code starts face
                    // verification with the returned token.
                    if (response.body().code == 2)
                    {
                        ARouter.getInstance().build("/home/FaceLoginActivity").withSerializable("FaceLogin", (Serializable) customList).navigation();
                    } else
                    {
                        startFaceVerify(token);
                    }
                }

                @Override
                public void onSuccessNotData(Response<ResponseData<List<HashMap<String, String>>>> response, String token)
                {
                    // Handled exactly like onSuccess: customList is replaced, then the same branch
                    // on code 2 is taken.
                    customList = response.body().getData();
                    if (response.body().code == 2)
                    {
                        ARouter.getInstance().build("/home/FaceLoginActivity").withSerializable("FaceLogin", (Serializable) customList).navigation();
                    } else
                    {
                        startFaceVerify(token);
                    }
                }

                @Override
                public void onFail(int code, String msg)
                {
                    ToastUtil.showToast(LoginActivity.this, msg);
                }
            });
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * A 60-second countdown ticking once per second. The label uses integer division, so with
     * 42,700 ms remaining it reads "42秒后重新获取". The callbacks touch vcodeButton only after start(),
     * by which time initData has found it.
     */
    public CountDownTimer vcodeTimer = new CountDownTimer(60*1000,1000)
    {
        @Override
        public void onTick(long l)
        {
            vcodeButton.setText(l/1000+"秒后重新获取");
        }

        @Override
        public void onFinish()
        {
            // When the countdown ends, the button is re-enabled so a new code can be requested.
            vcodeButton.setEnabled(true);
            vcodeButton.setText("获取验证码");
        }
    };

    @Override
    public void onVerifyCodeSent(ApiResult<Object> data)
    {
        // On success, focus moves to the code field, the button is disabled, and the 60-second
        // countdown starts.
        ToastUtil.showToast(this, "验证码发送成功");
        pwdEdit.requestFocus();
        vcodeButton.setEnabled(false);
        vcodeTimer.start();
    }

    @Override
    public void showNetworkError(String msg)
    {
        // Restores the login label that the code branch changed, then shows the message.
        loginButton.setText("登录");
        ToastUtil.showToast(this, msg);
    }

    @Override
    public void onLoggedIn()
    {
        loginButton.setText("登录");
        // The admin flag is read from preferences. Admins pick which customer to log in as, and
        // everyone else finishes right away.
        if (preManager.getIsAdmin())
        {
            showPhoneInputDialog();
        } else
        {
            onLoginSuccess();
        }
    }

    @Override
    public void showLoginError(String msg)
    {
        // A failed login empties the password or code field as well as restoring the label.
        pwdEdit.setText("");
        loginButton.setText("登录");
        ToastUtil.showToast(this, msg);
    }

    @Override
    public void showVerifyCodeError(String msg)
    {
        // Only the label is reset. The button stays enabled because it is disabled only after a
        // successful send.
        vcodeButton.setText("获取验证码");
        ToastUtil.showToast(this, msg);
    }

    @Override
    public void showLoading()
    {
        showLoadingMessage(true, "");
    }

    @Override
    public void dismissLoading()
    {
        showLoadingMessage(false, "");
    }

    @Override
    public void onSelectLoaded(ModelData result, int requestId)
    {
        // Reacts only to request id 100033, which showPhoneInputDialog uses. It saves the first
        // returned row, so it expects at least one row.
        if (requestId == 100033)
        {
            saveCustomInfo(PreManagerCustom.instance(this), (HashMap<String, String>) result.getRowList().get(0));
        }
    }

    @Override
    public Context getContext()
    {
        return this;
    }

    @Override
    public void onBackPressed()
    {
        // Back simply finishes this screen, with no confirmation.
        finish();
    }

    @Override
    public void initStatusBar()
    {

    }

    public void setTitleBarVisible(boolean visible)
    {
        // The toolbar is inherited from BaseActivity and may be absent, in which case nothing
        // happens.
        if (toolbar != null)
        {
            toolbar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.activity_login;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Cancelling stops further ticks from touching the button after destroy. The unregister
        // pairs with the register in initData.
        vcodeTimer.cancel();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults)
    {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result to PermissionsUtils with this activity as the callback.
        PermissionsUtils.onPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Re-attaches the three main click listeners on every resume, then repeats the logged-in
        // redirect.
        closeIcon.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        vcodeButton.setOnClickListener(this);
        if (PreManagerCustom.instance(this).getisLogin())
        {
            AppConfig.offlineCode = 0;
            ARouter.getInstance().build("/main/MainActivity").navigation();
        }

    }

    @Override
    public void onStart()
    {
        super.onStart();
        if (PreManagerCustom.instance(this).getisLogin())
        {
            AppConfig.offlineCode = 0;
            ARouter.getInstance().build("/main/MainActivity").navigation();
        }
    }

    /**
     * Shared by onLoggedIn, saveCustomInfo and the admin dialog's cancel button. It sets the
     * logged-in flag, opens the splash route, stops the countdown, resets offlineCode and
     * finishes.
     */
    private void onLoginSuccess()
    {
        PreManagerCustom.instance(this).setIsLogin(true);
        ARouter.getInstance().build("/main/SplashActivity").navigation();
        ToastUtil.showToast(this, "登录成功");
        vcodeButton.setText("获取验证码");
        vcodeTimer.cancel();
        AppConfig.offlineCode = 0;
        this.finish();
    }

    private void saveCustomInfo(PreManagerCustom preManager, HashMap<String, String> result)
    {
        // Preferences are cleared with clearAllsp1 before any field of the row is written.
        preManager.clearAllsp1();
        preManager.setIsLogin(true);
        result.toString();
        preManager.setCustomID(result.get("CUSTOM_ID"));
        preManager.setcustomName(result.get("CUSTOM_NAME"));
        if (!TextUtils.isEmpty(result.get("CUSTOM_IMAGE")))
        {
            preManager.setAvator(result.get("CUSTOM_IMAGE"));
            preManager.setAvator2(result.get("CUSTOM_IMAGE"));
        }
        preManager.settelephoneNum(result.get("CUSTOM_MOBILE"));
        preManager.setnextSecret(result.get("nextsecret"));

        preManager.setCustomAddress(result.get("CUSTOM_ADDRESS"));
        preManager.setCustomAliasName(result.get("CUSTOM_ALIAS"));
        preManager.setCustomIdentity(result.get("CUSTOM_IDENTITY"));
        preManager.setCustomAuth(result.get("CUSTOM_AUTH"));
        preManager.setRegisterTime(result.get("CREATE_TIME"));
        // A null or empty CUSTOM_PWD means no password. For example, "" sets isPwd false and
        // stores nothing, while any other value sets isPwd true and stores it.
        if (result.get("CUSTOM_PWD") == null)
        {
            preManager.setIsPwd(false);
        } else if ("".equals(result.get("CUSTOM_PWD")))
        {
            preManager.setIsPwd(false);
        } else
        {
            preManager.setIsPwd(true);
            preManager.setPwd(result.get("CUSTOM_PWD"));
        }
        // A missing rank is stored as "0".
        if (result.get("CUSTOM_RANK") != null)
        {
            preManager.setRank(result.get("CUSTOM_RANK"));
        } else
        {
            preManager.setRank("0");
        }

        //保存支付密码
        preManager.setCustomPayPwd(result.get("PAY_PWD"));
        preManager.setCustomPk(result.get("pk"));
        // GROUP_ID, CAR_ID and DRIVER_ID go through Integer.valueOf, so the row must carry them as
        // decimal integers. Otherwise NumberFormatException leaves the save unfinished.
        preManager.setGroupID(Integer.valueOf(result.get("GROUP_ID")));
        preManager.setGroupName(result.get("GROUP_NAME"));
        preManager.setUSER_ID(result.get("USER_ID"));
        preManager.setCAR_ID(Integer.valueOf(result.get("CAR_ID")));
        preManager.setDRIVER_ID(Integer.valueOf(result.get("DRIVER_ID")));

        // The WeChat openid and unionid are stored only when non-empty and not "0". For example,
        // "0" leaves the stored value untouched.
        if (!TextUtils.isEmpty(result.get("CUSTOM_WX_OPENID")) && !result.get("CUSTOM_WX_OPENID").equals("0"))
        {
            preManager.setOpenid(result.get("CUSTOM_WX_OPENID"));
        }
        if (!TextUtils.isEmpty(result.get("CUSTOM_WX_UNIONID")) && !result.get("CUSTOM_WX_UNIONID").equals("0"))
        {
            preManager.setUnionid(result.get("CUSTOM_WX_UNIONID"));
        }

        preManager.setType(true);
        // Saving always ends the login through onLoginSuccess, which finishes this activity.
        onLoginSuccess();
    }

    // 管理员账号输入手机号后以该客户身份登录
    private void showPhoneInputDialog()
    {
        CustomDialog.Builder builder = new CustomDialog.Builder(this,7);
        builder.setTitle("请输入手机号");
        builder.setStyle(0);
        // The dialog cannot be cancelled, so the admin must choose one of the two buttons.
        builder.setCancelable(false);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                // A non-empty phone number is sent as CUSTOM_MOBILE with request id 100033, the id
                // onSelectLoaded matches. Its result is then saved as the logged-in customer.
                if (!TextUtils.isEmpty(builder.getEditText().toString()))
                {
                    DataTableRequest request = new DataTableRequest();
                    request.addData("CUSTOM_MOBILE", builder.getEditText().trim());
                    requestSingleItem(LoginActivity.this, request, 33, false, 100033);
                } else
                {
                    ToastUtil.showToast(LoginActivity.this, "请输入手机号");
                }
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
                // Cancelling logs the admin in under their own account.
                onLoginSuccess();
            }
        });
        builder.create().show();
    }
}
