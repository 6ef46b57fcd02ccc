/*
 * A settings screen that opens sub-screens, saves the pay-voice toggle, clears cached image
 * folders, and runs two confirm dialogs and a feedback dialog. initWidgets() loads the preferences
 * object that every listener, dialog action and request later reads, and shows the WeChat unbind
 * button only when an openid is stored. Confirming logout clears preferences, stops the push
 * service, opens the login route and posts an event. Confirming unbind calls
 * requestCancellation(), which on success wipes the stored WeChat ids and hides the button. The
 * feedback dialog keeps the chosen category in type, checks both texts, and hands them to
 * requestAdviceAndComplaints(), which posts them as one JSON parameter.
 */
package com.dorravio.app.mine.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.dorravio.app.bdt_common.base.impl.BaseActivity
import com.dorravio.app.bdt_common.db.Query
import com.dorravio.app.bdt_common.service.PushService
import com.dorravio.app.bdt_common.sp.PreManagerCustom
import com.dorravio.app.bdt_common.utils.APKVersionCodeUtils
import com.dorravio.app.bdt_common.utils.FileUtils
import com.dorravio.app.bdt_common.utils.ServiceExistedUtil
import com.dorravio.app.bdt_common.utils.SetInputLengthFilter
import com.dorravio.app.bdt_common.utils.ToastUtil
import com.dorravio.app.bdt_common.utils.VersionUtils
import com.dorravio.app.bdt_common.utils.version.VersionUpdate
import com.dorravio.app.bdt_common.view.CustomDialog
import com.dorravio.app.bdt_common.view.CustomEditText
import com.dorravio.app.bdt_common.view.ICheckListener
import com.dorravio.app.bdt_common.view.SwitchView
import com.dorravio.app.mine.R
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response
import com.lzy.okgo.request.GetRequest
import com.lzy.okgo.request.PostRequest
import network.DialogJsonCallback as BdtJsonCallback
import model.ApiResponse as BdtBaseEntity
import org.greenrobot.eventbus.EventBus

class KtSettingActivity : BaseActivity() {
    /**
     * Feedback category sent with a submission: 3 or 4. It starts at 3, and showDialog() resets it
     * to match the radio choice shown by the freshly inflated view.
     */
    var type = 3
    /**
     * Holds the feedback dialog created by the no-argument showDialog(). Its button listeners
     * dismiss the dialog through this field, so the field is read only after that method has
     * assigned it. The confirm dialog uses its own local variable instead.
     */
    lateinit var customDialog: CustomDialog
    /**
     * Assigned only in initWidgets(). Every listener, dialog action and request reads it, so any
     * of them running before that assignment throws UninitializedPropertyAccessException.
     */
    lateinit var preManagerCustom: PreManagerCustom

    override fun getLayoutId(): Int {
        return R.layout.new_activity_setting
    }

