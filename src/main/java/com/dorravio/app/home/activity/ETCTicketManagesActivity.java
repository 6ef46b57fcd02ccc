/*
 * Runs an ETC invoicing hub screen with three parts: a four-column grid of shortcut icons, a
 * snapping gallery of the customer's cards loaded from the server, and three images that open
 * invoice web pages. initData binds the views and registers with EventBus. initListeners builds
 * the grid and the card adapter and starts the card request. initWidgets then attaches click
 * handlers, so each step needs the fields set by the one before. cardCodeList is filled by the
 * request and read by both card adapters, the card click handler and the grid's bill-invoicing
 * entry.
 */
package com.dorravio.app.home.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v7.widget.LinearSnapHelper;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorravio.app.bdt_common.activity.CommWebViewActivity;
import com.dorravio.app.bdt_common.activity.HistoryDutyCodeActivity;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.AdBannerVo;
import com.dorravio.app.bdt_common.db.CardCodeVo;
import com.dorravio.app.bdt_common.db.Query;
import com.dorravio.app.bdt_common.recyclerview.GalleryLayoutManager;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.StatusBarUtil;
import com.dorravio.app.bdt_common.utils.VersionUtils;
import com.dorravio.app.bdt_common.view.CustomDialog;
import com.dorravio.app.home.R;

import app.home.adapter.GuideAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.google.gson.Gson;

import com.lzy.okgo.OkGo;

import java.util.ArrayList;
import java.util.List;

import model.ResponseData;

import com.alibaba.android.arouter.launcher.ARouter;

import network.JsonCallback2;

import org.greenrobot.eventbus.ThreadMode;

import com.lzy.okgo.model.Response;

import com.lzy.okgo.request.PostRequest;

import app.net2.CryptoUtil;

import app.card.gallery.CardGalleryAdapter;

/**
 * Reachable by this ARouter path, so other modules open it without a class reference; it
 * implements both adapters' click interfaces so one instance handles grid and card taps.
 */
@Route(path = "/my_bigcar/ETCTicketManagesActivity")
public class ETCTicketManagesActivity extends BaseActivity implements GuideAdapter.OnItemClickListener, CardGalleryAdapter.OnItemClickListener {

    /**
     * Null until initData looks them up from the layout.
     */
    public RecyclerView iconRecyclerView, cardRecyclerView;
    public LinearLayout notCardLayout;
    public TextView openInvoiceView;
    public ImageView firstIconView, secondIconView, thirdIconView;

    /**
     * Drawable ids read from the etc_icon typed array, one per grid entry, in array order.
     */
    public int[] iconResIds;
    public GuideAdapter iconAdapter;
    public CardGalleryAdapter cardAdapter;
    public PreManagerCustom preManager;
    /**
     * Created once in initListeners and refilled in place, so the adapters built on it and
     * onItemClick always see the latest cards.
     */
    public List<CardCodeVo> cardCodeList;

    @Override
    public int getLayoutId() {
        return R.layout.etc_ticket_manages_layout;
    }

    @Override
    public void initStatusBar() {
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
    }

