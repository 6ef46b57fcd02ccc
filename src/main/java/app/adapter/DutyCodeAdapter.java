/*
 * Lists saved company tax codes in a RecyclerView and passes row taps and delete taps back to the
 * single listener set through setOnItemClickListener. Each row shows the company name, the
 * taxpayer code and a status icon whose visibility follows USE_STATUS. Clicks carry only the row
 * position, so the caller resolves it against the same list it passed to the constructor.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.db.DutyCodeVo;

import java.util.List;

public class DutyCodeAdapter extends RecyclerView.Adapter<DutyCodeAdapter.DutyCodeViewHolder> {

    private List<DutyCodeVo> items;
    private Context context;
    private OnDutyClickListener onItemClickListener;

    public DutyCodeAdapter(Context context, List<DutyCodeVo> items) {
        this.context = context;
        this.items = items;

    }

    @Override
    public DutyCodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.history_duty_code_item, parent, false);
        return new DutyCodeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(DutyCodeViewHolder holder, final int position) {
        holder.titleText.setText(items.get(position).getCOMPANY_NAME());
        holder.codeText.setText(items.get(position).getTAXPAYER_CODE());
        //item点击事件
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(view, position);
                }
            }
        });
        //删除点击事件
        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onDeleteClick(view, position);
                }
            }
        });
        // The icon is hidden only when USE_STATUS is exactly "1"; any other value, such as "0",
        // shows it.
        if (items.get(position).getUSE_STATUS().equals("1")) {
            holder.statusImage.setVisibility(View.GONE);
        } else {
            holder.statusImage.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return items != null ? items.size() : 0;
    }

    public void setOnItemClickListener(OnDutyClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Callback for the two tap targets; position is the adapter position at the time the row was
     * bound.
     */
    public interface OnDutyClickListener {
        void onItemClick(View view, int position);

        void onDeleteClick(View view, int position);
    }

    public class DutyCodeViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView codeText;
        RelativeLayout itemLayout;
        LinearLayout deleteLayout;
        ImageView statusImage;

        public DutyCodeViewHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            codeText = (TextView) itemView.findViewById(R.id.tv_code);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.ll_layout);
            deleteLayout = (LinearLayout) itemView.findViewById(R.id.ll_delete);
            statusImage = (ImageView) itemView.findViewById(R.id.img_duty_status);
        }
    }
}
