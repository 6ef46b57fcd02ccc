/*
 * Lists ProvinceItem entries through a ListView-style BaseAdapter, one CheckBox per item. Each box
 * is labelled with the item's jian text and gets one of two backgrounds depending on its b flag.
 * Rows are recycled through convertView, with the holder kept in the view's tag.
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

public class ProvinceAdapter extends BaseAdapter {
    public ArrayList<ProvinceItem> provinces;
    public Context context;

    public ProvinceAdapter(Context context, ArrayList<ProvinceItem> provinces){
        this.context = context;
        this.provinces = provinces;
    }
    @Override
    public int getCount() {
        return provinces.size();
    }

    @Override
    public Object getItem(int position) {
        return provinces.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids are not stable when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ProvinceItem data = provinces.get(position);
        ProvinceViewHolder holder = null;
        // A new row is inflated only when there is no view to recycle; otherwise the holder stored
        // in the recycled view's tag is reused.
        if(convertView==null){
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shengfen_pop,null);
            holder = new ProvinceViewHolder();
            holder.checkBox = convertView.findViewById(R.id.cb);
            holder.checkBox.setText(data.getJian());
            convertView.setTag(holder);


        } else {
            holder = (ProvinceViewHolder)convertView.getTag();


        }
        // Text and background are set on every call, so a recycled row never keeps the previous
        // item's state.
        holder.checkBox.setText(data.getJian());
        if(data.isB()){
            holder.checkBox.setBackgroundResource(R.mipmap.weizhang_huibeijing_20171020);
        } else
            holder.checkBox.setBackgroundResource(R.mipmap.weizhang_kongbai_20171020);

        return convertView;
    }
    public class ProvinceViewHolder{
        public CheckBox checkBox;
    }
}
