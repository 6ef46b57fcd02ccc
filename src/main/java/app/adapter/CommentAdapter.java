/*
 * Binds a list of CommentVo entries into RecyclerView rows. Each row shows an avatar, a display
 * name and one colored line of the form "name 回复 target comment". The constructor keeps the
 * caller's list and context as given. getItemCount and onBindViewHolder read that list directly,
 * so the caller must notify the adapter after changing it. The click listener from
 * setOnItemClickListener is attached only while rows are bound, so rows bound before it is set
 * have no click handler until they are bound again.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.db.CommentVo;
import com.dorravio.app.bdt_common.utils.GlideUtils;
import com.dorravio.app.bdt_common.utils.ProvingUtil;
import com.dorravio.app.bdt_common.utils.StringUtil;

import java.util.List;

import com.bumptech.glide.Glide;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {

    public Context context;
    public List<CommentVo> comments;
    public LayoutInflater inflater;
    /**
     * Read once per bind. When it is null at that moment, the bound row gets no click handler.
     */
    public CommentClickListener listener;

    public interface CommentClickListener{
        void onCommentClick(CommentVo vo);
    }

    public CommentAdapter(Context context, List<CommentVo> comments){
        this.inflater = LayoutInflater.from(context);
        this.comments = comments;
        this.context = context;
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated against the parent without attaching it, as RecyclerView requires; the holder
        // looks up its three views once here.
        CommentViewHolder holder = new CommentViewHolder(inflater.inflate(R.layout.replaycomment_item_layout, parent, false));

        return holder;
    }

    public class CommentViewHolder extends  RecyclerView.ViewHolder{

        public ImageView avatarView;
        public TextView nicknameView;
        public TextView reviewTextView;

        public CommentViewHolder(View v) {
            super(v);

            avatarView = (ImageView) v.findViewById(R.id.iv_headicon_itemmessage);
            nicknameView = (TextView) v.findViewById(R.id.tv_nickname_itemmessage);
            reviewTextView = (TextView) v.findViewById(R.id.tv_review_message);
        }
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        // The item is captured as final so the click handler below reports this exact object, not
        // a lookup by a later position.
        final CommentVo comment = comments.get(position);

        if (null != listener){
            holder.itemView.setTag(comment);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCommentClick(comment);
                }
            });
        }

        //头像
        if (comment.getType() == 2) {
            // Comments of type 2 load head_img through GlideUtils with the default avatar drawable
            // passed as its extra argument. Every other type shows the fixed home_photo drawable
            // instead.
            GlideUtils.loadImageViewLoading(context, comment.getHead_img(), holder.avatarView, R.mipmap.wode_morentouxiang_20171018);
        } else {
            Glide.with(context).load(R.mipmap.home_photo).into(holder.avatarView);
        }

        //设置姓名
        if(ProvingUtil.isMobile(comment.getNickname())){
            // A nickname that ProvingUtil.isMobile accepts is shown through StringUtil.isPwdPhone.
            // The same choice is made again for the start of the comment line below.
            holder.nicknameView.setText(StringUtil.isPwdPhone(comment.getNickname()));
        }else{
            holder.nicknameView.setText(comment.getNickname());
        }

        //设置评论信息
        SpannableStringBuilder commentText = new SpannableStringBuilder();
        if(ProvingUtil.isMobile(comment.getNickname())){
            commentText.append(StringUtil.isPwdPhone(comment.getNickname())+" 回复 ");
        }else{
            commentText.append(comment.getNickname()+" 回复 ");
        }

        // The target name is appended only when it is non-null, and it runs straight into the
        // comment body with no separator.
        if(null != comment.getCom_to_nickname()){
            commentText.append(comment.getCom_to_nickname());
        }

        commentText.append(comment.getComment());

        ForegroundColorSpan comment_name = new ForegroundColorSpan(Color.parseColor("#009ad6"));
        ForegroundColorSpan reply_name = new ForegroundColorSpan(Color.parseColor("#009ad6"));

        // The sender span runs from index 0 to the nickname's length, so a nickname "Tom" is
        // colored over indices 0–3.
        commentText.setSpan(comment_name, 0, comment.getNickname().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        if(null != comment.getCom_to_nickname()){
            // The target span starts after the nickname plus the four characters of " 回复 " (space,
            // two characters, space). For "Tom" replying to "Ann" it covers 7–10.
            // SPAN_EXCLUSIVE_INCLUSIVE extends the color to text inserted at the span's end.
            commentText.setSpan(reply_name, (comment.getNickname().length() + 4), (comment.getNickname().length() + 4) + comment.getCom_to_nickname().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        }

        holder.reviewTextView.setText(commentText);
    }

    @Override
    public int getItemCount() {
        // A null list is shown as zero rows instead of failing.
        return comments == null ? 0 : comments.size();
    }

    public void setOnItemClickListener(CommentClickListener listener){
        this.listener = listener;
    }
}
