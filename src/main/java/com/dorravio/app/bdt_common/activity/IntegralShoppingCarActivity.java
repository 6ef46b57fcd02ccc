/*
 * On every resume the cart is reloaded into the goods list, which the adapter shares, so clearing,
 * refilling and notifying redraws the rows. The adapter reports back through CartActionListener:
 * toggled checks call onCartChanged, which recomputes the points total and the select-all icon,
 * and quantity steps call onGoodNumChanged, which sends the signed step to the server and then
 * recomputes. Select-all and settle work only on the goods in memory; settle serializes the
 * checked beans and opens the order screen.
 */
package com.dorravio.app.bdt_common.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.IntegralShoppingCarBean;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.BigDecimalUtil;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.exchange.activity.NewAffirmOrderActivity;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.adapter.IntegralShoppingCarAdapter;
import app.listener.CartActionListener;
import model.ApiResponse;
import network.DialogJsonCallback;

/**
 * Points-mall cart: the goods the customer put in the cart (ExchangeDetailsActivity adds them
 * through shoppingCart/updateGoodInfo), their counts, a selection and its points total. The count
 * buttons send the change to the cart on the server; the selected goods go to the order screen.
 */
public class IntegralShoppingCarActivity extends BaseActivity implements CartActionListener {
    /**
     * Read with the user's id under par each time the screen resumes.
     */
    public static final String CART_LIST_URL = "https://app.mall.example/app/shoppingCart/getGoodList";
    /**
     * Takes a signed count change for one good, not a new total.
     */
    public static final String CART_UPDATE_URL = "https://app.mall.example/app/shoppingCart/updateGoodInfo";

