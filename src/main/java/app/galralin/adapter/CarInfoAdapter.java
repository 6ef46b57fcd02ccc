/*
 * Renders one GalraLinListVo per row of car_information_layout, filling four text views with the
 * name line, the sale price, the guide price and the reservation count.
 */
package app.galralin.adapter;

import android.content.Context;
import android.widget.TextView;

import com.dorravio.app.bdt_common.db.GalraLinListVo;
import com.dorravio.app.bdt_common.utils.Verdicts;
import com.dorravio.app.sell_truck.R;

import java.util.List;

import app.ui2.BaseViewHolderAdapter;

public class CarInfoAdapter extends BaseViewHolderAdapter<GalraLinListVo> {

    public CarInfoAdapter(Context context, List<GalraLinListVo> datas) {
        super(context, datas);
    }

    @Override
    public int getLayoutId() {
        return R.layout.car_information_layout;
    }

    @Override
    public void bindView(ViewHolder holder, GalraLinListVo truckListVo, int position) {
        TextView tv_message = (TextView) holder.findView(R.id.tv_carmessage_quick);
        TextView tv_price = (TextView) holder.findView(R.id.tv_price_qucik);
        TextView tv_guide_price = (TextView) holder.findView(R.id.tv_car_price);
        TextView tv_order_information = (TextView) holder.findView(R.id.tv_order_information);
        // Joins four fields with single spaces in this order: brand, car name, car type, type
        // name. Each field passes through Verdicts.isEmptys first.
        tv_message.setText(Verdicts.isEmptys(truckListVo.getBRAND_NAME()) + " " + Verdicts.isEmptys(truckListVo.getCAR_NAME())
                + " " + Verdicts.isEmptys(truckListVo.getCAR_TYPE()) + " " + Verdicts.isEmptys(truckListVo.getTYPE_NAME()));
        // Puts the result between ¥ and 万; if Verdicts.isEmptys returns 12.5, the row shows
        // ¥12.5万.
        tv_price.setText("¥" + Verdicts.isEmptys(truckListVo.getSALE_PRICE()) + "万");
        tv_guide_price.setText("厂商指导价:¥" + Verdicts.isEmptys(truckListVo.getGUIDE_PRICE()) + "万");
        // The CAR_METTING result sits between 预约: and 次, so a value of 3 reads 预约:3次.
        tv_order_information.setText("预约:" + Verdicts.isEmptys(truckListVo.getCAR_METTING()) + "次");
    }
}
