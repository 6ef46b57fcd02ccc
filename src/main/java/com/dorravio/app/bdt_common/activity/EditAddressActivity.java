/*
 * Creates or edits a delivery address and stores it through MyAddressDBUtil. startWithRecord opens
 * it with an existing AddressRecord to edit, and startFirst opens it for a new address carrying an
 * isfirst flag. initData finds the views, prefills name and phone from the stored user and creates
 * an empty record. initListeners then reads the intent and, when editing, swaps in the passed
 * record and its values. Tapping the province text opens SelectCityActivity, whose result fills
 * the region. The sure button runs saveAddress and finishes only when it succeeds.
 */
package com.dorravio.app.bdt_common.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.AddressRecord;
import com.dorravio.app.bdt_common.db.MyAddressDBUtil;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.EditTextUtils;
import com.dorravio.app.bdt_common.utils.ProvingUtil;
import com.dorravio.app.bdt_common.utils.ToastUtil;

import java.util.HashMap;

public class EditAddressActivity extends BaseActivity implements View.OnClickListener {

	public Button sureButton;
	public EditText nameEdit;
	public EditText phoneEdit;
	public EditText detailEdit;
	public TextView provinceText;
	public MyAddressDBUtil addressDBUtil;
	public AddressRecord addressRecord;
	public PreManagerCustom customManager;

    /**
     * Only the exact string "t" marks the saved address as the preferred one.
     */
    public String isFirst;// 是否为首选收货地址

	/**
	 * This is non-null only when the screen was opened through startWithRecord. It decides between
	 * update and add in saveAddress.
	 */
	public AddressRecord editingRecord;
    /**
     * This holds the city picker's result: maps keyed "sheng", "shi" and "qu", each holding name
     * and id entries.
     */
    public HashMap<String, HashMap<String, String>> selectedAddress;

	public static void startWithRecord(Activity activity,
									   AddressRecord addressRecord) {
		Intent intent = new Intent(activity, EditAddressActivity.class);
		intent.putExtra("addressBean", addressRecord);
		activity.startActivity(intent);
	}

	public static void startFirst(Activity activity, String isFirst) {
		Intent intent = new Intent(activity, EditAddressActivity.class);
		intent.putExtra("isfirst", isFirst);
		activity.startActivity(intent);
	}

	@Override
	public void initWidgets() {
		sureButton.setOnClickListener(this);
		provinceText.setOnClickListener(this);
	}

	public boolean saveAddress() {
		// Spaces are removed before the check, so a name made only of spaces is rejected.
		if (nameEdit.getText().toString().replace(" ", "") == null||nameEdit.getText().toString().replace(" ", "").equals("")) {
			ToastUtil.showToast(this, "名字不能为空！");
			return false;
		}
		if (!ProvingUtil.isMobile(phoneEdit.getText().toString())) {
			ToastUtil.showToast(this, "请检查号码格式！");
			return false;
		}
		if (detailEdit.getText().toString().replace(" ", "") == null||detailEdit.getText().toString().replace(" ", "").equals("")) {
			ToastUtil.showToast(this, "详情不能为空！");
			return false;
		}
		// The detail must keep at least 5 characters after spaces are removed. For example, "a b c
		// d" becomes "abcd", which has length 4 and is rejected.
		if (detailEdit.getText().toString().replace(" ", "").length() < 5) {
			ToastUtil.showToast(this, "详情内容太短！");
			return false;
		}
		// A fresh city pick sets the county id from the "qu" entry. An edited record without a new
		// pick keeps its stored county. A new address without a pick is refused.
		if (selectedAddress != null) {
			addressRecord.setCountyId(selectedAddress.get("qu").get("city_id"));
		} else if (editingRecord == null) {
			ToastUtil.showToast(this, "请选择城市！");
			return false;
		}
		if (isFirst != null && isFirst.equals("t")) {
			addressRecord.setFirst(true);
		}
		addressRecord.setPrepleName(nameEdit.getText().toString());
		addressRecord.setPhone(phoneEdit.getText().toString());
		// The province field stores the whole displayed text, for example "A-B-C", built in
		// onActivityResult from the three chosen names.
		addressRecord.setProvince(provinceText.getText().toString());
		addressRecord.setInDetailAddress(detailEdit.getText().toString());
		addressRecord.setAddressbelong("1234");
		// When editing, addressRecord is the same object as editingRecord (see initListeners), so
		// it is updated under its existing id instead of being added again.
		if (editingRecord != null) {
			addressRecord.setId(editingRecord.getId());
			addressDBUtil.updata(addressRecord);
		} else {
			addressDBUtil.add(addressRecord);
		}
		return true;
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_edit_address;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 将返回后的值赋值给页面
		if (requestCode == 3252 && resultCode == Activity.RESULT_OK) {
			selectedAddress = (HashMap<String, HashMap<String, String>>) data
					.getSerializableExtra("selectaddress");
			provinceText.setText(selectedAddress.get("sheng").get("province_name") + "-" + selectedAddress.get("shi").get("city_name") + "-" + selectedAddress.get("qu").get("county_name"));
		}
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.but_sure_editaddress) {
			if (saveAddress()) {
				finish();
			}
		} else if (id == R.id.et_shengfen_newaddress) {
			SelectCityActivity.start(this, 3252);
		}
	}

	@Override
	public void initListeners() {
		getTitleText().setText("编辑地址");
		getLeftLayout().setOnClickListener(backClickListener);
		// Both start methods put an extra, so getExtras returns a bundle when the screen is opened
		// through them.
		if (getIntent().getExtras().getString("isfirst") != null) {
			// 看是否是首选地址，如果是，就把地址设置为first
			isFirst = getIntent().getExtras().getString("isfirst");
		}
		addressDBUtil = new MyAddressDBUtil(EditAddressActivity.this,
				"addressrecord");
		editingRecord = (AddressRecord) getIntent().getSerializableExtra("addressBean");
		if (editingRecord != null) {
			// Reusing the passed object means saveAddress changes it in place. Its values also
			// replace the user's name and phone prefilled in initData.
			addressRecord = editingRecord;
			nameEdit.setText(editingRecord.getPrepleName());
			phoneEdit.setText(editingRecord.getPhone());
			provinceText.setText(editingRecord.getProvince());
			detailEdit.setText(editingRecord.getInDetailAddress());
		}
	}

	@Override
	public void initData() {
		customManager = PreManagerCustom.instance(EditAddressActivity.this);
		sureButton = (Button) findView(R.id.but_sure_editaddress);
		// This empty record is used for a new address and is replaced in initListeners when an
		// existing one is edited.
		addressRecord = new AddressRecord();
		nameEdit = (EditText) findView( R.id.et_name_newaddress);
		phoneEdit = (EditText) findView( R.id.et_telephone_newaddress);
		phoneEdit.setText(customManager.gettelephoneNum());
		nameEdit.setText(customManager.getCustomAliasName());
		detailEdit = (EditText) findView(R.id.et_detail_newaddress);
		provinceText = (TextView) findView(R.id.et_shengfen_newaddress);
		EditTextUtils.setAddress(detailEdit, this);
	}
}
