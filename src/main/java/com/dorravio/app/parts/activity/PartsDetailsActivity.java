/*
 * Shows one spare part's details and lets the user add it to the cart or buy it at once. The part
 * id arrives as the "mGoodId" extra, or again through an EventBus StringHolder of "0", and
 * RecordPresenter loads it. showGoodsDetail then fills goodsInfo, the image lists and the
 * parameter list that the rest of the screen reads. The add and buy buttons record operationType,
 * check stock and ask the presenter for an unpaid order. The presenter's callbacks then either
 * raise the quantity of a cart line or submit the part, and the closing success callback uses
 * operationType to choose between a toast and opening ConfirmOrderActivity.
 */
package com.dorravio.app.parts.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorravio.app.home.activity.PhotoViewerActivity;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.DetailsParse;
import com.dorravio.app.bdt_common.utils.EventStatisticsUtil;
import com.dorravio.app.bdt_common.utils.GlideUtils;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.parts.R;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.mall.PartsParamsAdapter;

import app.contract.RecordContract;

import app.presenter3.RecordPresenter;

import com.youth.banner.loader.ImageLoader;

import util.holder.StringHolder;

import config.ApiUrls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/parts/PartsDetailsActivity")
public class PartsDetailsActivity extends BaseActivity implements OnBannerListener, View.OnClickListener, RecordContract.RecordView {
    private static final int ADD = 0;
    private static final int BUY = 1;
    /**
     * Starts at -1 until a button is pressed; onGoodsNumSaved shows nothing for -1, while
     * onGoodsAdded treats it like BUY.
     */
    public int operationType = -1;

    /**
     * Detail image URLs, at most three, handed to the photo viewer; only showGoodsDetail fills it.
     */
    public List<String> imageUrls;
    /**
     * Reused one-item list so the icon can be shown in the photo viewer on its own.
     */
    public List<String> photoUrls;
    /**
     * The icon followed by the detail images, so after showGoodsDetail it holds one to four URLs.
     */
    public List<String> bannerUrls;
    public String iconUrl;
    public RecordPresenter presenter;
    public TextView numView;
    public Button addButton;
    public Button buyButton;
    public RecyclerView paramRecycler;
    public PartsParamsAdapter paramAdapter;

    public ImageView detailImage;
    public ImageView detailImageTwo;
    public ImageView detailImageThree;
    public TextView stockView;
    /**
     * Shared with paramAdapter, which is notified after DetailsParse refills this list in
     * showGoodsDetail.
     */
    public List<HashMap<String, String>> paramList;
    public ImageView goodsImage;
    public TextView titleView;
    public TextView salePriceView;
    public TextView marketPriceView;
    public TextView soldView;
    public String goodId;
    /**
     * Rows from the last showGoodsDetail; only index 0 is ever read, and the button handlers check
     * the list is non-empty before using it.
     */
    public List<HashMap<String, String>> goodsInfo;
    public PreManagerCustom customManager;
    public LinearLayout phoneLayout;
    public Button callButton;
    public ArrayList<HashMap<String, String>> extraList;
    public String partName;
    public String orderId;
    public ImageView extraImage;
    public int partsNum;

    /**
     * Opens the screen for one part; the id travels as the "mGoodId" extra that initData reads,
     * the same key ScreenActivity sets.
     */
    public static void start(Activity activity, String goodId) {
        Intent intent = new Intent(activity, PartsDetailsActivity.class);
        intent.putExtra("mGoodId", goodId);
        activity.startActivity(intent);
    }

    /**
     * Feeds bannerUrls to the banner, loading each entry through GlideUtils, so every entry must
     * be a String, and routes banner taps to OnBannerClick.
     */
    private void setBanner(Banner banner) {
        banner.setImages(bannerUrls)
                .setImageLoader(new ImageLoader() {
                    @Override
                    public void displayImage(Context context, Object o, ImageView imageView) {
                        GlideUtils.loadImageView(context, (String) o, imageView);
                    }
                })
                .setOnBannerListener(this)
                .start();
    }

    private void initTitleBar() {
        getLeftLayout().setOnClickListener(backClickListener);
        getLeftText().setVisibility(View.GONE);
        getTitleText().setText("配件详情");
        getRightText().setVisibility(View.GONE);
        getRightIcon().setVisibility(View.GONE);
    }

