/*
 * Backs a spinner with a list of string maps, showing each entry's "GROUP_NAME" value in one text
 * row. Rows are reused through a ViewHolder kept in the view's tag. setItems swaps the list and
 * asks the spinner to redraw, and until it is called the adapter reports no rows.
 */
package com.dorravio.app.bdt_common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorravio.app.bdt_common.R;

import java.util.HashMap;
import java.util.List;

public class SpinnerCashierAdapter extends BaseAdapter {

    public Context                  context;
    public List<HashMap<String, String>> items;

    public SpinnerCashierAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list object itself, so later changes to that list show only after another
     * notifyDataSetChanged.
     */
    public void setItems(List<HashMap<String, String>> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the spinner can be attached before any data arrives.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A recycled view already carries its holder in the tag, so the text view is looked up
        // only when a row is first inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sashier_spinner, parent, false);
            holder.itemText = (TextView) convertView.findViewById(R.id.item_cashier_spinner);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String GROUP_NAMES="getView: "+items.toString();
        // Reads only the "GROUP_NAME" key of the row's map.
        holder.itemText.setText(items.get(position).get("GROUP_NAME")) ;

        return convertView;
    }

    public static class ViewHolder {
        public TextView itemText;

    }
}
