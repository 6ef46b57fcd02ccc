/*
 * Adapter that draws rows of string maps with the same one-text layout as
 * NewSpinnerCashierAdapter, choosing the key by type: "1" shows GOOD_NAME and "2" shows
 * GROUP_NAME. setData sets the rows and the type together and notifies so the list redraws.
 */
package com.dorravio.app.main.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorravio.app.main.R;

import java.util.HashMap;
import java.util.List;

public class SpinnerCashierAdapter extends BaseAdapter {
    public Context context;
    public List<HashMap<String,String>> data;
    public String type;

    public SpinnerCashierAdapter(Context context) {
        this.context = context;
    }

    /**
     * type must be set before any row is drawn, since getView calls equals on it.
     */
    public void setData(List<HashMap<String, String>> data,String type) {
        this.data = data;
        this.type = type;
        notifyDataSetChanged();
    }

    public int getCount() {
        return data == null ? 0 : data.size();
    }

    public Object getItem(int position) {
        return data == null ? null : data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        SpinnerCashierHolder holder;
        if (convertView == null){
            holder = new SpinnerCashierHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sashier_spinner, parent, false);
            holder.nameText = (TextView) convertView.findViewById(R.id.item_cashier_spinner);
            convertView.setTag(holder);
        }else{
            holder = (SpinnerCashierHolder) convertView.getTag();
        }
        // With type "2" and a row map holding GROUP_NAME=Drinks, the row reads Drinks. For any
        // other type neither branch runs, and a recycled row keeps its earlier text.
        if(type.equals("1")){
            holder.nameText.setText(data.get(position).get("GOOD_NAME"));
        }
        if(type.equals("2")){
            holder.nameText.setText(data.get(position).get("GROUP_NAME"));
        }

        return convertView;
    }

    public static class SpinnerCashierHolder{
        public TextView nameText;
    }
}
