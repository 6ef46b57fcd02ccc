/*
 * Shows each region bean as a checkbox row labelled with its "city_name" entry and checked
 * according to the bean's flag, reusing inflated rows through a holder stored in the view tag.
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

public class CityAdapter extends BaseAdapter {
    /**
     * Owned by the caller and read by position on each bind, so flag changes appear once the
     * adapter is refreshed.
     */
    public ArrayList<RegionBean> items;
    public Context context;

    public CityAdapter(ArrayList<RegionBean> items, Context context) {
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
        CityViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new CityViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_huoyuan_diqu, null);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cb);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CityViewHolder) convertView.getTag();
        }

        // The checked state is written on every bind because a reused checkbox keeps its last
        // state. The adapter only reads the flag and never writes a user's toggle back to the
        // bean.
        if (item.isFlag()) {
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.checkBox.setChecked(false);
        }
        // A bean whose map lacks city_name gets null text, which a TextView shows as empty.
        viewHolder.checkBox.setText(item.getData().get("city_name"));

        return convertView;
    }

    public class CityViewHolder {
        public CheckBox checkBox;
    }
}
