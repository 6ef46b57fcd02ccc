/*
 * Drives the home screen: two ad banners, a four-column icon grid, a three-tab pager, and the data
 * behind them. Card, car and ad data come from base-class query helpers, and the ad and car lists
 * return through onListLoaded keyed by request code (10005, 10006, 10007, 10026). Scan results for
 * requests 1990 and 1991 return to onActivityResult, which routes each code by its content to one
 * of several handlers. The referral flow runs phone lookup 1033, then onSelectLoaded,
 * bindReferral, update 1001, onOperateSuccess and bindReferee, and ends in an invite dialog.
 * preManager is set in initViews, and extraInfo must exist before initIconGrid hands it to the
 * adapter.
 */
package app.bigcar;

import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.bdt.com.camera.CaptureActivity;

import app.home.adapter.GuideAdapter;

import app.bill.CommentTabFragment;
import app.bill.GoodsTabFragment;
import app.bill.NewsTabFragment;

import network.DialogJsonCallback;
import network.JsonCallback2;

import app.net2.CryptoUtil;

import com.dorravio.app.bdt_common.activity.CommWebViewActivity;
import com.dorravio.app.bdt_common.activity.CommonSearchActivity;
import com.dorravio.app.bdt_common.activity.NoticeActivity;
import com.dorravio.app.bdt_common.db.CardCodeVo;
import com.dorravio.app.bdt_common.db.NotificationDBUtil;
import com.dorravio.app.bdt_common.db.Query;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.GlideUtils;
import com.dorravio.app.bdt_common.utils.LogPrint;
import com.dorravio.app.bdt_common.utils.OnSafetyClickListener;
import com.dorravio.app.bdt_common.utils.StringUtil;
import com.dorravio.app.bdt_common.utils.TimeUtil;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.utils.VersionUtils;
import com.dorravio.app.bdt_common.view.CashierPopupWindow;
import com.dorravio.app.bdt_common.view.CustomDialog;
import com.dorravio.app.bdt_common.view.CustomViewPager;
import com.dorravio.app.bdt_common.view.DismissDialog;
import com.dorravio.app.exchange.activity.NewAffirmOrderActivity;
import com.dorravio.app.home.R;
import com.dorravio.app.home.activity.H5RedPageActivity;
import com.dorravio.app.home.activity.MoreActivity;
import com.dorravio.app.home.activity.WeizhangActivity;
import com.dorravio.app.mine.activity.PaymentCodeActivity;
import com.dorravio.app.recharge.activity.ETCActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import app.constants.AppConfig;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.model.ConsumeRequest;

import com.google.gson.Gson;

import com.google.gson.internal.LinkedTreeMap;

import com.lzy.okgo.OkGo;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import com.alibaba.android.arouter.launcher.ARouter;

import model.DataTableRequest;
import model.ModelData;
import model.OperationType;

import app.page.BaseToolbarFragment;

import app.comment.FragmentListPagerAdapter;

import app.payment.PayScanHelper;

import app.driver2.DriverListPresenter;

import android.support.v4.widget.PopupWindowCompat;

import app.request.OperateRequest;

import model.ApiResponse;
import model.ResponseData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.ThreadMode;

import com.youth.banner.loader.ImageLoader;

import article.view.CommentView;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.model.Response;

public class HomeFragment extends BaseToolbarFragment implements CommentView.CommentActionView, GuideAdapter.OnItemClickListener {
    /**
     * Assigned only in initViews; almost every method reads it, so initViews must have run before
     * any of them.
     */
    public PreManagerCustom preManager;
    /**
     * Unread push-notification count, recomputed from the notification database on each onResume.
     */
    public int unreadCount = 0;


    /**
     * Unread-message badge; counts above 99 are shown as "99+".
     */
    public TextView messageCount;

    /**
     * 轮播图布局
     */
    public Banner adBanner;

    /**
     * 顶部导航栏
     */
    public RelativeLayout titleBar;
    public TextView titleBarText;
    public EditText searchEdit;
    public ImageView breakButton;
    public ImageView rightMoneyIcon;
    public RecyclerView guideRecycler;
    public List<HashMap<String, Object>> guideItems;
    public SmartRefreshLayout smartRefreshLayout;
    /**
     * Holds the rows of the last type-10 ad load (request 10006), cleared and refilled each time.
     */
    public List<HashMap<String, Object>> guideList;


    public Gson gson = new Gson();
    /**
     * Rows behind adBanner (ad type 4, request 10005); filled in the same loop as the banner image
     * list, so a banner position indexes the matching row.
     */
    public ArrayList<HashMap<String, String>> topAdList;
    /**
     * Rows behind bannerView (ad type 9, request 10007), kept index-aligned with that banner's
     * images in the same way.
     */
    public ArrayList<HashMap<String, String>> bottomAdList;
    public Banner bannerView;
    public GuideAdapter iconAdapter;
    /**
     * Drawable ids read from R.array.home_icon in initIconGrid; reused when request 10006 builds
     * the server-driven grid.
     */
    public int[] iconResIds;
    /**
     * Map shared with the grid adapters; card balance and car warning are written here, then the
     * adapter is notified. It is created in initData before initIconGrid passes it on.
     */
    public HashMap<String, String> extraInfo;

    public CustomViewPager viewPager;
    public NestedScrollView nestedScroll;

