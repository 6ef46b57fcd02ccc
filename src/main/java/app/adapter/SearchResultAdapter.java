/*
 * Shows search results held as a list of string maps. Each row reads the keys "title", "desc" and
 * "img" for its two text views and its image. Tapping a row gives the listener the whole map
 * object for that position, so the caller gets every key the map holds and not just the three
 * shown.
 */
package app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.utils.GlideUtils;

import java.util.HashMap;
import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.SearchResultViewHolder> {

    public Context context;
    /**
     * Each map is expected to carry "title", "desc" and "img"; a missing key yields null from get.
     */
    public List<HashMap<String, String>> data;
    public SearchResultClickListener listener;

    public interface SearchResultClickListener {
        void onSearchItemClick(View v, HashMap<String, String> data);
    }

    public SearchResultAdapter(Context context, List<HashMap<String, String>> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public void onBindViewHolder(SearchResultViewHolder holder, final int position) {

        holder.titleView.setText(data.get(position).get("title"));
        holder.descView.setText(data.get(position).get("desc"));

        // Uses the three-argument GlideUtils.loadImageViewLoading. No placeholder resource is
        // passed here, unlike the avatar load in CommentAdapter.
        GlideUtils.loadImageViewLoading(context, data.get(position).get("img"), holder.imageView);

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map is looked up at the position captured at bind time. With no listener
                // set, the tap does nothing.
                if (null != listener) {
                    listener.onSearchItemClick(v, data.get(position));
                }
            }
        });

    }

    @Override
    public SearchResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the adapter's context rather than the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.common_search_data_item, parent, false);

        return (new SearchResultViewHolder(view));
    }

    @Override
    public int getItemCount() {
        return (data != null) ? data.size() : 0;
    }

    public void setOnItemClickListener(SearchResultClickListener listener) {
        this.listener = listener;
    }

    public class SearchResultViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public ImageView imageView;
        public TextView titleView;
        public TextView descView;

        public SearchResultViewHolder(View v) {
            super(v);

            // The click target is the ll_data container, not the whole item view.
            container = (LinearLayout) v.findViewById(R.id.ll_data);
            imageView = (ImageView) v.findViewById(R.id.img_image);
            titleView = (TextView) v.findViewById(R.id.tv_name);
            descView = (TextView) v.findViewById(R.id.tv_desc);
        }
    }
}
