/*
 * Adapts a list of XianBean items into check-box rows for a list widget. getView reuses rows
 * through a CountyViewHolder kept in each row's tag, ticks the box from the item's flag and labels
 * it from the item's map. setItems swaps the whole list and asks the widget to redraw.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.dorravio.app.bdt_common.R;

import java.util.ArrayList;

public class CountyListAdapter extends BaseAdapter {
    public ArrayList<XianBean> items;
    public Context context;

    public CountyListAdapter(ArrayList<XianBean> items, Context context){
        this.items = items;
        this.context = context;
    }

    /**
     * Replaces the list reference without copying it, then notifies observers so visible rows are
     * rebuilt from the new items.
     */
    public void setItems(ArrayList<XianBean> items) {
        this.items = items;
        this.notifyDataSetChanged();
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
        // The id is just the position, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CountyViewHolder holder;
        XianBean countyItem = items.get(position);
        // A null convertView means no row is available to reuse, so one is inflated and its check
        // box is looked up once and cached in the tag; later calls read the holder back from the
        // tag.
        if(convertView==null){
            holder = new CountyViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_huoyuan_diqu,null);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb);
            convertView.setTag(holder);
        }else{
            holder = (CountyViewHolder) convertView.getTag();
        }
        // Both branches are needed because a reused row still carries the checked state of
        // whatever item it showed before.
        if(countyItem.isFlag()){
            holder.checkBox.setChecked(true);
        }else{
            holder.checkBox.setChecked(false);
        }
        // The label is taken from the item's map under the county_name key.
        holder.checkBox.setText((CharSequence) countyItem.getHashMap().get("county_name"));
        return convertView;
    }

    public class CountyViewHolder{
        public CheckBox checkBox;
    }
}
