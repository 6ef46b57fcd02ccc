/*
 * Lists news items in a RecyclerView with one of three row layouts chosen per item.
 * getItemViewType maps each item's NEWS_MODEL_ID to a view type, and onCreateViewHolder inflates
 * the matching layout and holder. onBindViewHolder picks its branch by the holder's class and
 * fills the title, read count, time and images. Row taps go, with the bound position, to the
 * listener set through setOnClickItemListener.
 */
package app.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravio.app.bdt_common.db.NewsInfoVo;
import com.dorravio.app.bdt_common.utils.GlideUtils;
import com.dorravio.app.bdt_common.utils.OnSafetyClickListener;
import com.dorravio.app.bdt_common.utils.TimeUtilJL;
import com.dorravio.app.bdt_common.utils.Verdicts;
import com.dorravio.app.home.R;

import java.util.List;

public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    public Context context;
    public List<NewsInfoVo> news;
    /**
     * Created once from context in the constructor and reused for every row inflation.
     */
    public LayoutInflater inflater;


    public NewsAdapter(Context context, List<NewsInfoVo> news) {
        this.context = context;
        this.news = news;

        //用于从从xml由控件布局转化成view视图
        this.inflater = LayoutInflater.from(context);

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, which also keeps RecyclerView from calling getItemViewType
        // and onBindViewHolder, both of which call news.get without a check.
        return news == null?0:news.size();
    }

    @Override
    public int getItemViewType(int position) {

        //根据ID的对应的类别返回对应的int值
        if (news.get(position).getNEWS_MODEL_ID()==1) {
            return 1;
        } else if (news.get(position).getNEWS_MODEL_ID()==2) {
            return 2;
        } else if (news.get(position).getNEWS_MODEL_ID()==3) {

            return 3;
        }else {
            return 1;
        }
    }

    //用于绑定视图
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Each branch below repeats the same text fields and only the images differ, so a change
        // to the shown text must be made in all three.
        final NewsInfoVo newsInfoVo = news.get(position);
        if (viewHolder instanceof RightImageHolder) {
            final RightImageHolder holder = (RightImageHolder) viewHolder;
            // The tag holds the bound position; the click listener below does not read it and uses
            // the captured position instead.
            holder.itemView.setTag(position);

            // itemClickListener is read at tap time, so a listener set after binding still
            // receives taps.
            holder.itemView.setOnClickListener(new OnSafetyClickListener() {
                @Override
                public void onSafetyClick(View v) {
                    if (itemClickListener != null)
                        itemClickListener.onItemClick(position);
                }
            });
            // The single image comes from NEWS_TOPIC_IMAGE, as in the big-image branch.
            GlideUtils.loadImageViewLoading(context,newsInfoVo.getNEWS_TOPIC_IMAGE(),holder.photoImage);
            holder.titleText.setText(Verdicts.isEmptys(newsInfoVo.getNEWS_TITLE()));
            // NEWS_PV is appended by plain string concatenation, without the Verdicts.isEmptys
            // pass that the title and time get.
            holder.readNumberText.setText("阅读量："+newsInfoVo.getNEWS_PV());
            // This view shows the news time: the value first goes through Verdicts.isEmptys and is
            // then formatted by TimeUtilJL.getBiaozhunTime.
            holder.seeNumberText.setText(TimeUtilJL.getBiaozhunTime(Verdicts.isEmptys(newsInfoVo.getNEWS_TIME())));
        } else if (viewHolder instanceof ThreeImageHolder) {
            final ThreeImageHolder holder = (ThreeImageHolder) viewHolder;
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(new OnSafetyClickListener() {
                @Override
                public void onSafetyClick(View v) {
                    if (itemClickListener != null)
                        itemClickListener.onItemClick(position);
                }
            });
            // The three slots take the default, context and topic image fields, in that order.
            GlideUtils.loadImageViewLoading(context,newsInfoVo.getNEWS_DEFAULT_IMAGE(),holder.photoImage1);
            GlideUtils.loadImageViewLoading(context,newsInfoVo.getNEWS_CONTEXT_IMAGE(),holder.photoImage2);
            GlideUtils.loadImageViewLoading(context,newsInfoVo.getNEWS_TOPIC_IMAGE(),holder.photoImage3);
            holder.titleText.setText(Verdicts.isEmptys(newsInfoVo.getNEWS_TITLE()));
            holder.readNumberText.setText("阅读量："+newsInfoVo.getNEWS_PV());
            holder.seeNumberText.setText(TimeUtilJL.getBiaozhunTime(Verdicts.isEmptys(newsInfoVo.getNEWS_TIME())));
        } else if (viewHolder instanceof BigImageHolder) {
            final BigImageHolder holder = (BigImageHolder) viewHolder;
            holder.itemView.setTag(position);
            holder.itemView.setOnClickListener(new OnSafetyClickListener() {
                @Override
                public void onSafetyClick(View v) {
                    if (itemClickListener != null)
                        itemClickListener.onItemClick(position);
                }
            });
            GlideUtils.loadImageViewLoading(context,newsInfoVo.getNEWS_TOPIC_IMAGE(),holder.photoImage);
            holder.titleText.setText(Verdicts.isEmptys(newsInfoVo.getNEWS_TITLE()));
            holder.readNumberText.setText("阅读量："+newsInfoVo.getNEWS_PV());
            holder.seeNumberText.setText(TimeUtilJL.getBiaozhunTime(Verdicts.isEmptys(newsInfoVo.getNEWS_TIME())));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The branches mirror getItemViewType: type 1 and any unknown type get the right-image
        // layout, 2 gets the three-image layout and 3 the big-image layout, so holder is never
        // returned null.
        RecyclerView.ViewHolder holder = null;
        if (i==1) {
            holder = new RightImageHolder(inflater.inflate(R.layout.item_homefragment_information_1right, viewGroup, false));
        } else if (i==2) {
            holder = new ThreeImageHolder(inflater.inflate(R.layout.item_homefragment_information_3, viewGroup, false));
        } else if (i==3) {
            holder = new BigImageHolder(inflater.inflate(R.layout.item_homefragment_information_1big, viewGroup, false));
        }else {
            holder = new RightImageHolder(inflater.inflate(R.layout.item_homefragment_information_1right, viewGroup, false));
        }
        return holder;
    }

    /**
     * Null until set; while it is null, row taps are ignored.
     */
    public NewsAdapter.OnItemClickListener itemClickListener;

    public void setOnClickItemListener(NewsAdapter.OnItemClickListener onClickItemListener) {
        this.itemClickListener = onClickItemListener;
    }

    /**
     * Receives only the row position, not the tapped view, unlike the listeners of the coupon
     * adapters.
     */
    public interface OnItemClickListener {
        void onItemClick(int position); }

    //使用自定义的viewholder
    public class RightImageHolder extends RecyclerView.ViewHolder{
        public TextView titleText;
        public TextView readNumberText;
        public TextView seeNumberText;

        public ImageView photoImage;

        public RightImageHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_information_title);
            readNumberText = (TextView) itemView.findViewById(R.id.tv_information_read_number);
            seeNumberText = (TextView) itemView.findViewById(R.id.tv_information_see_number);

            photoImage= (ImageView) itemView.findViewById(R.id.iv_information_photo);
        }
    }



    /**
     * Looks up the shared text ids plus three image slots, which the three-image layout must all
     * provide.
     */
    public class ThreeImageHolder extends RecyclerView.ViewHolder{
        public TextView titleText;
        public TextView readNumberText;
        public TextView seeNumberText;

        public ImageView photoImage1,photoImage2,photoImage3;

        public ThreeImageHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_information_title);
            readNumberText = (TextView) itemView.findViewById(R.id.tv_information_read_number);
            seeNumberText = (TextView) itemView.findViewById(R.id.tv_information_see_number);
            photoImage1= (ImageView) itemView.findViewById(R.id.iv_information_photo01);
            photoImage2= (ImageView) itemView.findViewById(R.id.iv_information_photo02);
            photoImage3=(ImageView) itemView.findViewById(R.id.iv_information_photo03);
        }
    }

    /**
     * Looks up the same ids as RightImageHolder; it is a separate class so that onBindViewHolder
     * can tell the big-image layout apart with instanceof.
     */
    public class BigImageHolder extends RecyclerView.ViewHolder{
        public TextView titleText;
        public TextView readNumberText;
        public TextView seeNumberText;

        public ImageView photoImage;

        public BigImageHolder(View itemView) {
            super(itemView);
            titleText = (TextView) itemView.findViewById(R.id.tv_information_title);
            readNumberText = (TextView) itemView.findViewById(R.id.tv_information_read_number);
            seeNumberText = (TextView) itemView.findViewById(R.id.tv_information_see_number);
            photoImage= (ImageView) itemView.findViewById(R.id.iv_information_photo);
        }
    }

}
