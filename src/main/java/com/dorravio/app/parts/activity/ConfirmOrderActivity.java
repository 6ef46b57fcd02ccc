/*
 * Confirms a parts order before payment. It builds the goods list either from a server load (type
 * 0, with one goods id pre-checked) or from maps passed in the intent (type 1). It shows the
 * default or chosen delivery address and an optional invoice, and keeps the checked-item total in
 * totalPrice. Submitting sends the order through OrderPresenter; onOrderSubmitted then has
 * unchecked items deleted, and after that succeeds (or if nothing needed deleting) the
 * payment-channel dialog opens. Card payment goes through the card picker, a balance check against
 * totalPrice and a comparison with the locally stored pay password before payByCard is called.
 */
package com.dorravio.app.parts.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorravio.app.bdt_common.activity.EditAddressActivity;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.AddressRecord;
import com.dorravio.app.bdt_common.db.KtCardCodeVo;
import com.dorravio.app.bdt_common.db.MyAddressDBUtil;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.BigDecimalUtil;
import com.dorravio.app.bdt_common.utils.DataHandling;
import com.dorravio.app.bdt_common.utils.DialogUtils;
import com.dorravio.app.bdt_common.utils.OnSafetyClickListener;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.view.AutoLineEditText;
import com.dorravio.app.bdt_common.view.CustomDialog;
import com.dorravio.app.bdt_common.view.RedActivityDialog;
import com.dorravio.app.bdt_common.view.ScrollListView;
import com.dorravio.app.bdt_common.view.keyview.OnPasswordInputFinish;
import com.dorravio.app.bdt_common.view.keyview.PopEnterPassword;
import com.dorravio.app.exchange.activity.KtSelectCardActivity;
import com.dorravio.app.parts.R;
import com.dorravio.app.parts.entity.FaPiaoBean;

import app.mall.CartItemAdapter;
import cart.CartListener;
import app.contract.OrderContract;
import org.greenrobot.eventbus.EventBus;
import util.holder.StringHolder;
import model.DataTableRequest;
import model.ModelData;
import pay.PayChannelDialog;
import pay.PayChannelListener;
import app.presenter3.OrderPresenter;
import com.alibaba.android.arouter.launcher.ARouter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registered with ARouter under this path, so other modules can open the screen by path string
 * instead of by class.
 */
@Route(path = "/mall_parts/ConfirmOrderActivity")
public class ConfirmOrderActivity extends BaseActivity implements View.OnClickListener, OrderContract.OrderView, CartListener {

    public RelativeLayout addressLayout, addressMessageLayout, invoiceLayout, couponLayout;
    public TextView nameText, phoneText, addressText, invoiceText, totalText, bottomTotalText, savedAmountText, scoreDeductText, couponText, submitButton, goodsCountText;
    /**
     * Stays null until a default address is found or one is picked; the submit button refuses to
     * send while it is null.
     */
    public AddressRecord selectedAddress;
    public MyAddressDBUtil addressDbUtil;
    public List<AddressRecord> addressList = new ArrayList<>();
    /**
     * Backing list of cartAdapter. Each map holds server fields plus "isChecked" ("1" or "0") and,
     * once queued for deletion, "isDelete". It is created in initData before the adapter, so
     * replacing it with a new list would leave the adapter showing the old one.
     */
    public ArrayList<HashMap<String, String>> goodsList;
    public CartItemAdapter cartAdapter;
    public ScrollListView goodsListView;
    public OrderPresenter orderPresenter;
    public AutoLineEditText remarkEdit;
    /**
     * Only set for type 0; showList checks the item whose GOOD_ID equals it.
     */
    public String checkedGoodsId;
    public FaPiaoBean invoiceBean;
    public double cardBalance;
    /**
     * Only set for type 1; initListeners copies it straight into goodsList.
     */
    public List<HashMap<String, String>> goodsMaps;

    public TextView noAddressText;
    /**
     * Set from the card picker result; verifyPayPassword reads its CARD_ID when paying.
     */
    public KtCardCodeVo selectedCard;

    public RedActivityDialog bandDialog;

