/*
 * Supplies the cells of a grid keypad from a list of maps, taking each cell's text from its "name"
 * entry. getView reuses a holder tagged on each cell view, then styles the cell by position.
 * Position 9 is a gray text key, position 11 shows only the delete area, and every other position
 * is a white text key.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorravio.app.bdt_common.R;

import java.util.ArrayList;
import java.util.Map;

public class VirtualKeyboardAdapter extends BaseAdapter {

    public Context context;
    /**
     * Key data indexed by position. getCount returns its size directly, so the list must not be
     * null.
     */
    public ArrayList<Map<String, String>> items;

    public VirtualKeyboardAdapter(Context context, ArrayList<Map<String, String>> items) {
        this.context = context;
        this.items = items;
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
        // Ids are just positions, since the keys carry no stable id.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        KeyViewHolder viewHolder;
        // A new view gets its holder stored as the tag, and a recycled view reads that holder
        // back. Because views are reused across positions, each branch below sets visibility and
        // background again.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.grid_item_virtual_keyboard, null);
            viewHolder = new KeyViewHolder();
            viewHolder.keyText = (TextView) convertView.findViewById(R.id.btn_keys);
            viewHolder.deleteView = (RelativeLayout) convertView.findViewById(R.id.imgDelete);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (KeyViewHolder) convertView.getTag();
        }

        // Position 9 keeps its text but gets a gray background instead of the white one used by
        // ordinary keys.
        if (position == 9) {
            viewHolder.deleteView.setVisibility(View.INVISIBLE);
            viewHolder.keyText.setVisibility(View.VISIBLE);
            viewHolder.keyText.setText(items.get(position).get("name"));
            viewHolder.keyText.setBackgroundColor(Color.parseColor("#D1D5DB"));
        } else if (position == 11) {
            viewHolder.keyText.setBackgroundResource(R.mipmap.keyboard_delete_img);
            viewHolder.deleteView.setVisibility(View.VISIBLE);
            viewHolder.keyText.setVisibility(View.INVISIBLE);
            viewHolder.deleteView.setBackgroundColor(Color.parseColor("#D1D5DB"));
        } else {
            viewHolder.deleteView.setVisibility(View.INVISIBLE);
            viewHolder.keyText.setVisibility(View.VISIBLE);
            viewHolder.keyText.setBackgroundColor(Color.parseColor("#ffffff"));

            viewHolder.keyText.setText(items.get(position).get("name"));
        }

        return convertView;
    }

    public final class KeyViewHolder {
        public TextView keyText;
        public RelativeLayout deleteView;
    }

}
