/*
 * Binds goods-source records, each a string map, to recycled list rows. Each row shows origin and
 * destination province and city, the contact, weight and required vehicle length, goods name and
 * type, a remark, an end date and a relative creation time. Child views are found once per
 * inflated view and kept in a holder on the view's tag. When GOODS_USER_ID matches the signed-in
 * custom ID, the row also shows an owner bar with an audit status and a delete link; confirming
 * the delete sends pk and GOODS_USER_ID to the presenter's delete method along with the
 * constructor's listener. Every row gets a dial button for GOODS_TEL.
 */
package adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.GlideUtils;
import com.dorravio.app.bdt_common.utils.TimeUtil;
import com.dorravio.app.bdt_common.utils.TimeUtilJL;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.view.CustomDialog;
import com.dorravio.app.logistics.R;
import com.dorravio.app.logistics.presenter.HuoyuanPresenter93;

import java.util.ArrayList;
import java.util.HashMap;

import model.DataTableRequest;
import contract.ImagePickHost;

public class GoodsSourceAdapter extends BaseAdapter {

    /**
     * Rows are read straight from this list, so changes made by the caller appear only after the
     * adapter is told to refresh.
     */
    public ArrayList<HashMap<String, String>> data;
    public ImagePickHost.DeleteListener listener;
    public HuoyuanPresenter93 presenter;
    public Context context;
    /**
     * Source of the signed-in custom ID used for the owner check.
     */
    public PreManagerCustom customManager;

