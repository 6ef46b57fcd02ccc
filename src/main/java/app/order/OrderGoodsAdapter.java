/*
 * Binds one ordered product, given as a map of string fields, to a row of the order item layout.
 * getLayoutId names the row layout and bindView fills the icon, name, quantity, unit sale price
 * and total amount from the keys GOOD_ICON, GOOD_NAME, GOOD_NUM, GOOD_SALES_PRICE and GOOD_AMOUNT.
 * Both prices are formatted through BigDecimalUtil.getNumber_2.
 */
package app.order;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravio.app.bdt_common.utils.BigDecimalUtil;
import com.dorravio.app.bdt_common.utils.GlideUtils;
import com.dorravio.app.parts.R;

import app.ui2.BaseViewHolderAdapter;

import java.util.HashMap;
import java.util.List;

public class OrderGoodsAdapter extends BaseViewHolderAdapter<HashMap<String, String>> {
    public Context context;
    public List<HashMap<String, String>> items;

    public OrderGoodsAdapter(Context context, List<HashMap<String, String>> items) {
        super(context, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_info_item;
    }

    @Override
    public void bindView(ViewHolder holder, final HashMap<String, String> data, int position) {
        ImageView logo = (ImageView) holder.findView(R.id.order_img);
        TextView goodTitle = (TextView) holder.findView(R.id.tv_title);
        TextView integral = (TextView) holder.findView(R.id.tv_integral);
        TextView present_price = (TextView) holder.findView(R.id.tv_present_price);
        TextView market_price = (TextView) holder.findView(R.id.tv_market_price);
        TextView num = (TextView) holder.findView(R.id.tv_num);
        GlideUtils.loadImageView(getContext(), data.get("GOOD_ICON"), logo);
        // The total amount line is written only when GOOD_AMOUNT is non-empty.
        if (!TextUtils.isEmpty(data.get("GOOD_AMOUNT"))) {
            market_price.setText("商品总价¥ " + BigDecimalUtil.getNumber_2(data.get("GOOD_AMOUNT")) + "");
        }
        goodTitle.setText(data.get("GOOD_NAME"));
        // The quantity is shown as given, so '3' becomes 'x 3'.
        num.setText("x " + data.get("GOOD_NUM"));
        present_price.setText("¥" + BigDecimalUtil.getNumber_2(data.get("GOOD_SALES_PRICE")));
    }
}
