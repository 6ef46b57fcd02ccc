/*
 * Shows a shopping cart list and lets the user check, delete and pay for items, with every item
 * held as a string map in goodsList. initViews builds the list adapter over goodsList and asks
 * OrderPresenter2 for records, and showRequestList then fills goodsList, where each item gets an
 * isChecked flag of "1" or "0" and items with zero PART_STOCK start unchecked. Button clicks and
 * the CartListener callbacks change those flags and recompute the item count and the total price
 * from GOOD_NUM and GOOD_SALES_PRICE. Deletion marks items with isDelete before the server call,
 * so the success callback removes them and the failure callback clears the marks. Paying runs as a
 * chain: a card comes back through handleActivityResult, checkPayPassword looks for a stored pay
 * password, and showPayPasswordInput calls payByCard only when the typed password matches it.
 */
package com.dorravio.app.parts.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.BigDecimalUtil;
import com.dorravio.app.bdt_common.utils.DataHandling;
import com.dorravio.app.bdt_common.utils.DialogUtils;
import com.dorravio.app.bdt_common.utils.OnSafetyClickListener;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.view.CustomDialog;
import com.dorravio.app.bdt_common.view.RedActivityDialog;
import com.dorravio.app.bdt_common.view.ScrollListView;
import com.dorravio.app.bdt_common.view.keyview.OnPasswordInputFinish;
import com.dorravio.app.bdt_common.view.keyview.PopEnterPassword;
import com.dorravio.app.parts.R;
import com.dorravio.app.parts.activity.ConfirmOrderActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.contract.RequestContract;

import app.mall.CartItemAdapter;

import app.page.BaseToolbarFragment;

import app.presenter3.OrderPresenter2;

import cart.CartListener;

import cart.CartPresenter;

import model.DataTableRequest;

import model.ModelData;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Serves as the view for OrderPresenter2 through RequestView and for the cart callbacks. The only
 * shared state is goodsList and the flags written into its maps, plus the totals and the
 * select-all flag.
 */