    public GoodsSourceAdapter(ArrayList<HashMap<String, String>> data, Context context, HuoyuanPresenter93 presenter, ImagePickHost.DeleteListener listener) {
        this.data = data;
        this.context = context;
        this.customManager = PreManagerCustom.instance(context);
        this.presenter = presenter;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids shift when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Final so the listeners below close over this record. They are re-created on each bind,
        // which keeps a reused view tied to the record it now shows.
        final HashMap<String, String> item = data.get(position);
        item.toString();
        GoodsSourceViewHolder viewHolder = null;
        // Inflation and lookups happen only when there is no reusable view; otherwise the holder
        // in the tag is reused.
        if (convertView == null) {
            viewHolder = new GoodsSourceViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cheyuan, null);
            viewHolder.ivPic = (ImageView) convertView.findViewById(R.id.iv_pic);
            viewHolder.tvFromProvince = (TextView) convertView.findViewById(R.id.tv_cheyuan_from1);
            viewHolder.tvFromCity = (TextView) convertView.findViewById(R.id.tv_cheyuan_from2);
            viewHolder.tvToProvince = (TextView) convertView.findViewById(R.id.tv_cheyuan_to1);
            viewHolder.tvToCity = (TextView) convertView.findViewById(R.id.tv_cheyuan_to2);
            viewHolder.ivPhone = (ImageView) convertView.findViewById(R.id.iv_dianhua);
            viewHolder.tvCreateTime = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tvRemark = (TextView) convertView.findViewById(R.id.tv_beizhu2);
            viewHolder.tvEndTime = (TextView) convertView.findViewById(R.id.tv_youxiaoshijian);
            viewHolder.rlOwnerBar = (RelativeLayout) convertView.findViewById(R.id.rl_wofabude);
            viewHolder.tvDelete = (TextView) convertView.findViewById(R.id.tv_wode_shanchu);
            viewHolder.tvAuthStatus = (TextView) convertView.findViewById(R.id.tv_wode_stauts);
            viewHolder.tvContacts = (TextView) convertView.findViewById(R.id.tv_goods_contacts);
            viewHolder.tvWeightLength = (TextView) convertView.findViewById(R.id.tv_good_message);
            viewHolder.tvGoodsInfo = (TextView) convertView.findViewById(R.id.tv_good_name);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GoodsSourceViewHolder) convertView.getTag();
        }

        //是否显示删除栏
        if (customManager.getCustomID().equals(item.get("GOODS_USER_ID"))) {
            // The bar appears only for the user's own records. A missing GOODS_USER_ID compares as
            // unequal and takes the hidden branch.
            viewHolder.rlOwnerBar.setVisibility(View.VISIBLE);

            // Only "0" and "1" set a status text; any other value leaves the label empty.
            viewHolder.tvAuthStatus.setText("");
            if (!TextUtils.isEmpty(item.get("GOODS_AUTH_STATUS"))) {
                if (item.get("GOODS_AUTH_STATUS").equals("0")) {
                    viewHolder.tvAuthStatus.setText("审核中");
                } else if (item.get("GOODS_AUTH_STATUS").equals("1")) {
                    viewHolder.tvAuthStatus.setText("审核通过");
                }
            }

            viewHolder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog cannot be cancelled, so the user must choose a button, and only
                    // the positive button builds and sends the request.
                    CustomDialog.Builder builer = new CustomDialog.Builder(context, 0);
                    builer.setTitle("提示");
                    builer.setMessage("您是否要删除当前发布记录？");
                    builer.setCancelable(false);
                    builer.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // The request holds only the primary key and the owner id, both taken
                            // from the captured map.
                            DataTableRequest details = new DataTableRequest();
                            details.addData("pk", item.get("pk"), null);
                            details.addData("GOODS_USER_ID", item.get("GOODS_USER_ID"), null);
                            presenter.delete(details, listener);
                        }
                    });
                    builer.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builer.create().show();
                }
            });
        } else {
            // Visibility is set in both branches because views are reused. The hidden bar keeps
            // any old delete listener and status text, but neither can be seen or tapped.
            viewHolder.rlOwnerBar.setVisibility(View.GONE);
        }


        //货主头像信息显示
        GlideUtils.loadImageViewLoading(context, item.get("GOODS_IMAGE"), viewHolder.ivPic, R.mipmap.che_cheyuan_20170830, R.mipmap.che_cheyuan_20170830);
        // The origin uses province_name and city_name, and the destination uses the same keys with
        // a "_1" suffix. A missing key sets null text, which shows as empty.
        viewHolder.tvFromProvince.setText(item.get("province_name"));
        viewHolder.tvFromCity.setText(item.get("city_name"));
        viewHolder.tvToProvince.setText(item.get("province_name_1"));
        viewHolder.tvToCity.setText(item.get("city_name_1"));
        viewHolder.ivPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL prefills the dialer without placing a call. A null or empty
                // GOODS_TEL shows a toast instead.
                if (!TextUtils.isEmpty(item.get("GOODS_TEL"))) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.get("GOODS_TEL")));
                    context.startActivity(intent);
                } else {
                    ToastUtil.showToast(context, "发布者未填写联系电话！");
                }
            }
        });

        // Each optional piece defaults to an empty string and is filled only when its field is
        // non-empty, so an absent field drops out together with its label. For example,
        // GOODS_WEIGHT "5" with no CAR_LENGTH gives "重量:5吨  ", and the line shows that alone,
        // trailing spaces included.
        String weight = "";
        if (!TextUtils.isEmpty(item.get("GOODS_WEIGHT"))) {
            weight = "重量:" + item.get("GOODS_WEIGHT") + "吨  ";
        }

        String length = "";
        if (!TextUtils.isEmpty(item.get("CAR_LENGTH"))) {
            length = "需车长:" + item.get("CAR_LENGTH") + "米";
        }

        String cargo = "";
        if (!TextUtils.isEmpty(item.get("GOODS_NAME"))) {
            cargo = "货品:" + item.get("GOODS_NAME") + "  ";
        }

        String good_type = "";
        if (!TextUtils.isEmpty(item.get("GOODS_TYPE"))) {
            good_type = "类型:" + item.get("GOODS_TYPE");
        }

        // The label is cleared explicitly when the contact is empty, so a reused row does not keep
        // the previous contact.
        if (!TextUtils.isEmpty(item.get("GOODS_CONTACTS"))) {
            viewHolder.tvContacts.setText(item.get("GOODS_CONTACTS"));
        } else {
            viewHolder.tvContacts.setText("");
        }
        // Weight comes before length, and cargo before type. The two spaces at the end of the
        // weight and cargo pieces separate each pair.
        viewHolder.tvWeightLength.setText(weight + length);
        viewHolder.tvGoodsInfo.setText(cargo + good_type);
        // Only a null or missing GOODS_DESC gets the placeholder; an empty string is shown as an
        // empty remark.
        if (item.get("GOODS_DESC") != null) {
            viewHolder.tvRemark.setText(item.get("GOODS_DESC"));
        } else {
            viewHolder.tvRemark.setText("暂无");
        }

        // Shows the first 11 characters of END_TIME, so a non-empty value must be at least that
        // long. An empty value clears the label for reused rows.
        if (!TextUtils.isEmpty(item.get("END_TIME"))) {
            viewHolder.tvEndTime.setText(item.get("END_TIME").substring(0, 11));
        } else {
            viewHolder.tvEndTime.setText("");
        }

        //发布时间
        if (!TextUtils.isEmpty(item.get("CREATE_TIME"))) {
            // The first 20 characters of CREATE_TIME are parsed to a timestamp, which TimeUtilJL
            // then turns into descriptive text. This needs a value at least 20 characters long.
            long createStamp = TimeUtil.dateToStamp11(item.get("CREATE_TIME").substring(0, 20));
            String createTime = TimeUtilJL.getDescriptionTimeFromTimestamp(createStamp);
            viewHolder.tvCreateTime.setText(createTime);
        } else {
            viewHolder.tvCreateTime.setText("");
        }

        return convertView;
    }

    /**
     * Holds each row's child views so that binds skip the lookups.
     */
    public class GoodsSourceViewHolder {
        public ImageView ivPic;
        public TextView tvFromProvince;
        public TextView tvFromCity;
        public TextView tvToProvince;
        public TextView tvToCity;
        public ImageView ivPhone;
        public TextView tvRemark;
        public TextView tvEndTime;
        public RelativeLayout rlOwnerBar;
        public TextView tvDelete;
        public TextView tvAuthStatus;
        public TextView tvContacts;
        public TextView tvCreateTime;
        public TextView tvWeightLength;
        public TextView tvGoodsInfo;
    }
}
