/*
 * Collects a card number, account holder name, ID number and phone for binding a bank card, checks
 * them, and runs a two-step SMS flow through WalletPresenter. The send-code button checks the four
 * fields and turns away numbers already in the list passed to launch, then asks the presenter for
 * a code. onCardRequestSuccess stores the returned token, locks the button and starts a 60-second
 * countdown. Confirm checks the fields again, needs a typed code and a stored token, and calls
 * confirmBind; showBindError wipes the token so a new code must be fetched. A successful operation
 * posts "card" on EventBus and closes the screen.
 */
package com.dorravio.app.home.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.InputFilter;
import android.text.SpannedString;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.EditTextHintSize;
import com.dorravio.app.bdt_common.utils.ProvingUtil;
import com.dorravio.app.bdt_common.utils.SetIDCARDinputFILTER;
import com.dorravio.app.bdt_common.utils.TimeUtil;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.home.R;

import app.presenter2.WalletPresenter;
import org.greenrobot.eventbus.EventBus;
import guide.view.DetailView;
import model.DataTableRequest;
import model.OperationType;

import java.util.ArrayList;
import java.util.List;

public class AddBankCardActivity extends BaseActivity implements View.OnClickListener, DetailView.DetailActionView {
	public static final String TAG = "AddBankCardActivity";
	public boolean codeSent;
	public EditText etCardNumber;
	public EditText etAccountName;
	public EditText etIdNumber;
	public EditText etPhone;
	public EditText etSmsCode;

	public Button btnSendCode;
	public Button btnConfirm;

	public ImageView ivClearCardNumber;
	public ImageView ivClearAccountName;
	public ImageView ivClearIdNumber;
	public ImageView ivClearPhone;

	public String cardNumberDraft;
	public String accountNameDraft;
	public String idNumberDraft;
	public String phoneDraft;

	public double amount;

	@Override
	public void showBindError(String msg) {
		// Clearing the token makes the confirm button refuse with a re-fetch prompt until a later
		// onCardRequestSuccess stores a new one.
		smsToken = "";
		ToastUtil.showToast(this, msg);
	}

	@Override
	public void onCardRequestSuccess(String result, int requestCode) {
		// Runs for every request code: the result always becomes smsToken and the send button is
		// locked for the countdown, even when it also triggers the bind below.
		this.codeSent = true;
		this.smsToken = result;
		this.btnSendCode.setEnabled(false);
		this.countDownTimer.start();
		// 1001: the result is the bank id, so the card binding is submitted right away
		if (requestCode==1001){
			bankId = result;
			bindCard();

		}

	}

	/**
	 * Builds an insert request from the current, untrimmed field text, the customer id from
	 * PreManagerCustom and the bankId set just before the call; the other values are fixed
	 * constants sent as they stand.
	 */
	private void bindCard() {
		DataTableRequest request = new DataTableRequest();
		request.addData("CUSTOM_ID39", PreManagerCustom.instance(this).getCustomID());
		request.addData("BANK_ACCOUNT_TYPE", "11");
		request.addData("BANK_ACCOUNT_NAME", etAccountName.getText().toString());
		request.addData("BANK_ACCOUNT_CODE", etCardNumber.getText().toString());
		request.addData("BANK_IDENTIFICATION_TYPE", "0");
		request.addData("BANK_IDENTIFICATION_NUM", etIdNumber.getText().toString());
		request.addData("BANK_ACCOUNT_PHONE", etPhone.getText().toString());
		// Stamped when the bind request is built, not when the code was sent.
		request.addData("BANK_BIND_TIME", TimeUtil.getNowStr());
		request.addData("BANK_BIND_FLAG", "1");
		request.addData("BANK_ID", bankId);
		request.addData("DELETE_FLAG", "1");
		requestPageLoad(this, request,82, true,82, OperationType.Insert);
	}
	@Override
	public void onPayFailed(String msg) {

	}

	@Override
	public void onPaySuccess(String msg) {

	}

