/*
 * Shows local photos in a RecyclerView and lets the user pick up to maxSelectCount of them,
 * drawing a number badge on each picked photo. The adapter is itself the click handler for every
 * row and its select tag, and each view's tag carries its position. onClick changes the selection
 * state stored in the LocalFileItem objects and redraws the list, while other row taps go to the
 * listener.
 */
package app.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorravio.app.bdt_common.utils.ButtonUtil;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.home.R;
import com.dorravio.app.home.view.CircleTextview;

import app.localfile.LocalFileItem;
import app.ui.VideoThumbLoader;

import java.util.List;

public class PhotoAlbumAdapter extends RecyclerView.Adapter<PhotoAlbumAdapter.PhotoHolder> implements View.OnClickListener {

    public LayoutInflater inflater;
    public VideoThumbLoader imageLoader;

    public List<LocalFileItem> photos;
    public Context context;
    public  int maxSelectCount;
    public PhotoAlbumAdapter(Context context,List<LocalFileItem> photos, int maxSelectCount) {
        inflater = LayoutInflater.from(context);
        imageLoader = VideoThumbLoader.getInstance(context);
        this.photos = photos;
        this.context = context;
        this.maxSelectCount = maxSelectCount;
    }

    @Override
    public void onBindViewHolder(PhotoAlbumAdapter.PhotoHolder holder, int position) {
        imageLoader.loadImageSimple(photos.get(position).getLocalUrl(),holder.photoImage);

        // A number of 0 means not selected and hides the badge; any other number is the shown
        // order.
        if (photos.get(position).getNumber() != 0) {
            holder.selectNumText.setVisibility(View.VISIBLE);
            holder.selectNumText.setText(photos.get(position).getNumber() + "");
        } else {
            holder.selectNumText.setVisibility(View.GONE);
        }
        holder.selectTag.setTag(position);
        holder.itemView.setTag(position);
        //设置点击事件
        if (listener != null) {
            holder.itemView.setOnClickListener(this);
            holder.selectTag.setOnClickListener(this);
        }
    }

    @Override
    public PhotoAlbumAdapter.PhotoHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new PhotoHolder(inflater.inflate(R.layout.photo_album_layout, viewGroup, false));
    }


    public OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener onClickItemListener) {
        listener = onClickItemListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public class PhotoHolder extends RecyclerView.ViewHolder {
        public ImageView photoImage;

        public ImageView selectTag;

        public CircleTextview selectNumText;

        public PhotoHolder(View itemView) {
            super(itemView);
            photoImage = (ImageView) itemView.findViewById(R.id.iv_photo_album);
            selectTag = (ImageView) itemView.findViewById(R.id.iv_photoalbum_tag);
            selectNumText = (CircleTextview) itemView.findViewById(R.id.ctv_select_num);
        }
    }

    @Override
    public int getItemCount() {
        return photos == null ? 0 : photos.size();
    }

    @Override
    public void onClick(View v) {

        //防止快速点击事件
        if (ButtonUtil.isFastDoubleClick(v.getId())) return;

        if (v.getId() == R.id.iv_photoalbum_tag) {
            if (photos.get((int) v.getTag()).isSelect() == false) {//选中状态
                // The count is checked after each item, so the method returns as soon as
                // maxSelectCount selected items have been seen; with a maximum of 3 and three
                // already selected, the toast shows and nothing changes.
                int totalSelectCount = 0;
                for (LocalFileItem item : photos) {
                    if (item.isSelect()) {
                        totalSelectCount++;
                    }
                    if (totalSelectCount >= this.maxSelectCount) {
                        ToastUtil.showToast(context, "最多选" + this.maxSelectCount + "张");
                        return;
                    }
                }

                photos.get((int) v.getTag()).setSelect(true);
                // The new pick gets the next number: with two already selected, it becomes 3.
                photos.get((int) v.getTag()).setNumber(totalSelectCount + 1);


            } else { //取消选中状态

                int totalSelectCount = 0;

                photos.get((int) v.getTag()).setSelect(false);
                photos.get((int) v.getTag()).setNumber(0);

                for (LocalFileItem item : photos) {//防止取消选中后，需要更新顺序
                    if (item.isSelect()) {
                        // Renumbering follows list order, not the order of picking: if C was
                        // picked as 1, A as 2 and B as 3, removing B leaves A as 1 and C as 2.
                        totalSelectCount++;
                        item.setNumber(totalSelectCount);
                    }
                }
            }
            // Every row is redrawn because a deselect can change the badges of several items.
            notifyDataSetChanged();
        } else {
            // Reached only for row taps, whose handler exists only when a listener was set at bind
            // time.
            listener.onItemClick(v, (int) v.getTag());
        }
    }
}
