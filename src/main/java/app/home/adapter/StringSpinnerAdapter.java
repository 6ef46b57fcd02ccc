/*
 * Supplies a spinner with one text row per string in items.
 */
package app.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorravio.app.home.R;

import java.util.ArrayList;

public class StringSpinnerAdapter extends BaseAdapter {
    public Context context;
    public ArrayList<String> items;

    public StringSpinnerAdapter(Context context,ArrayList<String> items){
        this.context=context;
        this.items=items;

    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with their strings if the list
        // changes.
        return position;
    }


    public View getView(int position, View convertView, ViewGroup parent) {
        String s = items.get(position);
        SpinnerViewHolder holder;
        // A new row is inflated only when there is no view to reuse; the holder stored in its tag
        // saves the lookup when the row is reused later.
        if (convertView==null){
            // The row is inflated with no parent, so the layout params of the XML root are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_spinner,null);
            holder = new SpinnerViewHolder();
            holder.label = (TextView) convertView.findViewById(R.id.tv_text);

            convertView.setTag(holder);
        }else {
            holder = (SpinnerViewHolder) convertView.getTag();
        }



        holder.label.setText(s);

        return convertView;
    }
    public class SpinnerViewHolder{

        public TextView label;
    }
}
