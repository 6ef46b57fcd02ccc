/*
 * Binds one order row from a string map into a fixed layout: price, order number, points totals,
 * image and title come from map keys, while the quantity is always shown as one. The state label
 * and whether the payment area is visible depend on the status string passed to the constructor,
 * so every row in one adapter shows the same state. The shopping button opens an ARouter route
 * that carries the row's good_id.
 */
package order.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui2.BaseViewHolderAdapter;
import com.dorravio.app.bdt_common.utils.GlideUtils;
import com.dorravio.app.parts.R;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.HashMap;
import java.util.List;

public class OrderItemAdapter extends BaseViewHolderAdapter<HashMap<String, String>>
{
    public Context context;
    public List<HashMap<String, String>> items;
    /**
     * Shared by all rows; only "0", "1" and "2" change the state views, and only "0" sets the
     * button text.
     */
    public String status;
    public OrderItemAdapter(Context context, List<HashMap<String, String>> items, String status)
    {
        super(context, items);
        this.context = context;
        this.items=items;
        this.status=status;
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.fragment_integral_order_item;
    }

    @Override
    public void bindView(ViewHolder helper, final HashMap<String, String> item, int position)
    {
        View payment_layout=helper.findView(R.id.payment_layout);

        TextView tv_order_state=(TextView) helper.findView(R.id.tv_order_state);
        TextView tv_order_id=(TextView) helper.findView(R.id.tv_order_id);
        TextView tv_title=(TextView) helper.findView(R.id.tv_title);
        TextView tv_present_price=(TextView) helper.findView(R.id.tv_present_price);
        TextView tv_market_price=(TextView) helper.findView(R.id.tv_market_price);

        // The market price is always blanked, whatever the map holds.
        tv_market_price.setText("");

        // A missing good_price is concatenated as the text null, giving a price label of ¥null.
        tv_present_price.setText("¥"+item.get("good_price"));

        // TextUtils.isEmpty is true for both null and "", so a missing or empty order_num shows
        // the placeholder text.
        tv_order_id.setText(TextUtils.isEmpty(item.get("order_num"))?"订单编号暂无":item.get("order_num"));

        Button btn_go_shopping=(Button) helper.findView(R.id.btn_go_shopping);
        btn_go_shopping.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view)
            {
                // The listener captures this row's item, so each click routes with the good_id
                // bound when the row was bound.
                ARouter.getInstance().build("/exchange/ExchangeDetailsActivity")
                        .withString("good_id",item.get("good_id")).navigation();
            }
        });

        TextView tv_count_price=(TextView) helper.findView(R.id.tv_count_price);

        ImageView order_img=(ImageView) helper.findView(R.id.order_img);
        TextView tv_num=(TextView) helper.findView(R.id.tv_num);
        TextView tv_commodity_count=(TextView) helper.findView(R.id.tv_commodity_count);
        TextView tv_counts_price=(TextView) helper.findView(R.id.tv_counts_price);
        TextView tv_integral=(TextView) helper.findView(R.id.tv_integral);

        // Hidden here; the points appear in tv_counts_price and tv_count_price instead.
        tv_integral.setVisibility(View.GONE);

        tv_counts_price.setText(item.get("good_score")+"积分");
        tv_commodity_count.setText("共1件商品");

        GlideUtils.loadImageView(context,item.get("good_image0"),order_img);

        // The count text is fixed at one item regardless of the map.
        tv_num.setText("x"+"1");
        tv_count_price.setText(item.get("good_score")+"积分");
        tv_title.setText(item.get("good_name"));

        // "0" waiting for exchange, "1" exchanged, "2" completed
        if("0".equals(status)) {
            payment_layout.setVisibility(View.VISIBLE);
            tv_order_state.setText("等待兑换");
            btn_go_shopping.setText("去兑换");
        }else if("1".equals(status)){
            payment_layout.setVisibility(View.GONE);
            tv_order_state.setText("已兑换");
        }else if("2".equals(status)){
            payment_layout.setVisibility(View.GONE);
            tv_order_state.setText("已完成");
        }
    }
}
