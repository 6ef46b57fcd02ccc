/*
 * Shows a list of address records, each row with a name, a phone, the province and detail address
 * joined by a space, a default-address check image, and edit and delete buttons. Every change a
 * row makes is written to the MyAddressDBUtil store opened on "addressrecord" and to the adapter's
 * records, then notifyDataSetChanged rebinds the rows. A delete must be confirmed in a dialog
 * first, and edit hands the record to EditAddressActivity, which needs the adapter's context to be
 * an Activity.
 */
package app.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.activity.EditAddressActivity;
import com.dorravio.app.bdt_common.db.AddressRecord;
import com.dorravio.app.bdt_common.db.MyAddressDBUtil;
import com.dorravio.app.bdt_common.view.CustomDialog;

import java.util.List;

import app.ui2.BaseViewHolderAdapter;

/**
 *收获地址
 */
public class AddressAdapter2 extends BaseViewHolderAdapter<AddressRecord> {

    public Context context;
    public MyAddressDBUtil dbUtil;
    /**
     * Reassigned in every bindView call, so after a pass it holds the default-address layout of
     * the row bound last, not of any fixed row.
     */
    public RelativeLayout checkBoxLayout;
    public ImageView checkImage;
    /**
     * The same list given to the super constructor, kept so the default toggle can walk every
     * record.
     */
    public List<AddressRecord> addresses;

    public AddressAdapter2(Context context, List<AddressRecord> addresses) {
        super(context,addresses);
        this.context = context;
        this.addresses = addresses;
        // Every update and removal this adapter makes goes through this one store.
        dbUtil = new MyAddressDBUtil(context, "addressrecord");
    }

    /**
     * Confirm removes the record from the store first, then from the adapter data, then rebinds
     * and closes the dialog. Cancel only closes it and changes nothing.
     */
    private void showDeleteDialog(final AddressRecord address) {
        View inflaterDl = LayoutInflater.from(context).inflate(R.layout.dialog_comment, null);
        final CustomDialog.Builder dialogBuilder = new CustomDialog.Builder(context, 6);
        dialogBuilder.setCancelable(false);
        // The dialog is shown before its texts and listeners are set; this works because they are
        // set on the same inflated view that was passed to the builder.
        final Dialog customDialog = dialogBuilder.setGridView(inflaterDl).create();
        customDialog.show();
        TextView partment = (TextView) inflaterDl.findViewById(R.id.but_sure_dialog_comment);
        TextView partment2 = (TextView) inflaterDl.findViewById(R.id.but_quxiao_dialog_comment);
        TextView departText = (TextView) inflaterDl.findViewById(R.id.tv_message_dialog_comment);
        departText.setText("是否删除该地址？");
        partment.setText("确定");

        // Looks the cancel button up again by id, so this is the same view as partment2.
        inflaterDl.findViewById(R.id.but_quxiao_dialog_comment).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                customDialog.dismiss();
            }
        });

        partment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dbUtil.remove(address);
                remove(address);
                notifyDataSetChanged();
                customDialog.dismiss();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.address_item_layout;
    }

    @Override
    public void bindView(ViewHolder holder, final AddressRecord address, int position) {
        TextView name = (TextView) holder.findView(R.id.tv_name_addressitem);//收货人
        TextView telenum = (TextView) holder.findView(R.id.tv_telenum_addressitem);//手机号
        TextView address_shou = (TextView) holder.findView(R.id.tv_address_addressitem);//收货地址
        checkBoxLayout = (RelativeLayout) holder.findView(R.id.checkBox_addressitem);//默认地址
        checkImage = (ImageView) holder.findView(R.id.iv_mycheckbox);//正方形中间的√
        TextView but_bianji = (TextView) holder.findView(R.id.but_bianji_addressitem);//编辑
        TextView but_delete = (TextView) holder.findView(R.id.but_delete_addressitem);//删除

        name.setText(address.getPrepleName());
        telenum.setText(address.getPhone());
        String provice = address.getProvince();
        String inDetailAddress = address.getInDetailAddress();
        // A province "Hebei" and detail "No. 5 Road" show as "Hebei No. 5 Road".
        address_shou.setText(provice + " " + inDetailAddress);

        /**判断哪个地址默认*/
        if (address.isFirst()) {
            checkImage.setImageResource(R.drawable.select_box_on);
        } else {
            checkImage.setImageResource(R.drawable.select_box_off);
        }

        /**选中*/
        checkBoxLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both branches first clear and save every record's flag. Tapping the current
                // default leaves no default at all. Tapping any other row then sets only that
                // record, so at most one stays default: with A, B and C where B is default,
                // tapping C clears all three and sets C.
                if (address.isFirst()) {
                    for (AddressRecord address1 : addresses) {
                        address1.setFirst(false);
                        dbUtil.updata(address1);
                    }
                    address.setFirst(false);
                    // A duration of 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(getContext(), "取消", 0).show();
                    dbUtil.updata(address);
                    notifyDataSetChanged();
                } else {
                    for (AddressRecord address1 : addresses) {
                        address1.setFirst(false);
                        dbUtil.updata(address1);
                    }
                    address.setFirst(true);

                    Toast.makeText(getContext(), "选中", 0).show();
                    dbUtil.updata(address);
                    notifyDataSetChanged();
                }
            }
        });

        but_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Goes through the static helper with this adapter, which opens the confirmation
                // dialog for the row's record.
                openDeleteDialog(AddressAdapter2.this, address);
            }
        });

        but_bianji.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The cast throws ClassCastException when the adapter was built with a context
                // that is not an Activity.
                EditAddressActivity.startWithRecord((Activity)getContext(),address);
            }
        });
    }

    /**
     * Lets code outside the class open the private delete dialog of a given adapter.
     */
    public static void openDeleteDialog(AddressAdapter2 adapter, AddressRecord address) {
        adapter.showDeleteDialog(address);
    }

}
