/*
 * Shows a list of plain strings, one per row, in the item layout's tv_str text view. getView
 * inflates a row only when no recycled view is given. It keeps the lookup in a holder stored as
 * the view tag, so recycled rows skip findViewById and only reset their text.
 */
package app.mine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorravio.app.mine.R;

import java.util.ArrayList;

public class ThenewsContentAdapter extends BaseAdapter {

    public Context context;
    public ArrayList<String> items;

    public ThenewsContentAdapter(ArrayList<String> items, Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The list must be non-null, and its size is the row count.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids follow list order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ThenewsContentViewHolder holder = null;

        String item = items.get(position);

        // A null convertView means there is no recycled row to reuse. Otherwise the holder tagged
        // here is read back.
        if (convertView == null) {
            holder = new ThenewsContentViewHolder();
            // Inflated with a null parent, so the root's layout params are not resolved against
            // the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_thenews_content, null);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_str);

            convertView.setTag(holder);
        } else {
            holder = (ThenewsContentViewHolder) convertView.getTag();
        }

        holder.contentView.setText(item);

        return convertView;
    }

    public class ThenewsContentViewHolder {
        public TextView contentView;
    }
}
