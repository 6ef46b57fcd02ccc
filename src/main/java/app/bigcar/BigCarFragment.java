/*
 * Fills a driver's pull-to-refresh home page and routes taps on it to other screens. The page
 * shows waybill counts grouped by status, the latest driver info record, a count of service groups
 * and an ad banner. initViews binds the widgets, initEvents attaches the listeners, and initData
 * creates the ad presenter, registers with EventBus and starts the loaders. The same loaders run
 * again on pull-to-refresh, on one EventBus message and when the fragment is shown again. Network
 * results land in shared fields (serverGroups, adBanners, logisticsCreateTime) that the click
 * handlers read later, and a QR scan comes back through onActivityResult and can create an order.
 */
package app.bigcar;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.annotation.NonNull;

import app.bdt.com.camera.CaptureActivity;

import app.net2.CryptoUtil;
import app.page.BaseToolbarFragment;
import app.presenter2.AdBannerContract;
import app.presenter2.AdBannerPresenter;

import com.youth.banner.listener.OnBannerListener;

import model.ApiResponse;
import model.ResponseData;

import com.dorravio.app.bdt_common.db.AdBannerVo;
import com.dorravio.app.bdt_common.db.CarDriverInfoVo;
import com.dorravio.app.bdt_common.db.Query;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.EventStatisticsUtil;
import com.dorravio.app.bdt_common.utils.GlideUtils;
import com.dorravio.app.bdt_common.utils.OnSafetyClickListener;
import com.dorravio.app.bdt_common.utils.TimeUtil;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.utils.VersionUtils;
import com.dorravio.app.bdt_common.view.CustomDialog;
import com.dorravio.app.home.R;
import com.dorravio.app.home.activity.BigCarServerActivity;
import com.dorravio.app.home.activity.UserInfoCompletionActivity;
import com.dorravio.app.home.activity.WayBillListActivity;
import com.dorravio.app.home.activity.WayUnusualListActivity;
import com.dorravio.app.home.fragment.WayBillIntransitInfoFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.youth.banner.Banner;

import config.ApiUrls;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.lzy.okgo.OkGo;

import com.youth.banner.loader.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;

import com.google.gson.internal.LinkedTreeMap;

import network.DialogJsonCallback;
import network.JsonCallback2;

import org.greenrobot.eventbus.ThreadMode;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import com.lzy.okgo.request.PostRequest;

import com.lzy.okgo.model.Response;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Serves as its own click listener for every tile and as the ad presenter's callback target, so
 * the presenter hands its results to onAdsLoaded.
 */
