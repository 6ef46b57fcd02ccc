/*
 * Logs in by face verification for an account chosen from a list passed in the intent. Tapping a
 * row sends its mobile number to checkAccount (flag 2), whose response message serves as the
 * certify ID for startFaceAudit. A passing audit calls confirmFaceLogin (flag 3), which stores the
 * message as the token and hands the first returned record to saveUserInfo. saveUserInfo then
 * calls onLoginSuccess, which opens the splash route and finishes. Both server calls hit the same
 * endpoint and differ only in the flag value.
 */
package com.dorravio.app.home.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.security.rp.RPSDK;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.home.R;

import app.home.adapter.FaceLoginAdapter;

import app.constants.AppConfig;

import network.JsonCallback2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import model.ResponseData;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;

@Route(path = "/home/FaceLoginActivity")
public class FaceLoginActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public FaceLoginAdapter userAdapter;
    public List<HashMap<String, String>> loginUsers;
    public PreManagerCustom preManager;
    /**
     * Holds the list from the last confirmFaceLogin response; only its first element is saved.
     */
    public List<HashMap<String, String>> customInfo;

    /**
     * Sets the login flag, routes to /main/SplashActivity, resets AppConfig.offlineCode to 0 and
     * finishes, so Back does not return to this list.
     */
    private void onLoginSuccess() {
        PreManagerCustom.instance(this).setIsLogin(true);
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/main/SplashActivity").navigation();
        ToastUtil.showToast(this, "登录成功");
        AppConfig.offlineCode = 0;
        finish();
    }

    /**
     * clearAllsp1 runs first, so fields missing from userMap do not keep values from a previously
     * stored account; each map entry is then copied into its preference.
     */
    private void saveUserInfo(PreManagerCustom preManagerCustom, HashMap<String, String> userMap) {
        preManagerCustom.clearAllsp1();
        preManagerCustom.setIsLogin(true);
        userMap.toString();
        preManagerCustom.setCustomID(userMap.get("CUSTOM_ID"));
        preManagerCustom.setcustomName(userMap.get("CUSTOM_NAME"));
        if (!TextUtils.isEmpty(userMap.get("CUSTOM_IMAGE"))) {
            preManagerCustom.setAvator(userMap.get("CUSTOM_IMAGE"));
            preManagerCustom.setAvator2(userMap.get("CUSTOM_IMAGE"));
        }
        preManagerCustom.settelephoneNum(userMap.get("CUSTOM_MOBILE"));
        preManagerCustom.setnextSecret(userMap.get("nextsecret"));
        preManagerCustom.setCustomAddress(userMap.get("CUSTOM_ADDRESS"));
        preManagerCustom.setCustomAliasName(userMap.get("CUSTOM_ALIAS"));
        preManagerCustom.setCustomIdentity(userMap.get("CUSTOM_IDENTITY"));
        preManagerCustom.setCustomAuth(userMap.get("CUSTOM_AUTH"));
        preManagerCustom.setRegisterTime(userMap.get("CREATE_TIME"));

        // A null and an empty password both mean no password; only a non-empty value is stored,
        // and only then is isPwd set to true.
        if (userMap.get("CUSTOM_PWD") == null) {
            preManagerCustom.setIsPwd(false);
        } else if ("".equals(userMap.get("CUSTOM_PWD"))) {
            preManagerCustom.setIsPwd(false);
        } else {
            preManagerCustom.setIsPwd(true);
            preManagerCustom.setPwd(userMap.get("CUSTOM_PWD"));
        }

        // A missing rank is stored as "0".
        if (userMap.get("CUSTOM_RANK") != null) {
            preManagerCustom.setRank(userMap.get("CUSTOM_RANK"));
        } else {
            preManagerCustom.setRank("0");
        }

        preManagerCustom.setCustomPayPwd(userMap.get("PAY_PWD"));
        preManagerCustom.setCustomPk(userMap.get("pk"));
        // GROUP_ID, CAR_ID and DRIVER_ID must be numeric strings, because Integer.valueOf throws
        // on null or other text, which stops this method before onLoginSuccess is reached.
        preManagerCustom.setGroupID(Integer.valueOf(userMap.get("GROUP_ID")));
        preManagerCustom.setGroupName(userMap.get("GROUP_NAME"));
        preManagerCustom.setUSER_ID(userMap.get("USER_ID"));
        preManagerCustom.setCAR_ID(Integer.valueOf(userMap.get("CAR_ID")));
        preManagerCustom.setDRIVER_ID(Integer.valueOf(userMap.get("DRIVER_ID")));

        // These two IDs are stored only when non-empty and not "0", so "0" is treated as no value
        // and the preference cleared above stays unset.
        if (!TextUtils.isEmpty(userMap.get("CUSTOM_WX_OPENID")) && !userMap.get("CUSTOM_WX_OPENID").equals("0")) {
            preManagerCustom.setOpenid(userMap.get("CUSTOM_WX_OPENID"));
        }
        if (!TextUtils.isEmpty(userMap.get("CUSTOM_WX_UNIONID")) && !userMap.get("CUSTOM_WX_UNIONID").equals("0")) {
            preManagerCustom.setUnionid(userMap.get("CUSTOM_WX_UNIONID"));
        }

        preManagerCustom.setType(true);
        onLoginSuccess();
    }

    @Override
    public void initData() {
        recyclerView = (RecyclerView) findView(R.id.rv_list);
    }

    @Override
    public void initListeners() {
        preManager = PreManagerCustom.instance(this);
        customInfo = new ArrayList<>();
        loginUsers = new ArrayList<>();
        // Replaces the list created on the line above with the intent's "FaceLogin" extra; if the
        // extra is absent, loginUsers becomes null.
        loginUsers = (List<HashMap<String, String>>) getIntent().getSerializableExtra("FaceLogin");

        userAdapter = new FaceLoginAdapter(this, loginUsers);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(userAdapter);
    }

    @Override
    public void initWidgets() {
        // userAdapter is created in initListeners, so this needs initListeners to have run first.
        // A tap sends the row's CUSTOM_MOBILE to checkAccount.
        userAdapter.setOnItemClickListener(new FaceLoginAdapter.FaceLoginItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                checkAccount(loginUsers.get(position).get("CUSTOM_MOBILE"));
            }
        });
    }

    /**
     * Starts RPSDK verification with certifyId. Only AUDIT_PASS continues, passing an empty token
     * and the phone to confirmFaceLogin. AUDIT_FAIL and AUDIT_NOT show the same toast, and any
     * other result does nothing.
     */
    public void startFaceAudit(String certifyId, String phone) {
        RPSDK.start(certifyId, FaceLoginActivity.this, new RPSDK.RPCompletedListener() {
            @Override
            public void onAuditResult(RPSDK.AUDIT result, String s1) {
                if (result == RPSDK.AUDIT.AUDIT_PASS) {
                    confirmFaceLogin("", phone);
                } else if (result == RPSDK.AUDIT.AUDIT_FAIL) {
                    ToastUtil.showToast(FaceLoginActivity.this, "认证失败");
                } else if (result == RPSDK.AUDIT.AUDIT_NOT) {
                    ToastUtil.showToast(FaceLoginActivity.this, "认证失败");
                }
            }
        });
    }

    /**
     * Sends the phone with flag 2. Both success callbacks do the same thing: msg becomes the
     * certify ID, and the first record's CUSTOM_MOBILE is the phone carried forward, so the later
     * login uses the server's number rather than the tapped row's.
     */
    public void checkAccount(String param) {
        try {
            GetRequest<ResponseData<List<HashMap<String, String>>>> getRequest = OkGo.get("https://api.service.example/app/doLoginAliyun");
            getRequest.params("param", param, new boolean[0]);
            getRequest.params("flag", "2", new boolean[0]);
            getRequest.execute(new JsonCallback2<ResponseData<List<HashMap<String, String>>>>(FaceLoginActivity.this, true) {
                @Override
                public void onSuccess(Response<ResponseData<List<HashMap<String, String>>>> response, String msg) {
                    List<HashMap<String, String>> result = response.body().data;
                    startFaceAudit(msg, result.get(0).get("CUSTOM_MOBILE"));
                }

                @Override
                public void onFail(int code, String msg) {
                    ToastUtil.showToast(FaceLoginActivity.this, msg);
                }

                @Override
                public void onSuccessNotData(Response<ResponseData<List<HashMap<String, String>>>> response, String msg) {
                    List<HashMap<String, String>> result = response.body().data;
                    startFaceAudit(msg, result.get(0).get("CUSTOM_MOBILE"));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends only phone with flag 3. On either success, msg is stored as the login token and the
     * first record is passed to saveUserInfo, which completes the login.
     */
    public void confirmFaceLogin(String token, String phone) {
        try {
            GetRequest<ResponseData<List<HashMap<String, String>>>> getRequest = OkGo.get("https://api.service.example/app/doLoginAliyun");
            getRequest.params("param", phone, new boolean[0]);
            getRequest.params("flag", "3", new boolean[0]);
            getRequest.execute(new JsonCallback2<ResponseData<List<HashMap<String, String>>>>(FaceLoginActivity.this, true) {
                @Override
                public void onSuccess(Response<ResponseData<List<HashMap<String, String>>>> response, String msg) {
                    customInfo = response.body().getData();
                    preManager.setToken(msg);
                    saveUserInfo(preManager, customInfo.get(0));
                }

                @Override
                public void onFail(int code, String msg) {
                    ToastUtil.showToast(FaceLoginActivity.this, msg);
                }

                @Override
                public void onSuccessNotData(Response<ResponseData<List<HashMap<String, String>>>> response, String msg) {
                    customInfo = response.body().getData();
                    preManager.setToken(msg);
                    saveUserInfo(preManager, customInfo.get(0));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.face_login_layout;
    }
}
