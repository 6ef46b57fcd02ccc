/*
 * Shows a list of accounts, each as a round head image and a mobile number taken from the
 * CUSTOM_IMAGE and CUSTOM_MOBILE entries of a map. Each row gets one click listener when it is
 * created. That listener reads the position that onBindViewHolder writes into the row's tag and
 * passes it to FaceLoginItemListener, if one has been set.
 */
package app.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorravio.app.bdt_common.utils.GlideUtils;
import com.dorravio.app.bdt_common.view.CircleImageView;
import com.dorravio.app.home.R;

import java.util.HashMap;
import java.util.List;

public class FaceLoginAdapter extends RecyclerView.Adapter<FaceLoginAdapter.FaceLoginViewHolder> {

    public Context context;
    public List<HashMap<String, String>> items;
    public FaceLoginItemListener listener;

    public FaceLoginAdapter(Context context, List<HashMap<String, String>> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public FaceLoginViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.face_login_item, parent, false);
        FaceLoginViewHolder holder = new FaceLoginViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The cast unboxes the tag, so this relies on the row having been bound before
                    // the tap.
                    listener.onItemClick(view, (int) view.getTag());
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(FaceLoginViewHolder holder, int position) {
        holder.itemView.setTag(position);
        HashMap<String, String> item = items.get(position);
        // A missing CUSTOM_MOBILE gives null, which the TextView shows as empty text.
        holder.phoneText.setText(item.get("CUSTOM_MOBILE"));
        // The CUSTOM_IMAGE value is passed exactly as stored, which is null when the key is
        // absent.
        GlideUtils.loadImageView(context, item.get("CUSTOM_IMAGE"), holder.headImage);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public void setOnItemClickListener(FaceLoginItemListener listener) {
        this.listener = listener;
    }

    public interface FaceLoginItemListener {
        void onItemClick(View view, int i);
    }

    public class FaceLoginViewHolder extends RecyclerView.ViewHolder {

        public CircleImageView headImage;
        public TextView phoneText;

        public FaceLoginViewHolder(View itemView) {
            super(itemView);
            headImage = itemView.findViewById(R.id.img_head);
            phoneText = itemView.findViewById(R.id.tv_phone_code);
        }
    }
}
