/*
 * Drives a personal account screen. When it is created, and again when it becomes visible, it
 * loads the card balance and points, the coupon count, car and driver certification status, the
 * user header and the unread notification count; each tile click opens a matching page or dialog.
 * It also runs a referral flow: the recommend tile shows a QR dialog of the user's phone number, a
 * scan from that dialog comes back through onActivityResult, the number is validated and handed to
 * UserNamePresenter, and showResult then sends an update whose success leads through bindReferee
 * to an invite-success dialog. WeChat binding state is the openid/unionid pair in
 * PreManagerCustom, which refreshUserInfo, bindWechat and cancelWxLogin keep in step with the bind
 * button. The global AppConfig.PAY_TYPE_WX decides whether this fragment reacts to a
 * WechatLoginEvent.
 */
package app.bill;

import android.support.annotation.NonNull;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.bdt.com.camera.CaptureActivity;
import app.constants.AppConfig;
import app.contract.StatisticsContract;
import app.driver3.CarInfoContract;
import app.driver3.CarInfoPresenter;
import app.net2.CryptoUtil;
import app.page.BaseToolbarFragment;
import app.presenter3.QueryPresenter;
import app.ui.contract.ResultView;
import coupon.CouponModel;
import coupon.CouponRepository;

import com.dorravio.app.bdt_common.activity.CommonSignInActivity;
import com.dorravio.app.bdt_common.activity.InComeActivity;
import com.dorravio.app.bdt_common.activity.IntegralShoppingCarActivity;
import com.dorravio.app.bdt_common.activity.NoticeActivity;
import com.dorravio.app.bdt_common.db.CouponsVo;
import com.dorravio.app.bdt_common.db.DriverBean;
import com.dorravio.app.bdt_common.db.DrivingBean;
import com.dorravio.app.bdt_common.db.NotificationDBUtil;
import com.dorravio.app.bdt_common.db.Query;
import com.dorravio.app.bdt_common.db.UserCarInfoVo;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.BigDecimalUtil;
import com.dorravio.app.bdt_common.utils.EventStatisticsUtil;
import com.dorravio.app.bdt_common.utils.GlideUtils;
import com.dorravio.app.bdt_common.utils.StringUtil;
import com.dorravio.app.bdt_common.utils.TimeUtil;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.utils.VersionUtils;
import com.dorravio.app.bdt_common.utils.WXBindingUtils;
import com.dorravio.app.bdt_common.view.CircleImageView;
import com.dorravio.app.bdt_common.view.CustomDialog;
import com.dorravio.app.bdt_common.view.DismissDialog;
import com.dorravio.app.home.R;
import com.dorravio.app.home.activity.BindGroupActivity;
import com.dorravio.app.home.activity.ETCTicketManagesActivity;
import com.dorravio.app.mine.activity.KtSettingActivity;
import com.dorravio.app.mine.activity.KtUserInfoActivity;
import com.dorravio.app.mine.dialog.MyErweimaDialog;
import com.dorravio.app.mine.presenter.UserNamePresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import app.request.OperateRequest;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.lzy.okgo.OkGo;
import network.DialogJsonCallback;
import network.JsonCallback2;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import model.ApiResponse;
import model.ResponseData;
import com.alibaba.android.arouter.launcher.ARouter;
import badge.BadgeUtil;
import event.WechatLoginEvent;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.lzy.okgo.model.Response;
import config.ApiUrls;
import qrcode.QrCodeUtil;
import model.DataTableRequest;
import model.ModelData;
import model.OperationType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements several presenter callback interfaces, so one fragment receives statistics,
 * scan-lookup results, coupon lists and car-info results. CarInfoPresenter, CouponModel and
 * QueryPresenter are built in initData with this instance as their callback. UserNamePresenter
 * gets it later, in onActivityResult.
 */
public class MineFinanceFragment extends BaseToolbarFragment implements View.OnClickListener, ResultView.ResultCallback, StatisticsContract.StatisticsView, CouponRepository.CouponListener, CarInfoContract.Callback2 {

    /**
     * View references set by initViews. The load callbacks, the refresh listener and onClick all
     * write to or read these fields, so they need initViews to have run first.
     */
    public TextView tvBillConsume, tvCardBalance, tvCardNum, tvBankCard, tvHomeMessage;
    public TextView tvBillRecharge, tvEtcBillConsume, tvWeizhang, tvPayPwd, tvCarLocus, tvBindGroup, tvShopCar, tvPhone;
    public TextView tvEtcBillRecharge, tvIntegralShopBill, tvCarShopBill, tvPartsShopBill, tvInvoice, tvRecommend, tvCarAuth, tvDriverAuth;
    public TextView tvUserName, tvJf, tvYhj, tvHb, tvBindWx, tvSignIn, tvUserAuth;
    public RelativeLayout rlIntegral, rlCoupon, rlRedPack;
    public CircleImageView imgUserHead;
    public ImageView imgTopLeft, imgTopRight;
    /**
     * Shared code: it tags the statistics request sent in initData, it is the only case
     * showStatistics copies rows for, and it tags the referral update in showResult. While the
     * requestCode field holds it, onRequestFail shows an invite-failure dialog.
     */
    private final int FINANCE_MY_BONUS_RECOMMENDED_FRIENDS = 1001;
    /**
     * The dialog most recently built by one of the show...Dialog methods. Each call replaces it.
     * The close listener in showInviteSuccessDialog dismisses whatever this field holds at click
     * time.
     */
    public DismissDialog dialog;
    /**
     * Written by showResult and read by onRequestFail. Inside onActivityResult, the parameter of
     * the same name shadows this field.
     */
    public int requestCode;

