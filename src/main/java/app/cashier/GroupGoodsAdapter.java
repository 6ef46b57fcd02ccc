package app.cashier;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorravio.app.main.R;

import java.util.HashMap;
import java.util.List;

/**
 * The station's goods and prices, one row per goods map (GOOD_NAME, GOOD_SALES_PRICE), as
 * CashierActivity loads them. The list is held by reference, so the caller fills it and notifies.
 */
public class GroupGoodsAdapter extends RecyclerView.Adapter<GroupGoodsAdapter.GoodsViewHolder> {
    public Context context;
    public List<HashMap<String, String>> goods;

    public GroupGoodsAdapter(Context context, List<HashMap<String, String>> goods) {
        this.context = context;
        this.goods = goods;
    }

    @Override
    public void onBindViewHolder(GoodsViewHolder holder, final int position) {
        HashMap<String, String> good = goods.get(position);
        String goodName = good.get("GOOD_NAME");
        // LNG and CNG are priced per Kg, names containing "油" per litre, and all others get no
        // unit.
        if ("LNG".equals(goodName) || "CNG".equals(goodName)) {
            holder.priceView.setText("¥" + good.get("GOOD_SALES_PRICE") + "/Kg");
        } else if (goodName != null && goodName.contains("油")) {
            holder.priceView.setText("¥" + good.get("GOOD_SALES_PRICE") + "/L");
        } else {
            holder.priceView.setText("¥" + good.get("GOOD_SALES_PRICE"));
        }
        holder.nameView.setText(goodName);//商品名称设置
    }

    @Override
    public GoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_cashier_group_goods, parent, false);
        return new GoodsViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return goods.size();
    }

    public class GoodsViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView priceView;
        public RelativeLayout container;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.item_group_goods_name);
            priceView = (TextView) itemView.findViewById(R.id.item_group_goods_price);
            container = (RelativeLayout) itemView.findViewById(R.id.rl_group_goods);
        }
    }
}