    /**
     * Reloads the part whenever a StringHolder with value "0" is posted, applying the same id
     * checks as initData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(StringHolder name) {
        if (name.getValue().equals("0")) {
            if (!TextUtils.isEmpty(goodId)) {
                if (!goodId.equals("fff")) {
                    presenter.loadGoodsInfo(goodId);
                } else {
                    ToastUtil.showToast(this, "未获取到配件ID");
                }
            } else {
                ToastUtil.showToast(this, "未获取到配件ID");
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_parts_details;
    }

    @Override
    public void initData() {
        imageUrls = new ArrayList<>();
        bannerUrls = new ArrayList<>();
        photoUrls = new ArrayList<>();
        initTitleBar();
        presenter = new RecordPresenter(this);
        customManager = PreManagerCustom.instance(this);
        // This call is paired with EventBus.f().y(this) in onDestroy, so keep the two together.
        EventBus.getDefault().register(this);
        buyButton = (Button) findView(R.id.btn_mall_parts_buy);
        addButton = (Button) findView(R.id.btn_mall_parts_add);
        phoneLayout = (LinearLayout) findView(R.id.ll_mall_parts_details_phone);
        phoneLayout.setOnClickListener(this);
        numView = (TextView) findView(R.id.tv_parts_num);
        goodsImage = (ImageView) findView(R.id.iv_goodsShow);

        stockView = (TextView) findView(R.id.parts_details_stock);
        detailImage = (ImageView) findView(R.id.iv_goodsDetailsShow_one);
        detailImageTwo = (ImageView) findView(R.id.iv_goodsDetailsShow_two);
        detailImageThree = (ImageView) findView(R.id.iv_goodsDetailsShow_three);
        titleView = (TextView) findView(R.id.tv_parts_details_title);
        marketPriceView = (TextView) findView(R.id.tv_parts_details_market_price);
        salePriceView = (TextView) findView(R.id.tv_parts_details_sale_price);
        soldView = (TextView) findView(R.id.tv_parts_details_sale_num);
        goodId = getIntent().getStringExtra("mGoodId");
        goodsInfo = new ArrayList<>();
        extraList = new ArrayList<>();
        // An empty id and the "fff" marker that ScreenActivity sets for a row without GOOD_ID both
        // end in a toast instead of a request.
        if (!TextUtils.isEmpty(goodId)) {
            if (!goodId.equals("fff")) {
                presenter.loadGoodsInfo(goodId);
            } else {
                ToastUtil.showToast(this, "未获取到配件ID");
            }
        } else {
            ToastUtil.showToast(this, "未获取到配件ID");
        }
        paramList = new ArrayList<>();
        paramAdapter = new PartsParamsAdapter(paramList);
        paramRecycler = (RecyclerView) findView(R.id.rv_mall_parts_params);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        paramRecycler.setLayoutManager(manager);
        paramRecycler.setNestedScrollingEnabled(false);
        paramRecycler.setAdapter(paramAdapter);
        goodsImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // photoUrls is cleared and refilled with just iconUrl on each tap, so repeated
                // taps never stack duplicates.
                if (!TextUtils.isEmpty(iconUrl)) {
                    photoUrls.clear();
                    photoUrls.add(iconUrl);
                    PhotoViewerActivity.startWithLocalPaths(PartsDetailsActivity.this, (ArrayList<String>) photoUrls, 1, 3);
                }
            }
        });


        detailImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // imageUrls stays empty until showGoodsDetail runs, so taps before the data arrives
                // are ignored.
                if (imageUrls.size() != 0) {
                    PhotoViewerActivity.startWithLocalPaths(PartsDetailsActivity.this, (ArrayList<String>) imageUrls, 1, 3);
                }
            }
        });
        detailImageTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageUrls.size() != 0) {
                    // Each detail image opens the same imageUrls list, passing its own place (1, 2
                    // or 3) as the second argument.
                    PhotoViewerActivity.startWithLocalPaths(PartsDetailsActivity.this, (ArrayList<String>) imageUrls, 2, 3);
                }
            }
        });
        detailImageThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imageUrls.size() != 0) {
                    PhotoViewerActivity.startWithLocalPaths(PartsDetailsActivity.this, (ArrayList<String>) imageUrls, 3, 3);
                }
            }
        });
    }


    @Override
    public void initWidgets() {
        buyButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
    }

    @Override
    public void initListeners() {

    }

    /**
     * Needs at least one row and reads only the first. All four lists are cleared before
     * refilling, so a reload through Event replaces the data instead of appending to it. Example
     * title: BRAND_NAME "A", PART_NAME "B" and PART_VIN "C" give "A B C"; without a VIN it is "A
     * B".
     */
    @Override
    public void showGoodsDetail(List<HashMap<String, String>> list) {
        goodsInfo.clear();
        imageUrls.clear();
        bannerUrls.clear();
        paramList.clear();
        goodsInfo.addAll(list);
        String headerName = list.get(0).get("BRAND_NAME") + " " + list.get(0).get("PART_NAME");
        if (!TextUtils.isEmpty(list.get(0).get("PART_VIN"))) {
            headerName = headerName + " " +
                    list.get(0).get("PART_VIN");
        }
        titleView.setText(headerName);
        salePriceView.setText("" + list.get(0).get("SALE_PRICE"));
        marketPriceView.setText("¥" + list.get(0).get("MAKET_PRICE"));
        if (list.get(0).get("PART_SALES") != null) {
            soldView.setText("已售：" + list.get(0).get("PART_SALES"));
        } else {
            soldView.setText("已售：");
        }
        // With no PART_STOCK the stock view keeps whatever text it had before.
        if (!TextUtils.isEmpty(list.get(0).get("PART_STOCK"))) {
            stockView.setText("库存: " + list.get(0).get("PART_STOCK"));
        }


        DetailsParse.detailsparse(list, "PART_PARAMETERS", paramList);

        paramAdapter.notifyDataSetChanged();

        iconUrl = list.get(0).get("PART_ICON");

        bannerUrls.add(list.get(0).get("PART_ICON"));
        // Image keys are checked in order and a gap ends the chain: with PART_IMAGE_1 and
        // PART_IMAGE_3 but no PART_IMAGE_2, imageUrls gets one URL and bannerUrls two.
        if (list.get(0).containsKey("PART_IMAGE_1")) {
            imageUrls.add(list.get(0).get("PART_IMAGE_1"));
            bannerUrls.add(list.get(0).get("PART_IMAGE_1"));
            if (list.get(0).containsKey("PART_IMAGE_2")) {
                imageUrls.add(list.get(0).get("PART_IMAGE_2"));
                bannerUrls.add(list.get(0).get("PART_IMAGE_2"));
                if (list.get(0).containsKey("PART_IMAGE_3")) {
                    imageUrls.add(list.get(0).get("PART_IMAGE_3"));
                    bannerUrls.add(list.get(0).get("PART_IMAGE_3"));
                }
            }
        }

        // Unlike the lists above, the views are loaded for all three image keys whether or not
        // those keys are present.
        GlideUtils.loadImageView(this, list.get(0).get("PART_ICON"), goodsImage);
        GlideUtils.loadImageView(this, list.get(0).get("PART_IMAGE_1"), detailImage);
        GlideUtils.loadImageView(this, list.get(0).get("PART_IMAGE_2"), detailImageTwo);
        GlideUtils.loadImageView(this, list.get(0).get("PART_IMAGE_3"), detailImageThree);
    }

