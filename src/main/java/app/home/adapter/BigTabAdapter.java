package app.home.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorravio.app.home.R;

/**
 * Grid of the discover tabs (title with its icon above); a tap reports the tab position.
 */
public class BigTabAdapter extends RecyclerView.Adapter<BigTabAdapter.BigTabViewHolder> {
    public Context context;
    public String[] titles;
    public TypedArray icons;
    public OnBigTabClickListener listener;

    public BigTabAdapter(Context context, String[] titles, TypedArray icons) {
        this.context = context;
        this.titles = titles;
        this.icons = icons;
    }

    @Override
    public BigTabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.find_tab_item, parent, false);
        return new BigTabViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BigTabViewHolder holder, final int position) {
        holder.nameView.setText(titles[position]);
        holder.nameView.setCompoundDrawablesWithIntrinsicBounds(0, icons.getResourceId(position, 0), 0, 0);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSortClick(v, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return titles != null ? titles.length : 0;
    }

    public interface OnBigTabClickListener {
        void onSortClick(View view, int position);
    }

    public void setOnItemClickListener(OnBigTabClickListener listener) {
        this.listener = listener;
    }

    public class BigTabViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public BigTabViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
