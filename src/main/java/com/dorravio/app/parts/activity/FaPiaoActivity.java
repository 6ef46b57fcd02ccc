/*
 * Shows an invoice form that edits a FaPiaoBean and hands it back to the calling activity as a
 * result. start() passes the bean in under the "fapiaobean" extra. initData looks up the views;
 * initListeners loads or creates the bean, fills the form from it and attaches per-field
 * validators and length limits; initWidgets connects both radio groups to onCheckedChanged. Radio
 * changes write the bean's two flags and show or hide the matching rows. On the confirm button,
 * checkInput copies the text fields into the bean and checks the fields the flags require, and
 * only a passing bean is returned with RESULT_OK.
 */
package com.dorravio.app.parts.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.utils.ProvingUtil;
import com.dorravio.app.bdt_common.utils.SetInputLengthFilter;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.utils.Verdicts;
import com.dorravio.app.bdt_common.view.AutoLineEditText;
import com.dorravio.app.parts.R;
import com.dorravio.app.parts.entity.FaPiaoBean;

/**
 * Serves as the listener for both radio groups and for clicks; onClick reacts only to the view
 * with id but_sure_editaddress.
 */
public class FaPiaoActivity extends BaseActivity implements
        RadioGroup.OnCheckedChangeListener, View.OnClickListener{
    public RadioGroup invoiceAttributeGroup;
    public RadioGroup invoiceTypeGroup;
    public RelativeLayout invoiceTypeLayout;
    public RelativeLayout taxIdLayout;
    public RelativeLayout registerAddressLayout;
    public RelativeLayout registerPhoneLayout;
    public RelativeLayout bankNameLayout;
    public RelativeLayout bankAccountLayout;
    /**
     * Read once, in initListeners, to hide the tax id row and its label when the layout starts
     * with this button checked.
     */
    public RadioButton personalRadio;

    /**
     * Shown and hidden in step with taxIdLayout in every branch that changes that row.
     */
    public TextView lineTwoLabel;

    public EditText titleEdit;
    public EditText taxIdEdit;
    public EditText registerAddressEdit;
    public EditText registerPhoneEdit;
    public EditText bankNameEdit;
    public EditText bankAccountEdit;
    public AutoLineEditText remarkEdit;

    /**
     * The bean being edited. The radio groups set its two flags as soon as the selection changes,
     * while the text fields are copied into it only by checkInput.
     */
    public FaPiaoBean fapiaoBean;
    /**
     * Launches the form for a result under requestCode. A null bean is allowed: initListeners then
     * creates an empty one. The extra key must match the keys read in initListeners and written in
     * onClick.
     */
    public static void start( Activity context, int requestCode,FaPiaoBean fapiaobean) {
        Intent  intent = new Intent(context,FaPiaoActivity.class);
        intent.putExtra("fapiaobean",fapiaobean);
        context.startActivityForResult(intent, requestCode);
    }
    @Override
    public void initWidgets() {
        // Both groups share onCheckedChanged, which tells them apart by the group's view id.
        invoiceAttributeGroup.setOnCheckedChangeListener(this);
        invoiceTypeGroup.setOnCheckedChangeListener(this);
    }
    @Override
    public int getLayoutId() {
        return R.layout.activity_fa_piao;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int id = group.getId();
        if (id == R.id.rg_fapiaoshuxing_fapiao) {
                // Choosing rb_geren_fapiao sets the flag true, hides the type and tax id rows, and
                // forces invoiceTypeGroup to rb_pupiao_fapiao. If that changes the selection,
                // RadioGroup calls this method again for the type group, which sets FaPiaoLeiXing
                // true and hides the four registration rows.
                if (checkedId == R.id.rb_geren_fapiao) {
                    fapiaoBean.setFaPiaoShuXing(true);
                    invoiceTypeLayout.setVisibility(View.GONE);
                    taxIdLayout.setVisibility(View.GONE);
                    lineTwoLabel.setVisibility(View.GONE);
                    invoiceTypeGroup.check(R.id.rb_pupiao_fapiao);
                } else if (checkedId == R.id.rb_danwei_faixian) {
                    fapiaoBean.setFaPiaoShuXing(false);
                    invoiceTypeLayout.setVisibility(View.VISIBLE);
                    taxIdLayout.setVisibility(View.VISIBLE);
                    lineTwoLabel.setVisibility(View.VISIBLE);
                }
        } else if (id == R.id.rg_fapiaoleixing_fapiao) {
                // Hides only the four registration rows; the tax id row stays as the attribute
                // group left it. Hidden fields keep their text, and checkInput still copies it
                // into the bean.
                if (checkedId == R.id.rb_pupiao_fapiao) {
                    fapiaoBean.setFaPiaoLeiXing(true);
                    registerAddressLayout.setVisibility(View.GONE);
                    registerPhoneLayout.setVisibility(View.GONE);
                    bankNameLayout.setVisibility(View.GONE);
                    bankAccountLayout.setVisibility(View.GONE);
                } else if(checkedId == R.id.rb_zhuanpiao_faixian){
                    fapiaoBean.setFaPiaoLeiXing(false);
                    lineTwoLabel.setVisibility(View.VISIBLE);
                    taxIdLayout.setVisibility(View.VISIBLE);
                    registerAddressLayout.setVisibility(View.VISIBLE);
                    registerPhoneLayout.setVisibility(View.VISIBLE);
                    bankNameLayout.setVisibility(View.VISIBLE);
                    bankAccountLayout.setVisibility(View.VISIBLE);
                }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.but_sure_editaddress && checkInput()) {
                    Intent intent = new Intent();
                    // The caller reads the edited bean back from the result intent under the same
                    // key that start() used.
                    intent.putExtra("fapiaobean",fapiaoBean);
                    setResult(RESULT_OK, intent);
                    finish();
        }
    }
    @Override
    public void initListeners() {
        getTitleText().setText("发票");
        getLeftLayout().setOnClickListener(backClickListener);
        // Null when the form was started with a null bean. A new bean is then created and the form
        // keeps its layout defaults.
        fapiaoBean = (FaPiaoBean)getIntent().getSerializableExtra("fapiaobean");
        // Matches the layout's starting selection: with the personal button already checked, the
        // tax id row would otherwise stay visible until the selection changed.
        if(personalRadio.isChecked()) {
            taxIdLayout.setVisibility(View.GONE);
            lineTwoLabel.setVisibility(View.GONE);
        }
        if (fapiaoBean == null){
            fapiaoBean = new FaPiaoBean();
        }else {
            titleEdit.setText(fapiaoBean.getFaPiaoTitle());
            remarkEdit.setText(fapiaoBean.getBeiZhu());
            if (fapiaoBean.isFaPiaoShuXing()){
                // Selecting the saved button instead of setting visibilities here leaves the row
                // layout to onCheckedChanged, which check() invokes when the group's listener is
                // registered and the selection actually changes.
                invoiceAttributeGroup.check(R.id.rb_geren_fapiao);
            } else {
                invoiceAttributeGroup.check(R.id.rb_danwei_faixian);
                // For the ordinary type only the tax id is restored, because that is the only
                // extra field this type requires.
                if (fapiaoBean.isFaPiaoLeiXing()) {
                    invoiceTypeGroup.check(R.id.rb_pupiao_fapiao);
                    taxIdEdit.setText(fapiaoBean.getNaShuiRenShiBieMa());
                }else {
                    // Only this branch refills the four registration fields. The other branches
                    // leave them empty.
                    invoiceTypeGroup.check(R.id.rb_zhuanpiao_faixian);
                    taxIdEdit.setText(fapiaoBean.getNaShuiRenShiBieMa());
                    registerAddressEdit.setText(fapiaoBean.getZhuCeDiZhi());
                    registerPhoneEdit.setText(fapiaoBean.getZhuCeDianHua());
                    bankNameEdit.setText(fapiaoBean.getKaiHuYinHang());
                    bankAccountEdit.setText(fapiaoBean.getYinHangZhangHu());
                }
            }
        }
        /***************************
         * 监听Edittext的焦点变化,以及对错误进行提示
         * */
        //发票抬头
        titleEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Each field follows this pattern: it is checked only when focus leaves it and it
                // is non-empty. On failure a toast appears and the field is cleared, so an invalid
                // value never stays but an empty field is left for checkInput to report.
                if (!hasFocus && !TextUtils.isEmpty(titleEdit.getText().toString())) {
                    if (!ProvingUtil.isChineseAndNum(titleEdit.getText().toString())) {
                        ToastUtil.showToast(FaPiaoActivity.this, "请输入数字、汉字或，。;/-");
                        titleEdit.setText("");
                    }
                }
            }
        });
        //纳税人识别码
        taxIdEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && !TextUtils.isEmpty(taxIdEdit.getText().toString())) {
                    if (!ProvingUtil.isTaxpayer(taxIdEdit.getText().toString())) {
                        ToastUtil.showToast(FaPiaoActivity.this, "请输入数字或大写字母，IOZSV除外");
                        taxIdEdit.setText("");
                    }
                }
            }
        });
        //注册地址
        registerAddressEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && !TextUtils.isEmpty(registerAddressEdit.getText().toString())) {
                    if (!ProvingUtil.isChineseOrEnglishOrNumber2(registerAddressEdit.getText().toString())) {
                        ToastUtil.showToast(FaPiaoActivity.this, "请输入汉字、数字或英文");
                        registerAddressEdit.setText("");
                    }
                }
            }
        });
        //注册电话
        registerPhoneEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && !TextUtils.isEmpty(registerPhoneEdit.getText().toString())) {
                    if (!ProvingUtil.isPhone(registerPhoneEdit.getText().toString())) {
                        ToastUtil.showToast(FaPiaoActivity.this, "您输入的座机或手机");
                        registerPhoneEdit.setText("");
                    }
                }
            }
        });
        //开户银行
        bankNameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && !TextUtils.isEmpty(bankNameEdit.getText().toString())) {
                    if (!ProvingUtil.isChinese(bankNameEdit.getText().toString())) {
                        ToastUtil.showToast(FaPiaoActivity.this, "请输入中文");
                        bankNameEdit.setText("");
                    }
                }
            }
        });
        //银行账号
        bankAccountEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && !TextUtils.isEmpty(bankAccountEdit.getText().toString())) {
                    // luhmCheck passes when it returns the string "true". Any other returned
                    // string is shown as the toast text, which is why the check is called a second
                    // time.
                    if (!ProvingUtil.luhmCheck(bankAccountEdit.getText().toString()).equals("true")) {
                        ToastUtil.showToast(FaPiaoActivity.this, ProvingUtil.luhmCheck(bankAccountEdit.getText().toString()));
                        bankAccountEdit.setText("");
                    }
                }
            }
        });
        //备注信息
        remarkEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus && !TextUtils.isEmpty(remarkEdit.getText().toString())) {
                    if (!ProvingUtil.isChineseOrEnglishOrNumber(remarkEdit.getText().toString())) {
                        ToastUtil.showToast(FaPiaoActivity.this, "请输入中文");
                        remarkEdit.setText("");
                    }
                }
            }
        });
        //能输入最大限度
        InputFilter[] titleLen = {new SetInputLengthFilter(FaPiaoActivity.this, 20)};
        titleEdit.setFilters(titleLen);
        InputFilter[] identitLen = {new SetInputLengthFilter(FaPiaoActivity.this, 20)};
        taxIdEdit.setFilters(identitLen);
        InputFilter[] registerLen = {new SetInputLengthFilter(FaPiaoActivity.this, 50)};
        registerAddressEdit.setFilters(registerLen);
        // The phone number is capped at 12 characters; the other caps are 20 for title, tax id,
        // bank name and account, 50 for the address and 100 for the remark.
        InputFilter[] phoneLen = {new SetInputLengthFilter(FaPiaoActivity.this, 12)};
        registerPhoneEdit.setFilters(phoneLen);
        InputFilter[] bankLen = {new SetInputLengthFilter(FaPiaoActivity.this, 20)};
        bankNameEdit.setFilters(bankLen);
        InputFilter[] bankAccountLen = {new SetInputLengthFilter(FaPiaoActivity.this, 20)};
        bankAccountEdit.setFilters(bankAccountLen);
        InputFilter[] markLen = {new SetInputLengthFilter(FaPiaoActivity.this, 100)};
        remarkEdit.setFilters(markLen);
    }


    @Override
    public void initData() {
        // Must run before initWidgets and initListeners, which dereference every field assigned
        // here.
        lineTwoLabel = findView(R.id.tv_linekuan2_fapiao);

        invoiceAttributeGroup = findView(R.id.rg_fapiaoshuxing_fapiao);
        invoiceTypeGroup = findView(R.id.rg_fapiaoleixing_fapiao);
        invoiceTypeLayout = findView(R.id.rl_fapiaoleixing_fapiao);
        taxIdLayout = findView(R.id.rl_shibiema_fapiao);
        registerAddressLayout = findView(R.id.rl_zhucedizhi_fapiao);
        registerPhoneLayout = findView(R.id.rl_zhucedianhua_fapiao);
        bankNameLayout = findView(R.id.rl_kaihuyinhang_fapiao);
        bankAccountLayout = findView(R.id.rl_yinhangzhanghu_fapiao);

        titleEdit = findView(R.id.et_taitou_fapiao);
        taxIdEdit = findView(R.id.et_shibiema_fapiao);
        registerAddressEdit = findView(R.id.et_zhucedizhi_fapiao);
        registerPhoneEdit = findView(R.id.et_zhucedianhua_fapiao);
        bankNameEdit = findView(R.id.et_kaihuyinhang_fapiao);
        bankAccountEdit = findView(R.id.et_yinhangzhanghu_fapiao);
        remarkEdit = findView(R.id.et_beizhuxinxi_fapiao);

        personalRadio = findView(R.id.rb_geren_fapiao);
    }
    /***************************
     *
     *点击完成的判断
     **/
    private boolean checkInput() {
        // Ending the current edit runs that field's focus check before its text is read.
        View focused = getCurrentFocus();
        // getCurrentFocus returns null when no view in the window holds focus, so there is no
        // pending field check to run.
        if (focused != null) {
            focused.clearFocus();
        }
        // All seven fields are copied whatever rows are visible, so text typed into a row that is
        // later hidden still ends up in the returned bean.
        fapiaoBean.setFaPiaoTitle(titleEdit.getText().toString());
        fapiaoBean.setNaShuiRenShiBieMa(taxIdEdit.getText().toString());
        fapiaoBean.setZhuCeDiZhi(registerAddressEdit.getText().toString());
        fapiaoBean.setZhuCeDianHua(registerPhoneEdit.getText().toString());
        fapiaoBean.setKaiHuYinHang(bankNameEdit.getText().toString());
        fapiaoBean.setYinHangZhangHu(bankAccountEdit.getText().toString());
        fapiaoBean.setBeiZhu(remarkEdit.getText().toString());
        // Required fields depend on the two flags. A field fails when Verdicts.isEmptyb returns
        // anything other than true; the first failure shows its toast and stops the check, leaving
        // the activity open.
        if (fapiaoBean.isFaPiaoShuXing()){
            if (Verdicts.isEmptyb(fapiaoBean.getFaPiaoTitle())!= true){
                ToastUtil.showToast(this,"请填写发票抬头");
                return false;
            }
        }else {
            // Example: with the unit button and the ordinary type selected, a filled title and an
            // empty tax id pass the title test, fail the tax id test and return false.
            if(fapiaoBean.isFaPiaoLeiXing()){
                if (Verdicts.isEmptyb(fapiaoBean.getFaPiaoTitle()) != true){
                    ToastUtil.showToast(this,"请填写发票抬头");
                    return false;
                } else if (Verdicts.isEmptyb(fapiaoBean.getNaShuiRenShiBieMa()) != true){
                    ToastUtil.showToast(this,"纳税人识别码");
                    return false;
                }
            }else {
                if (Verdicts.isEmptyb(fapiaoBean.getFaPiaoTitle()) != true){
                    ToastUtil.showToast(this,"请填写发票抬头");
                    return false;
                } else if (Verdicts.isEmptyb(fapiaoBean.getNaShuiRenShiBieMa()) != true){
                    ToastUtil.showToast(this,"请填写纳税人识别码");
                    return false;
                } else if (Verdicts.isEmptyb(fapiaoBean.getZhuCeDiZhi()) != true){
                    ToastUtil.showToast(this,"请填写注册地址");
                    return false;
                } else if (Verdicts.isEmptyb(fapiaoBean.getZhuCeDianHua()) != true){
                    ToastUtil.showToast(this,"请填写注册电话");
                    return false;
                } else if (Verdicts.isEmptyb(fapiaoBean.getKaiHuYinHang()) != true){
                    ToastUtil.showToast(this,"请填写开户银行");
                    return false;
                } else if (Verdicts.isEmptyb(fapiaoBean.getYinHangZhangHu()) != true){
                    ToastUtil.showToast(this,"请填写银行账户");
                    return false;
                }
            }
        }
        // Reached only when every field required by the flags has passed; the remark is never
        // required.
        return true;
    }

}
