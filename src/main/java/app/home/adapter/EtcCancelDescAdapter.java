/*
 * Lists cancellation notes as rows of text, each with a checked or unchecked icon, built from maps
 * that carry a CONTEXT and an IS_CHECK value. A single listener attached in onCreateViewHolder
 * reports taps, using the position that onBindViewHolder stores in the row's tag. The adapter only
 * draws the IS_CHECK flag and never changes it.
 */
package app.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravio.app.home.R;

import java.util.HashMap;
import java.util.List;

public class EtcCancelDescAdapter extends RecyclerView.Adapter<EtcCancelDescAdapter.EtcCancelDescViewHolder> {

    public Context context;
    public List<HashMap<String, String>> items;
    /**
     * This may stay null, in which case taps are ignored. It is read at click time, so it can be
     * set at any point.
     */
    public EtcCancelDescItemListener listener;

    public EtcCancelDescAdapter(Context context, List<HashMap<String, String>> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public EtcCancelDescViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.etc_cancel_desc_list_item, parent, false);
        EtcCancelDescViewHolder holder = new EtcCancelDescViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(view, (int) view.getTag());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(EtcCancelDescViewHolder holder, int position) {
        // The tag is rewritten on each bind so that a recycled row reports its current position to
        // the click listener.
        holder.itemView.setTag(position);
        holder.descText.setText(items.get(position).get("CONTEXT"));
        // IS_CHECK must be present, since a null value throws here. Only "1" shows the checked
        // icon; "0", "" or any other value shows the unchecked one.
        if (items.get(position).get("IS_CHECK").equals("1")) {
            holder.iconImage.setImageResource(R.mipmap.tec_cancel_check_icon);
        } else {
            holder.iconImage.setImageResource(R.mipmap.tec_cancel_un_check_icon);
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void setOnItemClickListener(EtcCancelDescItemListener listener) {
        this.listener = listener;
    }

    public interface EtcCancelDescItemListener {
        void onItemClick(View view, int i);
    }

    public class EtcCancelDescViewHolder extends RecyclerView.ViewHolder {

        public TextView descText;
        public ImageView iconImage;

        public EtcCancelDescViewHolder(View itemView) {
            super(itemView);
            descText = itemView.findViewById(R.id.tv_etc_desc);
            iconImage = itemView.findViewById(R.id.img_icon);
        }
    }
}