public class BigCarFragment extends BaseToolbarFragment implements
        View.OnClickListener, AdBannerContract.AdBannerListener {
    public LinearLayout llFinishWay, llErrorWay, llStayWay, llGroupServer;
    public ImageView imgEditUser;
    public TextView tvWayBill, tvErrorBill, tvFinishBill, tvServerGroup, tvBindCar;
    /**
     * Assigned in initData and read by every loader for the customer ID, so no loader may run
     * before initData has set it.
     */
    public PreManagerCustom preManager;
    public Banner banner;
    /**
     * Stays empty until loadDriverInfo receives a record; onClick compares it with a fixed cutoff
     * to choose between opening the scanner or user code and showing the info dialog.
     */
    public String logisticsCreateTime = "";
    /**
     * Stays null until loadServerGroups succeeds, and both service-group taps do nothing while it
     * is null.
     */
    public List<HashMap<String, String>> serverGroups;
    public RelativeLayout rlSys,rlUserCode;
    public AdBannerPresenter adBannerPresenter;
    public SmartRefreshLayout smartRefreshLayout;
    /**
     * Kept in the same order as the URL list given to banner.update, so a banner click position
     * picks the matching ad.
     */
    public ArrayList<AdBannerVo> adBanners;

    /**
     * Builds a grouped count query for the current customer, turns it into JSON with Gson,
     * encrypts it and posts it as "par". If the customer ID is not numeric, parseInt throws before
     * any request is sent, and the catch below only prints the error.
     */
    private void loadWayBillCounts() {
        try {
            Query query = Query.create(420, getCurrentUser())
                    .where("custom_id_ref").equal(Integer.parseInt(preManager.getCustomID())).group("order_custom_status").count().setClient(4)
                    .setVersion(VersionUtils.getVersionName(getActivity()));
            PostRequest postRequest = OkGo.post("https://app.freight-carrier.example/app/query").params("par", CryptoUtil.encrypt(new Gson().toJson(query)));
            postRequest.execute(new DialogJsonCallback<ApiResponse<List<LinkedTreeMap<String, String>>>>(getActivity(), false) {
                @Override
                public void onSuccess(Response<ApiResponse<List<LinkedTreeMap<String, String>>>> response, String msg) {
                    super.onSuccess(response, msg);
                    // Several loaders call this, so the first response that arrives ends the
                    // refresh animation.
                    smartRefreshLayout.finishRefresh();
                    // With null data or a zero total, nothing is updated and the labels keep their
                    // previous text.
                    if (response.body().data != null && response.body().getTotal() != 0) {
                        List<LinkedTreeMap<String, String>> list = response.body().data;
                        // statuses 1 and 2 are shown as in transit, 3 and 4 as finished, 5 as abnormal
                        int status1Count = 0;
                        int status2Count = 0;
                        int status3Count = 0;
                        int status4Count = 0;
                        // Example: rows {status 1, count 3}, {status 2, count 2}, {status 4, count
                        // 5} give 5 in transit and 5 finished. Rows with an empty status, or a
                        // status outside 1 to 5, are skipped.
                        for (int i = 0; i < list.size(); i++) {
                            if (!TextUtils.isEmpty(list.get(i).get("order_custom_status"))) {
                                if (list.get(i).get("order_custom_status").equals("1")) {
                                    status1Count = Integer.parseInt(list.get(i).get("$COUNT"));
                                } else if (list.get(i).get("order_custom_status").equals("2")) {
                                    status2Count = Integer.parseInt(list.get(i).get("$COUNT"));
                                } else if (list.get(i).get("order_custom_status").equals("3")) {
                                    status3Count = Integer.parseInt(list.get(i).get("$COUNT"));
                                } else if (list.get(i).get("order_custom_status").equals("4")) {
                                    status4Count = Integer.parseInt(list.get(i).get("$COUNT"));
                                } else if (list.get(i).get("order_custom_status").equals("5")) {
                                    // The abnormal label is written only when a status 5 row is
                                    // present, so otherwise it keeps its earlier text.
                                    tvErrorBill.setText("" + list.get(i).get("$COUNT"));
                                }
                            }
                        }
                        tvWayBill.setText("" + (status1Count + status2Count));
                        tvFinishBill.setText("" + (status3Count + status4Count));
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a cancelable dialog whose button opens user info completion and then closes the
     * dialog; a tap on the dialog's root view just closes it.
     */
    private void showInfoDialog() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.big__info_dialog, null);
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity(), 6);
        builder.setCancelable(true);
        ImageView imgClose = (ImageView) view.findViewById(R.id.img_close);
        ImageView imgBtn = (ImageView) view.findViewById(R.id.img_btn);
        // The dialog is final because both anonymous listeners below use it to dismiss.
        final Dialog dialog = builder.setGridView(view).create();
        dialog.show();
        imgBtn.setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                Intent intent = new Intent(getActivity(), UserInfoCompletionActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Asks for one row (start 0, length 1, sort -1) of this customer's info records. The request
     * body is the Gson JSON of the query, without the CryptoUtil step used by the other loaders.
     */
    private void loadDriverInfo()  {
        try {
            Query query = Query.create(445, getCurrentUser())
                    .where("custom_id_ref").equal(Integer.parseInt(preManager.getCustomID())).and("info_id").setSort(-1).setStart(0).setLength(1).setClient(4)
            .setVersion(VersionUtils.getVersionName(getActivity()));
            PostRequest postRequest = OkGo.post("https://app.freight-carrier.example/app/query").params("par", new Gson().toJson(query));
            postRequest.execute(new JsonCallback2<ResponseData<List<CarDriverInfoVo>>>(getActivity(),false,null) {
                @Override
                public void onSuccess(Response<ResponseData<List<CarDriverInfoVo>>> response, String msg) {
                    // An empty list makes get(0) throw, which is caught. Since the flag is set
                    // first, it still becomes true while the id and create time keep their old
                    // values.
                    try {
                        smartRefreshLayout.finishRefresh();
                        preManager.setIsLogisticsInfo(true);
                        preManager.setUserInfoId(response.body().data.get(0).getInfo_id() + "");
                        logisticsCreateTime = response.body().data.get(0).getCreate_time();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the main thread, so the loaders' view updates happen there; any message other than
     * the exact string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String msg) {
        if (msg.equals("NewWayBillTowActivity")) {
            loadDriverInfo();
            loadWayBillCounts();
        }
    }

    @Override
    public void initData() {
        // The presenter receives this fragment as its listener, which is how loaded ads reach
        // onAdsLoaded.
        adBannerPresenter =new AdBannerPresenter(getActivity(),getCurrentUser(),this);
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        smartRefreshLayout.setEnableLoadMore(false);
        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // Must be set before the loaders below, since each reads the customer ID from it.
        preManager = PreManagerCustom.instance(getActivity());
        if (!TextUtils.isEmpty(preManager.getCarNum())) {
            tvBindCar.setText(preManager.getCarNum());
        }
        requestData(28, 10007);
        loadDriverInfo();
        loadWayBillCounts();
        loadServerGroups();


        // Must exist before onAdsLoaded runs, because that callback clears and refills it.
        adBanners = new ArrayList<>();
        // Gives the banner one image to show until onAdsLoaded replaces the list.
        List<String> mDrawables = new ArrayList<>();
        mDrawables.add("http://cdn.freight-carrier.example/banner1.png");
        banner.setImages(mDrawables).setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                // The loader casts each path to String, so every entry passed to the banner must
                // be a URL string.
                GlideUtils.loadImageView(getActivity(), (String) path, imageView);
            }
        }).start();

    }


    /**
     * Replaces the stored ads and the banner images together, so index i in adBanners matches
     * banner image i.
     */
    @Override
    public void onAdsLoaded(List<AdBannerVo> list, int res) {
        smartRefreshLayout.finishRefresh();
        if(adBanners.size()>0){
            adBanners.clear();
        }
        List<String> files = new ArrayList<>();
        for(AdBannerVo vo :list){
            adBanners.add(vo);
            files.add(vo.getAd_image_path());
        }
        banner.update(files);
    }

    /**
     * Only looks up widgets by id; initEvents and initData use these fields, so it has to run
     * before them.
     */
    @Override
    public void initViews(View findViewId) {

        smartRefreshLayout = (SmartRefreshLayout) findView(R.id.srl_bill_recharge);
        banner = (Banner) findView(R.id.banner_view);
        imgEditUser = (ImageView) findView(R.id.img_edit_user);
        tvBindCar = (TextView) findView(R.id.tv_bind_car);
        rlSys = (RelativeLayout) findView(R.id.rl_sys);
        rlUserCode = (RelativeLayout) findView(R.id.rl_user_code);
        llFinishWay = (LinearLayout) findView(R.id.ll_finish_way);
        llErrorWay = (LinearLayout) findView(R.id.ll_error_way);
        llStayWay = (LinearLayout) findView(R.id.ll_stay_way);
        tvWayBill = (TextView) findView(R.id.tv_way_bill);
        tvErrorBill = (TextView) findView(R.id.tv_error_bill);
        tvFinishBill = (TextView) findView(R.id.tv_finish_bill);
        tvServerGroup = (TextView) findView(R.id.tv_server_group);
        llGroupServer = (LinearLayout) findView(R.id.ll_group_server);
    }

    @Override
    public void initEvents() {
        llFinishWay.setOnClickListener(this);
        llErrorWay.setOnClickListener(this);
        llStayWay.setOnClickListener(this);
        tvBindCar.setOnClickListener(this);
        rlSys.setOnClickListener(this);
        rlUserCode.setOnClickListener(this);
        imgEditUser.setOnClickListener(this);
        tvServerGroup.setOnClickListener(this);
        llGroupServer.setOnClickListener(this);

        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // While only the starting image is shown, adBanners is empty and a tap does
                // nothing.
                if (adBanners != null && adBanners.size() > 0) {
                    adBannerPresenter.openAd(adBanners.get(position));
                }
            }
        });

        // A pull repeats the data work of initData without creating the presenter again or
        // registering with EventBus again.
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (!TextUtils.isEmpty(preManager.getCarNum())) {
                    tvBindCar.setText(preManager.getCarNum());
                }
                requestData(28, 10007);

                loadDriverInfo();

                loadWayBillCounts();

                loadServerGroups();
            }

            // Left empty because initData turns load-more off.
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }
        });

    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_bigcar;
    }

    /**
     * Counts this customer's rows grouped by group name, image and phone, and stores the returned
     * rows in serverGroups. The label shows the number of groups, for example " (3) " for three
     * rows; this loader does not end the refresh.
     */
    public void loadServerGroups() {
        try {
        Query query = Query.create(420, getCurrentUser())
                .where("custom_id_ref").equal(Integer.parseInt(preManager.getCustomID())).group("GROUP_NAME").group("GROUP_IMG").group("GROUP_TEL")
                .count().setClient(4).setStart(0).setLength(-1).setVersion(VersionUtils.getVersionName(getActivity()));
        PostRequest postRequest = OkGo.post("https://app.freight-carrier.example/app/query").params("par", CryptoUtil.encrypt(new Gson().toJson(query)));
        postRequest.execute(new DialogJsonCallback<ApiResponse<List<HashMap<String, String>>>>(getActivity(), false) {
            @Override
            public void onSuccess(Response<ApiResponse<List<HashMap<String, String>>>> response, String msg) {
                super.onSuccess(response, msg);
                serverGroups = response.body().data;
                tvServerGroup.setText(" (" + serverGroups.size() + ") ");
            }
        });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles only the request code that onClick passes to CaptureActivity, and only a RESULT_OK
     * result. Any exception here, such as null data, a failed decrypt or bad JSON, shows the "not
     * a waybill QR code" toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1991
                && resultCode == Activity.RESULT_OK) {
                    try {
                        String result = data.getStringExtra("uuid");
                        // The check uses contains, but the cut below drops the first prefix-length
                        // characters. For "TMS_ALLOT_abc" that leaves "abc".
                        if (!TextUtils.isEmpty(result) && result.contains("TMS_ALLOT_")) {
                            // the part after the prefix is an encrypted JSON map
                            String orderId = result.substring("TMS_ALLOT_".length(), result.length());
                            Map<String, String> map = new HashMap<>();
                            map = new Gson().fromJson(CryptoUtil.decrypt(orderId), map.getClass());
                            // Only user_id is checked; plan_id is passed on even if it is missing.
                            if (!TextUtils.isEmpty(map.get("user_id"))) {
                                createLogisticsOrder(map.get("plan_id"), map.get("user_id"));
                            } else {
                              ToastUtil.showToast(getActivity(),"当前登录用户有误");
                            }
                        } else {
                            ToastUtil.showToast(getActivity(),"您扫描的二维码不是运单二维码");
                        }
                    } catch (Exception e) {
                        ToastUtil.showToast(getActivity(),"您扫描的二维码不是运单二维码");
                    }
                        }
    }


    /**
     * Dispatches on view id and logs a statistics event for most tiles before navigating.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.img_edit_user) {
            EventStatisticsUtil.onEvent(getActivity(), ApiUrls.EVENT_EDIT_USER);
            startActivity(new Intent(getActivity(), UserInfoCompletionActivity.class));
        } else if(v.getId()==R.id.rl_sys){
            EventStatisticsUtil.onEvent(getActivity(), ApiUrls.EVENT_SCAN);
            // Scanning is allowed only when the info flag is set and the time compare returns 1
            // for the stored create time; otherwise the dialog prompts the user to complete their
            // info.
            if(preManager.getIsLogisticsInfo()&&TimeUtil.timeCompare(logisticsCreateTime,"2020-02-20 00:00:00")==1){
                CaptureActivity.startCaptureWithAlter(getActivity(), 1991, "您可以扫描商户，积分商城商品，卡友二维码");
            }else{
                showInfoDialog();
            }
        } else if(v.getId()==R.id.rl_user_code){
            EventStatisticsUtil.onEvent(getActivity(), ApiUrls.EVENT_USER_CODE);
            if(preManager.getIsLogisticsInfo()&&TimeUtil.timeCompare(logisticsCreateTime,"2020-02-20 00:00:00")==1){
                ARouter.getInstance().build("/mine/UserCarCodeActivity").navigation();
            }else{
                showInfoDialog();
            }
        }else if (v.getId() == R.id.ll_stay_way) {
            EventStatisticsUtil.onEvent(getActivity(), ApiUrls.EVENT_STAY_WAY);
            startActivity(new Intent(getActivity(), WayBillIntransitInfoFragment.class));
        } else if (v.getId() == R.id.ll_error_way) {
            EventStatisticsUtil.onEvent(getActivity(), ApiUrls.EVENT_ERROR_WAY);
            startActivity(new Intent(getActivity(), WayUnusualListActivity.class));
        } else if (v.getId() == R.id.ll_finish_way) {
            EventStatisticsUtil.onEvent(getActivity(), ApiUrls.EVENT_FINISH_WAY);
            startActivity(new Intent(getActivity(), WayBillListActivity.class));
        } else if (v.getId() == R.id.tv_bind_car) {
            // Navigates only while the label still shows the no-vehicle text, which happens when
            // no car number has been written into it.
            if (tvBindCar.getText().toString().equals("暂无绑定车辆")) {
                ARouter.getInstance().build("/home/CarAttestationActivity").navigation();
            }
        } else if(v.getId()==R.id.tv_server_group){
            EventStatisticsUtil.onEvent(getActivity(), ApiUrls.EVENT_SERVER_GROUP);
            if (serverGroups != null) {
                Intent intent = new Intent(getActivity(), BigCarServerActivity.class);
                // The list goes to the server activity as a Serializable extra under
                // "mapServerGroup".
                intent.putExtra("mapServerGroup", (Serializable) serverGroups);
                startActivity(intent);
            }
        }else if(v.getId()==R.id.ll_group_server){
            if (serverGroups != null) {
                EventStatisticsUtil.onEvent(getActivity(), ApiUrls.EVENT_SERVER_GROUP);
                Intent intent = new Intent(getActivity(), BigCarServerActivity.class);
                intent.putExtra("mapServerGroup", (Serializable) serverGroups);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this, EventBus would keep a reference to the destroyed fragment and keep
        // delivering messages to it.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Reloads the car number, driver info and counts each time the fragment becomes visible
        // under hide and show; exceptions are swallowed.
        if (!hidden) {
            try {
                if (!TextUtils.isEmpty(preManager.getCarNum())) {
                    tvBindCar.setText(preManager.getCarNum());
                }
                loadDriverInfo();
                loadWayBillCounts();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Posts the scanned plan and user together with the stored customer, user and info IDs as
     * unencrypted JSON under "par". Both success callbacks show the same "submitted, awaiting
     * confirmation" toast, and a failure shows the server's message.
     */
    public void createLogisticsOrder(String planId, String userId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("c", preManager.getCustomID());
        map.put("u", userId);
        map.put("user", preManager.getUSER_ID());
        map.put("userType", "2");
        // Reads the info id that loadDriverInfo saved, so it depends on that load having succeeded
        // at some point.
        map.put("info", preManager.getUserInfoId());
        map.put("p", planId);
        PostRequest postRequest = OkGo.post("https://app.freight-carrier.example/logistics/plan/order/customCreateOrder").params("par",new Gson().toJson(map));
        postRequest.execute(new DialogJsonCallback<ApiResponse<Object>>(getActivity(),true) {
            @Override
            public void onSuccessNotData(Response<ApiResponse<Object>> response, String msg) {
                ToastUtil.showToast(getActivity(),"提交成功,等待确认");
            }

            @Override
            public void onFail(int code, String msg) {
                ToastUtil.showToast(getActivity(),msg);
            }

            @Override
            public void onSuccess(Response<ApiResponse<Object>> response, String msg) {
                super.onSuccess(response, msg);
                ToastUtil.showToast(getActivity(),"提交成功,等待确认");
            }
        });
    }

    /**
     * Delegates to the presenter, which returns its results through onAdsLoaded.
     */
    private void requestData(int adType, int eventCode) {
        adBannerPresenter.loadAds(adType,eventCode);
    }
}
