/*
 * Lists goods-source records in a RecyclerView, one row per GoodsSourceVo. onCreateViewHolder
 * inflates the row, whose holder caches six text views and one image; onBindViewHolder shows the
 * unload address, blanks the other texts and loads the goods image through GlideUtils.
 */
package app.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravio.app.bdt_common.db.GoodsSourceVo;
import com.dorravio.app.bdt_common.utils.GlideUtils;
import com.dorravio.app.home.R;

import java.util.List;

public class GoodsSourceAdapter extends RecyclerView.Adapter<GoodsSourceAdapter.GoodsSourceViewHolder> {
    public Context context;
    public List<GoodsSourceVo> goods;

    public GoodsSourceAdapter(Context context, List<GoodsSourceVo> goods) {
        this.context = context;
        this.goods = goods;
    }

    @Override
    public void onBindViewHolder(GoodsSourceViewHolder holder, int position) {
        GoodsSourceVo goodsSourceVo = goods.get(position);
        // Only the unload address comes from the record; start address, state, order id, name and
        // time are set to empty text, so a recycled holder shows none of its earlier values.
        holder.tvEndAddress.setText(goodsSourceVo.getUnload_address());
        holder.tvStartAddress.setText("");
        holder.tvState.setText("");
        holder.tvOrderId.setText("");
        holder.tvOrderName.setText("");
        holder.tvOrderTime.setText("");
        // Placeholder, error image and caching are left to GlideUtils.loadImageView.
        GlideUtils.loadImageView(context, goodsSourceVo.getGoods_img_path(), holder.imgGoodsSource);
    }

    @Override
    public GoodsSourceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.goods_source_item_layout, parent, false);
        GoodsSourceViewHolder gsvh = new GoodsSourceViewHolder(view);
        return gsvh;
    }

    public class GoodsSourceViewHolder extends RecyclerView.ViewHolder {
        public TextView tvStartAddress;
        public TextView tvEndAddress;
        public TextView tvState;
        public TextView tvOrderId;
        public TextView tvOrderName;
        public TextView tvOrderTime;
        public ImageView imgGoodsSource;

        /**
         * Views are looked up once here, so binding does not search the layout again.
         */
        public GoodsSourceViewHolder(View itemView) {
            super(itemView);
            tvStartAddress = (TextView) itemView.findViewById(R.id.tv_start_address);
            tvEndAddress = (TextView) itemView.findViewById(R.id.tv_end_address);
            tvState = (TextView) itemView.findViewById(R.id.tv_state);
            tvOrderId = (TextView) itemView.findViewById(R.id.tv_order_id);
            tvOrderName = (TextView) itemView.findViewById(R.id.tv_order_name);
            tvOrderTime = (TextView) itemView.findViewById(R.id.tv_order_time);
            imgGoodsSource = (ImageView) itemView.findViewById(R.id.img_goods_source);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return goods != null ? goods.size() : 0;
    }

}
