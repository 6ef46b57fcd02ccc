/*
 * Adapter that draws each CashierPriceVo in its list as one text row: the name, a slash, the sale
 * price and the 元 sign. setGoods swaps the list and notifies, so the host view calls getCount and
 * getView again. Each row's holder tag lets a recycled row skip findViewById.
 */
package com.dorravio.app.main.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorravio.app.bdt_common.db.CashierPriceVo;
import com.dorravio.app.main.R;

import java.util.List;

public class NewSpinnerCashierAdapter extends BaseAdapter {
    public Context context;
    public List<CashierPriceVo> goods;

    public NewSpinnerCashierAdapter(Context context) {
        this.context = context;
    }

    public void setGoods(List<CashierPriceVo> goods) {
        this.goods = goods;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return goods == null ? 0 : goods.size();
    }

    @Override
    public Object getItem(int position) {
        return goods == null ? null : goods.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewSpinnerCashierHolder holder;
        if (convertView == null){
            holder = new NewSpinnerCashierHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sashier_spinner, parent, false);
            holder.nameText = (TextView) convertView.findViewById(R.id.item_cashier_spinner);
            convertView.setTag(holder);
        }else{
            holder = (NewSpinnerCashierHolder) convertView.getTag();
        }
        // For a good named Tea priced 3.5 the row reads Tea/3.5元. getCount returns 0 while goods
        // is null, so this only runs once a list has been set.
        holder.nameText.setText(goods.get(position).getGOOD_NAME()+ "/" + goods.get(position).getGOOD_SALES_PRICE() + "元");

        return convertView;
    }

    public static class NewSpinnerCashierHolder{
        public TextView nameText;
    }
}