    @Override
    public void onGoodsNumSaveFailed() {
        ToastUtil.showToast(this, "添加商品失败,请稍后再试");
    }

    /**
     * The new order id comes from the "value" field of the first row and is passed in the same
     * place where onGoodsNotInOrder passes orderId; every other argument comes from the loaded
     * part.
     */
    @Override
    public void onOrderCreated(List<HashMap<String, String>> list) {
        // This relies on showGoodsDetail having already filled goodsInfo, and it also reads
        // list.get(0).
        presenter.submitForm(goodsInfo.get(0).get("GOOD_ID"), list.get(0).get("value"),
                goodsInfo.get(0).get("SALE_PRICE"), goodsInfo.get(0).get("SHOP_ID"), goodsInfo.get(0).get("SCORE_PRICE"),
                goodsInfo.get(0).get("PART_NAME"), goodsInfo.get(0).get("PART_ICON"), "1");
    }

    @Override
    public void onGoodsNotInOrder() {
        // orderId is only set in onOrderFound, so nothing is submitted before that callback has
        // run.
        if (!TextUtils.isEmpty(orderId)) {
            presenter.submitForm(goodsInfo.get(0).get("GOOD_ID"), orderId,
                    goodsInfo.get(0).get("SALE_PRICE"), goodsInfo.get(0).get("SHOP_ID"), goodsInfo.get(0).get("SCORE_PRICE"),
                    goodsInfo.get(0).get("PART_NAME"), goodsInfo.get(0).get("PART_ICON"), "1");
        }
    }

