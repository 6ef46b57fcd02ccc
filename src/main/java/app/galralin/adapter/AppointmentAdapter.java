/*
 * Binds a list of appointment records to ListView rows, filling each row's image, description,
 * prices, appointment count, time and status, and wiring four click targets. The row body and the
 * detail area both open the detail screen with the record. The contact area asks for the call
 * permission and opens the dialer. The cancel area only posts a message to the supplied Handler.
 * Every click handler casts the stored context to Activity, so the adapter must be built with an
 * Activity.
 */
package app.galralin.adapter;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorravio.app.bdt_common.db.GalraLinListVo;
import com.dorravio.app.bdt_common.utils.BigDecimalUtil;
import com.dorravio.app.bdt_common.utils.GlideUtils;
import com.dorravio.app.bdt_common.utils.PermissionsUtils;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.sell_truck.R;
import com.dorravio.app.sell_truck.activity.YuyueXiangqingActivity;

import java.util.ArrayList;
import java.util.List;

public class AppointmentAdapter extends BaseAdapter {

    /**
     * The caller's list, kept as given; counts and rows come straight from it, so changes to it
     * show only after notifyDataSetChanged.
     */
    private List<GalraLinListVo> trucks;
    private Context context;
    /**
     * Receives cancel requests as messages with what 0 and arg1 set to the row position; the
     * receiver decides how to cancel and refresh.
     */
    private Handler handler;
    public AppointmentAdapter(Context context, List<GalraLinListVo> data,Handler handler) {
        this.trucks  = data;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return trucks.size();
    }