    @Override
    public void initWidgets() {
        // Goes to the same card-management route as grid entry 0.
        openInvoiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/mine/CardManageActivity").navigation();
            }
        });
        // cardAdapter is only created in initListeners, so this line needs that method to have run
        // first.
        cardAdapter.setmOnItemClickListener(this);
        firstIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the three image views opens a fixed page inside CommWebViewActivity
                // instead of a native screen.
                CommWebViewActivity.launchWebView(ETCTicketManagesActivity.this, "https://wx.etcservice.example/app/jsp/invoiceTechprocess/personalEdition/consumptionBillInvoice.html");
            }
        });
        secondIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommWebViewActivity.launchWebView(ETCTicketManagesActivity.this, "https://wx.etcservice.example/app/jsp/invoiceTechprocess/personalEdition/fillInInvoice.html");
            }
        });
        thirdIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommWebViewActivity.launchWebView(ETCTicketManagesActivity.this, "https://wx.etcservice.example/app/jsp/invoiceTechprocess/personalEdition/invoiceHelp.html");
            }
        });
    }

    /**
     * EventBus calls this on the main thread for each posted String while registered; only the
     * exact value "ConfirmSuccessActivity" closes the screen, and any other string is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(String name) {
        if (name.equals("ConfirmSuccessActivity")) {
            finish();
        }
    }

    @Override
    public void initData() {
        // Paired with the unregister in onDestroy; registering the same instance twice makes
        // EventBus throw.
        EventBus.getDefault().register(this);
        // findView returns a plain View, so each cast must match the widget type declared in the
        // layout.
        iconRecyclerView = (RecyclerView) findView(R.id.rv_ticket_manage);
        cardRecyclerView = (RecyclerView) findView(R.id.recyclerView);
        notCardLayout = (LinearLayout) findView(R.id.ll_not_card);
        openInvoiceView = (TextView) findView(R.id.tv_open_invoice);
        firstIconView = (ImageView) findView(R.id.img_one_icon);
        secondIconView = (ImageView) findView(R.id.img_tow_icon);
        thirdIconView = (ImageView) findView(R.id.img_three_icon);
    }

    @Override
    public void initListeners() {
        // Must exist before loadCardCodes, whose callback fills this list.
        cardCodeList = new ArrayList<>();
        preManager = PreManagerCustom.instance(this);
        // getResourceId(i, 0) stores 0 for any entry that is not a resource reference.
        TypedArray iconTypedArray = getResources().obtainTypedArray(R.array.etc_icon);
        final int length = iconTypedArray.length();
        iconResIds = new int[length];
        for (int i = 0; i < length; i++) {
            iconResIds[i] = iconTypedArray.getResourceId(i, 0);
        }
        // Titles and icons are paired by index, so etc_title_name and etc_icon must stay in the
        // same order. onGuideItemClick depends on that order too.
        iconAdapter = new GuideAdapter(this, getResources().getStringArray(R.array.etc_title_name), iconResIds);
        iconAdapter.setOnItemClickListener(this);
        // Four icons per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        iconRecyclerView.setLayoutManager(layoutManager);
        iconRecyclerView.setAdapter(iconAdapter);

        // The request is asynchronous, so cardAdapter below is assigned before any response can
        // reach the callback that notifies it.
        loadCardCodes();
        GalleryLayoutManager galleryLayoutManager;
        galleryLayoutManager = new GalleryLayoutManager();
        cardAdapter = new CardGalleryAdapter(this, cardCodeList);
        cardRecyclerView.setLayoutManager(galleryLayoutManager);
        cardRecyclerView.setAdapter(cardAdapter);
        // With GalleryLayoutManager, the snap helper makes a fling settle on a single card.
        LinearSnapHelper mSnapHelper = new LinearSnapHelper();
        mSnapHelper.attachToRecyclerView(cardRecyclerView);
    }

    /**
     * Builds a Query for the stored customer id with CARD_CLASS 2 or 105, serializes it with Gson,
     * encrypts it into the "par" form field and posts it. A non-numeric stored id makes
     * Integer.parseInt throw before anything is sent.
     */
    public void loadCardCodes() {
        try {
            Query query = Query.create(52, getCurrentUser()).where("CUSTOM_ID").equal(Integer.parseInt(preManager.getCustomID()))
                    .andPart("CARD_CLASS").equal(2)
                    .or("CARD_CLASS").equal(105).endPart()
                    .setClient(4).setVersion(VersionUtils.getVersionName(this));
            String json = new Gson().toJson(query);
            PostRequest content = (PostRequest) OkGo.post("https://app.etcservice.example/app/query")
                    .params("par", CryptoUtil.encrypt(json), new boolean[0]);
            // The callback shares statusView with the base activity and branches into onSuccess or
            // onSuccessNotData.
            content.execute(new JsonCallback2<ResponseData<List<CardCodeVo>>>(this, true, statusView) {
                @Override
                public void onSuccess(Response<ResponseData<List<CardCodeVo>>> response, String msg) {
                    super.onSuccess(response, msg);
                    cardRecyclerView.setVisibility(View.VISIBLE);
                    notCardLayout.setVisibility(View.GONE);
                    // Clear-then-add keeps the list instance shared with cardAdapter, so
                    // notifyDataSetChanged sees the new cards.
                    cardCodeList.clear();
                    cardCodeList.addAll(response.body().data);
                    // Example: three cards keep the gallery layout and only refresh. One card (or
                    // an empty list) swaps in a plain horizontal LinearLayoutManager with a new
                    // adapter over the same list.
                    if(cardCodeList.size() > 1) {
                        cardAdapter.notifyDataSetChanged();
                    }else {
                        CardGalleryAdapter singleAdapter = new CardGalleryAdapter(ETCTicketManagesActivity.this, cardCodeList);
                        singleAdapter.setmOnItemClickListener(ETCTicketManagesActivity.this);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ETCTicketManagesActivity.this);
                        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        cardRecyclerView.setLayoutManager(linearLayoutManager);
                        cardRecyclerView.setAdapter(singleAdapter);
                        LinearSnapHelper mSnapHelper = new LinearSnapHelper();
                        // attachToRecyclerView throws IllegalStateException when a fling listener
                        // is already set, and the snap helper from initListeners installed one, so
                        // it is cleared first.
                        cardRecyclerView.setOnFlingListener(null);
                        mSnapHelper.attachToRecyclerView(cardRecyclerView);
                    }
                }

                @Override
                public void onSuccessNotData(Response<ResponseData<List<CardCodeVo>>> response, String msg) {
                    super.onSuccessNotData(response, msg);
                    // Swaps the gallery for the no-card layout; cardCodeList keeps whatever an
                    // earlier load put in it.
                    cardRecyclerView.setVisibility(View.GONE);
                    notCardLayout.setVisibility(View.VISIBLE);
                }
            });
        } catch (Exception e) {
            // Any failure while building or sending the request is only logged, and the screen
            // stays as initialised.
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        cardRecyclerView.smoothScrollToPosition(position);
        ReceiptSelectBillActivity.start(this, cardCodeList.get(position).getCARD_ID(), cardCodeList.get(position).getCARD_BIND_CAR());
    }

    @Override
    public void onGuideItemClick(View view, int position) {
        if (position == 0) {
            ARouter.getInstance().build("/mine/CardManageActivity").navigation();
        }else if(position == 1) {
            Intent bankIntent = new Intent(this, HistoryDutyCodeActivity.class);
            bankIntent.putExtra("ETC","ETC");
            startActivity(bankIntent);
        }else if (position == 2) {
            // Bill-based invoicing needs at least one card from a successful load; before the
            // response arrives the list is empty, so the bind-card dialog appears.
            if (cardCodeList.size() > 0) {
                ETCOpenTicketCardActivity.launch(this);
            } else {
                showBindCardDialog("当前未绑定ETC卡暂不能通过消费账单开票");
            }
        } else if (position == 3) {
            ETCTicketManageActivity.launch(this);
        } else if (position == 4) {
            startActivity(new Intent(this, ETCManualInvoiceActivity.class));
        } else if(position == 5) {
            // Builds the banner object in code, with the customer id appended as a query
            // parameter, and hands it to AdWebViewActivity as the serializable "url" extra.
            AdBannerVo adBanner = new AdBannerVo();
            adBanner.setAd_link("https://wx.etcservice.example/etcApply/index.html?customId="+PreManagerCustom.instance(ETCTicketManagesActivity.this).getCustomID());
            adBanner.setAd_desc("ETC申请");
            adBanner.setAd_image_path("https://biz.etcservice.example/resource/43/230_122.png");
            ARouter.getInstance().build("/home/AdWebViewActivity").withSerializable("url", adBanner).navigation();
        }else if(position == 6){
            // Opens the recharge screen with the int extra "page" set to 1.
            ARouter.getInstance().build("/recharge/RechargeActivity").withInt("page",1).navigation();
        }
    }

    private void showBindCardDialog(String title) {
        // Reuses the dialog_exit_login layout and relabels its confirm button. With
        // setCancelable(false), back presses and outside taps don't close it; only the cancel
        // button dismisses it.
        View layout = LayoutInflater.from(this).inflate(R.layout.dialog_exit_login, null);
        CustomDialog.Builder builder = new CustomDialog.Builder(this, 6);
        builder.setCancelable(false);
        TextView messageView = (TextView) layout.findViewById(R.id.tv_message_dialog);
        messageView.setText(title);
        TextView sureView = (TextView) layout.findViewById(R.id.but_sure_dialog);
        sureView.setText("绑定ETC卡");
        final Dialog dialog = builder.setGridView(layout).create();
        dialog.show();
        layout.findViewById(R.id.but_quxiao_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // open the card binding screen
                ARouter.getInstance().build("/mine/CardManageActivity").navigation();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy so EventBus drops its reference to the destroyed activity and
        // stops calling Event.
        EventBus.getDefault().unregister(this);
    }
}