	@Override
	public void showPayNetworkError(String msg) {

	}
	public String bankNameDraft;
	public WalletPresenter presenter;
	public String bankId;
	/**
	 * Starts the screen with the card numbers the caller already has bound; initListeners reads
	 * them back under the same "list" key, so both keys must stay in step.
	 */
	public static void launch(Activity activity,    ArrayList<String> list){

		Intent intent = new Intent(activity, AddBankCardActivity.class);
		intent.putStringArrayListExtra("list",list);
		activity.startActivity(intent);
	}
	/**
	 * Null when the launching intent had no "list" extra; contains treats that as no bound cards.
	 */
	public ArrayList<String> boundCardNumbers;
	//CountDownTimer
	public  CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {

		public void onTick(long millisUntilFinished) {
			// Integer division floors the remaining milliseconds, so 45500 ms shows 45.
			btnSendCode.setText(millisUntilFinished / 1000 + "秒后重新获取");
		}

		// Re-enabling here is the only way the send button comes back after onCardRequestSuccess disables it.
		public void onFinish() {
			btnSendCode.setEnabled(true);
			btnSendCode.setText("获取验证码");
		}
	};

	/**
	 * Holds the token from the last successful send-code call; an empty or null value blocks the
	 * confirm step.
	 */
	public String smsToken;





	@Override
	public void dismissLoading() {
		// Passes false to hideLoading, while showLoading passes true, so both directions go
		// through the same base method.
		hideLoading(false);
	}

	@Override
	public int getLayoutId() {
		return R.layout.activty_finance_add_bank_card;
	}

	@Override
	public void onClick(View view) {
		// Each clear icon empties its field only when the trimmed text is non-empty, so a field
		// holding only spaces is left as it is.
		if (view.getId() == R.id.iv_bind_bankcard_code_cannel) {
			if (!TextUtils.isEmpty(etCardNumber.getText().toString().trim())) {
				etCardNumber.setText("");
			}
		} else if (view.getId() == R.id.iv_bind_bankcard_name_cannel) {
			if (!TextUtils.isEmpty(etAccountName.getText().toString().trim())) {
				etAccountName.setText("");
			}
		} else if (view.getId() == R.id.iv_bind_bankcard_tel_cannel) {
			if (!TextUtils.isEmpty(etPhone.getText().toString().trim())) {
				etPhone.setText("");
			}
		} else if (view.getId() == R.id.iv_bind_bankcard_idname_cannel) {
			if (!TextUtils.isEmpty(etIdNumber.getText().toString().trim())) {
				etIdNumber.setText("");
			}
		} else if (view.getId() == R.id.btn_bind_bankcard_vcode) {
			// Checks run in a fixed order and only the first failure is shown; luhmCheck returns a
			// String, so its result is compared to "true".
			if(!ProvingUtil.luhmCheck(etCardNumber.getText().toString()).equals("true")){
				ToastUtil.showToast(this, "请输入正确的银行卡号");
			}else  if (!ProvingUtil.isName(etAccountName.getText().toString())) {
				ToastUtil.showToast(this, "请输入真实姓名");
			} else if (!ProvingUtil.isIDCard(etIdNumber.getText().toString().trim())) {
				ToastUtil.showToast(this, "请输入正确的身份证号码");
			}else if (!ProvingUtil.isMobile(etPhone.getText().toString().trim())) {
				ToastUtil.showToast(this, "请输入正确的手机号");
			} else  if (contains(boundCardNumbers,etCardNumber.getText().toString())){
				ToastUtil.showToast(this, "此银行卡已绑定，请换卡绑定");
				return;
			} else {
				presenter.sendSmsCode(etCardNumber.getText().toString().trim(),etAccountName.getText().toString().trim(), etIdNumber.getText().toString().trim(), etPhone.getText().toString().trim()
				);
			}
		} else if (view.getId() == R.id.btn_bind_bankcard_confirm) {
			if(!ProvingUtil.luhmCheck(etCardNumber.getText().toString()).equals("true")){
				ToastUtil.showToast(this, "请输入正确的银行卡号");
			}else  if (!ProvingUtil.isName(etAccountName.getText().toString())) {
				ToastUtil.showToast(this, "请输入真实姓名");
			} else if (!ProvingUtil.isIDCard(etIdNumber.getText().toString().trim())) {
				ToastUtil.showToast(this, "请输入正确的身份证号码");
			}else if (!ProvingUtil.isMobile(etPhone.getText().toString().trim())) {
				ToastUtil.showToast(this, "请输入正确的手机号");
			} else if (TextUtils.isEmpty(etSmsCode.getText().toString().trim())) {
				ToastUtil.showToast(this, "请输入验证码");
			} else if (TextUtils.isEmpty(smsToken)) {
				ToastUtil.showToast(this, "请重新获取验证码");
			} else {
				presenter.confirmBind(etCardNumber.getText().toString().trim(), etAccountName.getText().toString().trim(), etIdNumber.getText().toString().trim(), etPhone.getText().toString().trim(),
						smsToken,
						etSmsCode.getText().toString().trim()
				);
			}
		}
	}

