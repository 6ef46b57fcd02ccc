/*
 * Lists either vehicles for sale or spare parts in a RecyclerView, chosen once by the mode passed
 * to the constructor: 1 reads car keys and 2 reads part keys, both into the same
 * item_homefragment_truck_sell row. onBindViewHolder fills brand, image, name and price from an
 * Object map. It also wires a tap on the picture to an ARouter navigation carrying the item's id.
 * Exceptions while binding a row are caught and printed rather than thrown.
 */
package app.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorravio.app.bdt_common.utils.GlideUtils;
import com.dorravio.app.bdt_common.view.OvalImageView;
import com.dorravio.app.home.R;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.HashMap;
import java.util.List;

//卖车
public class TruckAdapter extends RecyclerView.Adapter<TruckAdapter.TruckViewHolder> {

    /**
     * Any other value binds nothing, so rows keep the layout's content or whatever a reused holder
     * last showed.
     */
    public int mode;//1 卖车 2 配件
    public Context context;
    /**
     * Values are Objects and are turned into text by concatenation with a string.
     */
    public List<HashMap<String, Object>> items;

    public TruckAdapter(Context context, List<HashMap<String, Object>> items, int mode) {
        this.items = items;
        this.mode = mode;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(TruckViewHolder holder, final int position) {
        try {
            // mode is fixed per adapter, so every row takes the same branch.
            switch (mode) {
                case 1:
                    holder.brandView.setText(items.get(position).get("BRAND_NAME")+"");
                    GlideUtils.loadImageViewLoading(context, items.get(position).get("CAR_IMAGE") + "", holder.picView, R.mipmap.mall_shop_icon, R.mipmap.mall_shop_icon);
                    holder.titleView.setText(items.get(position).get("CAR_NAME") + "");
                    // Cars show the price followed by 万, e.g. SALE_PRICE 12.5 shows ¥12.5万; parts
                    // below show the price without it.
                    holder.priceView.setText("¥" + items.get(position).get("SALE_PRICE") + "万");
                    holder.picView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Runs at tap time, outside the try around binding, using the position
                            // captured when this row was bound; a missing CAR_ID is sent as the
                            // text "null".
                            ARouter.getInstance().build("/sell_truck/TruckDetailsActivity")
                                    .withString("car_id", "" + items.get(position).get("CAR_ID"))
                                    .navigation();
                        }
                    });
                    break;
                case 2:
                    // Concatenating with "" shows a missing value as "null" instead of throwing,
                    // so binding goes on and the rest of this row is set.
                    holder.brandView.setText(items.get(position).get("BRAND_NAME") + "");
                    GlideUtils.loadImageViewLoading(context, items.get(position).get("PART_ICON") + "", holder.picView, R.mipmap.mall_shop_icon, R.mipmap.mall_shop_icon);
                    holder.titleView.setText(items.get(position).get("PART_NAME") + "");
                    holder.priceView.setText("¥" + items.get(position).get("SALE_PRICE"));
                    holder.picView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // Parts pass the id under mGoodId with withSerializable, while
                                // cars use withString for car_id; any exception during this
                                // navigation is swallowed.
                                ARouter.getInstance().build("/parts/PartsDetailsActivity")
                                        .withSerializable("mGoodId", "" + items.get(position).get("GOOD_ID"))
                                        .navigation();
                            }catch (Exception e){

                            }
                        }
                    });
                    break;
            }
        }catch (Exception ex)
        {
            // Printed and not rethrown, so the row keeps whatever was set before the failing call.
            ex.printStackTrace();
        }
    }

    @Override
    public TruckViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_homefragment_truck_sell, parent, false);
        return new TruckViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class TruckViewHolder extends RecyclerView.ViewHolder {
        public OvalImageView picView;//图片
        public TextView titleView;//内容
        public TextView priceView;//价格
        public TextView brandView;//品牌名称

        public TruckViewHolder(View itemView) {
            super(itemView);
            this.picView = (OvalImageView) itemView.findViewById(R.id.iv_item_mall_pic);
            this.titleView = (TextView) itemView.findViewById(R.id.tv_item_mall_title);
            this.priceView = (TextView) itemView.findViewById(R.id.tv_item_mall_price);
            this.brandView = (TextView) itemView.findViewById(R.id.tv_brand_name);
        }
    }
}