    override fun initListeners() {

        findViewById<RelativeLayout>(R.id.rlAboutSetting).setOnClickListener(View.OnClickListener {
            KtAboutBDTActivity.start(this@KtSettingActivity)
        }
        )
        //支付语音设置
        findViewById<SwitchView>(R.id.payVoiceSetting).setText("支付语音设置")
            .setOnCheckListener(object : ICheckListener {
                override fun selectCheck(isCheck: Boolean) {
                    // Each toggle is saved immediately; initWidgets() reads it back to set the switch
                    // state.
                    preManagerCustom.payVoiceSetting = isCheck
                }
            })
        findViewById<RelativeLayout>(R.id.rlSystemCode).setOnClickListener(View.OnClickListener {
            VersionUpdate(this@KtSettingActivity).getVersionCode()
        })
        //意见反馈
        findViewById<RelativeLayout>(R.id.rlFeedBackSetting).setOnClickListener(View.OnClickListener {
            showDialog()
        })
        //联系我们
        findViewById<RelativeLayout>(R.id.rlContactSetting).setOnClickListener(View.OnClickListener {
            KtContactMeActivity.start(this@KtSettingActivity)
        })
        //清除缓存
        findViewById<RelativeLayout>(R.id.rlClearSetting).setOnClickListener(View.OnClickListener {
            // The success toast appears before the folders are deleted, and whatever deleteFolder
            // does.
            ToastUtil.showToast(this@KtSettingActivity, "清除成功")
            FileUtils.deleteFolder(FileUtils.getBdtImgPath())
            FileUtils.deleteFolder(FileUtils.getBdtImgPaths())
        })
        // 退出
        findViewById<Button>(R.id.btnOutLogin).setOnClickListener(View.OnClickListener {
            // When the user is not logged in, this tap does nothing.
            if (preManagerCustom.getisLogin()) {
                showDialog(
                    "OUT",
                    "提示",
                    "您确定要退出登录吗",
                    "确定",
                    "取消",
                    this@KtSettingActivity
                )
            }

        })

        //解除微信绑定
        findViewById<Button>(R.id.btnUntyingWX).setOnClickListener(View.OnClickListener {
            // Only the comparison with "OUT" in showDialog() matters, so this value sends the
            // confirm button to requestCancellation().
            showDialog(
                "BIND",
                "提示",
                "您确定要解除微信绑定吗",
                "确定",
                "取消",
                this@KtSettingActivity
            )
        })


        findViewById<RelativeLayout>(R.id.rlUserSafe).setOnClickListener(View.OnClickListener {
            KtUserSafeActivity.start(this@KtSettingActivity)
            // Because the settings screen finishes itself here, going back from the account
            // security screen does not return to it.
            finish()
        })

    }

    companion object {
        /**
         * Starts the settings screen from the given activity with no extras.
         */
        fun start(activity: Activity) {
            val intent = Intent(activity, KtSettingActivity::class.java)
            activity.startActivity(intent)
        }
    }

    override fun initData() {
    }

    override fun initWidgets() {
        preManagerCustom = PreManagerCustom.instance(this@KtSettingActivity)

        // The unbind button is made visible only here, when an openid is stored; otherwise it
        // keeps the visibility set by the layout. After a successful unbind, requestCancellation()
        // hides it again.
        if (!TextUtils.isEmpty(preManagerCustom.openid)) {
            findViewById<Button>(R.id.btnUntyingWX).visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.tvVersionName).text = APKVersionCodeUtils.getVerName(this)
        // Restores the switch from the value the toggle listener saved.
        findViewById<SwitchView>(R.id.payVoiceSetting).selectBox(preManagerCustom.payVoiceSetting)

    }

    /**
     * Shows a non-cancelable confirmation built from dialog_exit_login, filling in only the
     * message text. Cancel just dismisses. Confirm dismisses first and then acts on type: "OUT"
     * logs out, and any other value starts the WeChat unbind request. activity is the screen
     * finished after logout; a null skips that step.
     */
    private fun showDialog(
        type: String,
        title: String,
        message: String,
        posString: String,
        negString: String,
        activity: Activity?
    ) {
        val factory = LayoutInflater.from(this)
        val view = factory.inflate(R.layout.dialog_exit_login, null)

        val builder = CustomDialog.Builder(this, 6)
        builder.setCancelable(false)
        val messageText = view.findViewById<TextView>(R.id.tv_message_dialog)
        messageText.text = message
        // This local customDialog shadows the field, so this confirm dialog never replaces the
        // feedback dialog stored there.
        val customDialog = builder.setGridView(view).create()
        customDialog.show()
        view.findViewById<View>(R.id.but_quxiao_dialog).setOnClickListener(DismissOnClickListener(customDialog))
        view.findViewById<View>(R.id.but_sure_dialog).setOnClickListener(View.OnClickListener {
            customDialog.dismiss()
            if (type == "OUT") {
                //退出登录
                preManagerCustom.clearAllsp()
                // This runs after clearAllsp(). stopService is called only when ServiceExistedUtil
                // reports the push service as running.
                if (ServiceExistedUtil.isServiceExisted(this@KtSettingActivity, PushService::class.java.name)) {
                    val intent = Intent(this@KtSettingActivity, PushService::class.java)
                    stopService(intent)
                }

                ARouter.getInstance()
                    .build("/home/LoginActivity")
                    .withBoolean("isExit", true)
                    .navigation()
                // Posts the plain String "APPOUT" on the default EventBus, so only subscribers
                // that accept a String receive it.
                EventBus.getDefault().post("APPOUT")
                activity?.finish()

            } else {
                //解除微信绑定
                requestCancellation()
            }


        })
    }