    public ListView listView;
    public ImageView selectAllIcon;
    public TextView totalText;
    public Button settleButton;
    public IntegralShoppingCarAdapter adapter;
    /**
     * Shared with the adapter, so it must be changed in place with clear and addAll rather than
     * replaced, or the rows stop tracking it.
     */
    public List<IntegralShoppingCarBean> goods = new ArrayList<>();
    public PreManagerCustom preManager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_integral_shopping_car;
    }

    @Override
    public void initData() {
        // Must be set before any request, because both requests read the customer id from it.
        preManager = PreManagerCustom.instance(this);
        listView = (ListView) findView(R.id.lv_integral_shopping_car);
        selectAllIcon = (ImageView) findView(R.id.iv_shopping_car_select_all);
        totalText = (TextView) findView(R.id.tv_shopping_car_total);
        settleButton = (Button) findView(R.id.btn_shopping_car_settle);
        // The activity acts both as the adapter's context and as the listener for row events.
        adapter = new IntegralShoppingCarAdapter(this, goods, this);
        listView.setAdapter(adapter);
        showStatusView(StatusType.DEFAULT_STATUS, listView);
    }

    @Override
    public void initListeners() {
        getTitleText().setText("积分商城购物车");
        getLeftLayout().setOnClickListener(backClickListener);
        selectAllIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If every in-stock good is already checked, all are unchecked; otherwise every
                // in-stock good is checked. An empty cart, or one with no stock, gives true here
                // but leaves nothing checked.
                boolean all = !allSelected();
                for (IntegralShoppingCarBean bean : goods) {
                    // Goods out of stock cannot be picked, as in the rows themselves.
                    bean.setIsChecked(all && bean.getGood_nums() > 0);
                }
                // The total and the icon are recomputed only through onCartChanged, which this
                // handler does not call itself.
                adapter.notifyDataSetChanged();
            }
        });
        settleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects the checked beans in list order, out-of-stock ones included if they
                // were checked.
                List<IntegralShoppingCarBean> selected = new ArrayList<>();
                for (IntegralShoppingCarBean bean : goods) {
                    if (bean.getIsChecked()) {
                        selected.add(bean);
                    }
                }
                if (selected.isEmpty()) {
                    ToastUtil.showToast(IntegralShoppingCarActivity.this, "请选择商品");
                    return;
                }
                // Type 33 is the order screen's order of cart goods: it totals every selected good
                // and sends them by courier (type 0 counts the first good only).
                NewAffirmOrderActivity.launchWithGoods(IntegralShoppingCarActivity.this, new Gson().toJson(selected), 33);
            }
        });
    }

    @Override
    public void initWidgets() {
    }

    @Override
    public void onResume() {
        super.onResume();
        loadCart();
    }

    public void loadCart() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", Integer.valueOf(preManager.getCustomID()));
        OkGo.<ApiResponse<List<IntegralShoppingCarBean>>>get(CART_LIST_URL)
                .params("par", new Gson().toJson(params))
                .execute(new DialogJsonCallback<ApiResponse<List<IntegralShoppingCarBean>>>(this, true, statusView) {
                    @Override
                    public void onSuccess(Response<ApiResponse<List<IntegralShoppingCarBean>>> response, String msg) {
                        super.onSuccess(response, msg);
                        // Clearing before refilling means a null data list leaves the cart empty
                        // rather than stale.
                        goods.clear();
                        if (response.body().getData() != null) {
                            goods.addAll(response.body().getData());
                        }
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onSuccessNotData(Response<ApiResponse<List<IntegralShoppingCarBean>>> response, String msg) {
                        super.onSuccessNotData(response, msg);
                        // A no-data answer is shown as an empty cart, so old rows are dropped.
                        goods.clear();
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * The row already shows the new count; the server cart is told the change (delta) the same
     * way the details screen adds a good.
     */
    @Override
    public void onGoodNumChanged(int position, String delta) {
        // position indexes goods, so it must refer to the list the adapter is currently showing.
        IntegralShoppingCarBean bean = goods.get(position);
        HashMap<String, Object> params = new HashMap<>();
        params.put("userId", Integer.valueOf(preManager.getCustomID()));
        params.put("good_id", bean.getGood_id());
        // A step of "-1" is sent as -1; parseInt throws on any text that is not an integer.
        params.put("good_num", Integer.parseInt(delta));
        OkGo.<ApiResponse<Object>>get(CART_UPDATE_URL)
                .params("par", new Gson().toJson(params))
                .execute(new DialogJsonCallback<ApiResponse<Object>>(this, false) {
                    // Only failures are reported; the row keeps its new count even when the server
                    // rejects the change.
                    @Override
                    public void onFail(int code, String msg) {
                        super.onFail(code, msg);
                        ToastUtil.showToast(IntegralShoppingCarActivity.this, msg);
                    }
                });
        // Runs right after sending, not after the answer, so the total reflects the local count at
        // once.
        onCartChanged();
    }

    /**
     * Sums the points of the selected goods and shows whether all are selected.
     */
    @Override
    public void onCartChanged() {
        // Example: checked goods of 100 points with a count of 2 and 50 points with a count of 1
        // give a total of 250.
        double total = 0;
        for (IntegralShoppingCarBean bean : goods) {
            if (bean.getIsChecked()) {
                total += bean.getGood_score() * bean.getGood_num();
            }
        }
        totalText.setText("合计：" + BigDecimalUtil.getNumValue(String.valueOf(total)) + "积分");
        selectAllIcon.setImageResource(allSelected() ? R.drawable.select_circle_on : R.drawable.select_circle_off);
    }

    /**
     * True only when at least one good is in stock and every in-stock good is checked.
     * Out-of-stock goods are ignored, so a cart holding only out-of-stock goods gives false.
     */
    private boolean allSelected() {
        if (goods.isEmpty()) {
            return false;
        }
        boolean any = false;
        for (IntegralShoppingCarBean bean : goods) {
            // Goods with no stock cannot be checked, so they neither block nor count toward "all
            // selected".
            if (bean.getGood_nums() <= 0) {
                continue;
            }
            if (!bean.getIsChecked()) {
                return false;
            }
            any = true;
        }
        return any;
    }
}
