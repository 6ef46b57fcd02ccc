/*
 * Shows the unpaid rows (ORDER_STATUS "0") from the argument list as one order, with a header and
 * footer around the goods list and the price and item totals in the footer. selectedGoods is the
 * shared state: loadUnpaidOrders fills it and marks each row checked, the adapter shows it, the
 * click handlers read it, and cancelling marks its rows with isDelete. Cancel runs from the button
 * through the confirm dialog, cancelCheckedOrders and submitCancel to OrderPresenter. Results
 * return through onGoodsDeleted or onGoodsDeleteFailed. initViews must run before initData, since
 * loadUnpaidOrders writes to the footer's text views.
 */
package app.order2;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.contract.OrderContract;
import app.order.OrderGoodsAdapter;
import app.page.BaseToolbarFragment;
import app.presenter3.OrderPresenter;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.utils.BigDecimalUtil;
import com.dorravio.app.bdt_common.view.CustomDialog;
import com.dorravio.app.parts.R;
import com.dorravio.app.parts.activity.ConfirmOrderActivity;
import com.dorravio.app.parts.activity.PartsDetailsActivity;
import model.DataTableRequest;
import model.ModelData;
import util.holder.StringHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UnpaidOrderFragment extends BaseToolbarFragment implements OrderContract.OrderView {
    public LayoutInflater inflater2;
    public ListView listView;
    public LinearLayout headerView, footerView, emptyLayout, contentLayout;
    public TextView stateText, orderIdText, commodityCountText, countPriceText, totalPriceText;

    /**
     * 传入的所有订单
     */
    public List<HashMap<String, String>> orderList;
    /**
     * Only rows with ORDER_STATUS "0", in argument order; list positions after the header map to
     * indexes here.
     */
    public List<HashMap<String, String>> selectedGoods;
    public OrderGoodsAdapter goodsAdapter;
    public Button goShoppingButton, cancelButton;
    public OrderPresenter cancelPresenter;
    /**
     * Rows marked isDelete by the latest cancel, kept so a failed cancel can unmark exactly those
     * rows.
     */
    private List<HashMap<String, String>> pendingCancelRows = new ArrayList<>();

    @Override
    public void initData() {
        selectedGoods = new ArrayList<>();
        orderList = new ArrayList<>();
        Bundle bundle = getArguments();
        if (bundle != null) {
            List<HashMap<String, String>> getOrderList;
            getOrderList = (List<HashMap<String, String>>) bundle.getSerializable("hashMaps");
            // May become null when the argument is missing; the check below then shows the empty
            // layout.
            orderList = getOrderList;
            if (orderList != null && orderList.size() > 0) {
                loadUnpaidOrders();
            } else {
                statusView.showEmptyLayout();
            }
        }
    }

    @Override
    public void initViews(View view) {
        inflater2 = LayoutInflater.from(getActivity());
        // Inflated with no parent; both views are attached to the list through addHeaderView and
        // addFooterView below.
        headerView = (LinearLayout) inflater2.inflate(R.layout.activity_order_state, null);
        footerView = (LinearLayout) inflater2.inflate(R.layout.activity_order_price_info, null);
        listView = findView(R.id.lv_shopping_car);
        showEmptyState(BaseActivity.StatusType.ORDER_STATUS,listView);
        stateText = headerView.findViewById(R.id.tv_order_state);
        stateText.setText(getText(R.string.st_unpaid));
        orderIdText = headerView.findViewById(R.id.tv_order_id);
        commodityCountText = footerView.findViewById(R.id.tv_commodity_count);
        countPriceText = footerView.findViewById(R.id.tv_count_price);
        cancelButton = footerView.findViewById(R.id.cancel_order);
        totalPriceText = footerView.findViewById(R.id.tv_counts_price);
        emptyLayout = findView(R.id.parts_null_layout);
        contentLayout = findView(R.id.parts_not_null_layout);
        goShoppingButton = footerView.findViewById(R.id.btn_go_shopping);
        // The header takes position 0 and the footer comes after the last good, which shifts item
        // positions by one.
        listView.addHeaderView(headerView);
        listView.addFooterView(footerView);
        // Passes the live selectedGoods maps to the confirm screen, while the header and footer
        // clicks pass copies.
        goShoppingButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedGoods != null && selectedGoods.size() > 0) {
                    ConfirmOrderActivity.startWithGoodsMaps(getActivity(), selectedGoods, 1);
                }
            }
        });
        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedGoods != null && selectedGoods.size() > 0) {
                    // Builds a new map per row with the same keys and values, so the confirm
                    // screen gets separate row maps.
                    List<HashMap<String, String>> cloneList = new ArrayList<>();
                    HashMap<String, String> hashMap;
                    for (int i = 0; i < selectedGoods.size(); i++) {
                        hashMap = new HashMap<>();
                        for (String key : selectedGoods.get(i).keySet()) {
                            hashMap.put(key, selectedGoods.get(i).get(key));
                        }
                        cloneList.add(hashMap);
                    }
                    ConfirmOrderActivity.startWithGoodsMaps(getActivity(), cloneList, 1);
                }
            }
        });
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedGoods != null && selectedGoods.size() > 0) {
                    // Same per-row copy as the footer click, so either area opens confirmation
                    // with copied rows.
                    List<HashMap<String, String>> cloneList = new ArrayList<>();
                    HashMap<String, String> hashMap;
                    for (int i = 0; i < selectedGoods.size(); i++) {
                        hashMap = new HashMap<>();
                        for (String key : selectedGoods.get(i).keySet()) {
                            hashMap.put(key, selectedGoods.get(i).get(key));
                        }
                        cloneList.add(hashMap);
                    }
                    ConfirmOrderActivity.startWithGoodsMaps(getActivity(), cloneList, 1);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                //商品详情
                Intent intent = new Intent(getActivity(), PartsDetailsActivity.class);
                // The header occupies position 0, so row position maps to selectedGoods index
                // position - 1.
                String mGoodId = selectedGoods.get(position - 1).get("GOOD_ID");
                // An empty or missing GOOD_ID sends the literal "fff" under "mGoodId".
                if (!TextUtils.isEmpty(mGoodId)) {
                    intent.putExtra("mGoodId", mGoodId);
                } else {
                    intent.putExtra("mGoodId", "fff");
                }
                startActivity(intent);
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showConfirmDialog(UnpaidOrderFragment.this, "提示", "您确定要取消订单吗", "确定", "取消", getActivity());
            }
        });
    }

    /**
     * Static entry point that forwards to the instance dialog; the dialog's confirm button comes
     * back through cancelOrderFromDialog.
     */
    public static void showConfirmDialog(UnpaidOrderFragment context,
                                          String title, String message,
                                          String confirmText, String cancelText, Activity mActivity) {
        context.showCancelDialog(title, message, confirmText, cancelText, mActivity);
    }


    public static void cancelOrderFromDialog(UnpaidOrderFragment context) {
        //取消订单
        context.cancelCheckedOrders();
    }

    private void cancelCheckedOrders() {

        // With no selected rows nothing is marked or sent.
        if (selectedGoods.size() > 0) {
            DataTableRequest pendingDeleteRequest = new DataTableRequest();
            pendingCancelRows = new ArrayList<>();
            // Collects pk values as "pk;" pieces; two rows with pk 11 and 12 give "11;12;", and
            // the trailing ";" is trimmed before sending.
            String pks = "";
            for (HashMap<String, String> hashMap : selectedGoods) {
                // A row qualifies only when isChecked is "1" and it has no isDelete mark from an
                // earlier cancel.
                if (hashMap.get("isChecked").equals("1") && hashMap.get("isDelete") == null) {
                    pks = pks + hashMap.get("pk") + ";";
                    // Adds one ORDER_ID_GOODS entry per qualifying row, each taken from the first
                    // row of selectedGoods.
                    pendingDeleteRequest.addData("ORDER_ID_GOODS", selectedGoods.get(0).get("ORDER_ID_GOODS"));
                    // Rows are marked before the request is sent, so a later cancel skips them
                    // unless onGoodsDeleteFailed (the failed cancel) unmarks them.
                    hashMap.put("isDelete", "1");
                    pendingCancelRows.add(hashMap);
                }
            }

            // If no row qualified, the request is dropped and no presenter is created.
            if (!pks.equals("")) {
                pendingDeleteRequest.addData("pk", pks.substring(0, pks.length() - 1), null, 0);
                submitCancel(pendingDeleteRequest);
            }
        }
    }

    private void submitCancel(DataTableRequest request) {
        //提交
        cancelPresenter = new OrderPresenter(this);
        cancelPresenter.submitDelete(request);
    }

    private void showCancelDialog(String title,
                                  String message,
                                  String confirmText,
                                  String cancelText,
                                  Activity mActivity) {
        CustomDialog.Builder builder = new CustomDialog.Builder(getActivity(), 0);
        builder.setTitle(title);
        builder.setMessage(message);
        // Not cancelable, so only the two buttons close the dialog.
        builder.setCancelable(false);
        builder.setPositiveButton(confirmText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Starts the cancel on the rows currently checked in selectedGoods.
                cancelOrderFromDialog(UnpaidOrderFragment.this);
                // This runs right after the cancel is started, without waiting for the result.
                // onGoodsDeleted passes the same StringHolder("0").
                org.greenrobot.eventbus.EventBus.getDefault().post(new StringHolder("0"));
            }
        });
        builder.setNegativeButton(cancelText, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Declining only closes the dialog; no rows are marked.
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void initEvents() {
    }

    /**
     * 获取layout
     */
    @Override
    public int getLayoutId() {
        return R.layout.parts_unpaid_order_fragment;
    }

    public void loadUnpaidOrders() {
        // Sum of price times quantity over unpaid rows, e.g. rows (12.5 × 2) and (3 × 1) give 28.0
        // and goodsNum 3.
        double countPrice = 0f;
        int goodsNum = 0;
        for (HashMap<String, String> hashMap : orderList) {
            //找出待支付的商品，0代表未支付
            if ("0".equals(hashMap.get("ORDER_STATUS"))) {
                // Every unpaid row starts checked, which cancelCheckedOrders requires before it
                // cancels a row.
                hashMap.put("isChecked", "1");
                selectedGoods.add(hashMap);
                countPrice += Double.valueOf(hashMap.get("GOOD_SALES_PRICE")) * Double.valueOf(hashMap.get("GOOD_NUM"));
                goodsNum += Integer.parseInt(hashMap.get("GOOD_NUM"));
            }
        }
        // selectedGoods is never null here; only its size decides between list and empty layout.
        if (selectedGoods != null && selectedGoods.size() > 0) {
            statusView.showSuccessLayout();
            goodsAdapter = new OrderGoodsAdapter(getActivity(), selectedGoods);
            listView.setAdapter(goodsAdapter);
        } else {
            statusView.showEmptyLayout();
        }
        // Totals are set even with no unpaid rows, as the 0 sum and "共0件商品"; both price fields
        // show the same sum.
        countPriceText.setText(new StringBuffer("¥").append(BigDecimalUtil.getNumber_2(String.valueOf(countPrice))));
        totalPriceText.setText(new StringBuffer("¥").append(BigDecimalUtil.getNumber_2(String.valueOf(countPrice))));
        commodityCountText.setText(new StringBuffer("共").append(goodsNum).append("件商品"));
    }

    /**
     * Of the OrderView callbacks below, only onGoodsDeleted and onGoodsDeleteFailed do anything.
     */
    @Override
    public void onGoodsNumSyncFailed() {

    }

    @Override
    public void onGoodsDeleted() {
        // Posts the same StringHolder("0") event as the dialog, then shows the empty layout,
        // leaving selectedGoods unchanged.
        org.greenrobot.eventbus.EventBus.getDefault().post(new StringHolder("0"));
        statusView.showEmptyLayout();
    }

    @Override
    public void showList(List<HashMap<String, String>> list) {

    }

    @Override
    public void onInsertEmpty() {

    }

    @Override
    public void showError(String msg) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onInsertFailed() {

    }

    @Override
    public void onPaySuccess(Object o) {

    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void showToast(String msg) {

    }

    @Override
    public void onOrderSubmitEmpty() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void onOrderSubmitServerError() {

    }

    @Override
    public void onOrderSubmitFailed() {

    }

    @Override
    public void onInserted(ModelData<HashMap<String, String>> modelData) {

    }

    @Override
    public void onOrderSubmitted(int pageNo) {

    }

    @Override
    public void onGoodsDeleteFailed() {
        // Removing the marks lets the same rows qualify on the next cancel attempt.
        for (HashMap<String, String> row : pendingCancelRows) {
            row.remove("isDelete");
        }
        pendingCancelRows.clear();
    }

    @Override
    public void onOrdersServerError() {

    }

    @Override
    public void onInsertServerError() {

    }

    @Override
    public void onOrdersLoadFailed() {

    }

    @Override
    public void onOrdersEmpty() {

    }

    @Override
    public void onGoodsNumSynced(int status) {
    }
}
