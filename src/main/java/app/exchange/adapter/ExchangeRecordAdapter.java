/*
 * Binds a list of order records, each a string map, to rows that show a goods image, title, price
 * with points, time, order number, address and a block that depends on the order's status: icon,
 * status text, hint and action button. Row taps and action-button taps go out through two optional
 * listeners set after construction. The row click reads the position stored on the view's tag
 * during binding, while the button click asks the holder for its current adapter position. The
 * context field is filled when a row is created and later used for image loading.
 */
package app.exchange.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravio.app.bdt_common.utils.BigDecimalUtil;
import com.dorravio.app.bdt_common.utils.DataHandling;
import com.dorravio.app.bdt_common.utils.GlideUtils;
import com.dorravio.app.bdt_common.utils.TimeUtilJL;
import com.dorravio.app.exchange.R;

import java.util.HashMap;
import java.util.List;

public class ExchangeRecordAdapter extends RecyclerView.Adapter<ExchangeRecordAdapter.RecordViewHolder> {
    /**
     * Held as passed in, not copied; getItemCount and every bind read it directly, so changes made
     * by the owner show once the adapter is notified.
     */
    public List<HashMap<String, String>> records;
    public Context context;
    public OnRecordItemClickListener onItemClickListener;
    public OnCancelClickListener cancelListener;

    public ExchangeRecordAdapter(List<HashMap<String, String>> records) {
        this.records = records;
    }


