/*
 * Lists ranking rows from maps with "USER_NAME" and "SIGN_NUMS" keys, numbered by position. The
 * first three rows each show a fixed image, and the rest show their rank as text. Items arrive
 * only through the constructor, which must be given a non-null list.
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

import java.util.HashMap;
import java.util.List;

/**
 *排行适配器
 */
 public class RankingAdapter extends RecyclerView.Adapter<RankingAdapter.RankingViewHolder> {

    public Context context;
    public List<HashMap<String,Object>> items;

    public  RankingAdapter(List<HashMap<String,Object>> items){
        this.items=items;
    }
    @Override
    public void onBindViewHolder(RankingAdapter.RankingViewHolder holder, int position) {
        HashMap<String,Object> map=items.get(position);
        // Both keys must be present, or toString throws NullPointerException.
        holder.nameView.setText(map.get("USER_NAME").toString());
        holder.signView.setText(map.get("SIGN_NUMS").toString());
        // Positions start at zero, so position 3 shows "4". Each branch sets the visibility of
        // both views, so a recycled holder switches cleanly between image and text.
        if(position>2){
            holder.rankText.setVisibility(View.VISIBLE);
            holder.rankImage.setVisibility(View.GONE);

            holder.rankText.setText(""+(position+1));
        }else {
            holder.rankText.setVisibility(View.GONE);
            holder.rankImage.setVisibility(View.VISIBLE);
            // Positions 0, 1 and 2 map to the first-, second- and third-place images.
            if(position==0){
                holder.rankImage.setImageResource(R.mipmap.sign_win_one);
            }else if(position==1){
                holder.rankImage.setImageResource(R.mipmap.sign_win_two);
            }else if(position==2){
                holder.rankImage.setImageResource(R.mipmap.sign_win_three);
            }

        }

    }

    @Override
    public RankingAdapter.RankingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.ran_king_item, parent, false);
        RankingAdapter.RankingViewHolder holder=new  RankingAdapter.RankingViewHolder(v);
        return holder;
    }
    @Override
    public int getItemCount() {
        return items.size();
    }
    public class RankingViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView signView;
        public ImageView rankImage;
        public TextView rankText;
        public  RankingViewHolder(View view){
            super(view);
            this.nameView=view.findViewById(R.id.tv_user_name);
            this.signView=view.findViewById(R.id.tv_ran);
            this.rankImage=view.findViewById(R.id.img_user_ran);
            this.rankText=view.findViewById(R.id.tv_user_sort);

        }

    }
}
