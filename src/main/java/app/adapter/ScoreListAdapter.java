/*
 * Shows points records in a ListView in one of two modes set by updateData: mode 75 lists
 * consumption entries and mode 80 lists recharge entries. Each mode reads different fields of the
 * same record type. When given a convert view, getView reuses it with its tagged holder; otherwise
 * it inflates the row and caches the three text views.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.db.CommonScoreVo;
import com.dorravio.app.bdt_common.utils.DataHandling;
import com.dorravio.app.bdt_common.utils.TimeUtilJL;

import java.util.List;

/**
 * 积分列表Adapter
 */

public class ScoreListAdapter extends BaseAdapter {
    public Context context;
    public List<CommonScoreVo> items;
    /**
     * This stays zero until updateData runs. With any value other than 75 or 80, getView leaves
     * the inflated or recycled text untouched.
     */
    public int mode;

    public ScoreListAdapter(Context context, List<CommonScoreVo> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * The list reference and the mode are replaced together before the redraw, so rows never pair
     * a new list with the old mode.
     */
    public void updateData(List<CommonScoreVo> items, int mode) {
        this.items = items;
        this.mode = mode;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        CommonScoreVo scoreBean = items.get(i);
        ScoreListViewHolder holder = null;
        if (view == null) {
            holder = new ScoreListViewHolder();
            // The row is inflated without a parent, and the holder is stored in the view tag for
            // reuse.
            view = LayoutInflater.from(context).inflate(R.layout.item_jifenmingxi, null);
            holder.fromText = (TextView) view.findViewById(R.id.tv_jifenfrom);
            holder.numText = (TextView) view.findViewById(R.id.tv_jifennum);
            holder.timeText = (TextView) view.findViewById(R.id.tv_jifentime);
            view.setTag(holder);
        } else {
            holder = (ScoreListViewHolder) view.getTag();
        }

        //积分明细
        if (mode == 75) {
            holder.timeText.setText(TimeUtilJL.getBiaozhunTime(scoreBean.getCONSUME_TIME()));//消费时间
            holder.numText.setTextColor(Color.parseColor("#417505"));
            // The consumed score goes through DataHandling.stringHandling with "0.00" as its
            // second argument, then gets a minus sign and the green colour.
            holder.numText.setText("-" + DataHandling.stringHandling(scoreBean.getCONSUME_USERSCORE(), "0.00") + "积分");//积分数量
            holder.fromText.setText(scoreBean.getType_name());//积分来源
        }

        //充值
        if (mode == 80) {
            holder.timeText.setText(TimeUtilJL.getBiaozhunTime(scoreBean.getRECHARGE_TIME()));//充值时间
            holder.numText.setTextColor(Color.parseColor("#F03A3A"));
            // The recharge score is concatenated as returned, so a score of 50 shows "+50积分".
            holder.numText.setText("+" + scoreBean.getRECHARGE_SCORE() + "积分");//充值积分数
            holder.fromText.setText(scoreBean.getPAY_TYPE_NAME());
        }
        return view;
    }

    public class ScoreListViewHolder {
        public TextView fromText;
        public TextView numText;
        public TextView timeText;
    }
}
