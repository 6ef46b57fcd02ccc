/*
 * Shows exchangeable goods from string maps, each row with image, name, a struck-through custom
 * price, redeemed count, stock, points price and a shelf icon shown when stock is "0". The mode
 * string chooses which map key holds the stock: "0" reads good_nums and "1" reads good_stroe. A
 * tap on the row goes to the optional item listener through the adapter's own onClick, using the
 * position saved on the view's tag. A tap on the station text opens the order confirmation screen
 * for that good directly.
 */
package app.exchange.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravio.app.bdt_common.utils.GlideUtils;
import com.dorravio.app.exchange.activity.NewAffirmOrderActivity;
import com.dorravio.app.exchange.R;

import java.util.HashMap;
import java.util.List;

/**
 * Implements OnClickListener so one instance serves as the click handler for every row view.
 */
public class GoodsAdapter extends RecyclerView.Adapter<GoodsAdapter.GoodsViewHolder> implements View.OnClickListener {
    public List<HashMap<String, String>> goods;
    public Context context;
    public OnGoodsItemClickListener itemClickListener = null;
    public String mode;

    public GoodsAdapter(Context context, List<HashMap<String, String>> goodsList, String mode) {
        this.goods = goodsList;
        this.context = context;
        this.mode = mode;
    }

    @Override
    public GoodsAdapter.GoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Replaces the context given to the constructor with the RecyclerView's own context; the
        // station click later casts this to Activity.
        context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.item_exchange, parent, false);
        GoodsViewHolder vh = new GoodsViewHolder(view);
        view.setOnClickListener(this);
        return vh;
    }

    @Override
    public void onBindViewHolder(final GoodsAdapter.GoodsViewHolder holder, final int position) {
        GlideUtils.loadImageViewLoading(context, goods.get(position).get("good_image0"),
                holder.getGoodsImage(), R.mipmap.bg_exchange_goods);
        holder.getTitle().setText(goods.get(position).get("good_name"));
        //文字中间加删除线
        holder.getMarkPrice().getPaint().setFlags(holder.getMarkPrice().getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        // The getters do not match the field names. getPrice returns the markPrice view, which
        // shows the redeemed count; getMarkPrice returns markPriceView, which shows the custom
        // price; getNum returns the price view, which shows stock.
        if (goods.get(position).get("good_sales") != null)
            holder.getPrice().setText("已兑换：" + goods.get(position).get("good_sales"));
        else
            holder.getPrice().setText("已兑换：0");
        if (TextUtils.isEmpty(goods.get(position).get("good_custom_price")))
            holder.getMarkPrice().setText("¥0.00");
        else
            holder.getMarkPrice().setText("¥" + goods.get(position).get("good_custom_price"));
        // There is no getItemViewType override, so holders are recycled between positions, and
        // each branch therefore sets the shelf icon both ways. A mode other than "0" or "1" sets
        // neither the icon nor the stock text.
        if (mode.equals("0")) {
            if (goods.get(position).get("good_nums").equals("0")) {
                holder.getShelfIcon().setVisibility(View.VISIBLE);
                holder.getNum().setText("库存：" + goods.get(position).get("good_nums"));
            } else {
                holder.getShelfIcon().setVisibility(View.GONE);
                holder.getNum().setText("库存：" + goods.get(position).get("good_nums"));
            }
        } else if (mode.equals("1")) {
            if (goods.get(position).get("good_stroe").equals("0")) {
                holder.getShelfIcon().setVisibility(View.VISIBLE);
                holder.getNum().setText("库存：" + goods.get(position).get("good_stroe"));
            } else {
                holder.getShelfIcon().setVisibility(View.GONE);
                holder.getNum().setText("库存：" + goods.get(position).get("good_stroe"));
            }
        }

        if (TextUtils.isEmpty(goods.get(position).get("good_score")))
            holder.getItemPrice().setText("0" + "积分");
        else
            holder.getItemPrice().setText(goods.get(position).get("good_score") + "积分");
        // The tag written here is what onClick reads to report the position.
        holder.itemView.setTag(position);
        // A new listener is set on every bind; it captures this bind's position and replaces the
        // one left from the holder's previous row.
        holder.getNowStation().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The whole row map is passed on with a quantity of 1, as the home screen does, and
                // context must be an Activity here.
                goods.get(position).put("choose_num", "1");
                NewAffirmOrderActivity.launchWithGoodsMap(((Activity) context), goods.get(position), 0);
            }
        });

    }


    @Override
    public int getItemCount() {
        return goods.size();
    }

    public class GoodsViewHolder extends RecyclerView.ViewHolder {
        public ImageView goodsImage;
        public TextView title;
        public TextView markPrice;
        public TextView price;
        public ImageView shelfIcon;
        public TextView itemPrice;
        public TextView markPriceView;
        public TextView nowStation;

        public GoodsViewHolder(View view) {
            super(view);
            nowStation = (TextView) view.findViewById(R.id.tv_now_station);
            goodsImage = (ImageView) view.findViewById(R.id.iv_exchange_main);
            title = (TextView) view.findViewById(R.id.tv_exchange_title);
            markPrice = (TextView) view.findViewById(R.id.tv_exchange_price);
            price = (TextView) view.findViewById(R.id.tv_exchange_num);
            itemPrice = (TextView) view.findViewById(R.id.tv_item_exchange_price);
            markPriceView = (TextView) view.findViewById(R.id.tv_exchange_markprice);
            shelfIcon = (ImageView) view.findViewById(R.id.iv_goods_shelves);
        }

        private ImageView getGoodsImage() {
            return goodsImage;
        }

        private TextView getTitle() {
            return title;
        }

        private TextView getMarkPrice() {
            return markPriceView;
        }

        private TextView getPrice() {
            return markPrice;
        }

        private ImageView getShelfIcon() {
            return shelfIcon;
        }

        private TextView getNum() {
            return price;
        }

        private TextView getItemPrice() {
            return itemPrice;
        }

        public TextView getNowStation() {
            return nowStation;
        }
    }

    //define interface
    public interface OnGoodsItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Shared handler for every row view; the null check makes row taps do nothing until
     * setOnItemClickListener is called.
     */
    @Override
    public void onClick(View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, (Integer) view.getTag());
        }
    }

    public void setOnItemClickListener(OnGoodsItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
