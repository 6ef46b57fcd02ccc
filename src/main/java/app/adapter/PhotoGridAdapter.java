/*
 * Runs a photo grid that holds at most nine editable photos. The list decides the layout: a null
 * or empty list shows one placeholder cell; a list whose first photo has photoType 1 adds an "add"
 * cell after the photos until nine are held; any other list shows only the photos. getItemCount
 * and getItemViewType must agree with each other. onCreateViewHolder maps view types 1, 3 and 5 to
 * holder classes, which onBindViewHolder then tells apart with instanceof. Taps are passed to the
 * PhotoGridListener.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.db.PhotoBean1;
import com.dorravio.app.bdt_common.utils.GlideUtils;

import java.util.List;

/**
 * 展示照片的九宫格
 */
public class PhotoGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<PhotoBean1> photos;
    public LayoutInflater inflater;
    public PhotoGridListener listener;
    public Context context;

    public PhotoGridAdapter(Activity context, List<PhotoBean1> photos) {
        inflater = LayoutInflater.from(context);
        this.photos = photos;
        this.context = context;
    }

    public void setListener(PhotoGridListener listener) {
        this.listener = listener;
    }

    /**
     * Examples: null or empty gives 1. Four photos of type 1 give 5, and the last cell is the add
     * cell. Nine photos of type 1 give 9, with no add cell. Four photos of another type give 4.
     * Only the first photo's type is checked.
     */
    @Override
    public int getItemCount() {
        if (photos == null || photos.size() == 0) {
            return 1;
        } else if (photos.get(0).getPhotoType() == 1) {
            if (photos.size() < 9) {
                return photos.size() + 1;
            } else {
                return photos.size();
            }
        } else {
            return photos.size();
        }
    }

    /**
     * Returns 3 for the lone placeholder, 5 for the add cell and 1 for a photo. With four type-1
     * photos, positions 0 to 3 give 1 and position 4 gives 5.
     */
    @Override
    public int getItemViewType(int position) {
        if (photos == null || photos.size() == 0) {
            if (position == 0) {
                return 3;
            }
        } else if (photos.get(0).getPhotoType() == 1) {
            //最大图片数量为9
            if (photos.size() >= 9) {
                //此时显示的应是Photo
                return 1;
            }
            if (position < photos.size()) {
                //此时显示的是Photo
                return 1;
            } else {
                //此时显示的是add图标，即选择图片
                return 5;
            }
        }else{
            //此时显示的是Photo
            return 1;
        }
        // Reached only for an empty list at a position other than 0, which getItemCount never
        // produces.
        return 1;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof PhotoViewHolder) {
            PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
            // The position is stored in the tags so the click handlers can read it back from the
            // clicked view.
            viewHolder.itemView.setTag(position);
            viewHolder.closeButton.setTag(position);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onPhotoClick(v, (int) v.getTag());
                    }
                }
            });
            viewHolder.closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onPhotoRemoved(v, (int) v.getTag());
                }
            });
            viewHolder.closeButton.setVisibility(View.VISIBLE);
            // Only photo cells reach this line, and their positions always lie below
            // photos.size().
            GlideUtils.loadImageViewLoading(context, photos.get(position).getPhotoUrl(), viewHolder.imageView);
        } else if (holder instanceof FirstItemViewHolder) {
            FirstItemViewHolder firstViewHolder = (FirstItemViewHolder) holder;
            // The placeholder reuses the photo layout with a fixed icon and hides the close
            // button, because there is nothing to remove.
            firstViewHolder.imageView.setImageResource(R.mipmap.apply_loan_img_icon);
            firstViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onFirstItemClick();
                    }
                }
            });
            firstViewHolder.closeButton.setVisibility(View.GONE);
        } else if (holder instanceof AddPhotoViewHolder) {
            AddPhotoViewHolder addViewHolder = (AddPhotoViewHolder) holder;
            // The add cell shows a fixed icon and also hides the close button, because it is not a
            // photo that can be removed.
            addViewHolder.imageView.setImageResource(R.mipmap.add_icon2);
            addViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        //触发添加照片点击事件
                        listener.onAddClick();
                    }
                }
            });
            addViewHolder.closeButton.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // Type 3 uses the same layout as a photo but a separate holder class, so onBindViewHolder
        // can give it the placeholder behaviour. Any unknown type falls back to a photo holder.
        switch (viewType) {
            case 5:
                viewHolder = new AddPhotoViewHolder(inflater.inflate(R.layout.addlayout_item, parent, false), viewType);
                break;
            case 1:
                viewHolder = new PhotoViewHolder(inflater.inflate(R.layout.editphoto_item_layout, parent, false), viewType);
                break;
            case 3:
                viewHolder = new FirstItemViewHolder(inflater.inflate(R.layout.editphoto_item_layout, parent, false), viewType);
                break;
            default:
                viewHolder = new PhotoViewHolder(inflater.inflate(R.layout.editphoto_item_layout, parent, false), viewType);
                break;
        }

        return viewHolder;
    }


    public class PhotoViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ImageButton closeButton;

        public PhotoViewHolder(View itemView, int viewType) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_photo_imageview);
            closeButton = (ImageButton) itemView.findViewById(R.id.ib_close_editphoto);
        }
    }

    public class AddPhotoViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public ImageButton closeButton;

        public AddPhotoViewHolder(View itemView, int viewType) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_photo_imageview);
            closeButton = (ImageButton) itemView.findViewById(R.id.ib_close_editphoto);
        }
    }

    public class FirstItemViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public ImageButton closeButton;
        public FirstItemViewHolder(View itemView, int viewType) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_photo_imageview);
            closeButton = (ImageButton) itemView.findViewById(R.id.ib_close_editphoto);
        }
    }

    public interface PhotoGridListener {
        void onPhotoClick(View view, int position);

        void onPhotoRemoved(View view, int position);

        void onAddClick();

        void onFirstItemClick();

    }

}
