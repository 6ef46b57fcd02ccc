/*
 * Shows guide entries, each with a title and an icon taken from one of three sources: local files,
 * drawable resource ids or ad maps holding an image path. Each constructor fills a different set
 * of these fields, and onBindViewHolder picks the source by checking files, then iconIds, then
 * adList. The row count comes from titles, so every array that binding indexes must be at least as
 * long as titles.
 */
package app.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravio.app.bdt_common.utils.GlideUtils;
import com.dorravio.app.home.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.HashMap;
import java.util.List;

public class GuideAdapter extends RecyclerView.Adapter<GuideAdapter.GuideViewHolder> {
    public Context context;
    public HashMap<String, String> extras;
    public OnItemClickListener itemClickListener;
    public String[] titles;//名字
    public int[] iconIds;//图标resource
    public File[] files;//图标file
    public List<HashMap<String, Object>> adList;
    /**
     * Indexed by position as the fallback image for files and ads, so it needs one id per title.
     */
    public int[] placeholderIds;

    public GuideAdapter(Context context, String[] titles, int[] iconIds, HashMap extras) {
        this.context = context;
        this.iconIds = iconIds;
        this.titles = titles;
        this.extras = extras;
    }

    public GuideAdapter(Context context, String[] titles, int[] iconIds) {
        this.context = context;
        this.iconIds = iconIds;
        this.titles = titles;
    }

    /**
     * This constructor stores its int array as placeholderIds, not iconIds, so binding takes the
     * ad branch rather than the resource branch.
     */
    public GuideAdapter(Context context, String[] titles, List<HashMap<String, Object>> adList, int[] iconIds, HashMap extras) {
        this.context = context;
        this.titles = titles;
        this.adList = adList;
        this.placeholderIds = iconIds;
        this.extras = extras;
    }

    public GuideAdapter(Context context, String[] titles, int[] placeholderIds, File[] files) {
        this.context = context;
        this.titles = titles;
        this.files = files;
        this.placeholderIds = placeholderIds;
    }

    @Override
    public void onBindViewHolder(GuideViewHolder holder, final int position) {
        try {
            // Files are used only when there are more than four; with four or fewer, e.g. three,
            // binding falls through to iconIds and then adList, and if neither applies the icon
            // keeps whatever it showed before.
            if (files != null && files.length > 4) {
                Glide.with(context)
                        .load(files[position])
                        .error(placeholderIds[position])
                        .into(holder.iconView);
            } else if (iconIds != null && iconIds.length > 0) {
                holder.iconView.setImageResource(iconIds[position]);
            } else if (adList != null && adList.size() > 4) {
                // The ad branch also needs more than four ads, and loads the same ad_image_path
                // into both iconView and iconTow; the + "" turns a missing path into the text
                // null.
                GlideUtils.loadImageViewLoading(context, adList.get(position).get("ad_image_path") + "", holder.iconView, placeholderIds[position]);
                GlideUtils.loadImageViewLoading(context, adList.get(position).get("ad_image_path") + "", holder.iconTow, placeholderIds[position]);
            }
            holder.titleView.setText(titles[position]);
            // A new listener is set on every bind, and it forwards the bound position only when a
            // listener is registered.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onGuideItemClick(v, position);
                    }
                }
            });
        } catch (Exception e) {
            // Any exception, such as an index past the end of placeholderIds, is printed, and the
            // rest of the row stays unbound.
            e.printStackTrace();
        }
    }

    @Override
    public GuideViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.home_guide_one_item_layout, parent, false);
        GuideViewHolder wvh = new GuideViewHolder(view);
        return wvh;
    }

    public class GuideViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public ImageView iconView;
        public ImageView iconTow;
        public TextView titleView;
        public TextView tvNum;

        public GuideViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            iconView = (ImageView) itemView.findViewById(R.id.image_icon);
            titleView = (TextView) itemView.findViewById(R.id.tv_name);
            iconTow = (ImageView) itemView.findViewById(R.id.image_icon_tow);
            tvNum = (TextView) itemView.findViewById(R.id.tv_num);
        }
    }

    @Override
    public int getItemCount() {
        return titles != null ? titles.length : 0;
    }

    public interface OnItemClickListener {
        void onGuideItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

}
