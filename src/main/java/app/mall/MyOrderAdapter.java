/*
 * Binds order-category rows from maps that hold "title", an int "image" resource and an int
 * "not_order" count. A tap on a row passes that row's title to orderListener. The message line
 * depends on the count and on the row position.
 */
package app.mall;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui2.BaseViewHolderAdapter;

import com.dorravio.app.parts.R;

import java.util.HashMap;
import java.util.List;

import order.OrderListener;

public class MyOrderAdapter extends BaseViewHolderAdapter<HashMap<String, Object>> {

    public OrderListener orderListener;

    public MyOrderAdapter(Context context, OrderListener orderListener, List<HashMap<String, Object>> items) {
        super(context, items);
        this.orderListener = orderListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.my_order_item_layout;
    }

    @Override
    public void bindView(ViewHolder holder, final HashMap<String, Object> item, int position) {
        RelativeLayout relativeLayout = (RelativeLayout) holder.findView(R.id.rl_item_myorder);
        ImageView iconView = (ImageView) holder.findView(R.id.iv_icon_myorder);
        TextView moduleNameView = (TextView) holder.findView(R.id.tv_modulename_myorder);
        TextView messageView = (TextView) holder.findView(R.id.tv_message_myorder);
        TextView pendingNumView = (TextView) holder.findView(R.id.tv_pending_num);
        // Both texts are cleared first because a recycled row may still show the previous row's
        // count.
        messageView.setText("");
        pendingNumView.setText("");

        // A nonzero count takes priority: with not_order 3, the pending view shows "(3)" and the
        // message names 3 of that title. The value must be an Integer, because the cast unboxes
        // it.
        if((int)item.get("not_order")!=0){
            pendingNumView.setText(new StringBuffer("(").append(item.get("not_order")).append(")"));
            messageView.setText(new StringBuffer("您有").append(item.get("not_order")).append("个").append(item.get("title")).append(",快去处理哦~"));
        }
        else if(position==0){
            messageView.setText("点击查看"+item.get("title")+"详情");
        }else if(position==5){
            messageView.setText("点击查看"+item.get("title")+"详情");
        }
        else if(position==6){
            messageView.setText("点击查看"+item.get("title")+"详情");
        }
        else{
            messageView.setText("暂无"+item.get("title"));
        }


        iconView.setImageResource((int) item.get("image"));
        moduleNameView.setText((String) item.get("title"));

        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderListener.onOrderItemClick((String) item.get("title"));
            }
        });

    }
}
