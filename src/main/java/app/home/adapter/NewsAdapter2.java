/*
 * Feeds a ListView with news items held as string maps, choosing one of three layouts per row from
 * NEWS_MODEL_ID. getItemViewType maps the model id to a layout type, and getViewTypeCount tells
 * the ListView there are three. getView inflates a fresh row with a NewsViewHolder only when no
 * recycled view is given, then fills the title, read count, time and one or three images through
 * GlideUtils. Because the ListView recycles views per type, a convertView handed back carries a
 * holder built for the same layout.
 */
package app.home.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravio.app.bdt_common.utils.GlideUtils;
import com.dorravio.app.bdt_common.utils.TimeUtilJL;
import com.dorravio.app.bdt_common.utils.Verdicts;
import com.dorravio.app.home.R;

import java.util.HashMap;
import java.util.List;

public class NewsAdapter2 extends BaseAdapter {

    public Context context;
    public List<HashMap<String, String>> items;
    /**
     * Obtained once from the context's system service and reused for every row.
     */
    public LayoutInflater inflater;
    // 1张图片
    public static final int TYPE_BIG_IMAGE = 0;
    // 3张图片
    public static final int TYPE_THREE_IMAGE = 1;
    // 左图右字
    public static final int TYPE_RIGHT_IMAGE = 2;

    public NewsAdapter2(Context context, List<HashMap<String, String>> items) {
        this.items = items;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when items are inserted or removed.
        return position;
    }

