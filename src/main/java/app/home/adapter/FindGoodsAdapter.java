package app.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravio.app.bdt_common.db.FindGoodsVo;
import com.dorravio.app.bdt_common.utils.GlideUtils;
import com.dorravio.app.home.R;

import java.util.List;

/**
 * List rows of the recommended goods: from and to address, goods name, publish time and image.
 */
public class FindGoodsAdapter extends BaseAdapter {
    public Context context;
    public List<FindGoodsVo> goods;

    public FindGoodsAdapter(Context context, List<FindGoodsVo> goods) {
        this.context = context;
        this.goods = goods;
    }

    @Override
    public int getCount() {
        return goods != null ? goods.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FindGoodsViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.goods_source_item_layout, parent, false);
            holder = new FindGoodsViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FindGoodsViewHolder) convertView.getTag();
        }
        FindGoodsVo item = goods.get(position);
        holder.tvStartAddress.setText(item.getSTART_ADDRESS());
        holder.tvEndAddress.setText(item.getDEST_ADDRESS());
        holder.tvOrderName.setText(item.getGOODS_NAME());
        holder.tvOrderTime.setText(item.getCREATE_TIME());
        GlideUtils.loadImageView(context, item.getGOODS_IMAGE(), holder.imgGoods);
        return convertView;
    }

    public class FindGoodsViewHolder {
        public TextView tvStartAddress;
        public TextView tvEndAddress;
        public TextView tvOrderName;
        public TextView tvOrderTime;
        public ImageView imgGoods;

        public FindGoodsViewHolder(View itemView) {
            tvStartAddress = (TextView) itemView.findViewById(R.id.tv_start_address);
            tvEndAddress = (TextView) itemView.findViewById(R.id.tv_end_address);
            tvOrderName = (TextView) itemView.findViewById(R.id.tv_order_name);
            tvOrderTime = (TextView) itemView.findViewById(R.id.tv_order_time);
            imgGoods = (ImageView) itemView.findViewById(R.id.img_goods_source);
        }
    }
}
