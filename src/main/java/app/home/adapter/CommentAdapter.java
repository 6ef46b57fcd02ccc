/*
 * Binds one comment row per map: it picks a display name, shows the content and a relative time,
 * and loads the avatar and the first image with Glide. getLayoutId names the row layout and
 * bindView fills one row from its map. Each image falls back to a bundled default when its value
 * is empty, and also when loading fails.
 */
package app.home.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravio.app.bdt_common.utils.ProvingUtil;
import com.dorravio.app.bdt_common.utils.StringUtil;
import com.dorravio.app.bdt_common.utils.TimeUtilJL;
import com.dorravio.app.bdt_common.view.CircleImageView;
import com.dorravio.app.home.R;
import app.ui2.BaseViewHolderAdapter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.HashMap;
import java.util.List;

public class CommentAdapter extends BaseViewHolderAdapter<HashMap<String,String>> {
    /**
     * Held for the Glide requests in bindView.
     */
    public Context context;
    public CommentAdapter(Context context, List<HashMap<String,String>> dates) {
        super(context,dates);
        this.context=context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_tab_comment_layout;
    }

    @Override
    public void bindView(ViewHolder viewHolder, HashMap<String,String> item, int position) {
        CircleImageView headView=viewHolder.findView(R.id.civ_head);//头像
        TextView nameView=viewHolder.findView(R.id.tv_user_name);//昵称
        TextView tvUserBody=viewHolder.findView(R.id.tv_user_body);//内容
        TextView tv_user_time=viewHolder.findView(R.id.tv_user_time);//评论时间
        ImageView imgBody=viewHolder.findView(R.id.img_body);//图片
        // A nickname that ProvingUtil.isMobile accepts is shown through StringUtil.isPwdPhone
        // instead of as is; an empty or missing nickname shows the fixed text 匿名.
        if (!TextUtils.isEmpty(item.get("nickname"))){
            if (ProvingUtil.isMobile(item.get("nickname"))){
                nameView.setText(StringUtil.isPwdPhone(item.get("nickname")));
            }else {
                nameView.setText(item.get("nickname"));
            }
        }else{
            nameView.setText("匿名");
        }
        tvUserBody.setText(item.get("content"));
        // time must be a numeric timestamp string: Long.parseLong throws NumberFormatException on
        // null or non-digit text, which ends this bind before any image is loaded.
        tv_user_time.setText(TimeUtilJL.getDescriptionTimeFromTimestamp(Long.parseLong(item.get("time"))));
        if (!TextUtils.isEmpty(item.get("head_img"))){
            // A value containing http anywhere is loaded as a full URL; any other value is treated
            // as a path and appended to a fixed host, e.g. avatar/1.png becomes that host followed
            // by avatar/1.png. On error the default avatar is shown.
            if (item.get("head_img").contains("http")){
                Glide.with(context)
                        .load(item.get("head_img"))
                        .error(com.dorravio.app.bdt_common.R.mipmap.wode_morentouxiang_20171018)
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(headView);
            }else {
                Glide.with(context)
                        .load("https://web.sample-host.example/" + item.get("head_img"))
                        .error(com.dorravio.app.bdt_common.R.mipmap.wode_morentouxiang_20171018)
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(headView);
            }
        }else{
            // An empty avatar loads the default avatar directly, so a recycled row does not keep
            // the previous user's picture.
            Glide.with(context)
                    .load(com.dorravio.app.bdt_common.R.mipmap.wode_morentouxiang_20171018)
                    .into(headView);
        }
        // The first image uses the same http rule with a different host, and shows find_bg while
        // loading, on error and when the value is empty.
        if (!TextUtils.isEmpty(item.get("img_first"))){
            if (item.get("img_first").contains("http")){
                Glide.with(context)
                        .load(item.get("img_first"))
                        .placeholder(com.dorravio.app.bdt_common.R.mipmap.find_bg)
                        .error(com.dorravio.app.bdt_common.R.mipmap.find_bg)
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imgBody);
            }else {
                Glide.with(context)
                        .load("https://images.sample-host.example/" + item.get("img_first"))
                        .placeholder(com.dorravio.app.bdt_common.R.mipmap.find_bg)
                        .error(com.dorravio.app.bdt_common.R.mipmap.find_bg)
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imgBody);
            }
        }else{
            Glide.with(context)
                    .load(com.dorravio.app.bdt_common.R.mipmap.find_bg)
                    .into(imgBody);
        }

    }
}
