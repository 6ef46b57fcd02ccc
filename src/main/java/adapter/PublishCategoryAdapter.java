/*
 * Shows each logistics bean as a checkbox row, checked when isB() returns true, with the label key
 * chosen by the mode fixed in the constructor. Rows are reused through a holder kept in the view
 * tag.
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

import widget.LogisticsBean;

public class PublishCategoryAdapter extends BaseAdapter {

    public ArrayList<LogisticsBean> items;
    public Context context;
    /**
     * Set once at construction; it chooses which map key labels each row.
     */
    public int mode;

    public PublishCategoryAdapter(ArrayList<LogisticsBean> items, Context context, int mode) {
        this.items = items;
        this.mode = mode;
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
        LogisticsBean item = items.get(position);
        CategoryViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new CategoryViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cheyuanfabu_cehua, null);
            viewHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cb);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CategoryViewHolder) convertView.getTag();
        }

        // Written on every bind so that a reused checkbox never keeps another row's check.
        if (item.isB()) {
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.checkBox.setChecked(false);
        }

        // Mode 11 reads TYPE_NAME, while 12 and 13 both read name. Any other mode sets no text, so
        // a reused row keeps the label from its last bind and a new row keeps the layout's own
        // text.
        switch (mode) {
            case 11:
                viewHolder.checkBox.setText(item.getHashMap().get("TYPE_NAME"));
                break;
            case 12:
                viewHolder.checkBox.setText(item.getHashMap().get("name"));
                break;
            case 13:
                viewHolder.checkBox.setText(item.getHashMap().get("name"));
                break;
            default:
                break;
        }

        return convertView;
    }

    public class CategoryViewHolder {
        public CheckBox checkBox;
    }
}
