/*
 * Confirms and submits a points-priced goods order. `initData` parses the cart from the intent
 * JSON, `initListeners` works out the totals, shows any preset pickup store and queries the user's
 * default card. Clicks, `onActivityResult` and `SelectAddressEvent` fill the shared fields:
 * `shopInfo`, `isPickup`, `storeId`, `goodsStock` and the card fields. Submitting runs the checks
 * in `onClick`, then the pay-password flow, then either a seckill order request or a consume
 * request, picked by the first cart item's `seckill_flag`. Either request ends in a dialog that
 * posts `Code("1")` on EventBus and finishes the screen.
 */
package com.dorravio.app.exchange.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.CardCodeVo;
import com.dorravio.app.bdt_common.db.IntegralShoppingCarBean;
import com.dorravio.app.bdt_common.db.KtCardCodeVo;
import com.dorravio.app.bdt_common.db.Query;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.BigDecimalUtil;
import com.dorravio.app.bdt_common.utils.DialogUtils;
import com.dorravio.app.bdt_common.utils.EditTextUtils;
import com.dorravio.app.bdt_common.utils.OnSafetyClickListener;
import com.dorravio.app.bdt_common.utils.ProvingUtil;
import com.dorravio.app.bdt_common.utils.TimeUtil;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.utils.VersionUtils;
import com.dorravio.app.bdt_common.view.AutoLineEditText;
import com.dorravio.app.bdt_common.view.CustomDialog;
import com.dorravio.app.bdt_common.view.RedActivityDialog;
import com.dorravio.app.bdt_common.view.ScrollListView;
import com.dorravio.app.bdt_common.view.keyview.OnPasswordInputFinish;
import com.dorravio.app.bdt_common.view.keyview.PopEnterPassword;
import com.dorravio.app.exchange.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.exchange.adapter.IntegralShoppingCarAdapter;
import model.ModelData;
import app.driver.DriverView;
import event.SelectAddressEvent;
import app.model.Code;
import network.DialogJsonCallback;
import network.JsonCallback2;
import app.pay.Cart;
import app.pay.GoodItem;
import app.pay.PayOrder;
import app.presenter.PaymentPresenter;
import model.ApiResponse;
import model.ResponseData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okgo.model.Response;

@Route(path = "/mall_exchange/NewAffirmOrderActivity")
public class NewAffirmOrderActivity extends BaseActivity implements DriverView.DriverViewActions, View.OnClickListener {

    /**
     * Changed from -1 only when the intent carries a "type" extra other than -1. The value 33
     * follows its own path in the address picker, the totals and the stock check.
     */
    public int orderType = -1;    //-1：默认

    public PreManagerCustom preManager;
    public RelativeLayout layoutAddress;
    public RelativeLayout layoutAddressMsg;
    public TextView tvReceiverName;
    public TextView tvReceiverPhone;
    public TextView tvReceiverAddress;
    public TextView tvAddressTip;

    public ScrollListView goodsListView;
    public RelativeLayout layoutGoodsIcon;
    public TextView tvGoodsName;
    public TextView tvGoodsScore;
    public TextView tvGoodsPrice;
    public TextView tvStock;
    public ImageView goodsIcon;
    public TextView tvOutTime;
    public ImageView btnAddNum;
    public ImageView btnMinusNum;
    public EditText etGoodsNum;
    public TextView tvUserScore;
    public TextView tvTotalScore;
    public TextView tvGoodsCount;
    public RelativeLayout layoutSelectCard;
    public TextView tvCardInfo;
    public EditText etUserName;
    public EditText etUserPhone;
    public AutoLineEditText etRemark;
    public TextView btnSubmit;

    public IntegralShoppingCarAdapter cartAdapter;
    /**
     * True after a store comes from the "station" extra or from request 3252 with instruction "1",
     * and false after a `SelectAddressEvent`. It chooses `order_status`, `order_type`, `store_id`
     * and whether stock is checked.
     */
    public boolean isPickup = false;
    public String shopPk;
    /**
     * The chosen store or address as a string map; while it is null, card selection and submit
     * stop with a toast.
     */
    public HashMap<String,String> shopInfo;
    public String goodsId;
    /**
     * Parsed from the "good_stroe" key of `shopInfo` and compared only with the first cart item's
     * quantity in pickup mode.
     */
    public int goodsStock;
    /**
     * Sent as `store_id` only for pickup orders; `Event` clears it to an empty string when
     * switching to mail delivery.
     */
    private String storeId;
    public String extraInfo;
    public int extraNum;

    public PaymentPresenter pageHelper;
    public RedActivityDialog redDialog;