    /**
     * Builds the feedback dialog, stores it in customDialog, and wires up its radio group, buttons
     * and input limits. Submitting checks the message first and then the title, and shows a toast
     * for the first empty one. Only when both are filled does it send the request and dismiss.
     * Cancel dismisses without sending anything.
     */
    @SuppressLint("WrongViewCast")
    fun showDialog() {

        val factory = LayoutInflater.from(this)
        val view = factory.inflate(R.layout.submit_advise_dialog, null)
        val builder = CustomDialog.Builder(this, 6)
        builder.setCancelable(false)
        builder.setGridView(view)
        customDialog = builder.create()
        customDialog.show()

        val tv_message_submit = view.findViewById<EditText>(R.id.et_message_submit)
        val et_title_submit = view.findViewById<CustomEditText>(R.id.et_title_submit)
        val tv_tishi_submit = view.findViewById<TextView>(R.id.tv_tishi_submit)

        val radioGroup = view.findViewById<RadioGroup>(R.id.radiogroup_incomedetail)
        type = if (radioGroup.checkedRadioButtonId == R.id.rb_tousu_submit) 4 else 3
        radioGroup.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
            override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {

                // Any other checked id leaves type unchanged.
                if (checkedId == R.id.rb_jianyi_submit) {
                    type = 3
                    ToastUtil.showToast(this@KtSettingActivity, "建议")

                } else if (checkedId == R.id.rb_tousu_submit) {
                    type = 4
                    ToastUtil.showToast(this@KtSettingActivity, "投诉")
                }
            }
        })

        val but_quxiao_submit = view.findViewById<Button>(R.id.but_quxiao_submit)
        but_quxiao_submit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                customDialog.dismiss()
            }
        })
        val but_tijiao_submit = view.findViewById<TextView>(R.id.but_tijiao_submit)
        but_tijiao_submit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (TextUtils.isEmpty(tv_message_submit.text.toString())) {
                    ToastUtil.showToast(this@KtSettingActivity, "请填写您的宝贵意见")
                } else {
                    if (TextUtils.isEmpty(et_title_submit.text.toString())) {
                        ToastUtil.showToast(this@KtSettingActivity, "请填写标题")
                    } else {
                        // type is read at click time, so the category sent is the last radio
                        // selection made in this dialog.
                        requestAdviceAndComplaints(type, et_title_submit.text.toString(), tv_message_submit.text.toString())
                        customDialog.dismiss()
                    }
                }
            }
        })

        /**
         * 设置et_title_submit的输入长度为20个字
         */
        et_title_submit.filters = arrayOf<InputFilter>(SetInputLengthFilter(this, 20))
        /**
         * 显示tv_message_submit剩余可输入的字数（共300个字）
         */
        tv_message_submit.addTextChangedListener(RemainingCountWatcher(tv_tishi_submit))

    }

    /**
     * After each edit, writes the remaining count against 300 into the hint view. For example, 12
     * typed characters show 还可以输入288个字. The other two callbacks do nothing.
     */
    private class RemainingCountWatcher(private val textView: TextView) : TextWatcher {
        override fun afterTextChanged(s: Editable?) {
            if (s != null) {
                val length: Int = s.length
                textView.text = "还可以输入" + (300 - length) + "个字"
            }
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }
    }

    /**
     * Dismisses the given dialog on any click. It is used for the confirm dialog's cancel button.
     */
    private class DismissOnClickListener internal constructor(private val dialog: CustomDialog) : View.OnClickListener {

        override fun onClick(v: View) {
            dialog.dismiss()
        }
    }

    //提交建议和投诉
    private fun requestAdviceAndComplaints(type: Int, title: String, content: String) {
        // Fills a Query with the user's id, name and group, the title and content, client 4 and
        // status 0. It then adds the client and version name, serializes the whole Query with
        // Gson, and posts it as the single "par" parameter.
        val query = Query.create(169, currentUser)
        query.upSert("comment_user_id", preManagerCustom.customID.toInt())
        query.upSert("comment_user_name", preManagerCustom.getcustomName())
        query.upSert("comment_title", title)
        query.upSert("comment_context", content)
        query.upSert("comment_client", 4)
        query.upSert("comment_group_id", preManagerCustom.groupID)
        query.upSert("comment_status", 0)
        // Only 4 is sent as 4; every other value, including 3, is sent as 3.
        when (type) {
            3 -> query.upSert("comment_type", 3)
            4 -> query.upSert("comment_type", 4)
            else -> query.upSert("comment_type", 3)
        }
        query.setClient(4)
        query.setVer(VersionUtils.getVersionName(this))
        val params = Gson().toJson(query)
        val upsertRequest = OkGo.post<BdtBaseEntity<Any>>("https://backend.example/app/upsert")
            .params("par", params) as PostRequest<BdtBaseEntity<Any>>

        upsertRequest.execute(object : BdtJsonCallback<BdtBaseEntity<Any>>(this@KtSettingActivity, true) {
            // Shows the server's message after the base callback has handled the failure.
            override fun onFail(code: Int, msg: String?) {

                super.onFail(code, msg)
                ToastUtil.showToast(this@KtSettingActivity, msg)
            }

            override fun onSuccess(response: Response<BdtBaseEntity<Any>>?, msg: String?) {

                super.onSuccess(response, msg)

                // The thank-you toast depends on the type argument, so a value other than 3 or 4
                // gets no toast. The type field passed in is only ever set to 3 or 4.
                when (type) {
                    3 -> ToastUtil.showToast(this@KtSettingActivity, "谢谢您的宝贵建议")

                    4 -> ToastUtil.showToast(this@KtSettingActivity, "谢谢您的投诉，我们会立刻处理")
                }
            }

        })


    }


    private fun requestCancellation() {
        // Builds a GET request carrying unionid, clientType "4", type "1", the phone number and
        // the token, adding each through its own params call on the same chained request.
        val unionidRequest =
            OkGo.get<BdtBaseEntity<*>>("https://backend.example/AppWechatLoginDriver/doCancellation")
                .params("unionid", preManagerCustom.unionid) as GetRequest<BdtBaseEntity<*>>
        val clientTypeRequest = unionidRequest.params("clientType", "4") as GetRequest<BdtBaseEntity<*>>
        val typeRequest = clientTypeRequest.params("type", "1") as GetRequest<BdtBaseEntity<*>>
        val telRequest = typeRequest.params("tel", preManagerCustom.gettelephoneNum()) as GetRequest<BdtBaseEntity<*>>
        val tokenRequest = telRequest.params("token", preManagerCustom.token) as GetRequest<BdtBaseEntity<*>>

        tokenRequest.execute(object : BdtJsonCallback<BdtBaseEntity<*>>(this@KtSettingActivity) {
            override fun onFail(desc: String) {
                ToastUtil.showToast(this@KtSettingActivity, desc)
            }

            override fun onSuccess(response: Response<BdtBaseEntity<*>>, desc: String) {
                // Clearing both ids keeps the unbind button hidden on later visits, because
                // initWidgets() shows it only for a non-empty openid.
                preManagerCustom.unionid = ""
                preManagerCustom.openid = ""

                findViewById<Button>(R.id.btnUntyingWX).visibility = View.GONE

                ToastUtil.showToast(this@KtSettingActivity, desc)
            }

            // A success without data only shows the message; the stored ids and the button stay as
            // they are.
            override fun onSuccessNotData(response: Response<BdtBaseEntity<*>>, desc: String) {
                super.onSuccessNotData(response, desc)
                ToastUtil.showToast(this@KtSettingActivity, desc)
            }

        })
    }

}
