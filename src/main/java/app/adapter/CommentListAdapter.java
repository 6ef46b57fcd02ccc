/*
 * Binds each GroupCommentObjectBean to a comment row: up to three optional images, an avatar, a
 * nickname, a time, the text, a reply button, and a nested list of sub-replies drawn by
 * CommentAdapter. Tapping an image opens PhotoViewerActivity with only that image, so the
 * constructor's context must be an Activity. A tap on the reply button goes through this adapter's
 * own onClick, which takes the comment from the view tag and hands it to the
 * CommentActionListener. Sub-reply taps are forwarded to the same listener. Set the listener
 * before rows are bound, because binding wires the reply button only when a listener exists.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravio.app.bdt_common.R;
import com.dorravio.app.home.activity.PhotoViewerActivity;
import com.dorravio.app.bdt_common.db.CommentVo;
import com.dorravio.app.bdt_common.db.GroupCommentObjectBean;
import com.dorravio.app.bdt_common.utils.GlideUtils;
import com.dorravio.app.bdt_common.utils.ProvingUtil;
import com.dorravio.app.bdt_common.utils.StringUtil;
import com.dorravio.app.bdt_common.utils.TimeUtilJL;

import java.util.ArrayList;
import java.util.List;

public class CommentListAdapter extends RecyclerView.Adapter<CommentListAdapter.CommentViewHolder> implements View.OnClickListener {

    public LayoutInflater inflater;
    /**
     * Shared by reference with the caller. A null list shows no rows, because getItemCount then
     * returns 0.
     */
    public List<GroupCommentObjectBean> comments;
    public final Context context;
    public CommentActionListener actionListener;


    public interface CommentActionListener {
        void onReplyClick(GroupCommentObjectBean comment);

        void onSubReplyClick(CommentVo comment, int parentId, int position);

        void onSubCommentAdded(int position, int newCommentCount,CommentVo commentVo);
    }

    public CommentListAdapter(Context context, List<GroupCommentObjectBean> commentList) {
        this.inflater = LayoutInflater.from(context);
        this.comments = commentList;
        this.context = context;
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.new_comment_item_layout, parent, false);
        return new CommentViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final CommentViewHolder holder, final int position) {
        final GroupCommentObjectBean comment = comments.get(position);
        comment.setIndex(comment.getIndex());
        // Records the row's adapter position on the bean, so later handlers can tell which row the
        // bean came from.
        comment.setPosition(position);
        // All three image slots follow the same rule. An empty or null URL hides the view with
        // GONE so the row collapses; otherwise Glide loads the image and the view is shown again.
        // Both branches are needed because holders are recycled.
        if (!TextUtils.isEmpty(comment.getImg_first())) {
            GlideUtils.loadImageViewLoading(context, comment.getImg_first(), holder.firstImageView);
            holder.firstImageView.setVisibility(View.VISIBLE);

        } else {
            holder.firstImageView.setVisibility(View.GONE);
        }
        holder.firstImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wraps the single tapped URL in a one-item list for the viewer. The (Activity)
                // cast throws ClassCastException if the adapter was built with a context that is
                // not an Activity.
                ArrayList<String> list = new ArrayList<>();
                list.add(comment.getImg_first());
                PhotoViewerActivity.startWithLocalPaths((Activity) context, list, 0, 4);
            }
        });
        if (!TextUtils.isEmpty(comment.getImg_second())) {
            GlideUtils.loadImageViewLoading(context, comment.getImg_second(), holder.secondImageView);
            holder.secondImageView.setVisibility(View.VISIBLE);
        } else {
            holder.secondImageView.setVisibility(View.GONE);
        }
        holder.secondImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> list = new ArrayList<>();
                list.add(comment.getImg_second());
                PhotoViewerActivity.startWithLocalPaths((Activity) context, list, 0, 4);

            }
        });
        if (!TextUtils.isEmpty(comment.getImg_third())) {
            GlideUtils.loadImageViewLoading(context, comment.getImg_third(), holder.thirdImageView);
            holder.thirdImageView.setVisibility(View.VISIBLE);
        } else {
            holder.thirdImageView.setVisibility(View.GONE);
        }
        holder.thirdImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> list = new ArrayList<>();
                list.add(comment.getImg_third());
                PhotoViewerActivity.startWithLocalPaths((Activity) context, list, 0, 4);
            }
        });
        // Loads the avatar with a default placeholder resource, used when head_img is missing or
        // fails to load.
        GlideUtils.loadImageViewLoading(context, comment.getHead_img(), holder.avatarView,R.mipmap.wode_morentouxiang_20171018);

        // A nickname that ProvingUtil recognises as a mobile number passes through
        // StringUtil.isPwdPhone before display; any other nickname is shown as-is.
        if (ProvingUtil.isMobile(comment.getNickname())) {
            holder.nicknameView.setText(StringUtil.isPwdPhone(comment.getNickname()));
        } else {
            holder.nicknameView.setText(comment.getNickname());
        }
        // A time with no '-' is treated as a numeric timestamp: "12345" is parsed to a long and
        // shown as a description from TimeUtilJL. A preformatted string containing '-' is shown
        // unchanged. A value with no '-' that is not a number throws NumberFormatException, and a
        // null time throws NullPointerException.
        if (!comment.getTime().contains("-")) {
            holder.timeView.setText(TimeUtilJL.getDescriptionTimeFromTimestamp(Long.parseLong(comment.getTime())));
        } else {
            holder.timeView.setText(comment.getTime());
        }

        holder.contentView.setText(comment.getComment());
        // The tag carries the bean so the shared onClick handler can recover which comment was
        // tapped.
        if (actionListener != null) {
            holder.replyView.setTag(comment);
            holder.replyView.setOnClickListener(this);
        }

        // A new CommentAdapter is built on every bind. A row with no sub-replies clears the nested
        // adapter, so a recycled holder never shows another comment's replies.
        if (comment.getComments() != null && comment.getComments().size() > 0) {
            CommentAdapter adapter = new CommentAdapter(context, comment.getComments());
            adapter.setOnItemClickListener(new CommentAdapter.CommentClickListener() {
                @Override
                public void onCommentClick(CommentVo comm) {
                    // Reports the sub-reply click first, then the sub-comment addition, in that
                    // order.
                    actionListener.onSubReplyClick(comm, comment.getIndex(), comment.getId());
                    actionListener.onSubCommentAdded(comment.getId(), position, comm);
                }
            });
            holder.repliesView.setHasFixedSize(true);
            holder.repliesView.setAdapter(adapter);
        } else {
            holder.repliesView.setAdapter(null);
        }
    }

    @Override
    public int getItemCount() {
        return comments == null ? 0 : comments.size();
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder {
        public ImageView avatarView;
        public TextView nicknameView;
        public TextView timeView;
        public TextView contentView;
        public TextView replyView;
        public RecyclerView repliesView;
        public ImageView firstImageView;
        public ImageView secondImageView;
        public ImageView thirdImageView;

        public CommentViewHolder(View itemView) {
            super(itemView);
            avatarView = (ImageView) itemView.findViewById(R.id.iv_headicon_itemmessage); // 头像
            nicknameView = (TextView) itemView.findViewById(R.id.tv_nickname_itemmessage); // nickname
            timeView = (TextView) itemView.findViewById(R.id.tv_time_comment); // time
            contentView = (TextView) itemView.findViewById(R.id.tv_review_message); // content
            replyView = (TextView) itemView.findViewById(R.id.tv_replay_commentitem); // reply
            repliesView = (RecyclerView) itemView.findViewById(R.id.rv_replay_comment); // replies
            firstImageView = (ImageView) itemView.findViewById(R.id.img_first);//评论第一张图
            secondImageView = (ImageView) itemView.findViewById(R.id.img_second);//评论第二张图
            thirdImageView = (ImageView) itemView.findViewById(R.id.img_third);//评论第三张图
            // Each holder gets its own LinearLayoutManager once, because a layout manager can be
            // attached to only one RecyclerView. After that, each bind only needs to set a new
            // adapter.
            repliesView.setLayoutManager(new LinearLayoutManager(context));
        }
    }

    /**
     * 设置评论列表状态监听
     *
     * @param actionListener
     */
    public void setActionListener(CommentActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void onClick(View v) {
        // The id is checked because this whole adapter acts as the click listener. Only the reply
        // view is registered, and its tag holds the bean set in onBindViewHolder.
        if (v.getId() == R.id.tv_replay_commentitem) {
            GroupCommentObjectBean comment = (GroupCommentObjectBean) v.getTag();
            // 回复
            actionListener.onReplyClick(comment);
        }

    }
}
