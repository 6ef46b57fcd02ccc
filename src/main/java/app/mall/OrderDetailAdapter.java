/*
 * Supplies list rows for the goods in an order, reusing each row's view and its DetailViewHolder
 * through the view tag. Each row shows the GOOD_ICON image, the name, a "¥"-prefixed sale price, a
 * "× N" quantity and GOOD_AMOUNT in the marketPrice field, with "0" when that amount is empty.
 */
package app.mall;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravio.app.bdt_common.utils.GlideUtils;
import com.dorravio.app.parts.R;

import java.util.HashMap;
import java.util.List;

/**
 * 配件详情订单的适配器
 */
public class OrderDetailAdapter extends BaseAdapter {
    public List<HashMap<String,String>> items;
    public Context context;
    public LayoutInflater inflater;

    public OrderDetailAdapter(List<HashMap<String,String>> items,Context context) {
        this.items = items;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DetailViewHolder holder;
        HashMap<String,String> item = items.get(position);
        // A new row is inflated with a null parent, and the views it looks up are cached in the
        // tag. A recycled row gets its holder back from the tag, so each row's views are searched
        // only once.
        if(convertView == null){
            holder = new DetailViewHolder();
            convertView = inflater.inflate(R.layout.item_orderxiangqing, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_peijianzhaopian);
            holder.name = (TextView) convertView.findViewById(R.id.tv_peijianname);
            holder.points = (TextView) convertView.findViewById(R.id.tv_songjifen);
            holder.deduction = (TextView) convertView.findViewById(R.id.tv_dikou);
            holder.price = (TextView) convertView.findViewById(R.id.tv_jiage);
            holder.marketPrice = (TextView) convertView.findViewById(R.id.tv_shichangjia1);
            holder.quantity = (TextView) convertView.findViewById(R.id.tv_num);
            convertView.setTag(holder);
        } else {
            holder = (DetailViewHolder) convertView.getTag();
        }
        //设置数据
        GlideUtils.loadImageView(context, item.get("GOOD_ICON"), holder.icon);
        holder.price.setText(new StringBuffer("¥").append(item.get("GOOD_SALES_PRICE")));
        holder.name.setText(item.get("GOOD_NAME"));
        // String.valueOf turns a missing GOOD_NUM into "× null".
        holder.quantity.setText("× " + String.valueOf(item.get("GOOD_NUM")));
        // An empty or missing GOOD_AMOUNT shows "0". Otherwise the amount itself is shown, so
        // "128" appears as "128".
        holder.marketPrice.setText(TextUtils.isEmpty(item.get("GOOD_AMOUNT")) ? "0" : item.get("GOOD_AMOUNT"));
        if(!TextUtils.isEmpty(item.get("GOOD_AMOUNT"))) holder.marketPrice.setText(item.get("GOOD_AMOUNT"));
        return convertView;
    }

    /**
     * Holds the views found for one inflated row, so rebinding skips findViewById.
     */
    public class DetailViewHolder {
        public ImageView icon;
        public TextView name;
        public TextView points;
        public TextView deduction;
        public TextView price;
        public TextView marketPrice;
        public TextView quantity;
    }
}