    /**
     * Type should be 0 for "checkedid" to be read; initData ignores that extra for other types.
     */
    public static void startWithCheckedId(Activity activity, String checkId, int type) {
        Intent intent = new Intent(activity, ConfirmOrderActivity.class);
        intent.putExtra("checkedid", checkId);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    /**
     * The cast throws ClassCastException unless the runtime list is Serializable (an ArrayList
     * is). Pair this with type 1, because only that branch reads "maps".
     */
    public static void startWithGoodsMaps(Activity activity, List<HashMap<String, String>> goodsMaps, int type) {
        Intent intent = new Intent(activity, ConfirmOrderActivity.class);
        intent.putExtra("maps", (Serializable) goodsMaps);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    /**
     * Non-cancelable dialog prompting the user to set a pay password. b1 chooses which of the two
     * layouts is visible. The left button opens the change-password screen through ARouter, and
     * the right button only dismisses.
     */
    private void showBandDialog(String title, String left, String right, boolean b1, String shuo) {
        bandDialog = new RedActivityDialog(this);
        bandDialog.btnClose.setText(left);
        bandDialog.setCancelable(false);
        bandDialog.tvBandAlterTow.setVisibility(View.VISIBLE);
        bandDialog.tvBandAlterTow.setText("为保障您的个人财产安全,截至5月中旬,APP支付将统一使用支付密码");
        bandDialog.btnBand.setText(right);
        if (b1) {
            bandDialog.llWxNotBand.setVisibility(View.GONE);
            bandDialog.llWxBand.setVisibility(View.VISIBLE);
        } else {
            bandDialog.llWxNotBand.setVisibility(View.VISIBLE);
            bandDialog.llWxBand.setVisibility(View.GONE);
        }
        bandDialog.tvBandAlter.setText(title);
        bandDialog.btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/mine/ChangePayPwdActivity").navigation();
                bandDialog.dismiss();
            }
        });