    public SmartRefreshLayout refreshLayout;
    /**
     * Rows from the statistics reply for code 1001, sent as a Serializable extra when the
     * parts-shop bill tile is clicked. It stays null until showStatistics first runs.
     */
    public List<HashMap<String, String>> orderList;
    public QueryPresenter orderPresenter;
    public CarInfoPresenter driverPresenter;
    public UserNamePresenter userNamePresenter;
    /**
     * One QR dialog built in initData and reused. showQrCode fills it and shows it, and
     * loadInviteCount writes its invite counter.
     */
    public MyErweimaDialog qrDialog;
    public PreManagerCustom preManager;
    /**
     * Coupon loader. Its results come back through onCouponsLoaded.
     */
    public CouponModel billPresenter;
    public LinearLayout llUserInfo;
    /**
     * Unread notification count for the current customer, read from the local notification
     * database in onResume. It sets both the on-screen badge and the launcher badge.
     */
    public int messageCount = 0;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_new_finance;
    }

    /**
     * Creates every presenter and helper before any load starts, because the callbacks and the
     * refresh listener use them. It then fires the first round of loads: order statistics, user
     * header, car, driver, balance, and coupons in state 1.
     */
    @Override
    public void initData() {
        driverPresenter = new CarInfoPresenter(getActivity(), this);
        billPresenter = new CouponModel(getActivity(), this, statusView);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        refreshLayout.setEnableLoadMore(false);
        orderPresenter = new QueryPresenter(this);
        userNamePresenter = new UserNamePresenter(getActivity());
        preManager = PreManagerCustom.instance(getActivity());
        qrDialog = new MyErweimaDialog(getActivity());
        // EventBus refuses to register the same subscriber twice, so registration is guarded.
        // onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The reply arrives in showStatistics tagged with the 1001 code, which is the only code
        // that method copies rows for.
        orderPresenter.loadStatistics("PAY_CUSTOM_ID", "ORDER_STATUS", 66, FINANCE_MY_BONUS_RECOMMENDED_FRIENDS);
        refreshUserInfo();
        loadDrivingInfo();
        loadDriverInfo();
        loadBalance();
        // Requests coupons in state 1 only. In onCouponsLoaded the number of returned coupons
        // becomes the coupon tile value.
        billPresenter.loadCouponsByState(new int[]{1});
    }

    /**
     * Handles the user looked up from a scanned phone QR code. The caller's own customer ID is
     * rejected first. An empty flag then goes to the referral update. A non-empty flag updates
     * only for "1" or "0". Any other flag is treated as already
     * invited.
     */
    @Override
    public void showResult(String code, String flag, String customId) {
        // TextUtils.equals treats two nulls as equal, so a null looked-up ID together with a null
        // stored ID also ends in this branch.
        if (TextUtils.equals(customId, preManager.getCustomID())) {
            showInviteFailDialog("您不能邀请自己");

        } else if (TextUtils.isEmpty(flag)) {
            // Builds the update for the scanned user's row. The key is the looked-up code, and the
            // referee fields hold the current customer ID, the current time and the client value
            // "4".
            DataTableRequest dataTable = new DataTableRequest();
            dataTable.addData("pk", code);
            dataTable.addData("REFEREE_CUSTOM_ID", preManager.getCustomID());
            dataTable.addData("REFEREE_TIME", TimeUtil.getNowStr());
            dataTable.addData("REFEREE_CLIENT", "4");
            // The update uses id 33, the same id that bindReferee and loadInviteCount later select
            // from, and it is tagged with the referral code.
            loadPage(getActivity(), dataTable, 33, true, FINANCE_MY_BONUS_RECOMMENDED_FRIENDS, OperationType.Update);
            // This is set only after the request is sent. onRequestFail reads this field to decide
            // whether a failure is shown as an invite failure.
            requestCode = FINANCE_MY_BONUS_RECOMMENDED_FRIENDS;

        } else if (flag.equals("1") || flag.equals("0")) {
            DataTableRequest dataTable = new DataTableRequest();
            // Same fields as the empty-flag branch, except that the key is added with an extra
            // null argument.
            dataTable.addData("pk", code, null);
            dataTable.addData("REFEREE_CUSTOM_ID", preManager.getCustomID());
            dataTable.addData("REFEREE_TIME", TimeUtil.getNowStr());
            dataTable.addData("REFEREE_CLIENT", "4");
            loadPage(getActivity(), dataTable, 33, true, FINANCE_MY_BONUS_RECOMMENDED_FRIENDS, OperationType.Update);
            requestCode = FINANCE_MY_BONUS_RECOMMENDED_FRIENDS;

        } else {
            showAlreadyInvitedDialog();
        }
    }

    /**
     * Binds every view the fragment touches. Each lookup is cast and later used without a null
     * check, so every id must exist in fragment_new_finance.
     */
    @Override
    public void initViews(View view) {
        llUserInfo = (LinearLayout) findView(R.id.ll_user_info);
        imgTopLeft = (ImageView) findView(R.id.img_top_left);
        imgTopRight = (ImageView) findView(R.id.img_top_right);
        // The layout spells the head image id img_user_herd, and onClick matches on that same id.
        imgUserHead = (CircleImageView) findView(R.id.img_user_herd);
        tvUserName = (TextView) findView(R.id.tv_user_name);
        tvBindWx = (TextView) findView(R.id.tv_bind_wx);
        tvCardBalance = (TextView) findView(R.id.tv_card_total_balance);
        tvCardNum = (TextView) findView(R.id.tv_card_total_num);
        rlIntegral = (RelativeLayout) findView(R.id.rl_integral);
        rlCoupon = (RelativeLayout) findView(R.id.rl_coupon);
        rlRedPack = (RelativeLayout) findView(R.id.rl_red_pack);
        tvJf = (TextView) findView(R.id.tv_jf);
        tvYhj = (TextView) findView(R.id.tv_yhj);
        tvHb = (TextView) findView(R.id.tv_hb);

        // initData later gives this layout its header and turns load-more off.
        refreshLayout = (SmartRefreshLayout) findView(R.id.srl_bill_recharge);
        tvBillConsume = (TextView) findView(R.id.tv_bill_consume);
        tvBillRecharge = (TextView) findView(R.id.tv_bill_recharge);
        tvEtcBillConsume = (TextView) findView(R.id.tv_etc_bill_consume);
        tvEtcBillRecharge = (TextView) findView(R.id.tv_etc_bill_recharge);

        tvIntegralShopBill = (TextView) findView(R.id.tv_integral_shop_bill);
        tvPartsShopBill = (TextView) findView(R.id.tv_parts_shop_bill);
        tvCarShopBill = (TextView) findView(R.id.tv_car_shop_bill);

        tvCarAuth = (TextView) findView(R.id.tv_car_auth);
        tvDriverAuth = (TextView) findView(R.id.tv_diver_auth);
        tvBankCard = (TextView) findView(R.id.tv_bank_card);
        tvInvoice = (TextView) findView(R.id.tv_invoice);
        tvRecommend = (TextView) findView(R.id.tv_recommend);
        tvWeizhang = (TextView) findView(R.id.tv_weizhang);
        tvPayPwd = (TextView) findView(R.id.tv_pay_pwd);
        tvCarLocus = (TextView) findView(R.id.tv_car_locus);
        tvBindGroup = (TextView) findView(R.id.tv_bind_group);
        tvShopCar = (TextView) findView(R.id.tv_shop_car);
        tvPhone = (TextView) findView(R.id.tv_phone);
        tvUserAuth = (TextView) findView(R.id.tv_user_auth);
        tvSignIn = (TextView) findView(R.id.tv_sign_in);
        tvHomeMessage = (TextView) findView(R.id.tv_home_message);
    }

    /**
     * Every clickable view routes to this fragment's onClick, which tells them apart by view id. A
     * view that is bound but not registered here, such as the message badge, never reaches
     * onClick.
     */
    @Override
    public void initEvents() {
        tvBindWx.setOnClickListener(this);
        llUserInfo.setOnClickListener(this);
        tvCardBalance.setOnClickListener(this);
        tvCardNum.setOnClickListener(this);
        tvBillConsume.setOnClickListener(this);
        tvBillRecharge.setOnClickListener(this);
        tvEtcBillConsume.setOnClickListener(this);
        tvEtcBillRecharge.setOnClickListener(this);
        tvIntegralShopBill.setOnClickListener(this);
        tvCarShopBill.setOnClickListener(this);
        tvCarAuth.setOnClickListener(this);
        tvPartsShopBill.setOnClickListener(this);
        tvDriverAuth.setOnClickListener(this);
        tvBankCard.setOnClickListener(this);
        tvInvoice.setOnClickListener(this);
        tvRecommend.setOnClickListener(this);
        tvWeizhang.setOnClickListener(this);
        tvPayPwd.setOnClickListener(this);
        tvCarLocus.setOnClickListener(this);
        tvBindGroup.setOnClickListener(this);
        tvShopCar.setOnClickListener(this);
        tvPhone.setOnClickListener(this);
        rlIntegral.setOnClickListener(this);
        rlCoupon.setOnClickListener(this);
        rlRedPack.setOnClickListener(this);

        imgUserHead.setOnClickListener(this);
        imgTopRight.setOnClickListener(this);
        imgTopLeft.setOnClickListener(this);
        tvUserAuth.setOnClickListener(this);
        tvSignIn.setOnClickListener(this);

        // A refresh reloads car, driver, balance and coupons, but not the user header or
        // message count.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Each of these loads, and the coupon callback, calls finishRefresh when it
                // succeeds, so the spinner stops as soon as the first one answers. When no car ID
                // is stored, loadDrivingInfo sends nothing at all.
                loadDrivingInfo();
                loadDriverInfo();
                loadBalance();
                billPresenter.loadCouponsByState(new int[]{1});
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }
        });
    }

    /**
     * Stops the refresh spinner and shows the coupon count. Three coupons show "3", and a null
     * list shows "0".
     */
    @Override
    public void onCouponsLoaded(List<CouponsVo> list) {
        refreshLayout.finishRefresh();
        if (list != null) {
            tvYhj.setText(list.size() + "");
        } else {
            tvYhj.setText("0");
        }
    }

    /**
     * After the base handling, any operate success reaching this method saves the referee-updated
     * flag in preferences. It then runs bindReferee to fetch the invite list used in the success
     * message.
     */
    @Override
    public void onOperateSuccess(Object o, String message, int requestCode) {
        super.onOperateSuccess(o, message, requestCode);
        preManager.setIsUpdataReferee(true);
        bindReferee();
    }

    /**
     * Delivered on the main thread. It binds only when the event type is "WX" and the global
     * PAY_TYPE_WX equals "MineFragment"; onResume and onHiddenChanged set that value. If another
     * screen sets a different value, this fragment ignores the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(WechatLoginEvent event) {
        if (event.getType().equals("WX")) {
            if (AppConfig.PAY_TYPE_WX.equals("MineFragment")) {
                bindWechat();
            }
        }

    }

    /**
     * Posts the stored openid, unionid, phone number and token to bind the account. Success hides
     * the bind button. An empty-data reply or a failure clears both stored IDs, so the next
     * refreshUserInfo takes its both-empty branch and shows the bind option.
     */
    private void bindWechat() {
        OkGo.<ApiResponse>post("https://app.example/AppWechatLoginDriver/appWechatBinding")
                .params("appid", preManager.getOpenid(), new boolean[0]).params("unionid", preManager.getUnionid(), new boolean[0]).params("clientType", "4", new boolean[0]).params("type", "1", new boolean[0]).params("tel", preManager.gettelephoneNum(), new boolean[0]).params("token", preManager.getToken(), new boolean[0])
                .execute(new DialogJsonCallback<ApiResponse>(getActivity(), false) {
                    @Override
                    public void onSuccess(Response<ApiResponse> response, String msg) {
                        tvBindWx.setVisibility(View.GONE);
                        ToastUtil.showToast(getActivity(), msg);

                    }

                    @Override
                    public void onSuccessNotData(Response<ApiResponse> response, String msg) {
                        super.onSuccessNotData(response, msg);
                        ToastUtil.showToast(getActivity(), msg);
                        // Both IDs are cleared together, because refreshUserInfo treats exactly
                        // one empty ID as a broken binding and cancels it.
                        preManager.setOpenid("");
                        preManager.setUnionid("");
                        tvBindWx.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFail(String msg) {
                        preManager.setOpenid("");
                        preManager.setUnionid("");
                        ToastUtil.showToast(getActivity(), msg);
                    }

                });
    }

    /**
     * Called by refreshUserInfo when only one of openid and unionid is stored. On success it
     * clears both IDs and shows the bind button again. Only onSuccess is overridden, so other
     * outcomes get just the callback's base handling.
     */
    private void cancelWxLogin() {
        OkGo.<ApiResponse>post("https://app.example/AppWechatLoginDriver/doCancellation")
                .params("unionid", preManager.getUnionid(), new boolean[0]).params("clientType", "4", new boolean[0]).params("type", "1", new boolean[0]).params("tel", preManager.gettelephoneNum(), new boolean[0]).params("token", preManager.getToken(), new boolean[0])
                .execute(new DialogJsonCallback<ApiResponse>(getActivity()) {
                    @Override
                    public void onSuccess(Response<ApiResponse> response, String msg) {
                        preManager.setUnionid("");
                        preManager.setOpenid("");
                        tvBindWx.setVisibility(View.VISIBLE);
                        ToastUtil.showToast(getActivity(), msg);

                    }
                });
    }

    /**
     * Failures while requestCode holds any other value get only the base class's handling.
     */
    @Override
    public void onRequestFail(String message) {
        super.onRequestFail(message);
        if (requestCode == FINANCE_MY_BONUS_RECOMMENDED_FRIENDS) {
            showInviteFailDialog(message);
        }
    }

    /**
     * Selects, on id 33, the CUSTOM_MOBILE of every row whose referee is the current customer;
     * REFEREE_TIME is added with an empty value and -1. The number of rows becomes the invite
     * total in the success message.
     */
    private void bindReferee() {
        DataTableRequest dataTable = new DataTableRequest();
        dataTable.addData("REFEREE_CUSTOM_ID", preManager.getCustomID());
        dataTable.addData("REFEREE_TIME", "", -1);
        dataTable.addItem("CUSTOM_MOBILE");
        OperateRequest operate = new OperateRequest(getActivity(), 33, OperationType.Select.intValue(), 0, -1, dataTable);
        OkGo.<ApiResponse<ModelData>>post("https://app.example/app/doOperate")
                .params("par", operate.getNewUrl(), new boolean[0]).execute(new DialogJsonCallback<ApiResponse<ModelData>>(getActivity(), true) {
            @Override
            public void onSuccess(Response<ApiResponse<ModelData>> response, String message) {
                ModelData data = response.body().getData();
                List<LinkedTreeMap<String, String>> list = data.getRowList();
                if (list != null && list.size() > 0) {
                    // The length check keeps substring(7, 11) in range, and only the first row
                    // supplies the tail digits. For 13812345678 the tail is 5678; with 3 rows the
                    // message counts 3 invitees and names that tail.
                    if (list.get(0).get("CUSTOM_MOBILE") != null && list.get(0).get("CUSTOM_MOBILE").length() > 10) {
                        showInviteMessage(MineFinanceFragment.this, "您已成功邀请" + list.size() + "位卡友 本次绑定尾号" + list.get(0).get("CUSTOM_MOBILE").substring(7, 11) + "的卡友");
                    } else {
                        showInviteMessage(MineFinanceFragment.this, "您已成功邀请并绑定该用户");
                    }
                } else {
                    showInviteMessage(MineFinanceFragment.this, "您已成功邀请并绑定该用户");
                }
            }

            @Override
            public void onFail(String message) {
                // bindReferee is only reached after the update has already succeeded, so a failed
                // lookup still shows the plain success text.
                showInviteMessage(MineFinanceFragment.this, "您已成功邀请并绑定该用户");
            }
        });

    }

    /**
     * These loading hooks from the presenter contracts do nothing in this fragment.
     */
    @Override
    public void dismissLoading() {

    }

    @Override
    public void showLoading() {

    }

    /**
     * Returns the host Activity, which is null while the fragment is detached. Presenters that
     * call getContext therefore receive the Activity.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }

    /**
     * A loaded result goes to the finished face-auth route; a failure goes to the face-auth route.
     */
    @Override
    public void onCarInfoLoaded(UserCarInfoVo vo) {
        ARouter.getInstance().build("/home/NewFaceAuthActivityFinish").navigation();
    }

    @Override
    public void onCarInfoFailed(String msg) {
        ARouter.getInstance().build("/home/NewFaceAuthActivity").navigation();
    }


    /**
     * Forwards to the given fragment's private success dialog. bindReferee calls it with
     * MineFinanceFragment.this.
     */
    public static void showInviteMessage(MineFinanceFragment fragment, String message) {
        fragment.showInviteSuccessDialog(message);
    }

    /**
     * Builds a new DismissDialog and stores it in the dialog field, replacing the earlier one.
     */
    private void showAlreadyInvitedDialog() {
        dialog = new DismissDialog(getActivity());
        dialog.tvTitle.setText("邀请失败!");
        dialog.tvTips.setText("该用户已被邀请,不可重复邀请!");
        dialog.show();
    }

    /**
     * Shows the given message, either the server's failure text or the self-invite text from
     * showResult, under the same failure title.
     */
    private void showInviteFailDialog(String msg) {
        dialog = new DismissDialog(getActivity());
        dialog.tvTitle.setText("邀请失败!");
        dialog.tvTips.setText(msg);
        dialog.show();
    }

    /**
     * Runs the same select as bindReferee but fills the QR dialog's counter. A non-empty row list
     * makes the counter layout visible and shows its size, so 4 rows show 4. An empty-data reply
     * shows zero. A failure shows a toast plus a load-failed text. Only the non-empty path changes
     * visibility.
     */
    private void loadInviteCount() {
        DataTableRequest dataTable = new DataTableRequest();
        dataTable.addData("REFEREE_CUSTOM_ID", preManager.getCustomID());
        dataTable.addData("REFEREE_TIME", "", -1);
        dataTable.addItem("CUSTOM_MOBILE");
        OperateRequest operate = new OperateRequest(getActivity(), 33, OperationType.Select.intValue(), 0, -1, dataTable);
        OkGo.<ApiResponse<ModelData>>post("https://app.example/app/doOperate")
                .params("par", operate.getNewUrl(), new boolean[0]).execute(new DialogJsonCallback<ApiResponse<ModelData>>(getActivity()) {
            @Override
            public void onSuccess(Response<ApiResponse<ModelData>> response, String message) {
                ModelData data = response.body().getData();
                List<LinkedTreeMap<String, String>> list = data.getRowList();
                if (list != null && list.size() > 0) {
                    if (qrDialog != null) {
                        qrDialog.layoutInviteCount.setVisibility(View.VISIBLE);
                        qrDialog.tvInviteCount.setText("已邀请" + list.size() + "人");
                    }
                }
            }

            @Override
            public void onSuccessNotData(Response<ApiResponse<ModelData>> response, String msg) {
                super.onSuccessNotData(response, msg);
                qrDialog.tvInviteCount.setText("已邀请0人");
            }

            @Override
            public void onFail(String message) {
                ToastUtil.showToast(getActivity(), message);
                qrDialog.tvInviteCount.setText("加载失败");

            }
        });
    }

    /**
     * Chooses the layout by whether an openid is stored. Without one, it shows the WeChat binding
     * prompt, and the close button opens WeChat and then dismisses. With one, it shows the
     * already-bound layout and attaches no listener here.
     */
    private void showInviteSuccessDialog(String message) {
        dialog = new DismissDialog(getActivity());
        if (TextUtils.isEmpty(preManager.getOpenid())) {
            dialog.tvBandAlter.setVisibility(View.VISIBLE);
            dialog.llWxNotBand.setVisibility(View.GONE);
            dialog.llWxBand.setVisibility(View.VISIBLE);
            dialog.btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WXBindingUtils.openWX(getActivity());
                    dialog.dismiss();
                }
            });
        } else {
            dialog.tvBandAlter.setVisibility(View.GONE);
            dialog.llWxNotBand.setVisibility(View.VISIBLE);
            dialog.llWxBand.setVisibility(View.GONE);
        }
        dialog.tvTitle.setText("邀请成功!");
        dialog.tvTips.setText(message);
        dialog.show();
    }

    /**
     * Shows two cart choices in a cancelable dialog. The points cart opens
     * IntegralShoppingCarActivity and the parts cart goes through the router; both dismiss the
     * dialog before navigating.
     */
    private void showShoppingCarDialog(final Activity activity) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_shopping_car, null);
        CustomDialog.Builder builder = new CustomDialog.Builder(activity, 6);
        builder.setCancelable(true);
        final Dialog shoppingDialog = builder.setGridView(view).create();
        shoppingDialog.show();
        view.findViewById(R.id.tv_dialog_integral).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shoppingDialog.dismiss();
                Intent intent = new Intent(getActivity(), IntegralShoppingCarActivity.class);
                startActivity(intent);
            }
        });
        view.findViewById(R.id.tv_dialog_parts).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shoppingDialog.dismiss();
                ARouter.getInstance().build("/mall_parts/ShoppingCarActivity").navigation();

            }
        });
    }

    /**
     * Dispatches on view id, recording a statistics event for most tiles before navigating. The
     * four bill tiles share one route and differ only by the page extra: consume is 1, ETC
     * recharge 2, ETC consume 3, and recharge sends no extra.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_integral_shop_bill) {//积分商城
            EventStatisticsUtil.onEvent(getActivity(), ApiUrls.INTEGRAL_SHOP_BILL);
            ARouter.getInstance().build("/mall_exchange/NewExchangeRecordActivity").navigation();

        } else if (v.getId() == R.id.tv_parts_shop_bill) {//配件商城
            EventStatisticsUtil.onEvent(getActivity(), ApiUrls.PARTS_SHOP_BILL);
            // Passes orderList as showStatistics last set it; it is null if that reply has not
            // arrived yet.
            ARouter.getInstance().build("/mall_parts/OrderStatusActivity").withSerializable("hashMaps", (Serializable) orderList).navigation();

        } else if (v.getId() == R.id.tv_car_shop_bill) {//买车
            EventStatisticsUtil.onEvent(getActivity(), ApiUrls.CAR_SHOP_BILL);
            ARouter.getInstance().build("/mall_sell_truck/MyYuyueActivity").navigation();

        } else if (v.getId() == R.id.tv_bill_consume) {//消费账单
            EventStatisticsUtil.onEvent(getActivity(), ApiUrls.BILL_CONSUME);
            ARouter.getInstance().build("/home/NewBillActivity").withInt("page", 1).navigation();

        } else if (v.getId() == R.id.tv_bill_recharge) {// 充值账单
            EventStatisticsUtil.onEvent(getActivity(), ApiUrls.BILL_RECHARGE);
            ARouter.getInstance().build("/home/NewBillActivity").navigation();

        } else if (v.getId() == R.id.tv_etc_bill_consume) {//ETC消费账单
            EventStatisticsUtil.onEvent(getActivity(), ApiUrls.ETC_BILL_CONSUME);
            ARouter.getInstance().build("/home/NewBillActivity").withInt("page", 3).navigation();

        } else if (v.getId() == R.id.tv_etc_bill_recharge) {//ETC充值账单
            EventStatisticsUtil.onEvent(getActivity(), ApiUrls.ETC_BILL_RECHARGE);
            ARouter.getInstance().build("/home/NewBillActivity").withInt("page", 2).navigation();

        } else if (v.getId() == R.id.ll_user_info || v.getId() == R.id.img_user_herd) {//设置用户信息
            EventStatisticsUtil.onEvent(getActivity(), ApiUrls.USER_INFO);
            startActivity(new Intent(getActivity(), KtUserInfoActivity.class));

        } else if (v.getId() == R.id.rl_integral) {//积分
            EventStatisticsUtil.onEvent(getActivity(), ApiUrls.INTEGRAL);
            startActivity(new Intent(getActivity(), InComeActivity.class));

        } else if (v.getId() == R.id.rl_coupon) {//优惠券
            EventStatisticsUtil.onEvent(getActivity(), ApiUrls.COUPON);
            ARouter.getInstance().build("/home/NewCouponsActivity").navigation();

        } else if (v.getId() == R.id.rl_red_pack) {//红包
            // Opens the same screen as the points tile, told apart by type extra 1. No statistics
            // event is recorded for this tile.
            Intent intent = new Intent(getActivity(), InComeActivity.class);
            intent.putExtra("type", 1);
            startActivity(intent);

        } else if (v.getId() == R.id.img_top_right) {//右
            startActivity(new Intent(getActivity(), KtSettingActivity.class));

        } else if (v.getId() == R.id.img_top_left) {//左
            startActivity(new Intent(getActivity(), NoticeActivity.class));

        } else if (v.getId() == R.id.tv_phone) {//客服
            EventStatisticsUtil.onEvent(getActivity(), ApiUrls.PHONE);
            StringUtil.getActionDial(getActivity());

        } else if (v.getId() == R.id.tv_bank_card) {//银行卡
            EventStatisticsUtil.onEvent(getActivity(), ApiUrls.BANK_CARD);
            ARouter.getInstance().build("/home/NewBankCardActivity").navigation();

        } else if (v.getId() == R.id.tv_invoice) {//发票
            EventStatisticsUtil.onEvent(getActivity(), ApiUrls.INVOICE);
            startActivity(new Intent(getActivity(), ETCTicketManagesActivity.class));

        } else if (v.getId() == R.id.tv_recommend) {// 推荐有奖
            EventStatisticsUtil.onEvent(getActivity(), ApiUrls.RECOMMEND);
            // Opens the QR dialog. Its scan button leads into the referral flow through
            // onActivityResult.
            showQrCode();


        } else if (v.getId() == R.id.tv_weizhang) {//违章查询

            EventStatisticsUtil.onEvent(getActivity(), ApiUrls.WEIZHANG);
            ARouter.getInstance().build("/home/WeizhangActivity").navigation();

        } else if (v.getId() == R.id.tv_shop_car) {//购物车

            EventStatisticsUtil.onEvent(getActivity(), ApiUrls.SHOP_CAR);
            showShoppingCarDialog(getActivity());

        } else if (v.getId() == R.id.tv_bind_group) {//绑定车队

            EventStatisticsUtil.onEvent(getActivity(), ApiUrls.BIND_GROUP);
            startActivity(new Intent(getActivity(), BindGroupActivity.class));

        } else if (v.getId() == R.id.tv_car_locus) {//车辆轨迹

            EventStatisticsUtil.onEvent(getActivity(), ApiUrls.CAR_LOCUS);
            ARouter.getInstance().build("/mine/RunWorldActivity").navigation();

        } else if (v.getId() == R.id.tv_pay_pwd) {//支付密码

            EventStatisticsUtil.onEvent(getActivity(), ApiUrls.PAY_PWD);
            ARouter.getInstance().build("/mine/ChangePayPwdActivity").navigation();

        } else if (v.getId() == R.id.tv_car_auth) {//车辆认证

            EventStatisticsUtil.onEvent(getActivity(), ApiUrls.CAR_AUTH);
            ARouter.getInstance().build("/home/CarAttestationActivity").navigation();

        } else if (v.getId() == R.id.tv_diver_auth) {//司机认证

            EventStatisticsUtil.onEvent(getActivity(), ApiUrls.DRIVER_AUTH);
            // Driver certification reuses the car certification route, with page 1.
            ARouter.getInstance().build("/home/CarAttestationActivity").withInt("page", 1).navigation();

        } else if (v.getId() == R.id.tv_bind_wx) {//绑定微信

            // Only opens WeChat here. The binding itself happens when a WechatLoginEvent later
            // reaches this fragment.
            WXBindingUtils.openWX(getActivity());
        } else if (v.getId() == R.id.tv_user_auth) {//个人认证

            EventStatisticsUtil.onEvent(getActivity(), ApiUrls.USER_AUTH);
            ARouter.getInstance().build("/home/FaceAuthActivity").navigation();
        } else if (v.getId() == R.id.tv_sign_in) {//签到

            EventStatisticsUtil.onEvent(getActivity(), ApiUrls.SIGN_IN);
            CommonSignInActivity.launch(getActivity());

        } else if (v.getId() == R.id.img_top_left) {//左
            NoticeActivity.startNoticeActivity(getActivity());

        }
    }


    /**
     * orderList is replaced by a new list on every call, so a reply with any code other than 1001
     * leaves it empty. For 1001, every returned row is copied in order.
     */
    @Override
    public void showStatistics(ModelData<HashMap<String, String>> data, int code) {
        orderList = new ArrayList<>();
        List<HashMap<String, String>> lists = data.getRowList();
        switch (code) {
            case FINANCE_MY_BONUS_RECOMMENDED_FRIENDS:
                if (orderList != null) {
                    orderList.clear();
                }
                for (HashMap<String, String> map : lists) {
                    orderList.add(map);
                }
                break;
        }
    }

    /**
     * Unregisters from EventBus to match the registration in initData.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * When the fragment is shown again, it reloads everything except the message count. On every
     * hide or show it also claims the global PAY_TYPE_WX, so a later WechatLoginEvent is handled
     * here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            refreshUserInfo();
            loadDrivingInfo();
            loadDriverInfo();
            loadBalance();
            billPresenter.loadCouponsByState(new int[]{1});
        }
        AppConfig.PAY_TYPE_WX = "MineFragment";
    }

    /**
     * Claims PAY_TYPE_WX, refreshes the header and recounts unread notifications for the stored
     * customer ID. Any exception in these steps is swallowed and the rest are skipped.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            AppConfig.PAY_TYPE_WX = "MineFragment";
            refreshUserInfo();
            messageCount = new NotificationDBUtil(getActivity(), "bdtpush").queryByAll(PreManagerCustom.instance(getActivity()).getCustomID());
            if (messageCount > 0) {
                tvHomeMessage.setVisibility(View.VISIBLE);
                // The on-screen badge caps its text: 150 shows "99+" and 7 shows "7". The launcher
                // badge always gets the full count.
                if (messageCount > 99) {
                    tvHomeMessage.setText("99+");
                } else {
                    tvHomeMessage.setText(messageCount + "");
                }
                BadgeUtil.setBadgeCount(getActivity(), messageCount);
            } else {
                tvHomeMessage.setVisibility(View.GONE);
                BadgeUtil.removeBadgeCount(getActivity());
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds an aggregate query with id 52. It drops the listed tables, filters to the current
     * customer, groups by customer, sums card amount and score, and counts rows. The JSON is
     * encrypted and posted, and the first reply row fills the balance, points and card-count
     * texts.
     */
    public void loadBalance() {
        try {
            Query query = Query.create(52, getCurrentUser());
            query.delTab("bdt_custom");
            query.delTab("sys_group");
            query.delTab("dim_card_type");
            query.delTab("dim_card_class");
            query.delTab("sys_user");
            query.delTab("dim_card_status");

            // Integer.parseInt throws on an empty or non-numeric customer ID. The catch below then
            // prints the trace, and no request is sent.
            query.where("CUSTOM_ID").equal(Integer.parseInt(preManager.getCustomID()));
            query.group("CUSTOM_ID");
            query.sum("CARD_BALANCE_AMOUNT");
            query.sum("CARD_BALANCE_SCORE");
            query.count();
            query.setClient(4);
            query.setVersion(VersionUtils.getVersionName(getActivity()));
            final String s = new Gson().toJson(query);
            OkGo
                    .<ResponseData<List<HashMap<String, Object>>>>post("https://app.example/app/query")
                    .params("par", CryptoUtil.encrypt(s), new boolean[0]).execute(
                    new JsonCallback2<ResponseData<List<HashMap<String, Object>>>>(getActivity(), false) {
                        @Override
                        public void onSuccess(Response<ResponseData<List<HashMap<String, Object>>>> response, String message) {
                            super.onSuccess(response, message);
                            refreshLayout.finishRefresh();
                            ResponseData<List<HashMap<String, Object>>> rd = response.body();
                            List<HashMap<String, Object>> list = rd.getData();
                            // An empty reply still ends the refresh above but leaves the previous
                            // texts in place.
                            if (list == null || list.isEmpty()) {
                                return;
                            }
                            // Sums come back under keys made of "$SUM_" plus the column name, and
                            // the row count comes back under "$COUNT".
                            tvCardBalance.setText("卡片余额 ¥" + BigDecimalUtil.getNumber_2(list.get(0).get("$SUM" + "_CARD_BALANCE_AMOUNT").toString()));
                            tvJf.setText(BigDecimalUtil.getNumber_2("" + list.get(0).get("$SUM" + "_CARD_BALANCE_SCORE")));
                            tvCardNum.setText("卡片张数 " + list.get(0).get("$COUNT").toString());
                        }
                    }

            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Accepts exactly 11 digits that begin with 1: 13812345678 passes, while 23812345678 or any
     * 10-digit number fails. Pattern.matcher throws NullPointerException on a null input.
     */
    public static boolean isValidPhone(String phone) throws PatternSyntaxException {
        Pattern pattern = Pattern.compile("^((1[0-9][0-9]))\\d{8}$");
        Matcher m = pattern.matcher(phone);
        return m.matches();
    }

    /**
     * Starts the invite-count request before showing the dialog, so the counter fills in when the
     * reply arrives. The dialog shows the phone number as a QR code and as text, plus the avatar.
     * Any exception silently stops the remaining steps.
     */
    public void showQrCode() {
        try {
            loadInviteCount();
            qrDialog.imgQrCode.setImageBitmap(QrCodeUtil.createQrCode(preManager.gettelephoneNum()));
            qrDialog.tvPhone.setText(preManager.gettelephoneNum());
            GlideUtils.loadImageViewLoading(getActivity(), preManager.getAvator(), qrDialog.imgAvatar, R.mipmap.wode_morentouxiang_20171018, R.mipmap.wode_morentouxiang_20171018);
            qrDialog.show();
            qrDialog.btnScan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), CaptureActivity.class);
                    // 1995 is the request code that onActivityResult checks for the scan result.
                    startActivityForResult(intent, 1995);
                    qrDialog.dismiss();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Handles only the scan started by showQrCode, and only when it returns RESULT_OK. The scanned
     * text arrives in the "uuid" extra.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1995 && resultCode == Activity.RESULT_OK) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                String result = extras.getString("uuid");
                if (isValidPhone(result)) {
                    // The validated number goes to UserNamePresenter along with this fragment,
                    // which implements ResultView.ResultCallback; its showResult override is
                    // defined above.
                    userNamePresenter.handle(this, result);
                } else {
                    ToastUtil.showToast(getActivity(), "请扫描手机号二维码!");
                }
            }
        }
    }


    /**
     * Reads header data from preferences. The avatar loads only when a URL is stored, and the
     * alias name is preferred over the customer name.
     */
    public void refreshUserInfo() {
        if (!TextUtils.isEmpty(preManager.getAvator())) {
            GlideUtils.loadImageViewLoading(getActivity(), preManager.getAvator(), imgUserHead, R.mipmap.wode_morentouxiang_20171018, R.mipmap.wode_morentouxiang_20171018);
        }
        if (!TextUtils.isEmpty(preManager.getCustomAliasName())) {
            tvUserName.setText(preManager.getCustomAliasName());
        } else {
            tvUserName.setText(preManager.getcustomName());
        }

        // Handles three binding states. Both IDs empty shows the bind button, both present hides
        // it, and exactly one present is cancelled on the server through cancelWxLogin.
        if (!TextUtils.isEmpty(preManager.getOpenid()) || !TextUtils.isEmpty(preManager.getUnionid())) {
            if (TextUtils.isEmpty(preManager.getOpenid()) || TextUtils.isEmpty(preManager.getUnionid())) {
                cancelWxLogin();
            } else {
                tvBindWx.setVisibility(View.GONE);
            }
        } else {
            tvBindWx.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Skipped when the stored car ID is 0. Queries id 35 for the stored car's fields. Each
     * returned car with status 2 saves its code and sets the car-status flag, so with several such
     * rows the last code wins; this method never sets the flag back to false.
     */
    public void loadDrivingInfo() {

        try {
            if (preManager.getCAR_ID() != 0) {

                Query query = Query.create(35, getCurrentUser());
                query.where("CAR_ID").equal(preManager.getCAR_ID());
                query.recField("CAR_MOBILE");
                query.recField("CAR_LICENCE");
                query.recField("CAR_STATUS");
                query.recField("CAR_IDIMAGE");
                query.recField("CAR_CODE");
                query.recField("CAR_COMPANY");
                query.recField("CAR_VIN");
                query.recField("CAR_ENGINE_CODE");
                query.setClient(4);
                query.setVersion(VersionUtils.getVersionName(getActivity()));
                final String s = new Gson().toJson(query);
                OkGo
                        .<ResponseData<List<DrivingBean>>>post("https://app.example/app/query")
                        .params("par", CryptoUtil.encrypt(s), new boolean[0]).execute(
                        new JsonCallback2<ResponseData<List<DrivingBean>>>(getActivity(), false) {
                            @Override
                            public void onSuccess(Response<ResponseData<List<DrivingBean>>> response, String message) {
                                super.onSuccess(response, message);
                                refreshLayout.finishRefresh();
                                ResponseData<List<DrivingBean>> rd = response.body();
                                List<DrivingBean> beanList = rd.data;
                                if (beanList == null) {
                                    return;
                                }
                                for (DrivingBean drivingBean : beanList) {
                                    if (drivingBean.getCAR_STATUS() == 2) {
                                        preManager.setCarNum(drivingBean.getCAR_CODE());
                                        preManager.setCAR_STATUS(true);
                                    }
                                }
                            }
                        }

                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Skipped when the stored driver ID is 0. Any returned driver with status 1 sets the
     * driver-status flag. This method never clears the flag.
     */
    public void loadDriverInfo() {

        try {
            if (preManager.getDRIVER_ID() != 0) {
                Query query = Query.create(34, getCurrentUser());
                query.where("DRIVER_ID").equal(preManager.getDRIVER_ID());
                query.recField("DRIVER_TEL");
                query.recField("DRIVER_IDENTITY");
                query.recField("DRIVER_STATUS");
                query.recField("DRIVER_IMAGE");
                query.recField("DRIVER_CAR_CODE");
                query.recField("SEX_NAME");
                query.recField("DRIVER_NAME");
                query.recField("DRIVER_LICENCE");
                query.recField("DRVIER_TYPE");
                query.setClient(4);
                query.setVersion(VersionUtils.getVersionName(getActivity()));
                final String s = new Gson().toJson(query);
                OkGo
                        .<ResponseData<List<DriverBean>>>post("https://app.example/app/query")
                        .params("par", CryptoUtil.encrypt(s), new boolean[0]).execute(
                        new JsonCallback2<ResponseData<List<DriverBean>>>(getActivity(), false) {
                            @Override
                            public void onSuccess(Response<ResponseData<List<DriverBean>>> response, String message) {
                                super.onSuccess(response, message);
                                try {
                                    refreshLayout.finishRefresh();

                                    ResponseData<List<DriverBean>> rd = response.body();
                                    List<DriverBean> beanList = rd.data;
                                    // A null data list throws here. The surrounding catch swallows
                                    // it after the refresh has already ended.
                                    for (DriverBean driverBean : beanList) {
                                        if (driverBean.getDRIVER_STATUS() == 1) {
                                            preManager.setDRIVER_STATUS(true);
                                        }
                                    }
                                } catch (Exception e) {
                                }
                            }
                        }
                );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plain string events delivered on the main thread. "CheZhuRenZhengFragment" reloads car info,
     * "DriverFragment" reloads driver info, and "push" recounts notifications. Any other string is
     * ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String string) {
        try {
            if (string.equals("CheZhuRenZhengFragment")) {
                loadDrivingInfo();
            } else if (string.equals("DriverFragment")) {
                loadDriverInfo();
            } else if (string.equals("push")) {
                // The badge view is made visible before counting, so on this path it stays visible
                // even when the count is 0.
                tvHomeMessage.setVisibility(View.VISIBLE);
                int count = new NotificationDBUtil(getActivity(), "bdtpush").queryByAll(PreManagerCustom.instance(getActivity()).getCustomID());
                // Uses the same 99+ cap as onResume, while the launcher badge gets the full count.
                if (count > 99) {
                    tvHomeMessage.setText("99+");
                } else {
                    tvHomeMessage.setText(count + "");
                }
                BadgeUtil.setBadgeCount(getActivity(), count);
            }
        } catch (Exception e) {
        }

    }

}
