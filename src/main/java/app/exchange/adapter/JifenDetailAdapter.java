/*
 * A plain BaseAdapter over a list of string maps, used for points detail rows. getView inflates
 * item_jifenmingxi once for each new row view and caches its three TextViews in a ViewHolder
 * stored as the view's tag, so recycled views skip findViewById.
 */
package app.exchange.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorravio.app.exchange.R;

import java.util.ArrayList;
import java.util.HashMap;

public class JifenDetailAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<HashMap<String,String>> list;
    public JifenDetailAdapter(Context context, ArrayList<HashMap<String,String>> list){
        this.context=context;
        this.list=list;
    }
    @Override
    public int getCount() {
        // list must be non-null, because its size is read on every call.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are list positions, so an item's id shifts when earlier items are added or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final HashMap<String,String> map=list.get(position);
        ViewHolder holder;
        // convertView is null only for a new row; a recycled one already carries its ViewHolder
        // tag.
        if (convertView==null){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_jifenmingxi,null);
            holder.fromText = (TextView) convertView.findViewById(R.id.tv_jifenfrom);
            holder.timeText = (TextView) convertView.findViewById(R.id.tv_jifentime);
            holder.numText = (TextView) convertView.findViewById(R.id.tv_jifennum);
            convertView.setTag(holder);
        }else{
            holder=(ViewHolder) convertView.getTag();
        }

        return convertView;
    }

    public class ViewHolder{
        public TextView numText;
        public TextView timeText;
        public TextView fromText;
    }
}
