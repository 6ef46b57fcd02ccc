/*
 * Binds one card row per map in a card-selection list, showing "CARD_CODE", the points from
 * "CARD_BALANCE_SCORE", the amount from "CARD_BALANCE_AMOUNT" and a corner image chosen by
 * "CARD_CLASS". The row layout comes from getLayoutId, and bindView receives each map with its
 * position.
 */
package app.mall;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravio.app.bdt_common.utils.BigDecimalUtil;
import com.dorravio.app.bdt_common.utils.Verdicts;
import com.dorravio.app.parts.R;

import app.ui2.BaseViewHolderAdapter;

import java.util.HashMap;
import java.util.List;

public class SelectCardAdapter extends BaseViewHolderAdapter<HashMap<String, String>> {

    public SelectCardAdapter(Context context, List<HashMap<String, String>> mDatas) {
        super(context, mDatas);
    }

    @Override
    public int getLayoutId() {
        return R.layout.selects_card_itemlayouts;
    }

    @Override
    public void bindView(ViewHolder holder, HashMap<String, String> data, int position) {
        TextView tv_addressname_addressitem = (TextView) holder.findView(R.id.tv_addressname_addressitem);
        TextView tv_alljifen_selectCard = (TextView) holder.findView(R.id.tv_alljifen_selectCard); //所有积分
        TextView tv_yue_selectCard = (TextView) holder.findView(R.id.tv_yue_selectCard); //余额
        ImageView iv_item_exchange_card_jiaobiao=(ImageView)holder.findView(R.id.iv_item_exchange_card_jiaobiao);
        tv_addressname_addressitem.setText("卡号:"+ Verdicts.isEmptys(data.get("CARD_CODE")));
        // Only non-empty values reach BigDecimalUtil.getDoubleNumValue; TextUtils.isEmpty treats
        // both null and "" as empty.
        if(!TextUtils.isEmpty(data.get("CARD_BALANCE_SCORE"))) {
            tv_alljifen_selectCard.setText("积分:" + BigDecimalUtil.getDoubleNumValue(data.get("CARD_BALANCE_SCORE")) + "分");
        }
        if(!TextUtils.isEmpty(data.get("CARD_BALANCE_AMOUNT"))) {
            tv_yue_selectCard.setText("演示币:¥" + BigDecimalUtil.getDoubleNumValue(data.get("CARD_BALANCE_AMOUNT")));
        } else {
            tv_yue_selectCard.setText("");
        }
        // CARD_CLASS must be present, because equals on a null value throws NullPointerException.
        // Only class "100" sets the corner image, and other classes clear it.
        if(data.get("CARD_CLASS").equals("100")){
            iv_item_exchange_card_jiaobiao.setImageResource(R.mipmap.icon_jiaobiao_app);
        }else{
            // Clearing the drawable keeps a reused row from still showing the badge of an earlier
            // class-"100" card.
            iv_item_exchange_card_jiaobiao.setImageDrawable(null);
        }
    }


}