    /**
     * 该方法返回类型的数目，getView方法返回值有几类布局就返回几
     */
    @Override
    public int getViewTypeCount() {
        // Must cover every value getItemViewType returns, here 0 to 2; ListView keeps a separate
        // recycle pool for each type.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        //NEWS_MODEL_ID 为 2 时大图，为 3 时三图，其余为右边图
        int dataType = -1;
        // The first step turns the model id string into an intermediate code; ids other than "1",
        // "2" and "3" leave it at -1.
        switch (Verdicts.isEmptys(items.get(position).get("NEWS_MODEL_ID"))) {
            case "1":
                dataType = TYPE_BIG_IMAGE;
                break;
            case "2":
                dataType = TYPE_THREE_IMAGE;
                break;
            case "3":
                dataType = TYPE_RIGHT_IMAGE;
                break;
        }
        // The second step remaps that code to the layout actually used: "2" gives 1 and then
        // TYPE_BIG_IMAGE, "3" gives 2 and then TYPE_THREE_IMAGE, and "1" or an unknown id falls
        // through to TYPE_RIGHT_IMAGE.
        switch (dataType) {
            case TYPE_THREE_IMAGE:
                return TYPE_BIG_IMAGE;
            case TYPE_RIGHT_IMAGE:
                return TYPE_THREE_IMAGE;
        }
        return TYPE_RIGHT_IMAGE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HashMap<String, String> item = items.get(position);
        // 获取当前type类型
        int type = getItemViewType(position);
        // 获取item的view
        NewsViewHolder mHolder = null;
        // A new row is inflated only when there is no recycled view; the holder is stored as the
        // tag so that reuse skips findViewById.
        if (convertView == null) {
            // 定义标志位，进入不同的view样式
            switch (type) {
                case TYPE_BIG_IMAGE:// 一张大图
                    mHolder = new NewsViewHolder();
                    // Inflating with a null parent means the layout root's own layout params are
                    // not applied to the row.
                    convertView = inflater.inflate(R.layout.item_homefragment_information_1big, null);
                    mHolder.titleView = (TextView) convertView.findViewById(R.id.tv_information_title);
                    mHolder.readCountView = (TextView) convertView.findViewById(R.id.tv_information_read_number);
                    mHolder.timeView = (TextView) convertView.findViewById(R.id.tv_information_see_number);
                    mHolder.photoView = (ImageView) convertView.findViewById(R.id.iv_information_photo);
                    convertView.setTag(mHolder);
                    break;
                case TYPE_THREE_IMAGE:// 3张图片
                    mHolder = new NewsViewHolder();
                    convertView = inflater.inflate(R.layout.item_homefragment_information_3, null);
                    mHolder.titleView = (TextView) convertView.findViewById(R.id.tv_information_title);
                    mHolder.readCountView = (TextView) convertView.findViewById(R.id.tv_information_read_number);
                    mHolder.timeView = (TextView) convertView.findViewById(R.id.tv_information_see_number);
                    // Only this layout fills photoView2 and photoView3; the other holders leave
                    // them null, and only the three-image bind below touches them.
                    mHolder.photoView = (ImageView) convertView.findViewById(R.id.iv_information_photo01);
                    mHolder.photoView2 = (ImageView) convertView.findViewById(R.id.iv_information_photo02);
                    mHolder.photoView3 = (ImageView) convertView.findViewById(R.id.iv_information_photo03);
                    convertView.setTag(mHolder);
                    break;
                case TYPE_RIGHT_IMAGE:// 左图右字布局
                    mHolder = new NewsViewHolder();
                    convertView = inflater.inflate(R.layout.item_homefragment_information_1right, null);
                    mHolder.titleView = (TextView) convertView.findViewById(R.id.tv_information_title);
                    mHolder.readCountView = (TextView) convertView.findViewById(R.id.tv_information_read_number);
                    mHolder.timeView = (TextView) convertView.findViewById(R.id.tv_information_see_number);
                    mHolder.photoView = (ImageView) convertView.findViewById(R.id.iv_information_photo);
                    convertView.setTag(mHolder);
                    break;

                // Not reached, since getItemViewType returns only 0 to 2.
                default:
                    break;
            }

        } else {
            // A recycled view comes from the pool of the same type, so its tag is a holder with
            // the matching fields filled.
            mHolder = (NewsViewHolder) convertView.getTag();
        }
        switch (type) {
            case TYPE_BIG_IMAGE:
                GlideUtils.loadImageViewLoading(context, item.get("NEWS_TOPIC_IMAGE"), mHolder.photoView);
                mHolder.titleView.setText(Verdicts.isEmptys(item.get("NEWS_TITLE")));
                mHolder.readCountView.setText("阅读量：" + Verdicts.isEmptys(item.get("NEWS_PV")));
                mHolder.timeView.setText(TimeUtilJL.getBiaozhunTime(Verdicts.isEmptys(item.get("NEWS_TIME"))));
                break;
            case TYPE_THREE_IMAGE:
                // The three images come from three different map keys, in the order default,
                // context, topic.
                GlideUtils.loadImageViewLoading(context,item.get("NEWS_DEFAULT_IMAGE"), mHolder.photoView);
                GlideUtils.loadImageViewLoading(context,item.get("NEWS_CONTEXT_IMAGE"), mHolder.photoView2);
                GlideUtils.loadImageViewLoading(context, item.get("NEWS_TOPIC_IMAGE"), mHolder.photoView3);
                mHolder.titleView.setText(Verdicts.isEmptys(item.get("NEWS_TITLE")));
                mHolder.readCountView.setText("阅读量：" + Verdicts.isEmptys(item.get("NEWS_PV")));
                mHolder.timeView.setText(TimeUtilJL.getBiaozhunTime(Verdicts.isEmptys(item.get("NEWS_TIME"))));
                break;
            case TYPE_RIGHT_IMAGE:
                GlideUtils.loadImageViewLoading(context, item.get("NEWS_TOPIC_IMAGE"), mHolder.photoView);
                mHolder.titleView.setText(Verdicts.isEmptys(item.get("NEWS_TITLE")));
                mHolder.readCountView.setText("阅读量：" + Verdicts.isEmptys(item.get("NEWS_PV")));
                mHolder.timeView.setText(TimeUtilJL.getBiaozhunTime(Verdicts.isEmptys(item.get("NEWS_TIME"))));
                break;
        }
        return convertView;
    }

    public class NewsViewHolder {
        public TextView titleView;
        public TextView readCountView;
        public TextView timeView;
        public ImageView photoView;
        public ImageView photoView2;
        public ImageView photoView3;
    }
}
