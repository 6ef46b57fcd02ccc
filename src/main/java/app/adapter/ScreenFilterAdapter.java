/*
 * Shows filter options as CheckBoxes built from maps with "TYPE_NAME", "TYPE_ICON" and "isClick"
 * entries, where "isClick" holds the string "true" or "false". Taps go to the ScreenFilterListener
 * with the row position, and selectItem then makes that row the only selected one. setItems swaps
 * the list and refreshes every row.
 */
package app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.dorravio.app.bdt_common.R;

import java.util.HashMap;
import java.util.List;

/**
 * 筛选列表适配器
 */
public class ScreenFilterAdapter extends RecyclerView.Adapter<ScreenFilterAdapter.ScreenFilterViewHolder> {

    public Context context;
    public List<HashMap<String,Object>> items;
    public ScreenFilterListener listener;
    public  ScreenFilterAdapter(Context context,List<HashMap<String,Object>> items){
        this.context=context;
        this.items=items;
    }

    @Override
    public void onBindViewHolder(ScreenFilterViewHolder holder, final int position) {
        holder.checkBox.setText(this.items.get(position).get("TYPE_NAME").toString());
        // TYPE_ICON holds a drawable resource id, in any form whose toString gives a decimal
        // integer.
        int res=Integer.parseInt(this.items.get(position).get("TYPE_ICON").toString());
        Drawable drawable= context.getResources().getDrawable(res);
        // setCompoundDrawables draws nothing until bounds are set, so the icon is sized to 32 by
        // 32 pixels and placed to the right of the text.
        drawable.setBounds(0,0,32,32);
        holder.checkBox.setCompoundDrawables(null, null, drawable, null);
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    listener.onItemClick(v,position);
                }
            }
        });
        // isClick must be the String "true" to count as selected. Both branches set the checked
        // state and the text colour, so a recycled row does not keep the previous item's state.
        if(this.items.get(position).get("isClick").equals("true")){
            holder.checkBox.setChecked(true);
            holder.checkBox.setTextColor(context.getResources().getColor(R.color.order_car_number));
        }else {
            holder.checkBox.setChecked(false);
            holder.checkBox.setTextColor(context.getResources().getColor(R.color.textGray5A));
        }


    }

    @Override
    public ScreenFilterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.common_screen_item_layout, parent, false);
        ScreenFilterViewHolder holder=new ScreenFilterViewHolder(v);
        return holder;
    }

    public void setItems(List<HashMap<String,Object>> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * A null list shows no rows.
     */
    @Override
    public int getItemCount() {
        if(items!=null){
            return items.size();
        }else {
            return 0;
        }
    }

    public void setOnItemClickListener(ScreenFilterListener listener) {
        this.listener = listener;
    }

    public interface ScreenFilterListener {
        void onItemClick(View view, int i);
    }
    public class ScreenFilterViewHolder extends RecyclerView.ViewHolder {

        public CheckBox checkBox;
        public  ScreenFilterViewHolder(View view){
            super(view);
            this.checkBox=view.findViewById(R.id.ck_title_icon);

        }
    }

    /**
     * Clears every "true" entry and then marks the given one, so at most one item ends up
     * selected. It does not refresh the views, so the adapter must be notified afterwards. Every
     * item needs an "isClick" entry, or equals throws NullPointerException.
     */
    public void selectItem(int position){
        for(int i=0;i<items.size();i++){
            if(items.get(i).get("isClick").equals("true")){
                items.get(i).put("isClick","false");

            }
        }
        items.get(position).put("isClick","true");
    }
}