    public TabLayout tabLayout;
    /**
     * One indicator drawable per tab, indexed by createTabView's tag, so tags must stay in 0..2.
     */
    public int[] tabIndicatorRes = new int[]{R.drawable.selector_tab, R.drawable.selector_tab, R.drawable.selector_tab};

    /**
     * Replaces the dialog field with a new failure dialog using a fixed already-invited message.
     */
    private void showInviteFailed() {
        dialog = new DismissDialog(getActivity());
        dialog.tvTitle.setText("邀请失败!");
        dialog.tvTips.setText("该用户已被邀请,不可重复邀请!");
        dialog.show();
    }

    /**
     * Same failure dialog as showInviteFailed, but with caller-supplied tips, such as the
     * self-invite message from bindReferral.
     */
    private void showInviteFailedWithTips(String tips) {
        dialog = new DismissDialog(getActivity());
        dialog.tvTitle.setText("邀请失败!");
        dialog.tvTips.setText(tips);
        dialog.show();
    }

    /**
     * Latest invite dialog; the close-button listener in showInviteSuccess reads this field when
     * clicked, so it dismisses whichever dialog is current then.
     */
    public DismissDialog dialog;
    /**
     * Created and registered with the app id in initViews; used only by the success dialog's bind
     * button.
     */
    public IWXAPI wxApi;

