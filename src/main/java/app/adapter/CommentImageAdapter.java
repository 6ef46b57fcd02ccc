/*
 * Shows a row of images, one per file path, each with an edit button, and passes taps on the row
 * or on the edit button to an optional CommentImageListener along with the row's position. The
 * caller's path list is held by reference. setImagePaths swaps it and redraws every row, and
 * getItemCount reads its size, so the list must never be null.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.dorravio.app.bdt_common.R;

import java.util.List;

public class CommentImageAdapter extends RecyclerView.Adapter<CommentImageAdapter.CommentImageViewHolder> {

    /**
     * File paths, decoded one at a time in onBindViewHolder; their order here is the display
     * order.
     */
    public List<String> imagePaths;
    public Context context;
    public CommentImageListener listener;
    public CommentImageAdapter(List<String> list, Context context) {
        this.imagePaths = list;
        this.context = context;
    }

    @Override
    public CommentImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false);
        return new CommentImageViewHolder(itemView);
    }



    @Override
    public void onBindViewHolder(final CommentImageViewHolder holder, final int position) {
        // Decodes the whole file on every bind. BitmapFactory.decodeFile returns null for a
        // missing or unreadable file, which leaves the ImageView empty.
        Bitmap bmp = BitmapFactory.decodeFile(imagePaths.get(position));
        holder.imageView.setImageBitmap(bmp);
        // The listener is read when the click happens, so setListener may be called after rows are
        // bound. A null listener makes taps do nothing.
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onEditPhotoClick(v, position);
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
    }


    public class CommentImageViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public ImageButton editButton;

        public CommentImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_comment_image);
            editButton = (ImageButton) itemView.findViewById(R.id.ib_comment_editphoto);
        }
    }

    /**
     * 设置监听
     *
     * @param listener
     */
    public void setListener(CommentImageListener listener) {
        this.listener = listener;
    }

    /**
     * 图片监听接口
     */
    public interface CommentImageListener {
        void onEditPhotoClick(View view, int position);

        void onItemClick(View view, int position);
    }

    /**
     * 重新设置图片并刷新
     *
     * @param imageUrls
     */
    public void setImagePaths(List<String> imageUrls) {
        // Keeps the given list reference instead of copying it, then refreshes all rows because no
        // finer-grained change is known.
        imagePaths = imageUrls;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return imagePaths.size();
    }
}