        bandDialog.btnBand.setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                bandDialog.dismiss();
            }
        });
        bandDialog.show();
    }

    @Override
    public void onGoodsNumSynced(int status) {
        ToastUtil.showToast(this, "商品数量更新成功");
    }

    @Override
    public void showLoading() {
        hideLoading(true);
    }

    @Override
    public void dismissLoading() {
        hideLoading(false);
    }

    @Override
    public void onPaySuccess(Object object) {
        // Both buttons post the same StringHolder("0") event and finish, so the outcome is
        // identical whichever one is tapped.
        CustomDialog.Builder builder = new CustomDialog.Builder(this, 9);
        builder.setTitle("购买成功");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                EventBus.getDefault().post(new StringHolder("0")); //发送一个事件传递event.msg
                finish();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                EventBus.getDefault().post(new StringHolder("0"));
                finish();
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void showMessage(String msg) {
        ToastUtil.showToast(this, msg);
    }

    @Override
    public Context getContext() {
        return this;
    }

    /**
     * Collects the pks of unchecked items not already queued and joins them with ";". For example,
     * unchecked pks "a" and "b" give "a;b;", trimmed to "a;b". Each queued map is marked
     * "isDelete" so onGoodsDeleted knows what to drop and onGoodsDeleteFailed can undo the mark.
     * With nothing unchecked it goes straight to payment.
     */
    @Override
    public void onOrderSubmitted(int index) {
        // 处理选中/未选中的商品。把未选中的商品全部删除掉

        DataTableRequest request = new DataTableRequest();
        String uncheckedPks = "";
        for (HashMap<String, String> map : goodsList) {
            // Every map must carry "isChecked", or this throws NullPointerException. showList adds
            // it for type 0; type-1 maps must already contain it.
            if (map.get("isChecked").equals("0") && map.get("isDelete") == null) {
                uncheckedPks += map.get("pk") + ";";
                request.addData("ORDER_ID_GOODS", goodsList.get(0).get("ORDER_ID_GOODS"));
                map.put("isDelete", "1");
            }
        }
        if (!uncheckedPks.equals("")) {
            // Drops the trailing ";" left by the loop.
            uncheckedPks = uncheckedPks.substring(0, uncheckedPks.length() - 1);
            request.addData("pk", uncheckedPks, null, 0);
            orderPresenter.submitDelete(request);
        }else{
            showPayChannelDialog();
        }
    }

    @Override
    public void onGoodsDeleted() {
        // Marked items are gathered first and removed afterwards, because removing from goodsList
        // inside its own for-each loop would throw ConcurrentModificationException.
        ArrayList<HashMap<String, String>> deletedItems = new ArrayList<HashMap<String, String>>();
        for (HashMap<String, String> m : goodsList) {
            if (m.get("isDelete") != null) {
                deletedItems.add(m);
            }
        }
        goodsList.removeAll(deletedItems);
        cartAdapter.notifyDataSetChanged();

        showPayChannelDialog();
    }

    @Override
    public void showList(List<HashMap<String, String>> datas) {
        // An item with PART_STOCK 0, or with no stock field (defaulted to "0"), is always
        // unchecked. Otherwise only the item matching checkedGoodsId is checked. A non-integer
        // stock such as "2.0" makes Integer.valueOf throw.
        if (goodsList.size() > 0) goodsList.clear();
        for (HashMap<String, String> map : datas) {
            String partStock = DataHandling.stringHandling(map, "PART_STOCK", "0");
            int stock = Integer.valueOf(partStock);
            if (stock == 0) {
                map.put("isChecked", "0");
            } else {
                if (checkedGoodsId.equals(map.get("GOOD_ID"))) {
                    map.put("isChecked", "1");
                } else {
                    map.put("isChecked", "0");
                }
            }
            goodsList.add(map);
        }
        cartAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCartChanged() {
        // Sums price × GOOD_NUM over checked items. For example, price "12.5" with GOOD_NUM "2"
        // gives total 25.0 and count 2. A GOOD_NUM of "1.5" parses as a double and adds to the
        // total, but Integer.valueOf then throws, so the count skips it.
        if (goodsList == null) return;

        int goodsCount = 0;
        double total = 0;
        for (HashMap<String, String> map : goodsList) {
            if (map.get("isChecked").equals("1")) {
                try {
                    Double price = Double.valueOf(map.get("GOOD_SALES_PRICE"));
                    total = total + (price * Double.valueOf(map.get("GOOD_NUM")));
                    goodsCount = goodsCount + Integer.valueOf(map.get("GOOD_NUM"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        goodsCountText.setText("共" + goodsCount + "件商品");
        // totalPrice is the figure the chosen card's balance is compared against in
        // onActivityResult. The saved amount always shows zero.
        totalPrice = total;
        totalText.setText("合计: ¥" + BigDecimalUtil.getNumber_1(total + ""));
        savedAmountText.setText("(节省金额¥" + BigDecimalUtil.getNumber_1(String.valueOf(0.00)) + ")");
        bottomTotalText.setText("合计:¥" + BigDecimalUtil.getNumber_1(total + ""));
    }

    @Override
    public void onGoodsNumChanged() {
        if (goodsList == null) return;

        int goodsCount = 0;
        double total = 0;
        for (HashMap<String, String> map : goodsList) {
            if (map.get("isChecked").equals("1")) {
                try {
                    Double price = Double.valueOf(map.get("GOOD_SALES_PRICE"));
                    total = total + (price * Double.valueOf(map.get("GOOD_NUM")));
                    goodsCount = goodsCount + Integer.valueOf(map.get("GOOD_NUM"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            DataTableRequest request = new DataTableRequest();
            request.addData("pk", map.get("pk"), null);
            request.addData("GOOD_NUM", map.get("GOOD_NUM"));
            orderPresenter.syncGoodsNum(request);
        }
        totalPrice = total;
        goodsCountText.setText("共" + goodsCount + "件商品");
        totalText.setText("合计: ¥" + BigDecimalUtil.getNumber_1(total + ""));
        savedAmountText.setText("(节省金额¥" + BigDecimalUtil.getNumber_1(String.valueOf(0.00)) + ")");
        bottomTotalText.setText("合计:¥" + BigDecimalUtil.getNumber_1(total + ""));
    }

    @Override
    public void onGoodsNumSyncFailed() {
        ToastUtil.showToast(this, "商品数量更新失败，订单异常");
    }

    /**
     * Shows the keypad popup anchored to the toolbar, with the displayed total in it. When input
     * finishes, a match with the stored password pays with selectedCard for the first item's
     * ORDER_ID_GOODS; a mismatch shows an error dialog. The popup closes in both cases.
     * selectedCard is non-null here because this is only reached from the 9090 branch after its
     * null check.
     */
    public void verifyPayPassword(String passwordFromServer) {
        PopEnterPassword popupWindow = new PopEnterPassword(this);
        popupWindow.showAtLocation((View) ConfirmOrderActivity.this.findViewById(R.id.tb_mall), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupWindow.getIntergerTextview().setText(totalText.getText().toString());
        popupWindow.getPasswordView().setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish(String enteredPassword) {
                if (passwordFromServer.equals(enteredPassword)) {
                    String cardId = selectedCard.getCARD_ID() + "";
                    orderPresenter.payByCard(cardId, goodsList.get(0).get("ORDER_ID_GOODS"));

                } else {
                    DialogUtils.showDialog(ConfirmOrderActivity.this,
                            "密码错误", "账号支付密码错误，请重新输入",
                            "我知道了",
                            "忘记密码");
                }
                popupWindow.dismiss();
            }
        });
    }

    /**
     * The password comes from PreManagerCustom; an empty or null value opens the set-password
     * prompt instead of the keypad.
     */
    public void checkPayPassword() {
        PreManagerCustom preManager = PreManagerCustom.instance(this);
        String payPwd = preManager.getCustomPayPwd();
        if (TextUtils.isEmpty(payPwd)) {
            //没有支付密码
            showBandDialog("您还未设置支付密码,请先设置支付密码", "去设置", "暂不设置", true, null);
        } else {
            //有支付密码
            verifyPayPassword(payPwd);
        }
    }

    //选择支付方式 多种支付
    public void showPayChannelDialog() {
        // Only card payment continues; the 9090 request code ties the picker's result to the
        // matching branch in onActivityResult.
        PayChannelDialog dialog = new PayChannelDialog(this, new PayChannelListener() {
            @Override
            public void onCardPay() {
                KtSelectCardActivity.Companion.start(ConfirmOrderActivity.this, 9090);
            }

            @Override
            public void onWechatPay() {
                ToastUtil.showToast(getContext(), "暂不支持微信支付");
            }

            @Override
            public void onBankPay() {
                ToastUtil.showToast(getContext(), "暂不支持银联支付");
            }
        });
        dialog.showAtLocation((View) findViewById(R.id.activity_confirm_order), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_confirm_order;
    }

    @Override
    public void initData() {
        // goodsList must exist before the adapter is built below and before initListeners fills
        // it.
        goodsList = new ArrayList<HashMap<String, String>>();

        // Without a "type" extra this stays -1, so neither source loads, the list stays empty and
        // submit reports no goods.
        int type = getIntent().getIntExtra("type", -1);
        orderType = type;
        switch (type) {
            case 0:
                checkedGoodsId = getIntent().getStringExtra("checkedid");
                break;
            case 1:
                goodsMaps = (List<HashMap<String, String>>) getIntent().getSerializableExtra("maps");
                break;
            default:
                break;
        }

        noAddressText = (TextView) findView(R.id.tv_shouhuodizhi_order);
        addressLayout = (RelativeLayout) findView(R.id.rl_showaddress_affirm);
        addressMessageLayout = (RelativeLayout) findView(R.id.rl_address_message);
        invoiceLayout = (RelativeLayout) findView(R.id.rl_fapiao_affirmorder);
        couponLayout = (RelativeLayout) findView(R.id.rl_youhuiquan_affirmorder);
        nameText = addressMessageLayout.findViewById(R.id.tv_name_addressitem);
        phoneText = addressMessageLayout.findViewById(R.id.tv_telenum_addressitem);
        addressText = addressMessageLayout.findViewById(R.id.tv_address_addressitem);
        invoiceText = (TextView) findView(R.id.tv_showfapiaomessage_confirmorder);
        totalText = (TextView) findView(R.id.tv_userfennum_affirmorder);
        savedAmountText = (TextView) findView(R.id.tv_jieshengmoney_affirmorder);
        scoreDeductText = (TextView) findView(R.id.tv_jifendikou_confirmorder);
        couponText = (TextView) findView(R.id.tv_youhuiquan_confirmorder);
        bottomTotalText = (TextView) findView(R.id.tv_userfennum_affirmorder2);
        goodsCountText = (TextView) findView(R.id.tv_showgoodsdetail_affirm);
        remarkEdit = (AutoLineEditText) findView(R.id.et_leavemessage_affirmorder);
        orderPresenter = new OrderPresenter(this);
        submitButton = (TextView) findView(R.id.but_sureorder_affirmorder);
        goodsListView = (ScrollListView) findView(R.id.lv_scrollview_confirm);
        // The third argument hands this activity to the adapter as its CartListener.
        cartAdapter = new CartItemAdapter(this, goodsList, this);
        goodsListView.setAdapter(cartAdapter);
    }

    @Override
    public void initWidgets() {
        addressLayout.setOnClickListener(this);
        invoiceLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        couponLayout.setOnClickListener(this);
    }

    @Override
    public void initListeners() {
        getTitleText().setText("确认订单");
        getLeftLayout().setOnClickListener(backClickListener);
        // If several records are flagged isFirst, the loop leaves the last one selected.
        addressDbUtil = new MyAddressDBUtil(this, "addressrecord");
        addressList.addAll(addressDbUtil.query("1234"));
        for (AddressRecord addressRecord : addressList) {
            if (addressRecord.isFirst()) {

                selectedAddress = addressRecord;
                addressMessageLayout.setVisibility(View.VISIBLE);
                noAddressText.setVisibility(View.GONE);
                nameText.setText(addressRecord.getPrepleName());
                phoneText.setText(addressRecord.getPhone());
                addressText.setText(addressRecord.getProvince() + " " + addressRecord.getInDetailAddress());
            }
        }

        // Type 1 skips showList, so its maps keep whatever "isChecked" values they were passed
        // with. A missing "maps" extra leaves goodsMaps null and addAll throws.
        switch (orderType) {
            case 0:
                orderPresenter.loadOrders();
                break;
            case 1:
                goodsList.addAll(goodsMaps);
                cartAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Stays 0.0 until onCartChanged or onGoodsNumChanged runs.
     */
    public double totalPrice;
    /**
     * Stays -1 until initData reads the intent; initListeners switches on it, so initData has to
     * run first.
     */
    public int orderType = -1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 8899 matches the request code SelectAddressActivity is started with in onClick.
        if (requestCode == 8899 && resultCode == RESULT_OK && data != null) {
            selectedAddress = (AddressRecord) data.getSerializableExtra("addressrecord");
            addressMessageLayout.setVisibility(View.VISIBLE);
            noAddressText.setVisibility(View.GONE);
            nameText.setText(selectedAddress.getPrepleName());
            phoneText.setText(selectedAddress.getPhone());
            addressText.setText(selectedAddress.getProvince() + " " + selectedAddress.getInDetailAddress());
        } else if (requestCode == 888 && resultCode == RESULT_OK && data != null) {
            // 888 is the invoice screen's request code. isFaPiaoShuXing true gives the personal
            // label; otherwise isFaPiaoLeiXing chooses between the two unit labels. A null bean
            // restores the prompt text.
            invoiceBean = (FaPiaoBean) data.getSerializableExtra("fapiaobean");
            if (invoiceBean != null) {
                if (invoiceBean.isFaPiaoShuXing() == true) {
                    invoiceText.setText("个人(" + invoiceBean.getFaPiaoTitle() + ")");
                } else {
                    if (invoiceBean.isFaPiaoLeiXing() == true) {
                        invoiceText.setText("单位(" + invoiceBean.getFaPiaoTitle() + ")" + "普票");
                    } else {
                        invoiceText.setText("单位(" + invoiceBean.getFaPiaoTitle() + ")" + "专票");
                    }
                }
            } else {
                invoiceText.setText("如需发票请填写发票信息！");
            }
        } else if (requestCode == 9090 && resultCode == RESULT_OK && data != null) {
            // 9090 is the card picker's request code. The balance only has to equal or exceed
            // totalPrice: a balance of 25.0 against a total of 25.0 proceeds to the password
            // check.
            selectedCard = (KtCardCodeVo) data.getSerializableExtra("mSelectCard");
            if (selectedCard != null) {
                cardBalance = selectedCard.getCARD_BALANCE_AMOUNT();
                if (cardBalance >= totalPrice) {
                    checkPayPassword();
                } else {
                    ToastUtil.showToast(this, "余额不足，请重新请选卡");
                }
            } else {
                ToastUtil.showToast(this, "请重新选卡");
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rl_showaddress_affirm) {

            // With no saved address, the add-address screen is opened without a result; onResume
            // reloads the list on return and picks up the new default.
            if (addressList.size() > 0) {
                //到地址界面,让选地址界面弹出
                SelectAddressActivity.start(this, 8899);
            } else {
                //到添加地址界面
                EditAddressActivity.startFirst(this, "t");
            }

        } else if (id == R.id.rl_fapiao_affirmorder) {
            FaPiaoActivity.start(this, 888, invoiceBean);

        } else if (id == R.id.rl_youhuiquan_affirmorder) {
            // Opened without a result, so no coupon is read back into this order.
            ARouter.getInstance().build("/home/CouponsActivity").navigation();

        } else if (id == R.id.but_sureorder_affirmorder) {
            //填写地址和发票信息
            if (selectedAddress == null) {
                ToastUtil.showToast(this, "请选择收货地址");
                return;
            }
            if (goodsList.isEmpty()) {
                ToastUtil.showToast(this, "暂无商品");
                return;
            }
            DataTableRequest request = new DataTableRequest();
            request.addData("pk", goodsList.get(0).get("pk"), null);
            request.addData("ORDER_TEL", selectedAddress.getPhone(), null);
            request.addData("ORDER_ADDRESS", selectedAddress.getProvince() + " " + selectedAddress.getInDetailAddress(), null);
            request.addData("ORDER_USER_NAME", selectedAddress.getPrepleName(), null);
            if (TextUtils.isEmpty(goodsList.get(0).get("SCORE_PRICE"))) {
                request.addData("SCORE_PRICE", "0.00");
            } else {
                request.addData("SCORE_PRICE", goodsList.get(0).get("SCORE_PRICE"));
            }
            request.addData("MAKET_PRICE", goodsList.get(0).get("MAKET_PRICE"));
            // Invoice fields are sent only when an invoice was filled in. BILL_PROPERTY is "1" for
            // personal and "2" for unit. When isFaPiaoLeiXing is false, registration and bank
            // details go with BILL_TYPE "2"; otherwise only the taxpayer code goes, with BILL_TYPE
            // "1".
            if (invoiceBean != null) {
                if (invoiceBean.isFaPiaoShuXing() == true) {
                    request.addData("BILL_PROPERTY", "1", null);
                } else {
                    request.addData("BILL_PROPERTY", "2", null);
                }
                request.addData("BILL_TITLE", invoiceBean.getFaPiaoTitle(), null);
                if (invoiceBean.isFaPiaoLeiXing() == false) {
                    request.addData("REGISTER_ADDRESS", invoiceBean.getZhuCeDiZhi(), null);
                    request.addData("REGISTER_PHONE", invoiceBean.getZhuCeDianHua(), null);
                    request.addData("DEPOSIT_BANK", invoiceBean.getKaiHuYinHang(), null);
                    request.addData("BANK_ACCOUNT", invoiceBean.getYinHangZhangHu(), null);
                    request.addData("TAXPAYER_CODE", invoiceBean.getNaShuiRenShiBieMa(), null);
                    request.addData("BILL_TYPE", "2", null);
                } else {
                    request.addData("TAXPAYER_CODE", invoiceBean.getNaShuiRenShiBieMa(), null);
                    request.addData("BILL_TYPE", "1", null);
                }
            }
            // An empty remark is replaced with the placeholder "暂无备注" rather than sent blank.
            if (remarkEdit.getText().toString().equals("")) {
                request.addData("ORDER_DESC", "暂无备注", null);
            } else {
                request.addData("ORDER_DESC", remarkEdit.getText().toString(), null);
            }
            // A successful submit comes back through onOrderSubmitted, which continues to deletion
            // and payment.
            orderPresenter.submitOrder(request);
        }
    }

    @Override
    public void showError(String msg) {
        ToastUtil.showToast(this, msg);
    }

    @Override
    public void showToast(String string) {
        ToastUtil.showToast(this, string);
    }

    @Override
    public void onOrderSubmitEmpty() {

    }

    @Override
    public void onOrderSubmitServerError() {

    }

    @Override
    public void onInserted(ModelData<HashMap<String, String>> data) {

    }

    @Override
    public void onOrderSubmitFailed() {

    }

    @Override
    public void onOrdersServerError() {

    }

    @Override
    public void onInsertFailed() {

    }

    @Override
    public void onInsertEmpty() {

    }

    @Override
    public void onOrdersLoadFailed() {

    }

    @Override
    public void onInsertServerError() {

    }

    @Override
    public void onOrdersEmpty() {

    }

    @Override
    public void onGoodsDeleteFailed() {
        // Clearing the marks lets the next submit queue the same unchecked items again; the
        // payment dialog is not opened on this path.
        for (HashMap<String, String> map : goodsList) {
            map.remove("isDelete");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads addresses on every resume; clearing first keeps the records added in
        // initListeners from being duplicated. An existing selection is kept, and the default
        // record is used only while nothing is selected.
        addressDbUtil = new MyAddressDBUtil(this, "addressrecord");
        addressList.clear();
        addressList.addAll(addressDbUtil.query("1234"));
        for (AddressRecord addressRecord : addressList) {
            if (addressRecord.isFirst() && selectedAddress == null) {

                selectedAddress = addressRecord;
                noAddressText.setVisibility(View.GONE);
                addressMessageLayout.setVisibility(View.VISIBLE);
                nameText.setText(addressRecord.getPrepleName());
                phoneText.setText(addressRecord.getPhone());
                addressText.setText(addressRecord.getProvince() + " " + addressRecord.getInDetailAddress());
            }
        }
    }
}
