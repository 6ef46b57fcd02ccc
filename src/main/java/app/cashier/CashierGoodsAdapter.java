/*
 * Shows cashier goods from a list of CashierPriceVo as rows of name and price. The price suffix is
 * picked from the goods name: /Kg for exactly LNG or CNG, /L for any name containing 油, and none
 * otherwise. The list is held by reference, and any exception while binding a row is swallowed.
 */
package app.cashier;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorravio.app.bdt_common.db.CashierPriceVo;
import com.dorravio.app.main.R;

import java.util.List;

public class CashierGoodsAdapter extends RecyclerView.Adapter<CashierGoodsAdapter.GoodsViewHolder> {
    public Context context;
    public List<CashierPriceVo> goods;

    public CashierGoodsAdapter(Context context, List<CashierPriceVo> datas) {
        this.context = context;
        this.goods = datas;
    }

    @Override
    public void onBindViewHolder(GoodsViewHolder holder, final int position) {
        // Because the catch block is empty, a failure leaves the recycled holder showing whatever
        // it last held.
        try {
            // The unit is chosen from the goods name.
            String goodsName = goods.get(position).getGOOD_NAME();
            // Calling equals on the literal tolerates a null name. For example, "CNG" gets the /Kg
            // suffix, while a name such as "0#柴油" contains 油 and gets /L.
            if ("LNG".equals(goodsName)||"CNG".equals(goodsName)){
                holder.priceView.setText("¥"+goods.get(position).getGOOD_SALES_PRICE()+"/Kg");
            }else if (goodsName != null && goodsName.contains("油")){
                holder.priceView.setText("¥"+goods.get(position).getGOOD_SALES_PRICE()+"/L");
            }else {
                holder.priceView.setText("¥"+goods.get(position).getGOOD_SALES_PRICE());
            }
            holder.nameView.setText(goods.get(position).getGOOD_NAME());//商品名称设置
        } catch (Exception e) {
        }
    }

    @Override
    public GoodsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the context given to the constructor rather than the parent's context, and
        // does not attach the row to the parent.
        View view = LayoutInflater.from(context).inflate(R.layout.item_cashier_group_goods, parent, false);
        GoodsViewHolder holder = new GoodsViewHolder(view);
        return holder;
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
