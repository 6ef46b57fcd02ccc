/*
 * Shows violation records, one per row, with time, location, reason, fine and penalty points taken
 * from each ViolationInfoVo.
 */
package app.home.adapter;

import android.content.Context;
import android.widget.TextView;

import com.dorravio.app.bdt_common.db.ViolationVo;
import com.dorravio.app.home.R;
import app.ui2.BaseViewHolderAdapter;

import java.util.List;

public class ViolationInfoAdapter extends BaseViewHolderAdapter<ViolationVo.ViolationInfoVo> {

    public ViolationInfoAdapter(Context context, List<ViolationVo.ViolationInfoVo> dates) {
        super(context, dates);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_weizhangjieguo;
    }

    @Override
    public void bindView(ViewHolder viewHolder, ViolationVo.ViolationInfoVo item, int position) {
        TextView shijian = viewHolder.findView(R.id.shijian);
        TextView address = viewHolder.findView(R.id.tv_address);
        TextView yuanyin = viewHolder.findView(R.id.tv_yuanyin);
        TextView fakuan = viewHolder.findView(R.id.tv_fakuan2);
        TextView koufen = viewHolder.findView(R.id.tv_koufen2);
        TextView tvStart = viewHolder.findView(R.id.tv_start);
        // Time, location and reason are shown as returned, with no formatting.
        shijian.setText(item.getTime());
        address.setText(item.getLocation());
        yuanyin.setText(item.getReason());
        // Fine and points get unit suffixes, e.g. a fine of 200 and 3 points show as 200元 and 3分.
        fakuan.setText(item.getFines()+"元");
        koufen.setText(item.getPenaltyPoint()+"分");
    }
}