@SuppressLint("ValidFragment")
public class ShoppingCarFragment extends BaseToolbarFragment implements CartListener, RequestContract.RequestView,
        View.OnClickListener, CartPresenter {

    // 购物车订单列表请求
    private static final int LOAD_CUSTOM = 1001;
    // 皮肤订单列表请求
    private static final int LOAD_SKIN = 1002;

    public RelativeLayout notEmptyLayout;
    public LinearLayout emptyLayout;
    public ScrollListView listView;
    public Button payButton;
    /**
     * Backs the adapter. showRequestList clears and refills this same list object rather than
     * assigning a new one.
     */
    public ArrayList<HashMap<String, String>> goodsList;
    public CartItemAdapter adapter;
    public OrderPresenter2 presenter;
    public Context context;
    /**
     * With this constructor, presenter and context stay null until initViews builds them from the
     * hosting activity.
     */
    public ShoppingCarFragment() {
    }

    /**
     * Builds the presenter at once, so initViews sees presenter as non-null and skips creating its
     * own.
     */
    @SuppressLint("ValidFragment")
    public ShoppingCarFragment(Context context) {
        this.context = context;
        presenter = new OrderPresenter2(context, this);
    }
    /**
     * Holds the card returned by the card picker. showPayPasswordInput reads its CARD_ID, so it
     * must be set before the password popup can pay.
     */
    public HashMap<String, String> selectedCard;

    // 全选按钮
    public TextView selectAllText;

    // 删除按钮
    public TextView deleteText;

    // 全选标志位
    public boolean allChecked = true;

    // 共多少件商品
    public TextView goodsCountText;
    public TextView allMoneyText, couponText,
            pointsDeductionText, allMoneyBottomText;

    /**
     * Reset to 0 on each recompute and shown, negated, in pointsDeductionText.
     */
    public double discount = 0.00;// 所有商品的折扣
    /**
     * Sum of price × quantity over the checked items, rebuilt by onCartChanged and
     * onGoodsNumChanged. It is also shown in the password popup.
     */
    public double totalPrice = 0.00;// 所有商品的总价格
    public RedActivityDialog redActivityDialog;

    // 展示带两个按钮的dialog
    private void showBindPayPasswordDialog(String alterText, String btnClose, String btnBand, boolean wxBind,
                                           String wxStatus) {
        // Builds a new dialog on each call. The first button (labelled "去设置" by checkPayPassword)
        // opens the pay-password screen, and the second button only closes the dialog. wxBind
        // decides which of the two layouts is visible.
        redActivityDialog = new RedActivityDialog(getActivity());
        redActivityDialog.btnClose.setText(btnClose);
        redActivityDialog.btnBand.setText(btnBand);
        // Not cancelable, so back or an outside tap cannot close it. One of the two buttons has to
        // be pressed.
        redActivityDialog.setCancelable(false);
        redActivityDialog.tvBandAlterTow.setVisibility(View.VISIBLE);
        redActivityDialog.tvBandAlterTow.setText("为保障您的个人财产安全,截至5月中旬,APP支付将统一使用支付密码");
        if (wxBind) {
            redActivityDialog.llWxNotBand.setVisibility(View.GONE);
            redActivityDialog.llWxBand.setVisibility(View.VISIBLE);
        } else {
            redActivityDialog.llWxNotBand.setVisibility(View.VISIBLE);
            redActivityDialog.llWxBand.setVisibility(View.GONE);
        }
        redActivityDialog.tvBandAlter.setText(alterText);
        redActivityDialog.btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes by ARouter path string, and the dialog closes after navigation starts.
                ARouter.getInstance().build("/mine/ChangePayPwdActivity").navigation();
                redActivityDialog.dismiss();
            }
        });
        redActivityDialog.btnBand.setOnClickListener(new OnSafetyClickListener() {
            @Override
            public void onSafetyClick(View v) {
                redActivityDialog.dismiss();
            }
        });
        redActivityDialog.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_shopping_car;
    }

    @Override
    public void initViews(View view) {
        allMoneyText = (TextView) findView(R.id.tv_allmoney_shoppingcar);
        couponText = (TextView) findView(R.id.tv_youhuiquan_shoppingcar);
        pointsDeductionText = (TextView) findView(R.id.tv_jifendikou_shoppingcar);
        allMoneyBottomText = (TextView) findView(R.id.tv_allmoneybottom_shopping);
        payButton = (Button) findView(R.id.but_gotopay_shopping);
        emptyLayout = (LinearLayout) findView(R.id.parts_null_layout);
        notEmptyLayout = (RelativeLayout) findView(R.id.parts_notnull_layout);
        selectAllText = (TextView) findView(R.id.select_all);
        deleteText = (TextView) findView(R.id.tv_delete);
        goodsCountText = (TextView) findView(R.id.tv_allGoodsNum_shopcar);

        // The list and adapter are created before the first load, so showRequestList always has an
        // adapter to notify.
        goodsList = new ArrayList<>();
        adapter = new CartItemAdapter(getContext(), goodsList, this);
        listView = (ScrollListView) findView(R.id.lv_message_gouwuche);
        listView.setAdapter(adapter);

        // True when the no-arg constructor was used. The activity then becomes both the context
        // and the presenter's context.
        if (presenter == null) {
            context = getActivity();
            presenter = new OrderPresenter2(context, this);
        }

        // Same request as loadByType(0). The LOAD_CUSTOM id tells showRequestList to use the rows
        // as they are.
        presenter.loadRecords("PAY_CUSTOM_ID", "ORDER_STATUS", 66, LOAD_CUSTOM);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initEvents() {
        payButton.setOnClickListener(this);
        selectAllText.setOnClickListener(this);
        deleteText.setOnClickListener(this);
    }

    @Override
    public void loadByType(int type) {
        // Type 0 reloads the cart with upper-case field names. Type 1 loads the skin list, whose
        // lower-case fields showRequestList remaps. Any other type sends nothing.
        switch (type) {
            case 0:
                presenter.loadRecords("PAY_CUSTOM_ID", "ORDER_STATUS", 66, LOAD_CUSTOM);
                break;
            case 1:
                presenter.loadRecords("user_id", "order_status", 19, LOAD_SKIN);
                break;
        }
    }


    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 9090 with RESULT_OK is handled. A null Intent is ignored silently, while a
        // missing "seleceCard" extra shows a toast and does not ask for the password.
        if (requestCode == 9090 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                selectedCard = (HashMap<String, String>) data.getSerializableExtra("seleceCard");
                if (selectedCard != null) {
                    checkPayPassword();
                } else {
                    ToastUtil.showToast(getActivity(), "请选卡");
                }
            }
        }
    }

    /*****
     *
     *
     * 点击几个按钮时候的事件处理
     *
     */
    @Override
    public void onClick(View view) {

        /*
         * 全选按钮处理
         */
        if (view.getId() == R.id.select_all) {
            // 如果isChecked都为false， 则执行【全选】操作
            if (allChecked) {
                // allChecked true means the next tap selects every in-stock item. The label then
                // switches to "反选" so the next tap runs the toggle instead.
                selectAllGoods();
                allChecked = false;
                selectAllText.setText("反选");
            } else {
                // 非【全选】状态，则执行【取消全选】操作
                toggleAllChecked();
                allChecked = true;
                selectAllText.setText("全选");
            }
        }
        /*
         * 删除按钮处理
         */
        else if (view.getId() == R.id.tv_delete) {
            // Counts checked items rather than their quantities. For example, two checked items
            // with GOOD_NUM 3 and 1 give "删除这2件商品".
            int count = 0;
            for (HashMap<String, String> item : goodsList) {
                if (item.get("isChecked").equals("1")) {
                    count++;
                }
            }
            if (count > 0) {
                showConfirmDeleteDialog("提示", "您确定要删除这" + count + "件商品吗？",
                        "确定", "取消", getActivity());
            } else {
                ToastUtil.showToast(getActivity(), "请选择要删除的商品");
            }

        } else if (view.getId() == R.id.but_gotopay_shopping) {
            // ConfirmOrderActivity receives goodsList as is, with each item's isChecked flag. An
            // empty list only shows a toast.
            if (goodsList != null) {
                if (goodsList.size() > 0) {
                    ConfirmOrderActivity.startWithGoodsMaps(getActivity(), goodsList, 1);
                } else {
                    ToastUtil.showToast(getActivity(), "至少选择一件商品");
                }
            }
        }
    }

    /*
     * 设置全选状态的选中与取消状态
     */
    public void selectAllGoods() {
        // Checks every item whose PART_STOCK (with "0" passed as the fallback) is non-zero, and
        // clears the flag otherwise. It then counts quantities: stock 5 with num 2 plus stock 0
        // with num 3 gives "共2件商品". A non-numeric PART_STOCK or GOOD_NUM throws here, because
        // nothing catches it.
        List<HashMap<String, String>> newList = new ArrayList<HashMap<String, String>>();
        int index = 0;
        for (HashMap<String, String> item : goodsList) {
            if (Integer.valueOf(DataHandling.stringHandling(item, "PART_STOCK", "0")) == 0) {
                item.put("isChecked", "0");
            } else {
                item.put("isChecked", "1");
            }


            if (item.get("isChecked").equals("1")) {
                index += Integer.valueOf(item.get("GOOD_NUM"));
            }
            newList.add(item);
        }

        showGoodsCount(index);
        adapter.notifyDataSetChanged();
    }

    /**
     * 反选、全选
     */
    private void toggleAllChecked() {
        // Flips the flag of each in-stock item and keeps zero-stock items unchecked. For example,
        // checked A (num 1) and unchecked B (num 4) become A off and B on, with a count of 4.
        List<HashMap<String, String>> newList = new ArrayList<HashMap<String, String>>();
        int index = 0;
        for (HashMap<String, String> item : goodsList) {
            if (Integer.valueOf(DataHandling.stringHandling(item, "PART_STOCK", "0")) == 0) {
                item.put("isChecked", "0");
            } else if (item.get("isChecked").equals("1")) {
                item.put("isChecked", "0");
            } else {

                item.put("isChecked", "1");
            }


            if (item.get("isChecked").equals("1")) {
                index += Integer.valueOf(item.get("GOOD_NUM"));
            }
            newList.add(item);
        }

        showGoodsCount(index);
        adapter.notifyDataSetChanged();
    }

    /**
     * Joins the pk of each checked item not already marked with ";", then marks those items with
     * isDelete so the server result can be matched later. For example, pks 11 and 12 build
     * "11;12;", which is sent as "11;12". The ORDER_ID_GOODS value always comes from the first
     * list item.
     */
    private void deleteCheckedGoods() {
        if (goodsList.size() > 0) {
            DataTableRequest request = new DataTableRequest();
            String checkedPks = "";
            for (HashMap<String, String> map : goodsList) {
                if (map.get("isChecked").equals("1") && map.get("isDelete") == null) {
                    checkedPks += map.get("pk") + ";";
                    request.addData("ORDER_ID_GOODS", goodsList.get(0).get("ORDER_ID_GOODS"));
                    map.put("isDelete", "1");
                }
            }
            // An empty string means every checked item was already pending deletion, so no request
            // is sent.
            if (!checkedPks.equals("")) {
                request.addData("pk", checkedPks.substring(0, checkedPks.length() - 1), null, Integer.valueOf(0));
                presenter.deleteGoods(request);
            }
        }
    }

    /*
     * 更新购物车选中的商品数量
     */
    public void showGoodsCount(int number) {
        goodsCountText.setText("共" + number + "件商品");
    }

    /**
     * 更新合计
     * <p>
     * 商品总数
     */
    @Override
    public void onCartChanged() {
        // Recomputes from scratch on each call. A price or quantity that fails to parse is logged
        // and leaves that item out, because the whole product is evaluated before totalPrice is
        // assigned. For example, price 12.5 with num 2 adds 25.0 and 2 items.
        if (goodsList == null) return;
        int sum = 0;

        discount = 0.0;// 折扣
        totalPrice = 0.0;// 总价格

        for (HashMap<String, String> item : goodsList) {
            if (item.get("isChecked").equals("1")) {
                try {
                    totalPrice = totalPrice + Double.valueOf(item.get("GOOD_SALES_PRICE"))
                            * Double.valueOf(item.get("GOOD_NUM"));
                    // Compound assignment narrows the double back to int, so a GOOD_NUM such as
                    // "2.0" counts as 2 here.
                    sum += Double.valueOf(item.get("GOOD_NUM"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // 改变全选按钮的状态
        if (sum == 0) {
            allChecked = true;
            selectAllText.setText("全选");
        } else {
            allChecked = false;
            selectAllText.setText("反选");
        }

        // 共多少件商品
        int allnum = 0;
        // A second pass with Integer.valueOf. A quantity written as "2.0" is counted in the first
        // loop but is logged and skipped here.
        for (HashMap<String, String> item : goodsList) {
            if (item.get("isChecked").equals("1")) {
                try {
                    allnum = allnum + Integer.valueOf(item.get("GOOD_NUM"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        showGoodsCount(allnum);
        allMoneyText.setText("合计: ¥" + BigDecimalUtil.getNumber_1(totalPrice + ""));
        pointsDeductionText.setText("(-¥" + BigDecimalUtil.getNumber_1(discount + "") + ")");
        allMoneyBottomText.setText("合计:¥" + BigDecimalUtil.getNumber_1(totalPrice + ""));
    }

    private void showConfirmDeleteDialog(String title, String msg, String ok, String cancel, Activity context) {
        // Not cancelable. Only the positive button goes on to deleteCheckedGoods, and it dismisses
        // the dialog first.
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity(), LinearLayout.HORIZONTAL);
        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setCancelable(false);
        builder.setPositiveButton(ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                confirmDelete(ShoppingCarFragment.this);
            }
        });

        builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Static forwarder used from the dialog's anonymous listener. It needs a live fragment
     * instance.
     */
    public static void confirmDelete(ShoppingCarFragment context) {
        context.deleteCheckedGoods();
    }

    /*
     * 选卡后校验支付密码
     */
    public void checkPayPassword() {
        // An empty or missing stored pay password leads to the setup dialog. Otherwise the stored
        // value is passed on for comparison in the popup.
        if (TextUtils.isEmpty(PreManagerCustom.instance(getActivity()).getCustomPayPwd())) {
            // 当前未设置支付密码，去设置
            showBindPayPasswordDialog("您还未设置支付密码,请先设置支付密码", "去设置", "暂不设置",
                    true, null);
        } else {
            // 显示支付密码模块
            showPayPasswordInput(PreManagerCustom.instance(getActivity()).getCustomPayPwd());
        }
    }

    @Override
    public void showLoading() {
        // Loading state is delegated to the base fragment's setLoading.
        setLoading(true);
    }

    @Override
    public void dismissLoading() {
        setLoading(false);
    }

    /**
     * The dialog, notice and confirmation callbacks do nothing in this fragment.
     */
    @Override
    public void showDialog() {

    }

    @Override
    public void dismissDialog() {

    }

    @Override
    public void showNotice() {

    }

    @Override
    public void onConfirmed() {

    }

    @Override
    public void showRequestResult(Object result) {
        // Shows the success toast for any result without inspecting it.
        ToastUtil.showToast(getContext(), "购买成功");
    }

    @Override
    public void onGoodsDeleted() {
        // Removes only the items marked by deleteCheckedGoods. It then shows the empty layout if
        // nothing is left and runs onGoodsNumChanged to recompute totals and sync the quantities
        // that remain.
        List<HashMap<String, String>> deletedItems = new ArrayList<>();
        for (HashMap<String, String> map : goodsList) {
            if (map.get("isDelete") != null) {
                deletedItems.add(map);
            }
        }
        goodsList.removeAll(deletedItems);
        adapter.notifyDataSetChanged();
        if (goodsList.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
            notEmptyLayout.setVisibility(View.GONE);
        }

        onGoodsNumChanged();
        showGoodsCount(0);
        ToastUtil.showToast(getContext(), "删除商品成功");
    }

    public void showBuyFailed() {
        ToastUtil.showToast(getContext(), "购买失败");
    }

    @Override
    public void onCartServerError() {

    }

    @Override
    public void onCartLoadFailed() {

    }

    @Override
    public void onGoodsDeleteFailed() {
        // Clears the mark on every item so a later delete can pick the checked items up again.
        for (HashMap<String, String> map : goodsList) {
            map.remove("isDelete");
        }
        ToastUtil.showToast(getContext(), "删除商品失败");
    }

    @Override
    public void showUpdateNumFailed() {
        ToastUtil.showToast(getContext(), "数量更新失败");
    }

    @Override
    public void showEmptyCart() {
        emptyLayout.setVisibility(View.VISIBLE);//显示没数据界面
        notEmptyLayout.setVisibility(View.GONE);
    }

    @Override
    public void onGoodsNumUpdated(int status) {
        ToastUtil.showToast(getContext(), "数量更新成功");
    }

    @Override
    public void showHeader() {

    }

    @Override
    public void showFooter() {

    }

    @Override
    public void onGoodsNumChanged() {
        // Works like onCartChanged but leaves the select-all label alone. It also sends one
        // syncGoodsNum request for every item, checked or not, so three items means three
        // requests.
        if (goodsList == null) return;

        discount = 0.0;
        totalPrice = 0.0;
        int allNum = 0;

        for (HashMap<String, String> item : goodsList) {
            if (item.get("isChecked").equals("1")) {
                try {
                    allNum += Double.valueOf(item.get("GOOD_NUM"));
                    totalPrice += Double.valueOf(item.get("GOOD_SALES_PRICE")) * Double.valueOf(item.get("GOOD_NUM"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            DataTableRequest request = new DataTableRequest();
            request.addData("pk", item.get("pk"), null);
            request.addData("GOOD_NUM", item.get("GOOD_NUM"));
            presenter.syncGoodsNum(request);
        }

        // 共多少件商品

        showGoodsCount(allNum);
        allMoneyText.setText("合计:¥" + BigDecimalUtil.getNumber_1(totalPrice + ""));
        pointsDeductionText.setText("(-¥" + BigDecimalUtil.getNumber_1(discount + "") + ")");
        allMoneyBottomText.setText("合计:¥" + BigDecimalUtil.getNumber_1(totalPrice + ""));
    }

    @Override
    public void showRequestList(ModelData<HashMap<String, String>> data, int requestId) {
        // With zero total rows, only the empty layout is shown, and goodsList keeps its old
        // contents. Otherwise the list is cleared and refilled according to requestId.
        int total = data.getTotalRows();
        if (total == 0) {
            emptyLayout.setVisibility(View.VISIBLE);//显示没数据界面
            notEmptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.GONE);//显示有数据界面
            notEmptyLayout.setVisibility(View.VISIBLE);
            List<HashMap<String, String>> list = data.getRowList();
            if (goodsList.size() > 0) {
                goodsList.clear();
            }

            int num = 0;

            if (requestId == LOAD_CUSTOM) {
                for (HashMap<String, String> item : list) {
                    // Cart rows are used directly. Stock decides the initial flag and the checked
                    // quantities are summed; for example, rows with num 1 and 2 and non-zero stock
                    // show "共3件商品".
                    if (Integer.valueOf(DataHandling.stringHandling(item, "PART_STOCK", "0")) == 0) {
                        item.put("isChecked", "0");
                    } else {
                        item.put("isChecked", "1");
                    }

                    if (item.get("isChecked").equals("1")) {
                        // 产品数量处理
                        num += Integer.valueOf(item.get("GOOD_NUM"));
                    }
                    goodsList.add(item);
                }
                showGoodsCount(num);
            } else if (requestId == LOAD_SKIN) {
                for (HashMap<String, String> item : list) {
                    // Skin rows are copied into new maps under the upper-case keys the other
                    // methods read, and only icon, name, price and quantity are carried over. The
                    // flag still comes from PART_STOCK on the source row, and the item count label
                    // is not updated.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("GOOD_ICON", item.get("good_image0"));
                    map.put("GOOD_NAME", item.get("good_name"));
                    map.put("GOOD_SALES_PRICE", item.get("good_price"));
                    map.put("GOOD_NUM", item.get("good_num"));
                    if (Integer.valueOf(DataHandling.stringHandling(item, "PART_STOCK", "0")) == 0) {
                        map.put("isChecked", "0");
                    } else {
                        map.put("isChecked", "1");
                    }
                    goodsList.add(map);
                }
            }

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setPage(int page) {

    }

    /**
     * Returns the hosting activity, which is also the context used for toasts and dialogs
     * throughout.
     */
    @Override
    public Context getContext() {
        return getActivity();
    }

    public void showPayPasswordInput(final String password) {
        // Anchored at the bottom of the scroll view, and it shows the current totalPrice. It needs
        // selectedCard to be set and goodsList to be non-empty, since both are read on a match.
        final PopEnterPassword popEnterPassword = new PopEnterPassword(getActivity());
        popEnterPassword.showAtLocation((View) findView(R.id.sv_fragment_shopping), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popEnterPassword.getIntergerTextview().setText("合计:¥" + BigDecimalUtil.getNumber_1(totalPrice + ""));
        popEnterPassword.getPasswordView().setOnFinishInput(new OnPasswordInputFinish() {
            @Override
            public void inputFinish(String pswd) {
                // Compares the typed text to the stored password. A match pays with the card's
                // CARD_ID and the first item's ORDER_ID_GOODS, and a mismatch opens an error
                // dialog. The popup is dismissed in both cases.
                if (password.equals(pswd)) {
                    presenter.payByCard(selectedCard.get("CARD_ID"), goodsList.get(0).get("ORDER_ID_GOODS"));
                } else {
                    DialogUtils.showDialog(getContext(), "密码错误", "账号支付密码错误，请重新输入",
                            "我知道了", "忘记密码");
                }
                popEnterPassword.dismiss();
            }
        });
    }

}
