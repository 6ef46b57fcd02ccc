/*
 * Lists past searches with their type name, and sends taps on the record area and on its delete
 * text to two separate callbacks of one listener. Both callbacks carry the position captured when
 * the row was bound, which the caller resolves against the list it passed in.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.db.SearchHistoryBean;

import java.util.List;

public class SearchHistoryAdapter extends RecyclerView.Adapter<SearchHistoryAdapter.SearchHistoryViewHolder> {

    private List<SearchHistoryBean> items;
    private Context context;
    private OnSearchItemClickListener onItemClickListener;

    public SearchHistoryAdapter(Context context, List<SearchHistoryBean> items) {
        this.context = context;
        this.items = items;

    }

    @Override
    public SearchHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.common_search_history_item, parent, false);
        return new SearchHistoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(SearchHistoryViewHolder holder, final int position) {
        holder.recordText.setText(items.get(position).getSEARCH_BODY());
        holder.typeText.setText(items.get(position).getSEARCH_TYPE_NAME());
        //正常点击事件
        holder.recordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onRecordClick(view, position);
                }
            }
        });
        //删除事件
        holder.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    onItemClickListener.onDeleteClick(view, position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return items != null ? items.size() : 0;
    }

    public void setOnItemClickListener(OnSearchItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Two callbacks for the two tap targets. The listener field is read when a tap happens, so it
     * may be set before or after binding.
     */
    public interface OnSearchItemClickListener {
        void onRecordClick(View view, int position);

        void onDeleteClick(View view, int position);
    }

    /**
     * Holds the four views found in common_search_history_item; recordLayout is the tap area for
     * opening a record.
     */
    public class SearchHistoryViewHolder extends RecyclerView.ViewHolder {
        TextView typeText;
        TextView recordText;
        TextView deleteText;
        LinearLayout recordLayout;

        public SearchHistoryViewHolder(View itemView) {
            super(itemView);
            typeText = (TextView) itemView.findViewById(R.id.tv_search_history_type);
            recordText = (TextView) itemView.findViewById(R.id.tv_search_history_record);
            deleteText = (TextView) itemView.findViewById(R.id.tv_search_history_record_delete);
            recordLayout = (LinearLayout) itemView.findViewById(R.id.ll_layout);
        }
    }
}