    @Override
    public Object getItem(int position) {
        return trucks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final GalraLinListVo truck = trucks.get(position);
        final AppointmentViewHolder viewHolder;
        // Rows are reused: a new row inflates item_myyuyue and stores a holder of its views as the
        // tag, and a recycled row takes that holder back, so every field below is set on each call
        // to replace an older record's data.
        if(convertView == null){
            viewHolder = new AppointmentViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_myyuyue,null);
            viewHolder.image = convertView.findViewById(R.id.iv_tupian);
            viewHolder.brand = convertView.findViewById(R.id.tv_pinpai);
            viewHolder.price = convertView.findViewById(R.id.tv_jiage);
            viewHolder.guidePrice = convertView.findViewById(R.id.tv_guidePrice);
            viewHolder.num = convertView.findViewById(R.id.tv_num);
            viewHolder.orderTime = convertView.findViewById(R.id.tv_orderTime);
            viewHolder.status = convertView.findViewById(R.id.tv_status);
            viewHolder.itemLayout = convertView.findViewById(R.id.rl_item);
            viewHolder.statusIng = convertView.findViewById(R.id.order_status_ing);
            viewHolder.statusFinish = convertView.findViewById(R.id.order_status_finish);
            viewHolder.statusCancel = convertView.findViewById(R.id.order_status_cancel);
            viewHolder.detailLayout = convertView.findViewById(R.id.rl_xiangqing);
            viewHolder.contactLayout = convertView.findViewById(R.id.rl_jiedai);
            viewHolder.cancelLayout = convertView.findViewById(R.id.rl_quxiao);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (AppointmentViewHolder) convertView.getTag();
        }
        // Cleared when the record has no image, since a recycled row would otherwise keep the
        // previous picture.
        if(!TextUtils.isEmpty(truck.getCAR_IMAGE())){
            GlideUtils.loadImageView(context,truck.getCAR_IMAGE(), viewHolder.image);
        }else {
            viewHolder.image.setImageDrawable(null);
        }
        // Each part is appended only when present, and later parts carry a 、 prefix; brand X and
        // model Y with no drive type give 品牌：X、车型：Y, while with no brand the text starts with
        // 、车型：.
        StringBuffer stringBuffer = new StringBuffer();
        if(!TextUtils.isEmpty(truck.getBRAND_NAME())){
            stringBuffer.append("品牌：");
            stringBuffer.append(truck.getBRAND_NAME());
        }
        if(!TextUtils.isEmpty(truck.getCAR_NAME())){
            stringBuffer.append("、车型：");
            stringBuffer.append(truck.getCAR_NAME());
        }
        if(!TextUtils.isEmpty(truck.getCAR_TYPE())){
            stringBuffer.append("、驱动：");
            stringBuffer.append(truck.getCAR_TYPE());
        }
        viewHolder.orderTime.setText("预约时间："+truck.getORDER_TIME());
        viewHolder.brand.setText(stringBuffer.toString().trim());
        // Empty prices set empty text rather than being skipped, again so a reused row loses the
        // old value; present values go through BigDecimalUtil.getNumber.
        if(TextUtils.isEmpty(truck.getGUIDE_PRICE())){
            viewHolder.guidePrice.setText("");
        }else {
            viewHolder.guidePrice.setText("厂商指导价："+ BigDecimalUtil.getNumber(truck.getGUIDE_PRICE()));
        }
        if(TextUtils.isEmpty(truck.getSALE_PRICE())){
            viewHolder.price.setText("");
        }else {
            viewHolder.price.setText(BigDecimalUtil.getNumber(truck.getSALE_PRICE()));
        }
        // A missing count shows as 0 times rather than blank.
        if(!TextUtils.isEmpty(truck.getCAR_METTING())){
            viewHolder.num.setText(" 预约：" + truck.getCAR_METTING()+ "次");
        }else {
            viewHolder.num.setText(" 预约：0次");
        }
        // Listeners are set on every bind so the closures capture this call's record and position
        // rather than those of the row's earlier use.
        viewHolder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YuyueXiangqingActivity.start((Activity) context,truck);
            }
        });
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YuyueXiangqingActivity.start((Activity) context,truck);
            }
        });
        //联系接待电话
        viewHolder.contactLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> list = new ArrayList<>();
                list.add(Manifest.permission.CALL_PHONE);
                // Dials only when PermissionsUtils.requestPermission returns true for CALL_PHONE,
                // otherwise a toast asks for the permission; ACTION_DIAL fills the number into the
                // dialer without placing the call.
                if(PermissionsUtils.requestPermission((Activity)context,list)){
                    if(!TextUtils.isEmpty(truck.getGROUP_TEL())){
                        // 跳转到拨号界面，同时传递电话号码
                        Intent dialIntent =  new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + truck.getGROUP_TEL()));
                        context.startActivity(dialIntent);
                    }else {
                        ToastUtil.showToast(context,"发布者未填写联系电话！");
                    }
                }else {
                    ToastUtil.showToast((Activity) context,"需要电话权限");
                }
            }
        });
        //取消当前预约
        viewHolder.cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the label written by the status block at the end of this method, so only
                // rows showing status 1 or 2 post a cancel request, carrying the position captured
                // at bind time.
                if(viewHolder.status.getText().equals("等待受理") ||viewHolder.status.getText().equals("等待看车") ) {
                    Message message = Message.obtain();
                    message.what = 0;
                    message.arg1 = position;
                    handler.sendMessage(message);
                }
            }
        });
        // Maps the status code to one of three marker views and a label: -1 cancelled, 1 waiting
        // for acceptance, 2 waiting to view the truck, 3 done; codes 2 and 3 share the finished
        // marker and differ only in label.
        if(truck.getORDER_STATUS().equals("-1")){
            viewHolder.statusCancel.setVisibility(View.VISIBLE);
            viewHolder.statusIng.setVisibility(View.GONE);
            viewHolder.statusFinish.setVisibility(View.GONE);
            viewHolder.status.setText("已取消");
        }else if(truck.getORDER_STATUS().equals("1")){
            viewHolder.statusIng.setVisibility(View.VISIBLE);
            viewHolder.statusFinish.setVisibility(View.GONE);
            viewHolder.statusCancel.setVisibility(View.GONE);
            viewHolder.status.setText("等待受理");
        }else if(truck.getORDER_STATUS().equals("2")){
            viewHolder.statusFinish.setVisibility(View.VISIBLE);
            viewHolder.statusCancel.setVisibility(View.GONE);
            viewHolder.statusIng.setVisibility(View.GONE);
            viewHolder.status.setText("等待看车");
        }else if(truck.getORDER_STATUS().equals("3")){
            viewHolder.statusFinish.setVisibility(View.VISIBLE);
            viewHolder.statusCancel.setVisibility(View.GONE);
            viewHolder.statusIng.setVisibility(View.GONE);
            viewHolder.status.setText("预约完成");
        }
        return convertView;
    }
    
    /**
     * Holds the row's views so findViewById runs only when a row is first inflated.
     */
    private class AppointmentViewHolder {
        ImageView image;
        TextView brand;
        TextView price;
        TextView guidePrice;
        TextView num;
        TextView orderTime;
        TextView status; //预约状态
        TextView statusIng; //进行中，取消预约
        TextView statusFinish; //预约完成
        TextView statusCancel; //已取消
        RelativeLayout itemLayout; //每一项布局
        RelativeLayout detailLayout; //详情布局
        RelativeLayout contactLayout; //联系接待
        RelativeLayout cancelLayout; //取消预约
    }
}
