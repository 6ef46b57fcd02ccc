/*
 * Shows each region bean as a checkbox row labelled with its "province_name" entry and checked
 * according to the bean's flag, reusing inflated rows through a holder kept in the view tag.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.dorravio.app.logistics.R;

import java.util.ArrayList;

import widget.RegionBean;

public class ProvinceAdapter extends BaseAdapter {
    /**
     * Owned by the caller and read by position on each bind, so flag changes show once the adapter
     * is refreshed.
     */
    public ArrayList<RegionBean> items;
    public Context context;

    public ProvinceAdapter(ArrayList<RegionBean> items, Context context) {
        this.items = items;
        this.context = context;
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
        RegionBean item = items.get(position);
        ProvinceViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ProvinceViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_huoyuan_diqu2, null);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cb);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ProvinceViewHolder) convertView.getTag();
        }

        // The checked state is rewritten on every bind because a reused checkbox keeps its last
        // state. The adapter only reads the flag and never stores a user's toggle back into the
        // bean.
        if (item.isFlag()) {
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.checkBox.setChecked(false);
        }
        // A bean whose map lacks province_name gets null text, which a TextView shows as empty.
        viewHolder.checkBox.setText(item.getData().get("province_name"));

        return convertView;
    }

    public class ProvinceViewHolder {
        public CheckBox checkBox;
    }
}