    @Override
    public void showServerError() {
        ToastUtil.showToast(this, "服务器异常，请稍后再试");
    }

    @Override
    public void showTitle(String msg) {
        ToastUtil.showToast(this, msg);
    }

    /**
     * Raises the cart line's quantity by one, capped by stock. With GOOD_NUM "2" and PART_STOCK
     * "3", row pk is updated to "3"; with PART_STOCK "2" only a toast appears. Both values must be
     * integer strings, or parseInt throws.
     */
    @Override
    public void onGoodsInOrder(List<HashMap<String, String>> list) {
        int newNum = Integer.parseInt(list.get(0).get("GOOD_NUM")) + 1;
        if (newNum > Integer.parseInt(goodsInfo.get(0).get("PART_STOCK"))) {
            ToastUtil.showToast(this, "库存不足");
        } else {
            presenter.updateGoodsNum(list.get(0).get("pk"), newNum + "");
        }
    }

    @Override
    public void onGoodsAddFailed() {
        ToastUtil.showToast(this, "插入商品失败");
    }

    /**
     * Only the first order row is used.
     */
    @Override
    public void onOrderFound(List<HashMap<String, String>> dataList) {
        // orderId is stored for onGoodsNotInOrder before findCartGoods is called.
        orderId = dataList.get(0).get("ORDER_ID");
        presenter.findCartGoods(goodsInfo.get(0).get("GOOD_ID"), dataList.get(0).get("ORDER_ID"), "");

    }

    @Override
    public void dismissLoading() {
        hideLoading(false);
    }

    @Override
    public void showLoading() {
        hideLoading(true);
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Ends the flow for a part already in the cart. ADD only confirms; BUY also opens
     * ConfirmOrderActivity with the part's GOOD_ID and 0.
     */
    @Override
    public void onGoodsNumSaved() {
        if (operationType == ADD) {
            ToastUtil.showToast(this, "添加购物车成功");
        } else if (operationType == BUY) {
            ToastUtil.showToast(this, "添加商品成功");
            ConfirmOrderActivity.startWithCheckedId(this, goodsInfo.get(0).get("GOOD_ID"), 0);
        }
    }

    /**
     * Ends the flow for a newly inserted line; any operationType other than ADD, including the
     * initial -1, takes the buy path.
     */
    @Override
    public void onGoodsAdded() {
        if (operationType == ADD) {
            ToastUtil.showToast(this, "添加购物车成功");
        } else {
            ToastUtil.showToast(this, "插入商品成功");
            ConfirmOrderActivity.startWithCheckedId(this, goodsInfo.get(0).get("GOOD_ID"), 0);
        }
    }

    @Override
    public void OnBannerClick(int position) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_mall_parts_add) {
            EventStatisticsUtil.onEvent(this, ApiUrls.PARTS_DETAILS_ADD_CART);
            // operationType is set only when the data has loaded, whereas the buy branch sets it
            // first. Either way, loadUnpaidOrder is reached only when stock is above zero.
            if (goodsInfo != null && goodsInfo.size() > 0) {

                operationType = ADD;
                // A non-empty PART_STOCK must be an integer string, or parseInt throws NumberFormatException.
                if (!TextUtils.isEmpty(goodsInfo.get(0).get("PART_STOCK"))
                        && Integer.parseInt(goodsInfo.get(0).get("PART_STOCK")) > 0) {
                    presenter.loadUnpaidOrder(customManager.getCustomID());
                } else {
                    ToastUtil.showToast(this, "库存不足");
                }
            }
        } else if (id == R.id.btn_mall_parts_buy) {
            EventStatisticsUtil.onEvent(this, ApiUrls.PARTS_DETAILS_BUY);
            operationType = BUY;
            if (goodsInfo != null && goodsInfo.size() > 0) {
                if (!TextUtils.isEmpty(goodsInfo.get(0).get("PART_STOCK"))
                        && Integer.parseInt(goodsInfo.get(0).get("PART_STOCK")) > 0) {
                    presenter.loadUnpaidOrder(customManager.getCustomID());
                } else {
                    ToastUtil.showToast(this, "库存不足");
                }
            }

        } else if (id == R.id.ll_mall_parts_details_phone) {
            EventStatisticsUtil.onEvent(this, ApiUrls.PARTS_DETAILS_PHONE);
            // ACTION_DIAL only opens the dialer with the number filled in, so no call permission
            // is needed.
            Intent call = new Intent(Intent.ACTION_DIAL, Uri.parse("tel: 555-0100"));
            startActivity(call);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
