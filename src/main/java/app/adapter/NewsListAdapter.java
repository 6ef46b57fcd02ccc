/*
 * Shows a list of NewsInfoVo items in a RecyclerView, using one of three row layouts.
 * getItemViewType turns each item's model id into 1, 2 or 3, onCreateViewHolder inflates the
 * layout and holder for that number, and onBindViewHolder fills the holder according to its
 * runtime class. Each holder fills in its images, time, read count and title. A tap on a row
 * reports the row's position to the optional OnItemClickListener. The list is held by reference,
 * and setNewsList only swaps it, so a redraw follows only after one of the adapter's notify
 * methods is called.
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
import com.dorravio.app.bdt_common.db.NewsInfoVo;
import com.dorravio.app.bdt_common.utils.GlideUtils;
import com.dorravio.app.bdt_common.utils.TimeUtilJL;
import com.dorravio.app.bdt_common.utils.Verdicts;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

public final class NewsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Used both to inflate row layouts and as the context for GlideUtils image loads.
     */
    @NotNull
    public Context context;
    /**
     * Indexed directly by adapter position in getItemViewType and onBindViewHolder, so it must not
     * shrink between those calls and the RecyclerView's next notification.
     */
    @NotNull
    public List<? extends NewsInfoVo> newsList;
    /**
     * May stay null; taps then do nothing.
     */
    @Nullable
    public OnItemClickListener listener;

    public NewsListAdapter(@NotNull Context context, @NotNull List<? extends NewsInfoVo> newsList) {
        super();
        this.context = context;
        this.newsList = newsList;
    }

    @NotNull
    public final Context getContext() {
        return this.context;
    }

    /**
     * Returns the same list object under a narrower element type, not a copy.
     */
    @NotNull
    public final List<NewsInfoVo> getNewsList() {
        return (List<NewsInfoVo>) this.newsList;
    }

    @Nullable
    public final OnItemClickListener getListener() {
        return this.listener;
    }

    public final void setContext(@NotNull Context context) {
        this.context = context;
    }

    public final void setNewsList(@NotNull List<? extends NewsInfoVo> newsList) {
        this.newsList = newsList;
    }

    @Override
    public int getItemCount() {
        return newsList.size();
    }

    /**
     * Exactly one branch runs for any holder made by onCreateViewHolder, because the three holder
     * classes are unrelated and every switch case builds one of them. The position captured by
     * each click listener is the one from this bind, so a row that moves without being rebound
     * reports its old position.
     */
    @Override
    public void onBindViewHolder(@Nullable RecyclerView.ViewHolder holder, final int position) {
        final NewsInfoVo news = newsList.get(position);
        if (holder instanceof SingleImageViewHolder) {
            ((SingleImageViewHolder) holder).itemView.setTag(position);
            ((SingleImageViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View it) {
                    // The field is read at click time rather than bind time, so a listener set
                    // after the rows are bound still receives taps.
                    OnItemClickListener listener = getListener();

                    int i = position;
                    if (listener != null) listener.onItemClick(i);
                }
            });
            // The single-image row shows only the topic image. Its time text passes the raw time
            // through Verdicts.isEmptys and TimeUtilJL before display, and the read count gets a
            // fixed label prefix.
            GlideUtils.loadImageViewLoading(context, news.getNEWS_TOPIC_IMAGE(), ((SingleImageViewHolder) holder).getPhoto());
            ((SingleImageViewHolder) holder).getSeeCount().setText(TimeUtilJL.getBiaozhunTime(Verdicts.isEmptys((news.getNEWS_TIME()))));
            ((SingleImageViewHolder) holder).getReadCount().setText("阅读量：" + news.getNEWS_PV());
            ((SingleImageViewHolder) holder).getTitle().setText(news.getNEWS_TITLE());
        }

        // Same click wiring and text fields as the single-image branch, but three image views are
        // filled.
        if (holder instanceof ThreeImageViewHolder) {
            ((ThreeImageViewHolder) holder).itemView.setTag(position);
            ((ThreeImageViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View it) {
                    OnItemClickListener listener = getListener();

                    int i = position;
                    if (listener != null) listener.onItemClick(i);
                }
            });
            // The images go in a fixed order: default image into photo1, context image into
            // photo2, topic image into photo3.
            GlideUtils.loadImageViewLoading(context, news.getNEWS_DEFAULT_IMAGE(), ((ThreeImageViewHolder) holder).getPhoto1());
            GlideUtils.loadImageViewLoading(context, news.getNEWS_CONTEXT_IMAGE(), ((ThreeImageViewHolder) holder).getPhoto2());
            GlideUtils.loadImageViewLoading(context, news.getNEWS_TOPIC_IMAGE(), ((ThreeImageViewHolder) holder).getPhoto3());
            ((ThreeImageViewHolder) holder).getSeeCount().setText(TimeUtilJL.getBiaozhunTime(Verdicts.isEmptys((news.getNEWS_TIME()))));
            ((ThreeImageViewHolder) holder).getReadCount().setText("阅读量：" + news.getNEWS_PV());
            ((ThreeImageViewHolder) holder).getTitle().setText(news.getNEWS_TITLE());
        }

        // Identical to the single-image branch apart from the holder class and the layout it was
        // built from.
        if (holder instanceof BigImageViewHolder) {
            ((BigImageViewHolder) holder).itemView.setTag(position);
            ((BigImageViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View it) {
                    OnItemClickListener listener = getListener();

                    int i = position;
                    if (listener != null) listener.onItemClick(i);
                }
            });
            GlideUtils.loadImageViewLoading(context, news.getNEWS_TOPIC_IMAGE(), ((BigImageViewHolder) holder).getPhoto());
            ((BigImageViewHolder) holder).getSeeCount().setText(TimeUtilJL.getBiaozhunTime(Verdicts.isEmptys((news.getNEWS_TIME()))));
            ((BigImageViewHolder) holder).getReadCount().setText("阅读量：" + news.getNEWS_PV());
            ((BigImageViewHolder) holder).getTitle().setText(news.getNEWS_TITLE());
        }
    }

    /**
     * The returned number selects the layout in onCreateViewHolder. For example, model id 2 gives
     * 2 and a BigImageViewHolder, id 3 gives 3 and a ThreeImageViewHolder, and 0 or 7 give 1 and a
     * SingleImageViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        // Model ids outside 1..3 fall back to the single-image layout
        int viewType = newsList.get(position).getNEWS_MODEL_ID();
        // Both bounds are inclusive, so 1 and 3 are kept as they are while 4 is replaced.
        if (1 <= viewType && 3 >= viewType) {
            viewType = newsList.get(position).getNEWS_MODEL_ID();
        } else {
            viewType = 1;
        }

        return viewType;
    }

    /**
     * The case numbers must match what getItemViewType returns: 1 is the single image on the
     * right, 2 the big image, 3 three images. The default repeats case 1 so any other value still
     * gets a single-image row.
     */
    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@Nullable ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 1:
                // Inflating with the parent but attachToRoot false lets the parent's layout params
                // apply while leaving attachment to the RecyclerView.
                View view = LayoutInflater.from(context).inflate(R.layout.item_homefragment_information_1right, parent, false);
                holder = new SingleImageViewHolder(view);
                break;
            case 2:
                View view1 = LayoutInflater.from(context).inflate(R.layout.item_homefragment_information_1big, parent, false);
                holder = new BigImageViewHolder(view1);
                break;
            case 3:
                View view2 = LayoutInflater.from(context).inflate(R.layout.item_homefragment_information_3, parent, false);
                holder = new ThreeImageViewHolder(view2);
                break;
            default:
                View view3 = LayoutInflater.from(context).inflate(R.layout.item_homefragment_information_1right, parent, false);
                holder = new SingleImageViewHolder(view3);
        }
        return holder;
    }

    /**
     * This and setOnClickItemListener write the same field, so whichever is called last decides
     * which listener receives taps.
     */
    public final void setListener(@Nullable OnItemClickListener listener) {
        this.listener = listener;
    }

    public final void setOnClickItemListener(@Nullable OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Receives the adapter position of the tapped row as it was at its last bind.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Holder for the layout with one image on the right. Child views are looked up once here so
     * binding does no view searches.
     */
    public final class SingleImageViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        public TextView title;
        @NotNull
        public TextView readCount;
        @NotNull
        public TextView seeCount;
        @NotNull
        public ImageView photo;

        @NotNull
        public final TextView getTitle() {
            return this.title;
        }

        public final void setTitle(@NotNull TextView title) {
            this.title = title;
        }

        @NotNull
        public final TextView getReadCount() {
            return this.readCount;
        }

        public final void setReadCount(@NotNull TextView readCount) {
            this.readCount = readCount;
        }

        @NotNull
        public final TextView getSeeCount() {
            return this.seeCount;
        }

        public final void setSeeCount(@NotNull TextView seeCount) {
            this.seeCount = seeCount;
        }

        @NotNull
        public final ImageView getPhoto() {
            return this.photo;
        }

        public final void setPhoto(@NotNull ImageView photo) {
            this.photo = photo;
        }

        /**
         * The layout must contain these ids with the matching widget types. A wrong type throws
         * ClassCastException here, and a missing id leaves the field null until binding uses it.
         */
        public SingleImageViewHolder(@NotNull View view) {
            super(view);
            View child = view.findViewById(R.id.tv_information_title);
            this.title = (TextView) child;
            child = view.findViewById(R.id.tv_information_read_number);
            this.readCount = (TextView) child;
            child = view.findViewById(R.id.tv_information_see_number);
            this.seeCount = (TextView) child;
            child = view.findViewById(R.id.iv_information_photo);
            this.photo = (ImageView) child;
        }
    }

    /**
     * Holder for the three-image layout. It shares the title, read-count and time ids with the
     * other holders and adds three image ids.
     */
    public final class ThreeImageViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        public TextView title;
        @NotNull
        public TextView readCount;
        @NotNull
        public TextView seeCount;
        @NotNull
        public ImageView photo1;
        @NotNull
        public ImageView photo2;
        @NotNull
        public ImageView photo3;

        @NotNull
        public final TextView getTitle() {
            return this.title;
        }

        public final void setTitle(@NotNull TextView title) {
            this.title = title;
        }

        @NotNull
        public final TextView getReadCount() {
            return this.readCount;
        }

        public final void setReadCount(@NotNull TextView readCount) {
            this.readCount = readCount;
        }

        @NotNull
        public final TextView getSeeCount() {
            return this.seeCount;
        }

        public final void setSeeCount(@NotNull TextView seeCount) {
            this.seeCount = seeCount;
        }

        @NotNull
        public final ImageView getPhoto1() {
            return this.photo1;
        }

        public final void setPhoto1(@NotNull ImageView photo1) {
            this.photo1 = photo1;
        }

        @NotNull
        public final ImageView getPhoto2() {
            return this.photo2;
        }

        public final void setPhoto2(@NotNull ImageView photo2) {
            this.photo2 = photo2;
        }

        @NotNull
        public final ImageView getPhoto3() {
            return this.photo3;
        }

        public final void setPhoto3(@NotNull ImageView photo3) {
            this.photo3 = photo3;
        }

        /**
         * The numbered photo ids decide which image view each of the three images from
         * onBindViewHolder lands in.
         */
        public ThreeImageViewHolder(@NotNull View view) {
            super(view);
            View child = view.findViewById(R.id.tv_information_title);
            this.title = (TextView) child;
            child = view.findViewById(R.id.tv_information_read_number);
            this.readCount = (TextView) child;
            child = view.findViewById(R.id.tv_information_see_number);
            this.seeCount = (TextView) child;
            child = view.findViewById(R.id.iv_information_photo01);
            this.photo1 = (ImageView) child;
            child = view.findViewById(R.id.iv_information_photo02);
            this.photo2 = (ImageView) child;
            child = view.findViewById(R.id.iv_information_photo03);
            this.photo3 = (ImageView) child;
        }
    }

    /**
     * Holder for the big-image layout. It uses the same view ids as SingleImageViewHolder but is
     * built from a different layout file, so onBindViewHolder keeps it as its own branch.
     */
    public final class BigImageViewHolder extends RecyclerView.ViewHolder {
        @NotNull
        public TextView title;
        @NotNull
        public TextView readCount;
        @NotNull
        public TextView seeCount;
        @NotNull
        public ImageView photo;

        @NotNull
        public final TextView getTitle() {
            return this.title;
        }

        public final void setTitle(@NotNull TextView title) {
            this.title = title;
        }

        @NotNull
        public final TextView getReadCount() {
            return this.readCount;
        }

        public final void setReadCount(@NotNull TextView readCount) {
            this.readCount = readCount;
        }

        @NotNull
        public final TextView getSeeCount() {
            return this.seeCount;
        }

        public final void setSeeCount(@NotNull TextView seeCount) {
            this.seeCount = seeCount;
        }

        @NotNull
        public final ImageView getPhoto() {
            return this.photo;
        }

        public final void setPhoto(@NotNull ImageView photo) {
            this.photo = photo;
        }

        /**
         * The lookups are the same as in SingleImageViewHolder, so both layouts must keep these
         * ids in step.
         */
        public BigImageViewHolder(@NotNull View view) {
            super(view);
            View child = view.findViewById(R.id.tv_information_title);
            this.title = (TextView) child;
            child = view.findViewById(R.id.tv_information_read_number);
            this.readCount = (TextView) child;
            child = view.findViewById(R.id.tv_information_see_number);
            this.seeCount = (TextView) child;
            child = view.findViewById(R.id.iv_information_photo);
            this.photo = (ImageView) child;
        }
    }
}
