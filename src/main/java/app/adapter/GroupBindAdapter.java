/*
 * Lists groups with an image and a name, and reports taps on each row's bind-count text through
 * one listener. Each image is loaded through GlideUtils, with bind_group_img_icon passed for both
 * of its drawable arguments.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.db.GroupVo;
import com.dorravio.app.bdt_common.utils.GlideUtils;
import com.dorravio.app.bdt_common.utils.OnSafetyClickListener;

import java.util.List;

public class GroupBindAdapter extends RecyclerView.Adapter<GroupBindAdapter.GroupBindViewHolder> {

    private List<GroupVo> items;
    private Context context;
    private OnBindClickListener onItemClickListener;

    public GroupBindAdapter(Context context, List<GroupVo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public GroupBindViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.group_bind_item_layout, parent, false);
        return new GroupBindViewHolder(v);
    }

    @Override
    public void onBindViewHolder(GroupBindViewHolder holder, final int position) {
        GlideUtils.loadImageViewLoading(context, items.get(position).getGROUP_IMG(), holder.groupImage,
                R.mipmap.bind_group_img_icon, R.mipmap.bind_group_img_icon);
        holder.groupNameText.setText(items.get(position).getGROUP_NAME());
        // The listener is checked at bind time, so setOnItemClickListener has to be called before
        // rows bind. Rows bound earlier have no handler on bindCountText until they are bound
        // again.
        if (onItemClickListener != null) {
            holder.bindCountText.setOnClickListener(new OnSafetyClickListener() {
                @Override
                public void onSafetyClick(View v) {
                    // Reports the position captured when this row was bound, not the row's current
                    // position.
                    onItemClickListener.onBindClick(v, position);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return items != null ? items.size() : 0;
    }

    public void setOnItemClickListener(OnBindClickListener listener) {
        this.onItemClickListener = listener;
    }

    public interface OnBindClickListener {
        void onBindClick(View view, int position);
    }

    public class GroupBindViewHolder extends RecyclerView.ViewHolder {
        ImageView groupImage;
        TextView bindCountText;
        TextView groupNameText;

        public GroupBindViewHolder(View itemView) {
            super(itemView);
            groupImage = (ImageView) itemView.findViewById(R.id.img_group);
            bindCountText = (TextView) itemView.findViewById(R.id.tv_nu_bind);
            groupNameText = (TextView) itemView.findViewById(R.id.tv_group_name);
        }
    }
}
