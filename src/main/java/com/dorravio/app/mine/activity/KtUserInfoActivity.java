/*
 * Shows the avatar, phone and nickname cached in PreManagerCustom, and lets the user save a new
 * nickname. Saving posts an Update to model 33 for the customer pk held in the same preferences.
 * The cached nickname is rewritten only in the success callback, so after a failed save the cache
 * still holds the old name. preManager is set in initData and read by every later step.
 */
package com.dorravio.app.mine.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.GlideUtils;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.mine.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import app.request.OperateRequest;
import model.ApiResponse;
import model.DataTableRequest;
import model.OperationType;
import network.DialogJsonCallback;

/**
 * The driver's own info, opened from the mine tab: avatar and phone as stored, and the nickname,
 * which is saved to the customer record (model 33) and kept in the preferences.
 */
public class KtUserInfoActivity extends BaseActivity {

    public PreManagerCustom preManager;
    public ImageView imgUserHead;
    public TextView tvUserPhone;
    public EditText etUserName;
    public TextView tvSave;

    @Override
    public int getLayoutId() {
        return R.layout.user_info_layout;
    }

    @Override
    public void initData() {
        // initWidgets and saveAliasName both read through this, so initData has to run before
        // them.
        preManager = PreManagerCustom.instance(this);
        imgUserHead = (ImageView) findView(R.id.imgUserHead);
        tvUserPhone = (TextView) findView(R.id.tvUserPhone);
        etUserName = (EditText) findView(R.id.etUserName);
        tvSave = (TextView) findView(R.id.tvSave);
    }

    @Override
    public void initListeners() {
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trimming turns "  Li  " into "Li". An all-space entry becomes "" and is still
                // sent.
                saveAliasName(etUserName.getText().toString().trim());
            }
        });
    }

    @Override
    public void initWidgets() {
        // The same default-head image is passed for both fallback arguments, so a missing avatar
        // and a failed one look alike.
        GlideUtils.loadImageViewLoading(this, preManager.getAvator(), imgUserHead, R.mipmap.wode_morentouxiang_20171018, R.mipmap.wode_morentouxiang_20171018);
        tvUserPhone.setText(preManager.gettelephoneNum());
        // When no nickname is stored, the field keeps whatever the layout gives it.
        if (!TextUtils.isEmpty(preManager.getCustomAliasName())) {
            etUserName.setText(preManager.getCustomAliasName());
        }
    }

    /**
     * 修改昵称
     */
    private void saveAliasName(final String aliasName) {
        DataTableRequest data = new DataTableRequest();
        // The customer pk from the preferences selects the row to update. CUSTOM_ALIAS is the
        // column that changes.
        data.addData("pk", preManager.getCustomPk());
        data.addData("CUSTOM_ALIAS", aliasName);
        OperateRequest dataRequest = new OperateRequest(this, 33, OperationType.Update.intValue(), 0, 1, data);
        OkGo.<ApiResponse<Object>>post("https://app.cardpay.example/app/doOperate")
                .params("par", dataRequest.getNewUrl())
                .execute(new DialogJsonCallback<ApiResponse<Object>>(KtUserInfoActivity.this) {
                    @Override
                    public void onSuccess(Response<ApiResponse<Object>> response, String message) {
                        // Only this path updates the cache. onFail leaves the stored name and the
                        // edited text as they are.
                        preManager.setCustomAliasName(aliasName);
                        ToastUtil.showToast(KtUserInfoActivity.this, "修改成功");
                        finish();
                    }

                    @Override
                    public void onFail(String message) {
                        ToastUtil.showToast(KtUserInfoActivity.this, message);
                    }
                });
    }
}
