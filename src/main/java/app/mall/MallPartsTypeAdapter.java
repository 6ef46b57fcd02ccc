/*
 * Shows at most eight accessory categories from a list of maps. Each row has a title
 * ("CLASS_NAME"), a description ("CLASS_DESC") and an icon ("CLASS_ICON") loaded through
 * GlideUtils. Row backgrounds follow a fixed pattern by index, not by any selection state.
 * onCreateViewHolder stores the parent's Context, which binding then passes to the image loader.
 * It also makes the adapter the click handler of every row, and a click reports the row index kept
 * in the view's tag.
 */
package app.mall;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorravio.app.bdt_common.utils.GlideUtils;
import com.dorravio.app.parts.R;

import java.util.HashMap;
import java.util.List;

/**
 * 配件分类
 *
 */
public class MallPartsTypeAdapter extends RecyclerView.Adapter<MallPartsTypeAdapter.ViewHolder> implements View.OnClickListener {
    public List<HashMap<String, String>> items;

    /**
     * The three background colors are applied by row index in onBindViewHolder, not by a
     * selection.
     */
    public int colorSelected = 0xffffffff;
    public int colorNormal = 0xfff6fdff;
    /**
     * Set in onCreateViewHolder and read while binding. This works because RecyclerView creates a
     * holder before it binds it.
     */
    public Context context;
    public int colorTop = 0xfffff9f7;


    public MallPartsTypeAdapter(List<HashMap<String, String>> items) {
        this.items = items;

    }

    @Override
    public void onBindViewHolder(MallPartsTypeAdapter.ViewHolder holder, int position) {
        // The tag is refreshed on every bind so onClick gets this row's index even for a reused
        // view.
        holder.itemView.setTag(position);
        // Positions 1, 3, 4 and 6 get colorSelected, 0 and 7 get colorTop, and every other index,
        // which means 2 and 5 under the eight-row cap, gets colorNormal.
        if (position == 1 || position == 3||position==4||position==6) {
            holder.getLayout(holder).setBackgroundColor(colorSelected);
        } else if(position==0||position==7){
            holder.getLayout(holder).setBackgroundColor(colorTop);
        } else{
            holder.getLayout(holder).setBackgroundColor(colorNormal);
        }
        holder.getTitleView(holder).setText(items.get(position).get("CLASS_NAME"));
        holder.getDescView(holder).setText(items.get(position).get("CLASS_DESC"));

        GlideUtils.loadImageView(context, items.get(position).get("CLASS_ICON"), holder.getPicView(holder));
    }

    @Override
    public MallPartsTypeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mall_parts_type, parent, false);
        view.setOnClickListener(this);
        MallPartsTypeAdapter.ViewHolder holder = new MallPartsTypeAdapter.ViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        // Caps the count at eight: 12 items show rows 0 to 7, and 5 items show all five. Extra
        // items stay in the list but are never bound.
        if (items.size() <= 8) {
            return items.size();
        } else {
            return 8;
        }

    }

    @Override
    public void onClick(View v) {
        if (itemClickListener != null) {//这儿的v必须是onCreateViewHolder方法中return的view
            // Casts the tag set in onBindViewHolder back to the row index.
            itemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        public RelativeLayout layout;
        public TextView titleView;
        public TextView descView;
        public ImageView picView;


        /**
         * Looks up the four row views once per created view, so binding does not search the layout
         * again.
         */
        public ViewHolder(View view) {
            super(view);
            layout = (RelativeLayout) view.findViewById(R.id.rl_item_mall_parts);
            titleView = (TextView) view.findViewById(R.id.tv_item_parts_type_title);
            descView = (TextView) view.findViewById(R.id.tv_item_parts_type_desc);
            picView = (ImageView) view.findViewById(R.id.iv_item_parts_type_pic);
        }

        public RelativeLayout getLayout(ViewHolder holder) {
            return holder.layout;
        }

        public TextView getTitleView(ViewHolder holder) {
            return holder.titleView;
        }

        public TextView getDescView(ViewHolder holder) {
            return holder.descView;
        }

        public ImageView getPicView(ViewHolder holder) {
            return holder.picView;
        }
    }

    //define interface
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public OnItemClickListener itemClickListener;


    /**
     * Holds one listener at a time; null stops clicks from being forwarded.
     */
    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }



}