    /**
     * Replaced in `initData` by the parsed intent JSON; most of the logic reads only index 0, so
     * it assumes at least one item.
     */
    private List<IntegralShoppingCarBean> cartItems = new ArrayList<>();
    public int totalCount = 0;
    /**
     * Holds points as a double, derived in `initListeners`; it is compared with `cardBalance`
     * before paying and shown in the password pop.
     */
    public double totalScore = 0d;
    public double goodsTotal;
    /**
     * The card fields are filled together, either from the first card in `loadCardInfo` or from
     * the card returned for request 8888; `cardId` is what both submit requests send.
     */
    private String cardCode;
    private String cardPassword;
    private String cardId;
    private double cardBalance;

    public static final String TAG = "NewAffirmOrder";

    /**
     * 显示订单提交结果弹窗
     */
    private void showSuccessDialog() {
        // Uses a non-cancelable dialog, so one of its two buttons is the only way out. Both
        // buttons dismiss it, post `Code("1")` and finish this activity; the confirm button first
        // opens `NewExchangeRecordActivity`.
        View view = LayoutInflater.from(context).inflate(R.layout.afforder_sure_layout, null);
        CustomDialog.Builder builder = new CustomDialog.Builder(context, 6);
        builder.setCancelable(false);
        Dialog dialog = builder.setGridView(view).create();
        dialog.show();
        TextView tvtile = (TextView) view.findViewById(R.id.tv_title_dialog_comment);
        TextView butSure = (TextView) view.findViewById(R.id.but_sure_dialog_comment);
        TextView butCancel = (TextView) view.findViewById(R.id.but_quxiao_dialog_comment);
        TextView tvmessage = (TextView) view.findViewById(R.id.tv_message_dialog_comment);
        
        butCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The event is posted before `finish()`, so any EventBus subscriber for `Code`
                // hears about the order while this screen is still closing.
                EventBus.getDefault().post(new Code("1"));
                finish();
            }
        });
        
        butSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(NewAffirmOrderActivity.this, NewExchangeRecordActivity.class);
                startActivity(intent);
                EventBus.getDefault().post(new Code("1"));
                finish();
            }
        });
                                
        
    }


    /**
     * `goodsJson` must be a JSON list of `IntegralShoppingCarBean`, because `initData` parses it
     * with that `TypeToken`; `type` becomes `orderType` unless it is -1.
     */
    public static void launchWithGoods(Activity context,String goodsJson,int type){
        Intent intent = new Intent(context,NewAffirmOrderActivity.class);
        intent.putExtra("goodsList", goodsJson);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * `initData` reads the station map into `shopInfo`, and `initListeners` then treats it as a
     * pickup store, so it needs a numeric "good_stroe" entry.
     */
    public static void launchWithGoodsAndStation(Activity context,String goodsJson,int type, HashMap<String, String> station){
        Intent intent = new Intent(context,NewAffirmOrderActivity.class);
        intent.putExtra("goodsList", goodsJson);
        intent.putExtra("type", type);
        intent.putExtra("station", station);
        context.startActivity(intent);
    }

    public static void launchWithGoodsMap(Activity context, HashMap<String, String> goodsMap,int type){
        Intent intent = new Intent(context,NewAffirmOrderActivity.class);
        // initData reads "goodsList" as the JSON of a list of cart beans, so the goods row is sent
        // in that form, with the chosen quantity from choose_num.
        IntegralShoppingCarBean bean = new IntegralShoppingCarBean();
        // Each `parseInt`/`parseDouble` throws `NumberFormatException` on a missing or non-numeric
        // value. choose_num "2" becomes `good_num` 2, the ordered quantity, while good_nums goes
        // into `good_nums`, which `initListeners` copies to `goodsTotal`.
        bean.setGood_num(Integer.parseInt(goodsMap.get("choose_num")));
        bean.setGood_id(Integer.parseInt(goodsMap.get("good_id")));
        bean.setGood_image0(goodsMap.get("good_image0"));
        bean.setGood_name(goodsMap.get("good_name"));
        bean.setSeckill_flag(goodsMap.get("seckill_flag"));
        bean.setGood_score(Double.parseDouble(goodsMap.get("good_score")));
        bean.setGood_nums(Integer.parseInt(goodsMap.get("good_nums")));
        List<IntegralShoppingCarBean> goodsList = new ArrayList<>();
        goodsList.add(bean);
        intent.putExtra("goodsList", new Gson().toJson(goodsList));
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    public static void launchDetailOrder(HashMap map, Activity context,int type){
        Intent intent = new Intent(context,NewAffirmOrderActivity.class);
        intent.putExtra("goodsdetalisorder", map);
        intent.putExtra("haveOrder", true);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * 积分消费
     */
    private void submitConsume(String card, HashMap<String,String> pars, List<IntegralShoppingCarBean> mShoppingCarList) {
        // Builds a `PayOrder` with fixed pay, consume and terminal codes, a cart of goods ids and
        // quantities, the operator ids from preferences and the caller's `pars` map. It sends all
        // of it as one JSON query parameter. Both success callbacks open the success dialog; a
        // failure shows the server message as a toast.
        PayOrder order = new PayOrder();
        order.setPayCard(card);
        order.setPayType(13);
        order.setConsumeType(24);
        order.setTerminal(4);

        List<GoodItem> goodItems = new ArrayList<>();
        // Every list entry is sent with its `good_num`, whether or not it is checked.
        for (int i = 0; i < mShoppingCarList.size(); i++) {
            GoodItem goodItem = new GoodItem();
            goodItem.setId(mShoppingCarList.get(i).getGood_id() );
            goodItem.setNum(mShoppingCarList.get(i).getGood_num());
            goodItems.add(goodItem);
        }
        Cart cart = new Cart();
        cart.setGoodList(goodItems);
        order.setCart(cart);
        order.setOperatorGroupID(PreManagerCustom.instance(NewAffirmOrderActivity.this).getGroupID());
        // `getCustomID()` is parsed as an int here, so a non-numeric stored id throws before any
        // request is made.
        order.setOperatorID(Integer.parseInt(PreManagerCustom.instance(NewAffirmOrderActivity.this).getCustomID()));
        order.setPars(pars);

        // The operator name falls back to the phone number when the stored customer name is empty.
        if (!TextUtils.isEmpty(PreManagerCustom.instance(NewAffirmOrderActivity.this).getcustomName()))
            order.setOperator(PreManagerCustom.instance(NewAffirmOrderActivity.this).getcustomName());
        else order.setOperator(PreManagerCustom.instance(NewAffirmOrderActivity.this).gettelephoneNum());

        String s = "pay: " + new Gson().toJson(order);
        // The whole order goes in the single "param" query parameter; the empty boolean array
        // leaves OkGo's replace flag at its default.
        GetRequest request = (GetRequest) OkGo.get("https://mall.example/pay/doAppConsume").params("param", new Gson().toJson(order), new boolean[0]);
        request.execute(new DialogJsonCallback<ApiResponse<Object>>(NewAffirmOrderActivity.this, true)  {
            @Override
            public void onSuccess(Response<ApiResponse<Object>> response, String message) {
                super.onSuccess(response, message);
                showSuccessDialog();
            }

            @Override
            public void onSuccessNotData(Response<ApiResponse<Object>> response, String message) {
                super.onSuccessNotData(response, message);
                showSuccessDialog();
            }

            @Override
            public void onFail(int code, String message) {
                super.onFail(message);
                ToastUtil.showToast(NewAffirmOrderActivity.this, message);
            }
        });
    }


    /**
     * 创建秒杀订单
     */
    private void submitSeckillOrder(String card, String pwd, int goodId, String order_address, String order_name, String order_phone, String order_remark) {
        // The typed password goes into the map as `pwd` without being compared locally, unlike the
        // consume path. The alias falls back to the phone number when empty. The map is sent as
        // JSON in the "par" parameter.
        HashMap par = new HashMap();
        if (!TextUtils.isEmpty(preManager.getCustomAliasName()))
            par.put("alias", preManager.getCustomAliasName());
        else par.put("alias", preManager.gettelephoneNum());
        par.put("good", goodId);
        par.put("card", card);
        par.put("pwd", pwd);
        par.put("address", order_address);
        par.put("name", order_name);
        par.put("phone", order_phone);
        par.put("desc", order_remark);
        par.put("ui", preManager.getCustomID());
        par.put("ut", "2");
        par.put("gi", preManager.getGroupID() + "");
        par.put("ri", preManager.getCUSTOM_ROLE() + "");
        par.put("ci", "4");

        GetRequest request = (GetRequest) OkGo.get("https://mall.example/integral/order/createSeckillOrder").params("par", new Gson().toJson(par), new boolean[0]);
        request.execute(new DialogJsonCallback<ApiResponse<Object>>(NewAffirmOrderActivity.this, true)  {
            @Override
            public void onSuccess(Response<ApiResponse<Object>> response, String message) {
                super.onSuccess(response, message);
                showSuccessDialog();
            }

            @Override
            public void onSuccessNotData(Response<ApiResponse<Object>> response, String message) {
                super.onSuccessNotData(response, message);
                // When there is no data, the dialog opens only if the body status is true. The
                // message is toasted either way, so a false status leaves the user on this screen
                // with the message.
                if (response.body().status)
                    showSuccessDialog();
                ToastUtil.showToast(NewAffirmOrderActivity.this, message);
            }

            @Override
            public void onFail(int code, String message) {
                // This `onFail` does not call super, unlike the consume request; it only toasts
                // the message.
                ToastUtil.showToast(NewAffirmOrderActivity.this, message);
            }
        });
    }

    /**
     * 处理支付密码相关逻辑
     * @param msg     文字内容
     * @param okText  btnClose按钮文字
     * @param noText  btnBand按钮文字
     * @param isBand  为true时显示llWxBand布局，否则显示llWxNotBand布局
     */
    private void showPayPwdNotSetDialog(String msg, String okText, String noText, boolean isBand, String bandInfo) {
        // A new dialog is made on each call and kept in `redDialog`, so the click listeners
        // dismiss that instance. `isBand` switches which of the two layouts is visible. `btnClose`
        // shows `okText` and `btnBand` shows `noText`.
        redDialog = new RedActivityDialog(this);
        redDialog.btnClose.setText(okText);
        redDialog.btnBand.setText(noText);
        redDialog.setCancelable(false);
        redDialog.tvBandAlterTow.setVisibility(View.VISIBLE);
        redDialog.tvBandAlterTow.setText("为保障您的个人财产安全,截至5月中旬,APP支付将统一使用支付密码");
        if (isBand) {
            redDialog.llWxNotBand.setVisibility(View.GONE);
            redDialog.llWxBand.setVisibility(View.VISIBLE);
        } else {
            redDialog.llWxNotBand.setVisibility(View.VISIBLE);
            redDialog.llWxBand.setVisibility(View.GONE);
        }

        redDialog.tvBandAlter.setText(msg);
        redDialog.btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Opens the pay-password screen by route and closes the dialog; nothing here
               // retries the payment, so the user must press submit again afterwards.
               ARouter.getInstance().build("/mine/ChangePayPwdActivity").navigation();
                redDialog.dismiss();
            }
        });
        redDialog.btnBand.setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                redDialog.dismiss();
            }
        });
        redDialog.show();
    }

    /**
     * 收到门店信息事件后显示地址信息，并切换为邮寄服务
     * ExchangeGroupListActivity posts the picked address as a SelectAddressEvent (this listened for
     * ShopMessageEvent, which nothing posts, so the address never arrived).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(SelectAddressEvent event){
        // A null address is ignored. Otherwise the event map replaces `shopInfo` and the order
        // switches to mail delivery. Name and phone fields change only when the map has those
        // keys. `goodsStock` and `shopPk` keep their old values, and the stock check is skipped
        // because `isPickup` is now false.
        if (event.getAddress() != null) {
            String s = "Event: " + event.getAddress();
            layoutAddressMsg.setVisibility(View.VISIBLE);
            this.shopInfo = event.getAddress();
            tvReceiverName.setText(shopInfo.get("GROUP_NAME"));
            tvReceiverAddress.setText(shopInfo.get("GROUP_ADDRESS"));
            isPickup = false;

            if (shopInfo.get("username") != null) etUserName.setText(shopInfo.get("username"));
            if (shopInfo.get("userphone") != null) etUserPhone.setText(shopInfo.get("userphone"));
            storeId = "";
            tvAddressTip.setText("(您已选择邮寄快递服务，请完善详细地址，街道，楼牌号等，部分电器商品包邮，其他商品运费自理 )");
        }
    }


    @Override
    public void initWidgets() {
        layoutAddress.setOnClickListener(this);
        btnAddNum.setOnClickListener(this);
        btnMinusNum.setOnClickListener(this);
        layoutSelectCard.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
    }

    @Override
    public void dismissLoading() {
        // `showLoading` and `dismissLoading` both go to BaseActivity's `hideLoading`, with true
        // and false respectively.
        hideLoading(false);
    }

    @Override
    public void showEmptyView() {

    }

    @Override
    public void showCityList(ModelData<HashMap<String, String>> modelData) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void showTabError() {

    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(this, message);
    }

    @Override
    public void showSearchBox() {

    }

    @Override
    public void showDriverInfo(Object data) {

    }

    @Override
    public void showRefresh() {

    }

    @Override
    public void showCityListError() {

    }

    @Override
    public void showCityListEmpty() {

    }

    @Override
    public void onRetry() {

    }

    @Override
    public void showTab(int position) {

    }


    @Override
    public void showCount() {

    }


    @Override    public int getLayoutId() {
        // This layout holds every id looked up in `initData`, including the
        // `activity_affirm_order` root that anchors the password pop.
        return R.layout.activity_affirm_order;
    }

    @Override    public Context getContext() {
        return this;
    }

    @Override
    public void showTabEmpty() {

    }

    @Override
    public void showCityListFailed() {

    }

    @Override
    public void hideRefreshing() {

    }

    @Override
    public void onBack() {

    }

    @Override
    public void showDetail() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 8888 && resultCode == RESULT_OK) {
            if (intent != null) {
                //赋值所选卡片数据
                KtCardCodeVo mSelectCard = (KtCardCodeVo) intent.getSerializableExtra("mSelectCard");
                // The returned card replaces all four card fields at once, so the balance check
                // uses this card. For example, a balance of 500 against a `totalScore` of 600 is
                // refused on submit.
                cardCode = mSelectCard.getCARD_CODE();
                cardPassword = mSelectCard.getCARD_PASSWORD();
                cardBalance = Double.valueOf(mSelectCard.getCARD_BALANCE_SCORE());
                cardId = mSelectCard.getCARD_ID() + "";
                tvCardInfo.setText(cardCode);
            }
        }
        if (requestCode == 3252 && resultCode == RESULT_OK) {
            layoutAddressMsg.setVisibility(View.VISIBLE);
            shopInfo = (HashMap<String, String>) intent.getSerializableExtra("shopMessage");
            tvReceiverAddress.setText(shopInfo.get("GROUP_ADDRESS"));
            tvReceiverName.setText(shopInfo.get("GROUP_NAME"));
            // Pickup mode, stock and store id are set only when instruction is "1"; for any other
            // value `isPickup`, `storeId` and the tip text keep their previous state.
            if (intent.getStringExtra("instruction").equals("1")) {
                tvAddressTip.setText("(您已选择可兑门店服务)");
                isPickup = true;
                goodsStock =  Integer.parseInt(shopInfo.get("good_stroe"));
                storeId =  shopInfo.get("store_id");
            }
            // `shopPk` is updated for every returned store, in either mode.
            shopPk = shopInfo.get("pk");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_showaddress_affirm) {
            // For `orderType` 33 the list opens with the fixed id -111, which also overwrites
            // `goodsId`. Otherwise `goodsId` is the first item's id set in `initListeners`, and a
            // first item with `seckill_flag` "1" uses the titled variant.
            if(orderType == 33){
                goodsId = "-111";
                ExchangeGroupListActivity.start(this,3252,"-111");
            } else if(cartItems.get(0).getSeckill_flag().equals("1")) {
                ExchangeGroupListActivity.startWithTitle(this,3252,this.goodsId,true);
            } else {
                ExchangeGroupListActivity.start(this,3252,this.goodsId);
            }
        } else if (id == R.id.rl_xuanzekapian_affirmorder) {
            // A card can be chosen only after a store or address; the list opens for result with
            // code 8888.
            if(shopInfo == null){
                ToastUtil.showToast(this,"请选择兑换门店");
                return;
            }
            KtSelectCardActivity.Companion.start(this, 8888);
        } else if (id == R.id.but_sureorder_affirmorder) {
            // The checks run in a fixed order (store, card, name, mobile number, balance, stock).
            // Each failure toasts and returns, so only the first failing check is reported.
            if(shopInfo == null){
                ToastUtil.showToast(this,"请选择兑换门店");
                return;
            }
            if(TextUtils.isEmpty(cardCode)){
                ToastUtil.showToast(this,"请选择支付卡片");
                return;
            }
            if(TextUtils.isEmpty(etUserName.getText().toString())){
                ToastUtil.showToast(this,"请输入收货人名");
                return;
            }
            if(!ProvingUtil.isMobile(etUserPhone.getText().toString())){
                ToastUtil.showToast(this,"请输入收货人手机号");
                return;
            }
            // Equal is allowed. For example, 2 items at 150 give a `totalScore` of 300; a card
            // balance of 250 is refused and a balance of 300 passes.
            if(cardBalance < totalScore) {
                ToastUtil.showToast(this, "所选卡片积分不足");
                return;
            }
            // Applies only to non-seckill pickup orders with an `orderType` other than 33. It
            // compares the first item's quantity with store stock: 3 against a stock of 2 is
            // refused, 2 passes.
            if(!cartItems.get(0).getSeckill_flag().equals("1") && orderType != 33 && isPickup && cartItems.get(0).getGood_num() > goodsStock){
                ToastUtil.showToast(this,"库存不足");
                return;
            }
            verifyPayPasswordAndPay();
        }
    }

    /**
     * 输入支付密码
     */
    public void showPayPasswordInput(String pwd) {
        // `pwd` is the stored pay password from preferences. The pop sits at the bottom centre of
        // the layout root and shows `totalScore`. When six-digit input finishes, the first item's
        // `seckill_flag` picks the request.
        PopEnterPassword popEnterPassword = new PopEnterPassword(this);
        //显示窗口
        popEnterPassword.showAtLocation((View) this.findViewById(R.id.activity_affirm_order), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置PopupWindow显示的位置
        popEnterPassword.getIntergerTextview().setText("使用积分：" + BigDecimalUtil.getNumValue(String.valueOf(totalScore)) + "积分");
        popEnterPassword.getPasswordView().setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish(String text) {
                if (cartItems.get(0).getSeckill_flag().equals("1")) {
                    submitSeckillOrder(cardId,
                            text,
                            cartItems.get(0).getGood_id(),
                            shopInfo.get("GROUP_NAME") + "  " + shopInfo.get("GROUP_ADDRESS"),
                            etUserName.getText().toString(),
                            etUserPhone.getText().toString(),
                            etRemark.getText().toString());
                } else {
                    // The consume path compares the typed text with the stored password. On a
                    // match it builds `pars` and calls `submitConsume`; on a mismatch it shows an
                    // error dialog and sends nothing.
                    if (pwd.equals(text)) {
                        HashMap<String, String> pars = new HashMap<>();
                        // Pickup sends `order_status` "1" with `store_id`; mail delivery sends "3"
                        // without a store id. `order_type` below pairs "3" with pickup and "4"
                        // with mail.
                        if(isPickup){
                            pars.put("order_status","1");
                            pars.put("store_id",storeId);
                        } else pars.put("order_status","3");
                        // `county_id` defaults to "0" when the map has no value or an empty one.
                        if (!TextUtils.isEmpty(shopInfo.get("county_id")))
                            pars.put("county_id", shopInfo.get("county_id"));
                        else pars.put("county_id", "0");
                        // The same name-plus-address string, joined by two spaces, is used as the
                        // seckill order address.
                        pars.put("order_address", shopInfo.get("GROUP_NAME") + "  " + shopInfo.get("GROUP_ADDRESS"));
                        pars.put("order_tel", etUserPhone.getText().toString());
                        pars.put("user_id", preManager.getCustomID());
                        pars.put("card_id",cardId);
                        pars.put("user_name", etUserName.getText().toString());

                        // The order time is taken when the password is entered, not when the
                        // screen opened.
                        pars.put("order_time", TimeUtil.getNowStr());
                        pars.put("order_group_id", preManager.getGroupID() + "");
                        // An empty remark is replaced by a fixed placeholder, so `order_comments`
                        // is always present.
                        if (!TextUtils.isEmpty(etRemark.getText().toString()))
                            pars.put("order_comments", etRemark.getText().toString());
                        else pars.put("order_comments", "暂无留言");

                        // `shop_id` falls back to the map's `GROUP_ID` when absent or empty.
                        if (!TextUtils.isEmpty(shopInfo.get("shop_id"))) {
                            pars.put("shop_id", shopInfo.get("shop_id"));
                        } else pars.put("shop_id", shopInfo.get("GROUP_ID"));

                        if(isPickup) pars.put("order_type", "3");
                        else pars.put("order_type", "4");

                        pars.put("order_client_type", "7");
                        pars.put("version", "3.0");
                        submitConsume(cardId, pars, cartItems);
                    } else DialogUtils.showDialog(NewAffirmOrderActivity.this,
                            "密码错误",
                            "账号支付密码错误，请重新输入",
                            "我知道了",
                            "忘记密码");
                }
                // The pop closes on every path, including a wrong password, so retrying means
                // pressing submit again.
                popEnterPassword.dismiss();
            }
        });
    }

    /**
     * With no stored pay password it shows the setup dialog in its bound layout; otherwise it
     * opens the password input and passes the stored password for the local comparison.
     */
    public void verifyPayPasswordAndPay() {
        //是否设置支付密码
        if (TextUtils.isEmpty(PreManagerCustom.instance(this).getCustomPayPwd())) {
            showPayPwdNotSetDialog("您还未设置支付密码,请先设置支付密码", "去设置", "暂不设置", true, null);

        } else {
            showPayPasswordInput(PreManagerCustom.instance(this).getCustomPayPwd());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the `register` at the start of `initData`, so `Event` stops receiving after
        // the screen is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override    public void showLoading() {
        hideLoading(true);
    }


    @Override    public void initData() {
        // Registered before any early `finish()`, so `SelectAddressEvent` can reach `Event` while
        // the screen lives; `onDestroy` undoes it.
        EventBus.getDefault().register(this);
        layoutAddress = (RelativeLayout) findView(R.id.rl_showaddress_affirm);
        layoutAddressMsg = (RelativeLayout) findView(R.id.rl_address_message);
        tvReceiverName = (TextView) layoutAddressMsg.findViewById(R.id.tv_name_addressitem);
        tvReceiverPhone = (TextView) layoutAddressMsg.findViewById(R.id.tv_telenum_addressitem);
        tvReceiverAddress = (TextView) layoutAddressMsg.findViewById(R.id.tv_address_addressitem);
        tvAddressTip = (TextView) layoutAddressMsg.findViewById(R.id.tv_address_instructions);
        btnAddNum = (ImageView) findView(R.id.iv_goodsnumadd_affirmorder);
        btnMinusNum = (ImageView) findView(R.id.iv_goodsnumjian_affirmorder);
        etUserName = (EditText) findView(R.id.tv_exchange_username);
        etUserPhone = (EditText) findView(R.id.tv_exchange_usertel);
        goodsListView = (ScrollListView) findView(R.id.rlv_intergral_shopping_car);
        layoutGoodsIcon = (RelativeLayout) findView(R.id.rl_goodicon_affirmorder);
        tvGoodsName = (TextView) findView(R.id.tv_goodsname_affirmorder);
        tvGoodsScore = (TextView) findView(R.id.tv_valuefen_affirmorder);
        tvGoodsPrice = (TextView) findView(R.id.tv_valueprice_affirmorder);
        tvStock = (TextView) findView(R.id.tv_goodsnum_affirm);
        goodsIcon = (ImageView) findView(R.id.iv_goodicon_affirmorder);
        tvOutTime = (TextView) findView(R.id.tv_outtimeorder_affirmorder);
        etGoodsNum = (EditText) findView(R.id.et_goodsnum_affirmorder);
        tvUserScore = (TextView) findView(R.id.tv_userfennum_affirmorder);
        tvTotalScore = (TextView) findView(R.id.tv_userfennum_affirmorder2);
        tvGoodsCount = (TextView) findView(R.id.tv_showgoodsdetail_affirm);
        layoutSelectCard = (RelativeLayout) findView(R.id.rl_xuanzekapian_affirmorder);
        btnSubmit = (TextView) findView(R.id.but_sureorder_affirmorder);
        pageHelper = new PaymentPresenter(this);
        etRemark = (AutoLineEditText) findView(R.id.et_leavemessage_affirmorder);
        tvCardInfo = (TextView) findView(R.id.tv_carmessage_affirmorder);
        preManager = PreManagerCustom.instance(this);
        // Name and phone start from preferences; a later address event may overwrite them.
        etUserName.setText(preManager.getCustomAliasName());
        etUserPhone.setText(preManager.gettelephoneNum());
        //获取门店信息
        shopInfo = (HashMap) getIntent().getSerializableExtra("station");
        //获取选择数据
        cartItems = new Gson().fromJson(getIntent().getStringExtra("goodsList"),
                new TypeToken<List<IntegralShoppingCarBean>>() {}.getType());
        EditTextUtils.setName(etUserName, this);

        //订单来源
        if (getIntent().getIntExtra("type", -1) != -1)
            orderType = getIntent().getIntExtra("type", -1);

        // The single-goods block is always hidden, and every order shows the cart list.
        layoutGoodsIcon.setVisibility(View.GONE);
        goodsListView.setVisibility(View.VISIBLE);
        // `cartItems` is null when the "goodsList" extra is missing; the screen then closes before
        // building the adapter, and `initListeners` checks for null too.
        if(cartItems == null) {
            finish();
            return;
        }
        cartAdapter = new IntegralShoppingCarAdapter(this, cartItems);
        goodsListView.setAdapter(cartAdapter);
        cartAdapter.notifyDataSetChanged();


    }

    @Override    public void initListeners() {
        // First sums the checked items: 2 at 100 checked plus 1 at 50 unchecked gives a count of 2
        // and a score of 200. For any `orderType` other than 33, both totals are then replaced by
        // the first item alone, checked or not: 3 at 120 gives 3 and 360. A preset station turns
        // on pickup mode, and the card query runs last.
        getTitleText().setText("确认订单");
        getLeftLayout().setOnClickListener(backClickListener);

        // The `initData` early-finish case ends here too, so no totals or card query are made.
        if (cartItems == null) return;
        for(int i = 0; i < cartItems.size(); i++){
            IntegralShoppingCarBean carBean = cartItems.get(i);
            String s = "initData: " + carBean.getGood_num();
            if(carBean.getIsChecked()){
                totalCount  += carBean.getGood_num();
                totalScore += carBean.getGood_score() * (double)carBean.getGood_num();
            }
        }
        if(orderType != 33){
            // `goodsTotal` takes the first item's `good_nums`, not the ordered quantity in
            // `good_num`.
            goodsTotal = cartItems.get(0).getGood_nums();
            goodsId = String.valueOf(cartItems.get(0).getGood_id());
            totalCount = cartItems.get(0).getGood_num();
            totalScore = cartItems.get(0).getGood_score() * (double)cartItems.get(0).getGood_num();
            tvGoodsCount.setText("共"+ totalCount + "件商品");
            tvTotalScore.setText("合计：" + BigDecimalUtil.getNumValue(String.valueOf(totalScore)) + "积分");
            btnSubmit.setText("兑换");

        } else {
            tvGoodsCount.setText("共"+ totalCount + "件商品");
            btnSubmit.setText("兑换");
            tvTotalScore.setText("合计：" + BigDecimalUtil.getNumValue(String.valueOf(totalScore)) + "积分");
        }
        // A station from the intent means pickup; "good_stroe" must parse as an int or this
        // throws, and the stock is shown beside the goods.
        if (shopInfo != null) {
            String s = "initView: " + shopInfo.toString();
            layoutAddressMsg.setVisibility(View.VISIBLE);
            tvReceiverAddress.setText(shopInfo.get("GROUP_ADDRESS"));
            tvReceiverName.setText(shopInfo.get("GROUP_NAME"));
            tvAddressTip.setText("(您已选择可兑门店服务)");
            isPickup = true;
            storeId =  shopInfo.get("store_id");
            goodsStock =  Integer.parseInt(shopInfo.get("good_stroe"));
            shopPk = shopInfo.get("pk");
            tvStock.setText("库存:" + goodsStock + "个");
        }
        loadCardInfo();
    }

    /**
     * Queries cards whose `CUSTOM_ID` matches the stored user id and whose `CARD_CLASS` is 100,
     * asking for code, balance, id and password, and posts the query as JSON in "par". The try
     * block covers building and sending, such as a non-numeric user id, but not the callbacks,
     * which run later.
     */
    public void loadCardInfo() {
        try {
            //加载卡片基本信息
            Query query = Query.create(52,getCurrentUser())
                    .where("CUSTOM_ID").equal(Integer.parseInt(PreManagerCustom.instance(this).getCustomID()))
                    .and("CARD_CLASS").equal(100)
                    .recField("CARD_CODE")
                    .recField("CARD_BALANCE_SCORE")
                    .recField("CARD_ID")
                    .recField("CARD_PASSWORD")
                    .setVersion(VersionUtils.getVersionName(this))
                    .setClient(4);
            PostRequest post = (PostRequest) OkGo.post("https://mall.example/app/query").params("par", new Gson().toJson(query), new boolean[0]);
            post.execute(new JsonCallback2<ResponseData<List<CardCodeVo>>>(this) {
                @Override
                public void onSuccess(Response<ResponseData<List<CardCodeVo>>> response, String message) {
                    super.onSuccess(response, message);
                    List<CardCodeVo> cardList = response.body().getData();
                    // The first returned card becomes the default and fills the same four fields
                    // as a card picked for request 8888, so submit works without opening the card
                    // list.
                    cardCode = cardList.get(0).getCARD_CODE();
                    cardPassword = cardList.get(0).getCARD_PASSWORD();
                    cardBalance = Double.valueOf(cardList.get(0).getCARD_BALANCE_SCORE());
                    cardId = cardList.get(0).getCARD_ID() + "";
                    tvCardInfo.setText(cardCode);
                }

                @Override
                public void onSuccessNotData(Response<ResponseData<List<CardCodeVo>>> response, String message) {
                    super.onSuccessNotData(response, message);
                    // With no data, no default card is set and the message is shown; the user must
                    // then pick a card before submitting.
                    ToastUtil.showToast(NewAffirmOrderActivity.this, message);
                }

                @Override
                public void onFail(int code, String message) {
                    super.onFail(code, message);
                    ToastUtil.showToast(NewAffirmOrderActivity.this, message);
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


}