    /**
     * When no openid is stored, the dialog shows the bind prompt and its close button starts
     * WeChat authorization. Otherwise it shows the already-bound layout and the button is left
     * alone.
     */
    private void showInviteSuccess(String tips) {
        dialog = new DismissDialog(getActivity());
        if (TextUtils.isEmpty(preManager.getOpenid())) {
            dialog.tvBandAlter.setVisibility(View.VISIBLE);
            dialog.llWxNotBand.setVisibility(View.GONE);
            dialog.llWxBand.setVisibility(View.VISIBLE);
            dialog.btnClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without the WeChat client the toast appears and the dialog stays open, so
                    // the user can still close it another way.
                    if (!wxApi.isWXAppInstalled()) {
                        ToastUtil.showToast(getActivity(), "您还未安装微信客户端");
                        return;
                    }
                    // Authorization request with the user-info scope; its answer arrives through
                    // the SDK's own callback, not in this class.
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo_test";
                    wxApi.sendReq(req);
                    AppConfig.isRefreshing = false;
                    dialog.dismiss();
                }
            });
        } else {
            dialog.tvBandAlter.setVisibility(View.GONE);
            dialog.llWxNotBand.setVisibility(View.VISIBLE);
            dialog.llWxBand.setVisibility(View.GONE);
        }
        // Title and tips are set after the branch, so both layouts share the same text.
        dialog.tvTitle.setText("邀请成功!");
        dialog.tvTips.setText(tips);
        dialog.show();
    }

    /**
     * Builds three child fragments, each told the pager and its own index, then wires tab
     * selection to text styling. Any exception leaves the tabs unconfigured without a message.
     */
    private void initTabs() {
        try {
            tabLayout = (TabLayout) findView(R.id.home_tab);
            viewPager = (CustomViewPager) findView(R.id.home_page);
            GoodsTabFragment tabGoods = new GoodsTabFragment(viewPager, 0);
            NewsTabFragment tabNews = new NewsTabFragment(viewPager, 1);
            CommentTabFragment tabComment = new CommentTabFragment(viewPager, 2);
            List<Fragment> fragments = new ArrayList<>();
            fragments.add(tabGoods);
            fragments.add(tabNews);
            fragments.add(tabComment);
            // getChildFragmentManager makes the tab fragments children of this fragment rather
            // than of the activity.
            viewPager.setAdapter(new FragmentListPagerAdapter(getChildFragmentManager(), fragments));
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(android.R.color.white));
            // A zero-height indicator hides the stock underline; selection is shown instead by the
            // custom views' text color and style.
            tabLayout.setSelectedTabIndicatorHeight(0);
            // setupWithViewPager rebuilds the tabs from the adapter, so custom views are attached
            // afterwards in setupTabTitles.
            tabLayout.setupWithViewPager(viewPager);
            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    // A tab reached before setupTabTitles has no custom view yet, so the plain
                    // layout is inflated to give findViewById a target.
                    if (tab.getCustomView() == null) {
                        tab.setCustomView(R.layout.tab_item_bill_layout);
                    }
                    TextView txtTitle = tab.getCustomView().findViewById(R.id.tab_item_title);
                    txtTitle.setTextColor(getActivity().getResources().getColor(R.color.ab_face_dialog_positive));
                    txtTitle.setTextAppearance(getActivity(), R.style.not_TabLayoutTextStyles);
                }

                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    // Keeps the pager in step when a tab is tapped, not only when the page is
                    // swiped.
                    viewPager.setCurrentItem(tab.getPosition());
                    if (tab.getCustomView() == null) {
                        tab.setCustomView(R.layout.tab_item_bill_layout);
                    }
                    TextView txtTitle = tab.getCustomView().findViewById(R.id.tab_item_title);
                    txtTitle.setTextColor(getActivity().getResources().getColor(R.color.lightblues));
                    txtTitle.setTextAppearance(getActivity(), R.style.TabLayoutTextStyles);
                }
            });

            viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Asks the custom pager to resize for the newly selected page index, since
                    // pages sit inside the nested scroll view.
                    viewPager.resetHeight(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // Three pages and a limit of 3 keep every tab fragment alive while switching.
            viewPager.setOffscreenPageLimit(3);
            setupTabTitles();
        } catch (Exception e) {
        }
    }

    /**
     * Expects exactly three tabs; getTabAt returns null for a missing index, which would throw
     * here.
     */
    private void setupTabTitles() {
        tabLayout.getTabAt(0).setCustomView(createTabView(0));
        tabLayout.getTabAt(1).setCustomView(createTabView(1));
        tabLayout.getTabAt(2).setCustomView(createTabView(2));
    }

    /**
     * 去重
     */
    public static List distinctList(List list) {
        // Keeps the first occurrence of each element in its original order, using equals and
        // hashCode. For example [a, b, a] becomes [a, b], and two HashMaps with equal entries
        // count as duplicates.
        Set set = new HashSet();
        List newList = new ArrayList();
        for (Iterator iter = list.iterator(); iter.hasNext(); ) {
            Object element = iter.next();
            if (set.add(element))
                newList.add(element);
        }
        return newList;
    }

    /**
     * Static wrappers so the refresh listener can reach the private loaders through the fragment
     * instance.
     */
    public static void refreshAds(HomeFragment fragment, int param, int tag) {
        fragment.loadAds(param, tag);
    }

    public static void refreshCards(HomeFragment fragment) {
        fragment.loadCardInfo();
    }

    /**
     * Requests ads of one type whose start and end times bracket the current time, returning only
     * the listed fields. The requestCode passed on is the key onListLoaded switches on: type 4
     * uses 10005, 9 uses 10007 and 10 uses 10006.
     */
    private void loadAds(int type, int requestCode) {
        try {
            Query query = Query.create(43, this.getCurrentUser())
                    .where("ad_type").equal(type)
                    .and("ad_sart_time").rgt(TimeUtil.getNowStr())
                    .and("ad_end_time").lgt(TimeUtil.getNowStr())
                    .recField("ad_type")
                    .recField("type_name")
                    .recField("ad_desc")
                    .recField("ad_link")
                    .recField("ad_image_path")
                    .setClient(4).setVersion(VersionUtils.getVersionName(getActivity())); //设置终端类型和版本

            loadWithCallback(getActivity(), query, false, requestCode, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 扫码活动获取活动地址
     */
    private void handleScanResult(String code) {
        // Sends the user id and scanned code as JSON in the "par" parameter. A non-numeric stored
        // id makes parseInt throw before any request, and the catch below absorbs it.
        try {
            HashMap<String, Object> data = new HashMap<>();
            data.put("customId", Integer.parseInt(preManager.getCustomID()));
            data.put("qrCode", code);
            GetRequest request = OkGo.get("https://app.fleetpay.example/market/activity/getActivityURI").params("par", new Gson().toJson(data), new boolean[0]);
            request.execute(new DialogJsonCallback<ApiResponse<List<HashMap<String, String>>>>(getActivity(), true) {
                @Override
                public void onSuccess(Response<ApiResponse<List<HashMap<String, String>>>> response, String msg) {
                    List<HashMap<String, String>> datas = response.body().data;
                    // Null or empty data does nothing. Two or more rows open the red-page activity
                    // with the whole list; exactly one opens its activity_uri in the common web
                    // view.
                    if (datas != null && datas.size() > 0) {
                        if (datas.size() > 1) {
                            Intent intent = new Intent(getActivity(), H5RedPageActivity.class);
                            intent.putExtra("list", (Serializable) response.body().data);
                            startActivity(intent);
                        } else {
                            CommWebViewActivity.launchWebView(getActivity(), datas.get(0).get("activity_uri"));
                        }
                    }
                }

                @Override
                public void onFail(int err, String msg) {
                    ToastUtil.showToast(getActivity(), msg);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Static entry used by bindReferee's callbacks to show the success dialog.
     */
    public static void showInviteResult(HomeFragment fragment, String tips) {
        fragment.showInviteSuccess(tips);
    }

    /**
     * Selects CUSTOM_MOBILE for every customer whose referee is the current user, and uses the row
     * count and the first row's mobile to build the success text.
     */
    private void bindReferee() {
        DataTableRequest req = new DataTableRequest();
        req.addData("REFEREE_CUSTOM_ID", preManager.getCustomID());
        req.addItem("CUSTOM_MOBILE");
        OperateRequest operateRequest = new OperateRequest<ModelData>(getActivity(), 33,
                OperationType.Select.intValue(), 0, -1, req);
        PostRequest request = OkGo.post("https://app.fleetpay.example/app/doOperate").params("par", operateRequest.getNewUrl(), new boolean[0]);
        request.execute(new DialogJsonCallback<ApiResponse<ModelData>>(getActivity(), true) {
            @Override
            public void onSuccess(Response<ApiResponse<ModelData>> response, String msg) {
                List list = response.body().getData().getRowList();
                if (list != null && list.size() > 0) {
                    // Length above 10 guarantees indices 7 to 11 exist. For "12345678901",
                    // substring(7, 11) gives "8901", and with three rows the text reports three
                    // invitees and tail 8901. Only row 0's number is shown.
                    if (((LinkedTreeMap) list.get(0)).get("CUSTOM_MOBILE") != null && ((String) ((LinkedTreeMap) list.get(0)).get("CUSTOM_MOBILE")).length() > 10) {
                        showInviteResult(HomeFragment.this, "您已成功邀请" + list.size() + "位卡友 本次绑定尾号" + ((String) ((LinkedTreeMap) list.get(0)).get("CUSTOM_MOBILE")).substring(7, 11) + "的卡友");
                    } else {
                        showInviteResult(HomeFragment.this, "您已成功邀请并绑定该用户");
                    }
                } else {
                    showInviteResult(HomeFragment.this, "您已成功邀请并绑定该用户");
                }
            }

            @Override
            public void onFail(String msg) {
                showInviteResult(HomeFragment.this, "您已成功邀请并绑定该用户");
            }
        });
    }


    /**
     * 轮播图
     */
    private void initBanners() {
        // Both banners start with the same single placeholder image; the ad results in
        // onListLoaded replace it via update. The row lists start empty, so clicks before then are
        // ignored.
        adBanner = (Banner) findView(R.id.ad_Banner);
        bannerView = (Banner) findView(R.id.banner_view);
        topAdList = new ArrayList<>();
        bottomAdList = new ArrayList<>();
        List<String> images = new ArrayList<>();
        images.add("http://cdn.fleetpay.example/banner1.png");
        // The loader casts each path to String, so every image list given to these banners must
        // hold Strings.
        adBanner.setImages(images).setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                GlideUtils.loadImageView(getActivity(), (String) path, imageView);
            }
        }).start();
        bannerView.setImages(images).setImageLoader(new ImageLoader() {
            @Override
            public void displayImage(Context context, Object path, ImageView imageView) {
                GlideUtils.loadImageView(getActivity(), (String) path, imageView);
            }
        }).start();
    }

    /**
     * 加载卡信息
     */
    private void loadCardInfo() {
        try {
            // Looks up the card whose CARD_CODE equals the stored phone number, limited to one row
            // starting at 0.
            Query query = Query.create(52, getCurrentUser()).where("CARD_CODE").equal(preManager.gettelephoneNum())
                    .setVersion(VersionUtils.getVersionName(getActivity()))
                    .setClient(4).setStart(0).setLength(1);
            PostRequest request = OkGo.post("https://app.fleetpay.example/app/query").params("par", new Gson().toJson(query), new boolean[0]);
            request.execute(new JsonCallback2<ResponseData<List<CardCodeVo>>>(getActivity()) {
                @Override
                public void onSuccess(Response<ResponseData<List<CardCodeVo>>> response, String msg) {
                    // The base callback runs first, before the fields below are touched.
                    super.onSuccess(response, msg);
                    List<CardCodeVo> listCard = response.body().getData();
                    // An empty result is skipped here; only the request setup is inside the try.
                    if (listCard != null && listCard.size() > 0) {
                        // The card id is stored as text through string concatenation; the balance
                        // goes into extraInfo so the grid can show it after the notify.
                        preManager.setCARD_ID(listCard.get(0).getCARD_ID() + "");
                        extraInfo.put("CARD_BALANCE_SCORE", listCard.get(0).getCARD_BALANCE_SCORE());
                        iconAdapter.notifyDataSetChanged();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 初始化金刚区
     */
    private void initIconGrid() {
        // Missing resource entries map to id 0 through getResourceId's default.
        TypedArray tar = getResources().obtainTypedArray(R.array.home_icon);
        int len = tar.length();
        iconResIds = new int[len];
        for (int i = 0; i < len; i++) {
            iconResIds[i] = tar.getResourceId(i, 0);
        }
        // Local-only grid: titles and icons from resources, with no server rows. The request 10006
        // path uses the overload that also takes rows.
        iconAdapter = new GuideAdapter(getContext(), getResources().getStringArray(R.array.home_title_name), iconResIds, extraInfo);
        iconAdapter.setOnItemClickListener(this);
        // Four columns, so eight items fill two rows.
        GridLayoutManager gridLayout = new GridLayoutManager(getActivity(), 4);
        guideRecycler.setLayoutManager(gridLayout);
        guideRecycler.setAdapter(iconAdapter);
    }

    /**
     * 点击跳转充值界面
     */
    private void showRechargeDialog(Activity activity) {
        // Two-option dialog: each option dismisses the dialog before routing, so it doesn't stay
        // open behind the new screen.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_recharge_login, null);
        CustomDialog.Builder builder = new CustomDialog.Builder(activity, 6);
        builder.setCancelable(true);
        Dialog dialog = builder.setGridView(view).create();
        dialog.show();
        view.findViewById(R.id.tv_dialog_bdt_recharge).setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                dialog.dismiss();
                ARouter.getInstance().build("/recharge/RechargeCardListActivity").navigation();
            }
        });
        view.findViewById(R.id.tv_dialog_etc_recharge).setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                dialog.dismiss();
                // Opens the recharge screen with page set to 1.
                ARouter.getInstance().build("/recharge/RechargeActivity").withInt("page", 1).navigation();
            }
        });
    }

    @Override
    public void onNotData(String msg, int requestCode) {
        super.onNotData(msg, requestCode);
        // Only the phone-number lookup started from onActivityResult (request 1033) reports a
        // no-data message as a toast; other codes fall back to the base behavior.
        if (requestCode == 1033) {
            ToastUtil.showToast(getActivity(), msg);
        }
    }

    /**
     * Runs on the main thread, so the badge views can be updated here directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String event) {
        try {
            // Only "push" refreshes the badge, which is made visible before the count is read.
            // Every event, push or not, reloads the card info below.
            if (event.equals("push")) {
                messageCount.setVisibility(View.VISIBLE);
                NotificationDBUtil dbUtil = new NotificationDBUtil(getActivity(), "bdtpush");
                int unreadCount = dbUtil.queryByAll(preManager.getCustomID());
                if (unreadCount > 99) {
                    messageCount.setText("99+");
                } else {
                    messageCount.setText("" + unreadCount);
                }
                // Mirrors the count onto the launcher icon badge.
                me.leolin.shortcutbadger.ShortcutBadger.applyCount(getActivity(), unreadCount);
            }
            loadCardInfo();
        } catch (Exception e) {
        }
    }

    @Override
    public void initData() {
        // Must precede initIconGrid, which hands this map to the adapter, and loadCardInfo, whose
        // callback writes into it.
        extraInfo = new HashMap<>();
        // The check avoids registering twice if initData runs again; onDestroy unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initBanners();
        initIconGrid();
        initTabs();
        loadCardInfo();
        // Three ad loads: type 4 fills the top banner, 9 the bottom banner, 10 the icon grid, each
        // routed by its request code.
        loadAds(4, 10005);
        loadAds(9, 10007);
        loadAds(10, 10006);
        loadCarInfo();

        // The region list is fetched only while none is stored; onSelectLoaded under 100212 stores
        // it, so later launches skip this.
        if (preManager.getRegion().equals("")) {
            DataTableRequest request = new DataTableRequest();
            loadSimplePage(getActivity(), request, 212, false, 100212);
        }
    }

    /**
     * Built in initViews with this fragment passed in; receives the scan codes that no other
     * branch in onActivityResult matches.
     */
    public DriverListPresenter presenter;

    /**
     * Referral rules: the scanned user cannot be oneself; an empty referee id binds straight away;
     * a referee id of "1" or "0" also allows binding; any other value means the user was already
     * invited. Success arrives in onOperateSuccess.
     */
    public void bindReferral(String pk, String refereeId, String customId) {
        // TextUtils.equals compares null-safely; the self check runs first, so inviting oneself
        // fails even when the referee id is empty.
        if (TextUtils.equals(customId, preManager.getCustomID())) {
            showInviteFailedWithTips("您不能邀请自己");
        } else if (TextUtils.isEmpty(refereeId) || refereeId.equals("1") || refereeId.equals("0")) {
            // Updates the scanned user's row, identified by pk, to record the current user as
            // referee, the time and the client value "4". onOperateSuccess handles the result
            // without reading its request code 1001.
            DataTableRequest request = new DataTableRequest();
            request.addData("pk", pk, null);
            request.addData("REFEREE_CUSTOM_ID", preManager.getCustomID());
            request.addData("REFEREE_TIME", TimeUtil.getNowStr());
            request.addData("REFEREE_CLIENT", "4");
            loadPage(getActivity(), request, 33, true, 1001, OperationType.Update);
        } else {
            // Any other referee id shows the already-invited failure dialog.
            showInviteFailed();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void initViews(View parent) {
        // All view lookups and setup share one try, so a failure part way leaves every later field
        // null.
        try {
            smartRefreshLayout = (SmartRefreshLayout) findView(R.id.srl_bill_recharge);
            guideItems = new ArrayList<>();
            guideList = new ArrayList<>();
            nestedScroll = (NestedScrollView) findView(R.id.home_nested_scroll);
            messageCount = (TextView) findView(R.id.tv_home_message);
            rightMoneyIcon = (ImageView) findView(R.id.iv_rightmoney_mainf);
            titleBar = (RelativeLayout) findView(R.id.rl_titlebar_mainf);
            guideRecycler = (RecyclerView) findView(R.id.rv_home_guide_one);

            //标题栏
            titleBarText = (TextView) titleBar.findViewById(R.id.tv_mtitlebar_mainf);
            searchEdit = (EditText) titleBar.findViewById(R.id.et_search_store);
            breakButton = (ImageView) titleBar.findViewById(R.id.iv_break);
            // Load-more is disabled, which is why onLoadMore below has no body.
            smartRefreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
            smartRefreshLayout.setEnableLoadMore(false);
            preManager = PreManagerCustom.instance(getActivity());
            // The same app id string is used to create the API object and to register the app.
            wxApi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID", true);
            wxApi.registerApp("YOUR_WECHAT_APP_ID");
            presenter = new DriverListPresenter(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @SuppressLint("NewApi")
    @Override
    public void initEvents() {
        // Uses views from initViews and the banners created in initBanners, so both initViews and
        // initData must have run first.
        breakButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoticeActivity.startNoticeActivity(getActivity());
            }
        });
        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonSearchActivity.start(getActivity());
            }
        });
        // Reissues the same five loads as initData. onListLoaded, onNotDataMessage and
        // onRequestFail each call finishRefresh, so the spinner stops on the first result to
        // arrive.
        smartRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                refreshAds(HomeFragment.this, 4, 10005);
                refreshAds(HomeFragment.this, 10, 10006);
                refreshAds(HomeFragment.this, 9, 10007);
                refreshCards(HomeFragment.this);
                loadCarInfo();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }
        });
        rightMoneyIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CashierPopupWindow popupWindow = new CashierPopupWindow(getActivity());
                // Negative content width shifts the popup left of the icon, then 100 px more. A
                // width of 300 gives an x offset of -400.
                int xoffset = -popupWindow.getContentView().getMeasuredWidth();
                PopupWindowCompat.showAsDropDown(popupWindow, rightMoneyIcon, xoffset - 100, 0, Gravity.START);
                popupWindow.tvSys.setOnClickListener(new OnSafetyClickListener() {
                    @Override
                    public void onSafetyClick(View v) {
                        // Request 1991, unlike the grid's 1990, enables the phone-number referral
                        // branch in onActivityResult.
                        CaptureActivity.startCaptureWithAlter(getActivity(), 1991, "您可以扫描商户，积分商城商品，卡友二维码");
                        popupWindow.dismiss();
                    }
                });
                popupWindow.tvUserCode.setOnClickListener(new OnSafetyClickListener() {
                    @Override
                    public void onSafetyClick(View v) {
                        ARouter.getInstance().build("/mine/UserCodeActivity").navigation();
                        popupWindow.dismiss();
                    }
                });
            }
        });

        // Positions index bottomAdList directly, which holds because its images were built in the
        // same order.
        bannerView.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                if (bottomAdList != null && bottomAdList.size() > 0) {
                    openAdLink(bottomAdList.get(position));
                }
            }
        });

        adBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                if (topAdList != null && topAdList.size() > 0) {
                    openAdLink(topAdList.get(position));
                }
            }
        });
    }

    /**
     * Marks the referee update as done, then loads the invitee list for the success dialog.
     */
    @Override
    public void onOperateSuccess(Object requestModel, String msg, int requestCode) {
        super.onOperateSuccess(requestModel, msg, requestCode);
        preManager.setIsUpdataReferee(true);
        bindReferee();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onNotDataMessage(String msg) {
        // Stops the pull-to-refresh spinner when a request returns no data.
        super.onNotDataMessage(msg);
        smartRefreshLayout.finishRefresh();
    }

    @Override
    public void onRequestFail(String msg) {
        // Stops the spinner on failure too, so it doesn't spin indefinitely.
        super.onRequestFail(msg);
        smartRefreshLayout.finishRefresh();
    }

    @Override
    public void showScannedGoods(List<HashMap<String, String>> goods) {
        // Only the first goods row is used, with a quantity of "1", to open the order confirmation
        // screen; an empty list does nothing.
        if (goods.size() > 0) {
            goods.get(0).put("choose_num", "1");
            NewAffirmOrderActivity.launchWithGoodsMap(getActivity(), goods.get(0), 0);
        }
    }

    public void loadCarInfo() {
        try {
            // Integer.valueOf throws on a non-numeric stored car id, and the catch below absorbs
            // it, so no request is sent. Results come back as request 10026.
            Query query = Query.create(26, getCurrentUser()).where("CAR_ID").equal(Integer.valueOf(preManager.getCAR_ID()))
                    .setClient(4)
                    .setVersion(VersionUtils.getVersionName(getActivity()));
            loadWithCallback(getActivity(), query, false, 10026, null);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void dismissLoading() {
        // Loading indicator hooks; showLoading at the end of the class sets the flag to true.
        setLoading(false);
    }


    @Override
    public void onScannedGoodsEmpty() {
        // Toast shown when a scan resolves to no goods.
        ToastUtil.showToast(getContext(), "识别失败,请重试");
    }

    /**
     * 处理消费二维码
     */
    public void handleConsume(String code) {
        try {
            // The scanned text must be JSON; otherwise Gson throws and the outer catch ends the
            // call with nothing sent.
            HashMap<String, String> qrcodeBill = new Gson().fromJson(code, HashMap.class);
            HashMap<String, Object> pars = new HashMap<>();
            pars.put("qrCode", qrcodeBill);
            pars.put("customTel", preManager.gettelephoneNum());
            HashMap<String, Object> req = new HashMap<>();
            // The JSON body goes out under "param", unlike the "par" key the other requests use.
            req.put("dealClass", "4");
            req.put("terminal", "4");
            req.put("pars", pars);
            String requestStr = new Gson().toJson(req);
            PostRequest request = OkGo.post("https://app.fleetpay.example/pay/doAPPConsume").params("param", requestStr, new boolean[0]);
            request.execute(new DialogJsonCallback<ApiResponse<HashMap<String, String>>>(getActivity(), true) {
                @Override
                public void onSuccess(Response<ApiResponse<HashMap<String, String>>> response, String msg) {
                    try {
                        HashMap<String, String> data = response.body().data;
                        // Copies bill code, goods, amount and station name from the reply into the
                        // payment-code screen's extra.
                        ConsumeRequest req = new ConsumeRequest();
                        req.setCONSUME_BILL_CODE(data.get("CONSUME_BILL_CODE"));
                        req.setGood_name(data.get("good_name"));
                        req.setGood_nums(data.get("good_nums"));
                        req.setGood_price(data.get("good_price"));
                        req.setPay_amount(data.get("CONSUME_BILL_AMOUNT"));
                        req.setGroup_name(data.get("STATION_NAME"));
                        req.setHQTGroup("HQT");
                        Intent intent = new Intent(getActivity(), PaymentCodeActivity.class);
                        intent.putExtra("paymentCodeEvent", req);
                        startActivity(intent);
                    } catch (Exception e) {

                    }

                }

                @Override
                public void onFail(int err, String msg) {
                    ToastUtil.showToast(getActivity(), msg);
                }
            });
        } catch (Exception e) {

        }
    }

    @Override
    public void onListLoaded(List<HashMap<String, Object>> datas, int requestCode) {
        // Called for every list result, whatever its code, so any ad or car response ends a
        // refresh.
        smartRefreshLayout.finishRefresh();
        if (requestCode == 10005) {
            // Clears and refills the rows, then replaces the banner images in the same order.
            // String concatenation turns each path into the String the banner loader casts to.
            if (topAdList.size() > 0) {
                topAdList.clear();
            }
            List<String> images = new ArrayList<>();
            for (HashMap<String, Object> ad : datas) {
                topAdList.add((HashMap<String, String>) (HashMap) ad);
                images.add("" + ad.get("ad_image_path"));
            }
            adBanner.update(images);
        } else if (requestCode == 10007) {
            if (bottomAdList.size() > 0) {
                bottomAdList.clear();
            }
            List<String> images = new ArrayList<>();
            for (HashMap<String, Object> ad : datas) {
                bottomAdList.add((HashMap<String, String>) (HashMap) ad);
                images.add("" + ad.get("ad_image_path"));
            }
            bannerView.update(images);
        } else if (requestCode == 10006) {
            //金刚区列表事项
            guideList.clear();
            guideList.addAll(datas);
            // More than 7 server rows build a grid adapter from those rows; 7 or fewer rebuild the
            // resource-only grid. For example 8 rows go to the server-driven adapter and 7 to
            // initIconGrid.
            if (guideList != null && guideList.size() > 7) {
                GuideAdapter guideAdapter = new GuideAdapter(getContext(), getResources().getStringArray(R.array.home_title_name), datas, iconResIds, extraInfo);
                guideAdapter.setOnItemClickListener(this);
                GridLayoutManager gridLayout = new GridLayoutManager(getActivity(), 4);
                guideRecycler.setLayoutManager(gridLayout);
                guideRecycler.setAdapter(guideAdapter);
            } else {
                initIconGrid();
            }
        } else if (requestCode == 10026) {
            // Stores the car's code. A CAR_WARNING value, when present, goes into extraInfo and
            // the grid is refreshed to show it.
            if (datas != null && datas.size() > 0) {
                try {
                    preManager.setCarNum(datas.get(0).get("CAR_CODE").toString());
                    if (datas.get(0).get("CAR_WARNING") != null) {
                        extraInfo.put("CAR_WARNING", datas.get(0).get("CAR_WARNING").toString());
                        iconAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onSelectLoaded(ModelData data, int requestCode) {
        if (requestCode == 1033) {
            ArrayList rowList = data.getRowList();
            String pk = (String) ((HashMap) rowList.get(0)).get("pk");
            String refereeId = (String) ((HashMap) rowList.get(0)).get("REFEREE_CUSTOM_ID");
            String customId = (String) ((HashMap) rowList.get(0)).get("CUSTOM_ID");
            bindReferral(pk, refereeId, customId);
        }

        // Stores the raw rows as JSON so initData skips this request next time. It then reduces
        // each row to its province id and name; rows sharing both collapse into one through
        // distinctList.
        if (requestCode == 100212) {
            List listOld = data.getRowList();
            preManager.setRegion(gson.toJson(listOld));
            List<HashMap<String, Object>> list = new ArrayList<>();
            List<HashMap<String, Object>> listOne = new ArrayList<>();
            for (int i = 0; i < listOld.size(); i++) {
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("province_id", ((HashMap) listOld.get(i)).get("province_id"));
                hashMap.put("province_name", ((HashMap) listOld.get(i)).get("province_name"));
                listOne.add(hashMap);
            }
            list.addAll(distinctList(listOne));
            LogPrint.printLog(listOld.toString());
        }
    }

    public View createTabView(int tag) {
        // Title chosen by tag from R.array.home_tab_title_name. Tag 0 gets the selected style,
        // since the pager opens on page 0.
        String[] titles = getResources().getStringArray(R.array.home_tab_title_name);
        View tabLay = LayoutInflater.from(getActivity()).inflate(R.layout.tab_item_bill_layout, null);
        TextView txtTitle = tabLay.findViewById(R.id.tab_item_title);
        txtTitle.setText(titles[tag]);
        if (tag == 0) {
            txtTitle.setTextAppearance(getActivity(), R.style.TabLayoutTextStyles);
            txtTitle.setTextColor(getActivity().getResources().getColor(R.color.lightblues));
        }
        TextView txtLine = tabLay.findViewById(R.id.tab_item_title_line);
        txtLine.setBackgroundResource(tabIndicatorRes[tag]);
        return tabLay;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checks run in order: activity-scan links go to handleScanResult. Codes with "$" go to
        // the cashier only when "$" is the first character, for example "$abc" decrypts "abc",
        // while "x$y" shows a toast. Then "uid" codes go to the payment helper, "HQT" codes to
        // handleConsume, phone numbers to lookup 1033 under request 1991 only, and anything else
        // from 1990 to the presenter.
        if (requestCode == 1990 || requestCode == 1991) {
            if (resultCode == Activity.RESULT_OK) {
                // The scanner returns its text under the "uuid" extra; an empty value ends
                // handling here.
                String resultUri = data.getStringExtra("uuid");
                if (!TextUtils.isEmpty(resultUri)) {
                    if (resultUri.contains("active/scan") && resultUri.contains("uid")) {
                        handleScanResult(resultUri);
                    } else {
                        if (resultUri.contains("$")) {
                            if (resultUri.substring(0, 1).equals("$")) {
                                resultUri = resultUri.toString();
                                // The decrypted text after the leading "$" is passed to the
                                // cashier route as "code".
                                String entssr = CryptoUtil.decrypt(resultUri.substring(1, resultUri.length()));
                                ARouter.getInstance().build("/main/CashierActivity").withString("code", entssr).navigation();
                            } else {
                                ToastUtil.showToast(getActivity(), "请扫描油气站二维码");
                            }
                        } else {
                            if (resultUri.contains("uid")) {
                                //个人二维码处理
                                PayScanHelper.handleScanResult(getActivity(), preManager.getCARD_ID(), resultUri);

                            } else if (resultUri.contains("HQT")) {
                                handleConsume(resultUri);
                            } else if (requestCode == 1991) {
                                if (StringUtil.isChinaPhoneLegal(resultUri)) {
                                    DataTableRequest req = new DataTableRequest();
                                    req.addData("CUSTOM_MOBILE", resultUri);
                                    loadFilteredPage(getActivity(), req, 33, 0, 1, true, 1033);
                                } else {
                                    ToastUtil.showToast(getActivity(), "请扫描手机号二维码!");
                                }
                            } else {
                                presenter.handleScanCode(resultUri);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the EventBus registration made in initData.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            NotificationDBUtil dbUtil = new NotificationDBUtil(getActivity(), "bdtpush");
            // Recounted on every resume. Zero hides the badge and clears the launcher count; 120
            // shows "99+"; 5 shows "5".
            unreadCount = dbUtil.queryByAll(preManager.getCustomID());
            if (unreadCount > 0) {
                messageCount.setVisibility(View.VISIBLE);
                if (unreadCount > 99) {
                    messageCount.setText("99+");
                } else {
                    messageCount.setText("" + unreadCount);
                }
                me.leolin.shortcutbadger.ShortcutBadger.applyCount(getActivity(), unreadCount);
            } else {
                messageCount.setVisibility(View.GONE);
                me.leolin.shortcutbadger.ShortcutBadger.removeCount(getActivity());
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onGuideItemClick(View view, int position) {
        // Positions map to fixed destinations from 0 to 7 whichever adapter is in use; any other
        // position does nothing. Position 1 scans with 1990, so the phone referral branch is
        // unreachable from here.
        if (position == 0) {
            ARouter.getInstance().build("/home/FindActivity").navigation();
        } else if (position == 4) {
            ARouter.getInstance().build("/mine/CardManageActivity").navigation();
        } else if (position == 2) {
            showRechargeDialog(getActivity());
        } else if (position == 1) {
            CaptureActivity.startCaptureWithAlter(getActivity(), 1990, "请扫描商户二维码或积分商城商品二维码");
        } else if (position == 5) {
            ARouter.getInstance().build("/mall_exchange/ExchangeActivity").navigation();
        } else if (position == 7) {
            startActivity(new Intent(getActivity(), MoreActivity.class));
        } else if (position == 3) {
            startActivity(new Intent(getActivity(), ETCActivity.class));
        } else if (position == 6) {
            startActivity(new Intent(getActivity(), WeizhangActivity.class));
        }
    }

    public void openAdLink(HashMap<String, String> entity) {
        try {
            // When ad_desc contains "ANDROID", the text before it is the route path:
            // "/mall/ItemANDROID" navigates to "/mall/Item". Otherwise a non-empty ad_link opens
            // the ad web view; with neither, nothing happens.
            String uriDesc = entity.get("ad_desc");
            if (!TextUtils.isEmpty(uriDesc) && uriDesc.contains("ANDROID")) {
                int start = uriDesc.indexOf("ANDROID");
                uriDesc = uriDesc.substring(0, start);
                ARouter.getInstance().build(uriDesc).navigation();
            } else if (!TextUtils.isEmpty(entity.get("ad_link"))) {
                // Copies the six ad fields into a fresh map that travels as the "url" serializable
                // extra.
                HashMap<String, String> h5Entity = new HashMap<>();
                h5Entity.put("ad_link", entity.get("ad_link"));
                h5Entity.put("type_name", entity.get("type_name"));
                h5Entity.put("ad_desc", entity.get("ad_desc"));
                h5Entity.put("ad_image_path", entity.get("ad_image_path"));
                h5Entity.put("ad_id", entity.get("ad_id"));
                h5Entity.put("ad_type", entity.get("ad_type"));
                ARouter.getInstance().build("/home/AdWebViewActivity").withSerializable("url", h5Entity).navigation();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void showLoading() {
        setLoading(true);
    }
}
