/*
 * Shows one points-exchange good: a banner of its images, its name, points price, struck-through
 * cash price, stock figures and a parameter list, plus a quantity picker with exchange and
 * add-to-cart actions. The good arrives by one of two paths. If the intent carries a "maps" list,
 * fillGoodData reads its first map. Otherwise the good is requested by id and onSelectLoaded fills
 * the screen from the returned rows. Both paths set goodMap, stock, score, customPriceText,
 * warehouseStock, imageUrls and paramsList, which the text watcher, click handler and adapter then
 * read. The activity registers with EventBus in initData and unregisters in onDestroy; a
 * flash-sale good with no warehouse stock shows a dialog that closes the screen.
 */
package com.dorravio.app.exchange.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorravio.app.bdt_common.activity.IntegralShoppingCarActivity;
import com.dorravio.app.home.activity.PhotoViewerActivity;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.IntegralShoppingCarBean;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.BigDecimalUtil;
import com.dorravio.app.bdt_common.utils.DetailsParse;
import com.dorravio.app.bdt_common.utils.EventStatisticsUtil;
import com.dorravio.app.bdt_common.utils.GlideUtils;
import com.dorravio.app.bdt_common.utils.StatusBarUtil;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.view.CustomDialog;
import com.dorravio.app.exchange.R;
import com.google.gson.Gson;
import com.youth.banner.BannerExchange;

import config.ApiUrls;
import app.model.Code;
import model.DataTableRequest;
import model.ModelData;
import network.DialogJsonCallback;
import model.ApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.youth.banner.loader.ImageLoader;
import com.youth.banner.listener.OnBannerListener;

/**
 * The route path lets ARouter open this screen by path instead of by class.
 */
@Route(path = "/exchange/ExchangeDetailsActivity")
public class ExchangeDetailsActivity extends BaseActivity implements View.OnClickListener, OnBannerListener {

    private static final String TAG = "ExchangeDetailsActivity";

    //商品ID
    String goodId;
    /**
     * Optional map from the "station" intent extra; when it is non-null, the exchange click uses
     * launchWithGoodsAndStation to pass it on to the order screen.
     */
    HashMap<String, String> station;
    //返回键
    private ImageView backButton;
    //购物车
    private ImageView shoppingCarButton;
    //兑换
    private RadioButton exchangeButton;
    //购买
    private RadioButton buyButton;
    //商品名称
    private TextView nameView;
    //兑换积分
    private TextView priceView;
    //已兑换
    private TextView salesView;
    //商品库存
    private TextView inventoryView;
    //总库存
    private TextView countView;
    //数量+ -
    private EditText numberEdit;
    private ImageButton minusButton;
    private ImageButton plusButton;
    //商品参数列表
    private RecyclerView paramsRecyclerView;
    //图片轮播
    private BannerExchange banner;
    /**
     * Banner source list, appended to by whichever fill path runs and then passed to initBanner;
     * the banner click casts it to ArrayList, which holds because initData creates it as one.
     */
    private List<String> imageUrls;
    //电商部库存
    private TextView warehouseText;
    /**
     * Set when the good is filled. It stays 0 until then, so add-to-cart then shows the stock
     * toast.
     */
    private int warehouseStock;
    // 现金价
    private TextView cnyPriceView;

    /**
     * Total stock from good_nums, the upper bound for the quantity in the text watcher and the
     * plus button; it stays 0 until a fill path sets it.
     */
    private double stock;
    /**
     * Holds "0" when good_custom_price is blank and the raw price text otherwise; the text watcher
     * compares it with "0" to decide whether buyButton's label changes too.
     */
    private String customPriceText;
    /**
     * Points per item; the text watcher multiplies it by the quantity, so quantity 3 with score
     * 50.0 gives the label "兑换(150.0分)".
     */
    private double score;
    /**
     * Parsed cash price, set to 0 when the price text is blank.
     */
    private double customPrice;

    /**
     * Rows parsed from good_desc, each with params_key and params_value entries, and rendered by
     * GoodParamsAdapter.
     */
    private List<HashMap<String,String>> paramsList;
    private GoodParamsAdapter paramsAdapter;
    // 商品数据
    private HashMap<String, String> goodMap;

