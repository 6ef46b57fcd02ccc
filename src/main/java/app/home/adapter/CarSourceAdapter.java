/*
 * Fills each row of a car-source list from a string-keyed map. getLayoutId names the row layout
 * and bindView fills one row: the picture, contact, address, group name, vehicle details, remark
 * and two time labels. The phone icon either opens the dialer with the row's number or shows a
 * toast if none is given.
 */
package app.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui2.BaseViewHolderAdapter;

import com.dorravio.app.bdt_common.utils.GlideUtils;
import com.dorravio.app.bdt_common.utils.TimeUtil;
import com.dorravio.app.bdt_common.utils.TimeUtilJL;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.utils.Verdicts;
import com.dorravio.app.home.R;

import java.util.HashMap;
import java.util.List;

public class CarSourceAdapter extends BaseViewHolderAdapter<HashMap<String, String>> {
    /**
     * Held so the image load, the dialer intent and the toast inside bindView can use it.
     */
    public Context context;

    public CarSourceAdapter(Context context,List<HashMap<String, String>> list){
        super(context,list);
        this.context=context;
    }
    @Override
    public int getLayoutId() {
        return R.layout.item_my_bigcar_car_source;
    }

    @Override
    public void bindView(ViewHolder holder, final HashMap<String, String> data, int position) {
        ImageView iv_pic = holder.findView(R.id.iv_pic);//车辆图片
        TextView tv_name = holder.findView(R.id.tv_name);//车主名称
        ImageView iv_vip0 = holder.findView(R.id.iv_vip0);
        TextView tv_dizhi =holder.findView(R.id.tv_dizhi);//地址
        TextView tv_juli = holder.findView(R.id.tv_juli);//距离
        TextView tv_wuliu = holder.findView(R.id.tv_wuliu);//运输商名称
        tv_wuliu.setSelected(true);
        final ImageView iv_dianhua = holder.findView(com.dorravio.app.logistics.R.id.iv_dianhua);//电话标志
        TextView textView = holder.findView(R.id.textView);//车辆信息
        TextView tv_beizhu2 = holder.findView(R.id.tv_beizhu2);//备注
        TextView tv_youxiaoshijian = holder.findView(R.id.tv_youxiaoshijian);

        ImageView iv_vip = holder.findView(R.id.iv_vip);//vip标志
        ImageView iv_yirenzheng = holder.findView(R.id.iv_yirenzheng);//已认证图标
        TextView tv_fabushijian = holder.findView(R.id.tv_fabushijian);//发布时间
        RelativeLayout rl_wofabude= holder.findView(R.id.rl_wofabude);//我发布的
        TextView tv_wode_shanchu = holder.findView(R.id.tv_wode_shanchu);//删除
        GlideUtils.loadImageViewLoading(context,data.get("CAR_IMAGE"),iv_pic, R.mipmap.che_cheyuan_20170830, R.mipmap.che_cheyuan_20170830);
        tv_name.setText(data.get("CAR_CONTACTS"));
        tv_dizhi.setText(Verdicts.isEmptys(data.get("province_name"))+Verdicts.isEmptys(data.get("city_name"))+Verdicts.isEmptys(data.get("county_name"))+Verdicts.isEmptys(data.get("CAR_ADDRESS")));
        // Distance is always blanked, so a reused row never keeps old text here.
        tv_juli.setText("");
        tv_wuliu.setText(data.get("GROUP_NAME"));
        // A new listener is set on every bind, so a recycled row dials the number of the record it
        // now shows.
        iv_dianhua.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(data.get("CAR_CONTACTS_TEL"))){
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // places the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+data.get("CAR_CONTACTS_TEL")));
                    context.startActivity(intent);
                }else {
                    ToastUtil.showToast(context,"发布者未填写联系电话！");
                }

            }
        });
        // The four labeled parts join into one line, with the separators and units passed along to
        // each call.
        textView.setText(Verdicts.isEmptyAdapter("车型：",data.get("TYPE_NAME"),"、")+
                Verdicts.isEmptyAdapter("车牌号：",data.get("CAR_CODE"),"、")+
                Verdicts.isEmptyAdapter("车长：",data.get("CAR_LENGTH"),"米、")+
                Verdicts.isEmptyAdapter("载重：",data.get("CAR_WEIGHT"),"吨"));
        if (!TextUtils.isEmpty(data.get("CAR_DESC"))){
            tv_beizhu2.setText("备注："+data.get("CAR_DESC"));
        }else {
            tv_beizhu2.setText("备注：暂无");
        }
        if (!TextUtils.isEmpty(data.get("CAR_TIME"))){
            // CAR_TIME must be at least 11 characters long, or substring throws; the first 11 are
            // shown as the publish date.
            tv_youxiaoshijian.setText("发布时间："+data.get("CAR_TIME").substring(0,11));
        }else {
            tv_youxiaoshijian.setText("");
        }
        if (!TextUtils.isEmpty(data.get("CAR_TIME"))){
            // This needs at least 20 characters. That prefix becomes a timestamp through
            // dateToStamp11, which is then rendered as a relative time description.
            tv_fabushijian.setText(TimeUtilJL.getDescriptionTimeFromTimestamp(TimeUtil.dateToStamp11(data.get("CAR_TIME").substring(0,20))));
        }else {
            tv_fabushijian.setText("");
        }


    }


}