	@Override
	public void showLoading() {
		hideLoading(true);
	}

	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public void initData() {
		presenter = new WalletPresenter(this);
		etCardNumber = (EditText) findView(R.id.et_bind_bankcard_code);
		etCardNumber.setHint(new SpannedString(EditTextHintSize.getSpannableString("请输入银行卡号")));
		etAccountName = (EditText) findView(R.id.et_bind_bankcard_name);
		etAccountName.setHint(new SpannedString(EditTextHintSize.getSpannableString("请输入您的真实姓名")));
		etIdNumber = (EditText) findView(R.id.et_bind_bankcard_idname);
		etIdNumber.setHint(new SpannedString(EditTextHintSize.getSpannableString("请输入您的身份证号码")));
		// setFilters replaces any filters set in the layout, so this one filter alone decides what
		// the ID field accepts.
		InputFilter[] inputFilters = {new SetIDCARDinputFILTER(this)};
		etIdNumber.setFilters(inputFilters);
		etPhone = (EditText) findView(R.id.et_bind_bankcard_tel);
		etPhone.setHint(new SpannedString(EditTextHintSize.getSpannableString("输入手机号")));
		etSmsCode = (EditText) findView(R.id.et_bind_bankcard_vcode);
		etSmsCode.setHint(new SpannedString(EditTextHintSize.getSpannableString("输入手机短信验证码")));

		ivClearCardNumber = (ImageView) findView(R.id.iv_bind_bankcard_code_cannel);
		ivClearAccountName = (ImageView) findView(R.id.iv_bind_bankcard_name_cannel);
		ivClearIdNumber = (ImageView) findView(R.id.iv_bind_bankcard_idname_cannel);
		ivClearPhone = (ImageView) findView(R.id.iv_bind_bankcard_tel_cannel);

		btnSendCode = (Button) findView(R.id.btn_bind_bankcard_vcode);
		btnConfirm = (Button) findView(R.id.btn_bind_bankcard_confirm);
	}

	@Override
	public void initWidgets() {
		ivClearCardNumber.setOnClickListener(this);
		ivClearAccountName.setOnClickListener(this);
		ivClearIdNumber.setOnClickListener(this);
		ivClearPhone.setOnClickListener(this);

		btnSendCode.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);

	}


	/**
	 * Linear scan using each item's equals, so a match needs exactly the same characters; returns
	 * false for a null or empty list.
	 */
	public boolean contains(List list,String number){
		if (list==null){
			return false;
		}else {
		for (int i=0;i<list.size();i++){
			Object item=list.get(i);
			if (item.equals(number)){
				return true;
			}
		}}
		return false;
	}
	@Override
	public void onOperateSuccess(Object result, String methodName, int requestCode) {
		// Reacts to every successful operation the same way, whatever methodName or requestCode,
		// and notifies EventBus subscribers with the string "card" before the screen closes.
		super.onOperateSuccess(result, methodName, requestCode);
		Log.d(TAG, "getResponseCommonNotSelectData: " + methodName);

		ToastUtil.showToast(this, "添加银行卡成功");

		EventBus.getDefault().post("card");
		finish();
	}
	@Override
	public void initListeners() {
		// The bound-card list is read here rather than in initData; contains and the send-code
		// check use it, and the log shows 0 when it is absent.
		boundCardNumbers = getIntent().getStringArrayListExtra("list");
		Log.d(TAG, "initData: "+(boundCardNumbers == null ? 0 : boundCardNumbers.size()));
	}

	@Override
	public void onDestroy() {
		// Cancelling stops pending ticks and onFinish from updating the send button after the
		// activity is gone.
		countDownTimer.cancel();
		super.onDestroy();
	}
}