    // 所有的商品
    private List<HashMap<String, Object>> maps;
    /**
     * Supplies the customer id for the cart request.
     */
    private PreManagerCustom preManager;




    @Override
    public int getLayoutId() {
        return R.layout.activity_exchange_details;
    }

    @Override
    public void initData() {
        initNothing();
        StatusBarUtil.setTranslucentForImageView(this, null);
        preManager = PreManagerCustom.instance(this);
        // Registration lets Event(Code) receive posts; onDestroy undoes it.
        EventBus.getDefault().register(this);

        maps = new ArrayList<>();
        goodId = getIntent().getStringExtra("good_id");
        // This replaces the empty list made just above, so a missing "maps" extra leaves maps null
        // and selects the request-by-id path below.
        maps = (List<HashMap<String, Object>>) getIntent().getSerializableExtra("maps");
        // A null station is allowed and only changes which order-screen launcher is used.
        station = (HashMap<String, String>)getIntent().getSerializableExtra("station");

        exchangeButton = findView(R.id.rbtn_exchange);
        shoppingCarButton = findView(R.id.iv_shopping_car);
        shoppingCarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ExchangeDetailsActivity.this, IntegralShoppingCarActivity.class);
                startActivity(intent);
            }
        });
        buyButton = findView(R.id.rbtn_exchange_buy);
        banner = findView(R.id.banner_exchange_details);
        nameView = findView(R.id.tv_exchange_details_good);
        priceView = findView(R.id.tv_exchange_price);
        backButton = findView(R.id.circle_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        salesView = findView(R.id.tv_exchange_details_sell);
        inventoryView = findView(R.id.tv_exchange_details_inventory);
        countView = findView(R.id.tv_exchange_details_count);
        numberEdit = findView(R.id.et_exchange_details);
        minusButton = findView(R.id.ivbtn_exchange_details_jian);
        plusButton = findView(R.id.ivbtn_exchange_details_jia);
        paramsRecyclerView = findView(R.id.rv_exchange_good_params);
        warehouseText = findView(R.id.tv_exchange_good_warehous);
        cnyPriceView = findView(R.id.tv_exchange_details_cny);
        // ORing the flag in keeps the paint's existing flags while drawing the cash price struck
        // through.
        cnyPriceView.getPaint().setFlags(cnyPriceView.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中划线

        // The list and adapter must exist before either fill path runs, since both add to
        // paramsList and notify the adapter.
        paramsList = new ArrayList<>();
        paramsAdapter = new GoodParamsAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        paramsRecyclerView.setLayoutManager(layoutManager);
        paramsRecyclerView.setAdapter(paramsAdapter);


        // Created before filling because both fill paths append image URLs to it.
        imageUrls = new ArrayList<>();
        if(maps != null){
            fillGoodData(maps);
        }else{
            showGoodById(goodId);
        }
    }

    /**
     * Adds exactly one unit of this good to the cart, whatever quantity is typed. userId, good_id
     * and good_num go as one JSON string in the "par" parameter. Both ids are parsed with
     * Integer.valueOf, so non-numeric text throws here. Only the buy button calls it, and only
     * when warehouseStock is above 0.
     */
    private void insertShoppingCar() {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("userId", Integer.valueOf(preManager.getCustomID()));
        hashMap.put("good_id", Integer.valueOf(goodId));
        hashMap.put("good_num", 1);

        OkGo.<ApiResponse<Object>>get("https://app.mall.example/app/shoppingCart/updateGoodInfo")
                .params("par", new Gson().toJson(hashMap))
                .execute(new DialogJsonCallback<ApiResponse<Object>>(this, true) {

                    @Override
                    public void onFail(int code, String e) {
                        super.onFail(e);
                        ToastUtil.showToast(ExchangeDetailsActivity.this, e);
                    }

                    @Override
                    public void onSuccess(Response<ApiResponse<Object>> response, String msg) {
                        super.onSuccess(response, msg);
                        ToastUtil.showToast(ExchangeDetailsActivity.this, "添加购物车成功");
                    }

                    @Override
                    public void onSuccessNotData(Response<ApiResponse<Object>> response, String msg) {
                        super.onSuccessNotData(response, msg);
                        ToastUtil.showToast(ExchangeDetailsActivity.this, msg);
                    }
                });
    }

    /**
     * Builds a one-entry request keyed by the good id; the arguments 1, 18, true and 10018 are
     * passed to the base class unchanged.
     */
    private void showGoodById(String goodId) {
        DataTableRequest request = new DataTableRequest();
        request.addData(1, goodId, null);
        requestSingleItem(this, request, 18, true, 10018);
    }


    /**
     * Wires the buttons to onClick and keeps the typed quantity between 1 and stock, refreshing
     * the button labels on each change.
     */
    @Override
    public void initWidgets() {
        exchangeButton.setOnClickListener(this);
        buyButton.setOnClickListener(this);
        minusButton.setOnClickListener(this);
        plusButton.setOnClickListener(this);

        numberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text is reset to "1", which calls this watcher again with "1" and updates
                // the labels.
                if (s.toString().length() > 0) {
                    if (Integer.parseInt(s.toString()) > 0){
                        // A quantity above stock shows a toast and is clamped to the whole-number
                        // stock; with stock 5, typing 8 sets the text to "5".
                        if (Integer.parseInt(String.valueOf(s)) > stock){
                            ToastUtil.showToast(ExchangeDetailsActivity.this, "库存不足");
                            numberEdit.setText((int) stock + "");
                        }

                        // With no cash price only the exchange label changes; otherwise
                        // buyButton's text is also set to quantity times score.
                        if (customPriceText.equals("0")){
                            exchangeButton.setText("兑换(" + Double.parseDouble(String.valueOf(s)) * score + "分)");
                        }else{
                            exchangeButton.setText("兑换(" + Double.parseDouble(String.valueOf(s)) * score + "分)");
                            buyButton.setText(Integer.parseInt(String.valueOf(s)) * score + "分)");
                        }
                    } else {
                        // A zero quantity shows a toast and is reset to 1 only when at least one
                        // item is in stock, so with no stock the 0 stays.
                        ToastUtil.showToast(ExchangeDetailsActivity.this, "兑换数量不能小于1");
                        if (stock >= 1) {
                            numberEdit.setText("1");
                        }
                    }

                } else {
                    numberEdit.setText("1");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }


    private void initNothing() {
    }

    /**
     * Runs on the main thread for every posted Code; the value "1" closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Code code) {
        if (code.getValue().equals("1")) {
            finish();
        }
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void OnBannerClick(int position) {
        // Opens the photo viewer on the tapped image, passing the whole URL list; the 4 is passed
        // through unchanged.
        PhotoViewerActivity.startWithLocalPaths(ExchangeDetailsActivity.this, (ArrayList<String>) imageUrls, position, 4);
    }


    /**
     * Fills the screen from the first map of the intent list. Values are plain Objects, so text is
     * taken with toString. The whole body is wrapped in a try, so a missing key or a wrong type
     * prints a stack trace and leaves the remaining views unfilled.
     */
    public void fillGoodData(List<HashMap<String, Object>> maps) {

        try {
            // Images are nested: good_image2 is read only if good_image1 exists, and good_image3
            // only if good_image2 exists; good_image0 is not read on this path.
            if (maps.get(0).containsKey("good_image1")) {
                imageUrls.add("" + maps.get(0).get("good_image1"));
                if (maps.get(0).containsKey("good_image2")) {
                    imageUrls.add("" + maps.get(0).get("good_image2"));
                    if (maps.get(0).containsKey("good_image3")) {
                        imageUrls.add("" + maps.get(0).get("good_image3"));
                    }
                }
            }
            initBanner(banner);

            // 抢购商品电商部库存售完时做提示处理
            int type =0;
            // A seckill_flag that fails to parse leaves type at 0, so the good is not treated as a
            // flash-sale item.
            try{
                if(null != maps.get(0).get("seckill_flag")) {
                    type = Integer.parseInt(maps.get(0).get("seckill_flag").toString());
                }


            }catch (Exception e){
                e.printStackTrace();
            }


            // A flash-sale good with no warehouse stock shows the dialog and returns before
            // goodMap is set, so the exchange click then does nothing.
            if (!TextUtils.isEmpty(""+maps.get(0).get("good_warehous")) && (Integer) maps.get(0).get("good_warehous") <= 0 && type ==1){
                showOutOfStockDialog();
                return;
            }
            // This path expects good_warehous to be an Integer object, whereas onSelectLoaded
            // parses it from a String.
            warehouseStock = (Integer) maps.get(0).get("good_warehous");
            // Copies the row into a String map so onClick can parse every field the same way; null
            // values stay null.
            goodMap = new HashMap<>();
            for (String key : maps.get(0).keySet()) {
                Object value = maps.get(0).get(key);
                goodMap.put(key, value == null ? null : value.toString());
            }

            // 积分商品 现金 - 判断
            if (TextUtils.isEmpty(maps.get(0).get("good_custom_price").toString())){
                customPriceText = "0";
                customPrice = 0;
                cnyPriceView.setText("¥" + BigDecimalUtil.getNumber_2(maps.get(0).get("good_custom_price").toString()));
            }else {
                customPriceText = maps.get(0).get("good_custom_price").toString();
                cnyPriceView.setText("¥" + BigDecimalUtil.getNumber_2(maps.get(0).get("good_custom_price").toString()));
                customPrice = Double.parseDouble(maps.get(0).get("good_custom_price").toString());
            }

            nameView.setText(maps.get(0).get("good_name").toString());
            priceView.setText("兑换积分:" + maps.get(0).get("good_score") + "分");
            if (null != maps.get(0).get("good_sales")) {
                salesView.setText("已兑换：" + maps.get(0).get("good_sales"));
            }
            if (null != maps.get(0).get("good_nums")) {
                inventoryView.setText("总库存：" + maps.get(0).get("good_nums"));
            }
            countView.setText("总库存：" + maps.get(0).get("good_nums"));
            warehouseText.setText("电商部库存：" + maps.get(0).get("good_warehous"));
            // Parsed as an int and widened to the double field.
            stock = Integer.parseInt(maps.get(0).get("good_nums").toString());
            score = Double.parseDouble(maps.get(0).get("good_score").toString());

            // Parses good_desc into paramsList, then refreshes the adapter so the rows appear.
            DetailsParse.detailsparseS(maps, "good_desc",paramsList);
            paramsAdapter.notifyDataSetChanged();;
            // The label uses the double score, so a score of 50 reads "兑换(50.0积分)".
            exchangeButton.setText("兑换(" + score + "积分)");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Fills the screen from the first returned row, casting each value to String. Unlike
     * fillGoodData, it hides the cart entries for flash-sale goods, reads good_image0 as well, and
     * checks for empty warehouse stock only after every view is filled.
     */
    @Override
    public void onSelectLoaded(ModelData modelData, int requestType) {
        super.onSelectLoaded(modelData, requestType);
        try {
            List<HashMap<String, Object>> maps = modelData.getRowList();
            // Set first, so the cart button's stock check works even if a later step throws.
            warehouseStock = Integer.parseInt((String) maps.get(0).get("good_warehous"));

            // 当商品为抢购商品时，隐藏加入购物车按钮和购物车入口
            if (!TextUtils.isEmpty((CharSequence) maps.get(0).get("seckill_flag")) && ((String) maps.get(0).get("seckill_flag")).equals("1")) {
                buyButton.setVisibility(View.GONE);
                shoppingCarButton.setVisibility(View.GONE);
            }
            // Shares the row map itself instead of copying it; onClick later reads its values as
            // Strings.
            goodMap = (HashMap) maps.get(0);
            // 积分商品 现金 - 判断
            if (TextUtils.isEmpty((CharSequence) maps.get(0).get("good_custom_price"))){
                customPriceText = "0";
                customPrice = 0;
                cnyPriceView.setText("¥" + BigDecimalUtil.getNumber_2((String) maps.get(0).get("good_custom_price")));
            }else {
                customPriceText = (String) maps.get(0).get("good_custom_price");
                cnyPriceView.setText("¥" + BigDecimalUtil.getNumber_2((String) maps.get(0).get("good_custom_price")));
                customPrice = Double.parseDouble((String) maps.get(0).get("good_custom_price"));
            }

            nameView.setText((CharSequence) maps.get(0).get("good_name"));
            priceView.setText("兑换积分:" + (String) maps.get(0).get("good_score") + "分");
            if (null != maps.get(0).get("good_sales")) {
                salesView.setText("已兑换：" + (String) maps.get(0).get("good_sales"));
            }
            if (null != maps.get(0).get("good_nums")) {
                inventoryView.setText("总库存：" + (String) maps.get(0).get("good_nums"));
            }
            countView.setText("总库存：" + (String) maps.get(0).get("good_nums"));
            warehouseText.setText("电商部库存：" + (String) maps.get(0).get("good_warehous"));
            // Parsed straight to double here, unlike the int parse in fillGoodData.
            stock = Double.parseDouble((String) maps.get(0).get("good_nums"));
            score = Double.parseDouble((String)maps.get(0).get("good_score"));
            // Uses the raw score text, so a score of "50" stays "50" here, whereas fillGoodData
            // shows "50.0".
            exchangeButton.setText("兑换(" + (String) maps.get(0).get("good_score") + "积分)");
            // Each of the four image keys is checked on its own, so a gap in numbering does not
            // stop later images from being read.
            if (goodMap.containsKey("good_image0")){
                imageUrls.add((String) maps.get(0).get("good_image0"));
            }
            if (goodMap.containsKey("good_image1")) {
                imageUrls.add((String) maps.get(0).get("good_image1"));
            }
            if (goodMap.containsKey("good_image2")) {
                imageUrls.add((String) maps.get(0).get("good_image2"));
            }
            if (goodMap.containsKey("good_image3")) {
                imageUrls.add((String) maps.get(0).get("good_image3"));
            }
            initBanner(banner);

            // 抢购商品电商部库存售完时做提示处理
            int type =0;
            try{
                if(null != maps.get(0).get("seckill_flag")) {
                    type = Integer.parseInt(maps.get(0).get("seckill_flag").toString());
                }


            }catch (Exception e){
                e.printStackTrace();
            }


            // Returns before good_desc is parsed, so a sold-out flash-sale good shows no parameter
            // rows behind the dialog.
            if (warehouseStock <= 0 && type ==1){
                showOutOfStockDialog();
                return;
            }
            DetailsParse.detailsparseS(maps, "good_desc",paramsList);
            paramsAdapter.notifyDataSetChanged();;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the banner the current imageUrls, a loader that stretches each image with FIT_XY and
     * uses bg_exchange_goods as both placeholder and error image, and this activity as click
     * listener, then starts it. It must be called after the URLs are added.
     */
    private void initBanner(BannerExchange banner) {
        banner
                .setImages(imageUrls)
                .setImageLoader(new ImageLoader() {
                    @Override
                    public void displayImage(final Context context, final Object url, final ImageView image_Recommend) {
                        image_Recommend.setScaleType(ImageView.ScaleType.FIT_XY);
                        GlideUtils.loadImageViewLoading(context, (String) url, image_Recommend, R.mipmap.bg_exchange_goods, R.mipmap.bg_exchange_goods);
                    }
                }).setOnBannerListener(this).start();

    }

    /**
     * Shows the sold-out icon in a cancelable CustomDialog built with 6. Because the dismiss
     * listener calls finish, closing the dialog by any route also closes the screen.
     */
    private void showOutOfStockDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.open_card__dialog, null);
        ImageView imageView = v.findViewById(R.id.img_icon);
        imageView.setImageResource(R.mipmap.new_robbed_icon);
        CustomDialog.Builder builder = new CustomDialog.Builder(this, 6);
        builder.setCancelable(true);
        final Dialog dialog = builder.setGridView(v).create();
        dialog.show();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Dispatches on the clicked view's id.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // 兑换
        if (id == R.id.rbtn_exchange) {
            // goodMap is null until the good has been filled, so this click then does nothing.
            if (goodMap != null){
                try{
                    // The bean sent to the order screen carries the typed quantity (it carried 1,
                    // and the order screen has no way to change it).
                    goodMap.put("choose_num", numberEdit.getText().toString());
                    // Builds a one-item list for the order screen as JSON; a non-numeric quantity
                    // or a missing good_id, good_score or good_nums throws and is caught below as
                    // a toast.
                    IntegralShoppingCarBean bean = new IntegralShoppingCarBean();
                    bean.setGood_num(Integer.parseInt(numberEdit.getText().toString()));
                    bean.setGood_id(Integer.parseInt(goodMap.get("good_id")));
                    bean.setGood_image0(goodMap.get("good_image0"));
                    bean.setGood_name(goodMap.get("good_name"));
                    bean.setSeckill_flag(goodMap.get("seckill_flag"));
                    bean.setGood_score(Double.parseDouble(goodMap.get("good_score")));
                    bean.setGood_nums(Integer.parseInt(goodMap.get("good_nums").toString()));

                    List<IntegralShoppingCarBean> goodList = new ArrayList<>();
                    goodList.add(bean);
                    // The 0 is passed unchanged to whichever launcher is chosen by whether a
                    // station was supplied.
                    if (station != null){
                        NewAffirmOrderActivity.launchWithGoodsAndStation(ExchangeDetailsActivity.this,new Gson().toJson(goodList),0,station);
                    }else{
                        NewAffirmOrderActivity.launchWithGoods(ExchangeDetailsActivity.this, new Gson().toJson(goodList), 0);
                    }
                }catch (Exception e){
                    ToastUtil.showToast(ExchangeDetailsActivity.this,"数据异常请稍后再试");
                }

            }
        } else if (id == R.id.rbtn_exchange_buy) {
            // The event is logged before the stock check, so refused taps are counted too.
            EventStatisticsUtil.onEvent(this, ApiUrls.EVENT_EXCHANGE_ADD_SHOPPING_CAR);
            if (warehouseStock > 0){
                insertShoppingCar();
            } else {
                ToastUtil.showToast(ExchangeDetailsActivity.this, "电商部库存不足不能加入购物车");
            }

        } else if (id == R.id.ivbtn_exchange_details_jian) {
            EventStatisticsUtil.onEvent(this, ApiUrls.EVENT_EXCHANGE_DETAILS_MINUS);
            // Decrements only while the quantity is above 1; setText then triggers the watcher to
            // refresh the labels.
            if (Integer.parseInt(numberEdit.getText().toString()) > 1) {
                int minus = Integer.parseInt(numberEdit.getText().toString()) - 1;
                numberEdit.setText(minus + "");
            } else {
                ToastUtil.showToast(ExchangeDetailsActivity.this, "兑换数量不能小于1");
            }
        } else if (id == R.id.ivbtn_exchange_details_jia) {
            // Increments only while below stock; with stock 5 and text "5" this shows the stock
            // toast.
            if (Integer.parseInt(numberEdit.getText().toString()) < stock) {
                int plus = Integer.parseInt(numberEdit.getText().toString()) + 1;
                numberEdit.setText(plus + "");
            } else {
                ToastUtil.showToast(ExchangeDetailsActivity.this, "库存不足");
            }
        }
    }






    /**
     * Unregistering pairs with the register call in initData, so EventBus no longer delivers Code
     * posts to a destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Inner class that reads the outer paramsList directly, so its row count is the list size
     * after the last notifyDataSetChanged.
     */
    public class GoodParamsAdapter extends RecyclerView.Adapter<GoodParamsAdapter.GoodParamsViewHolder> {

        @Override
        public GoodParamsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new GoodParamsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_good_params, parent, false));
        }

        @Override
        public void onBindViewHolder(GoodParamsViewHolder holder, int position) {
            // A params_key of "1" marks a value-only row; any other key renders as "key：value",
            // e.g. key "Size" and value "L" give "Size：L".
            if (paramsList.get(position).get("params_key").equals("1")){
                holder.textView.setText(paramsList.get(position).get("params_value"));
            }else{
                holder.textView.setText(paramsList.get(position).get("params_key")+"："+paramsList.get(position).get("params_value"));
            }
        }

        @Override
        public int getItemCount() {
            return paramsList.size();
        }

        /**
         * Holds the row's only text view so binding does not look it up again.
         */
        public class GoodParamsViewHolder extends RecyclerView.ViewHolder{
            private TextView textView;
            public GoodParamsViewHolder(View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.tv_item_good_params);
            }
        }
    }
}