    @Override
    public ExchangeRecordAdapter.RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent's context is stored here, not in the constructor, and onBindViewHolder later
        // hands it to the image loader, so binding relies on a row having been created first,
        // which RecyclerView always does.
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_exchange_record, parent, false);
        RecordViewHolder vh = new RecordViewHolder(view);
        // The tag is read back as an Integer; it is written by onBindViewHolder, so a click
        // reports the position the row was last bound to.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null)
                    onItemClickListener.onItemClick(view, (Integer) view.getTag());
            }
        });
        return vh;
    }


    @Override
    public void onBindViewHolder(RecordViewHolder holder, int position) {
        // Storing the position on the item view lets the single click listener attached at
        // creation report which row was tapped.
        holder.itemView.setTag(position);
        GlideUtils.loadImageView(context, records.get(position).get("good_image0"), holder.getGoodsImage());
        String price = DataHandling.stringHandling(records.get(position), "order_price", "0");
        String score = DataHandling.stringHandling(records.get(position), "order_score", "0");
        holder.getTitle().setText(records.get(position).get("good_name"));
        // Price and points share one line, separated by two tabs; the price passes through
        // BigDecimalUtil.getNumber_2 before the currency sign is prefixed.
        holder.getPrice().setText("¥" + BigDecimalUtil.getNumber_2(price) + "\t\t积分：" + score);
        holder.getTime().setText(TimeUtilJL.getBiaozhunTime(records.get(position).get("order_time")));
        // Only a non-empty order number is shown with its label; otherwise the row shows a "no
        // order number yet" placeholder.
        if (!TextUtils.isEmpty(records.get(position).get("order_num"))) {
            holder.getNum().setText("订单编号:" + records.get(position).get("order_num"));
            holder.getNum().setVisibility(View.VISIBLE);
        } else
            holder.getNum().setText("暂无订单号");
        final String order_status = records.get(position).get("order_status");
        holder.getShopName().setText(records.get(position).get("order_address"));
        // Status codes map to display as follows: "0" is unpaid, with the icon and a "cancel
        // order" button. "1" is awaiting pickup, "3" is awaiting shipment and "4" is in delivery;
        // each of these has a "revoke order" button and no icon. "2" is completed and "5" is
        // revoked, both with no button. Codes outside 0 to 5 change none of these views.
        if (records.get(position).get("order_status").equals("0")) {
            holder.getStateIcon().setImageResource(R.mipmap.icon_exchange_n);
            holder.getStateIcon().setVisibility(View.VISIBLE);
            holder.getStateText().setVisibility(View.VISIBLE);
            holder.getCancelButton().setText("取消订单");
            holder.getCancelButton().setVisibility(View.VISIBLE);
            holder.getInfo().setText("订单未支付");
            holder.getStateText().setText("未支付");
        } else if (records.get(position).get("order_status").equals("1")) {
            holder.getStateIcon().setVisibility(View.GONE);
            holder.getStateText().setVisibility(View.VISIBLE);
            holder.getCancelButton().setVisibility(View.VISIBLE);
            holder.getStateText().setText("待取货");
            holder.getCancelButton().setText("撤销订单");
            holder.getInfo().setText("请到指定站点取货");

        } else if (records.get(position).get("order_status").equals("2")) {
            holder.getStateIcon().setVisibility(View.VISIBLE);
            holder.getStateIcon().setImageResource(R.mipmap.icon_exchange_s);
            holder.getStateText().setVisibility(View.VISIBLE);
            holder.getStateText().setText("订单完成");
            holder.getInfo().setText("订单已完成");
            holder.getCancelButton().setVisibility(View.GONE);
        } else if (records.get(position).get("order_status").equals("3")) {
            holder.getStateText().setVisibility(View.VISIBLE);
            holder.getStateIcon().setVisibility(View.GONE);
            holder.getCancelButton().setText("撤销订单");
            holder.getStateText().setText("等待发货");
            holder.getCancelButton().setVisibility(View.VISIBLE);
            holder.getInfo().setText("等待示例商城电商发货。");
        } else if (records.get(position).get("order_status").equals("4")) {
            holder.getStateIcon().setVisibility(View.GONE);
            holder.getCancelButton().setText("撤销订单");
            holder.getStateText().setVisibility(View.VISIBLE);
            holder.getStateText().setText("正在配送");
            holder.getCancelButton().setVisibility(View.VISIBLE);
            holder.getInfo().setText("正将商品发往指定站点");
        } else if (records.get(position).get("order_status").equals("5")) {
            holder.getStateIcon().setVisibility(View.GONE);
            holder.getStateText().setVisibility(View.VISIBLE);
            holder.getStateText().setText("已撤销");
            holder.getCancelButton().setVisibility(View.GONE);
            holder.getInfo().setText("订单已撤销");
        }
    }

    /**
     * Returning the position makes every row its own view type, so RecyclerView only hands a
     * recycled holder back to the same position and onCreateViewHolder runs once per distinct
     * position.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    /**
     * Looks up each child view once per row; the private getters below return these same
     * references.
     */
    public class RecordViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public TextView price;
        public TextView time;
        public TextView num;
        public ImageView stateIcon;
        public TextView stateText;
        public TextView shopName;
        public ImageView goodsImage;
        public Button cancelButton;
        public TextView info;

        public RecordViewHolder(View view) {
            super(view);
            goodsImage = (ImageView) view.findViewById(R.id.iv_item_exchange_good);
            stateIcon = (ImageView) view.findViewById(R.id.iv_item_exchange_state);
            title = (TextView) view.findViewById(R.id.tv_item_exchange_record_title);
            price = (TextView) view.findViewById(R.id.tv_item_exchange_record_price);
            time = (TextView) view.findViewById(R.id.tv_item_exchange_record_time);
            num = (TextView) view.findViewById(R.id.tv_item_exchange_record_num);
            info = (TextView) view.findViewById(R.id.tv_item_exchange_record_info);
            stateText = (TextView) view.findViewById(R.id.tv_item_exchange_record_state);
            cancelButton = (Button) view.findViewById(R.id.btn_item_exchange_record_cannel);
            shopName = (TextView) view.findViewById(R.id.tv_item_exchange_record_shopname);

            // Uses getAdapterPosition at click time rather than the tag, so the listener gets the
            // holder's current position, which can be RecyclerView.NO_POSITION while the row is
            // being removed.
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (cancelListener != null) {
                        cancelListener.onCancelClick(view, getAdapterPosition());
                    }
                }
            });
        }

        private ImageView getGoodsImage() {
            return goodsImage;
        }

        private TextView getInfo() {
            return info;
        }

        private TextView getTitle() {
            return title;
        }

        private TextView getPrice() {
            return price;
        }

        private TextView getTime() {
            return time;
        }

        private TextView getNum() {
            return num;
        }

        private TextView getShopName() {
            return shopName;
        }

        private ImageView getStateIcon() {
            return stateIcon;
        }

        private TextView getStateText() {
            return stateText;
        }

        private Button getCancelButton() {
            return cancelButton;
        }

    }

    public interface OnRecordItemClickListener {
        void onItemClick(View view, int postion);
    }

    /**
     * Listener for the status button, whether it reads "cancel order" or "revoke order"; it
     * receives the button view rather than the row.
     */
    public interface OnCancelClickListener {
        void onCancelClick(View view, int position);
    }

    /**
     * Replaces any previous listener; passing null makes button clicks do nothing, because the
     * click handler checks for null.
     */
    public void setOnCannleClickListener(OnCancelClickListener listener) {
        this.cancelListener = listener;
    }

    public void setOnItemClickListener(OnRecordItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }
}
