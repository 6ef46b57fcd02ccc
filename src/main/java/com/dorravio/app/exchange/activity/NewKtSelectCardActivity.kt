/*
 * Screen opened for a result that lists the user's cards, filters them by the search text and
 * returns the chosen card. The presenter loads the cards into responseSuccess, which fills the
 * full list mCardList and the shown list mLikeCardList backing the adapter. Each search edit
 * rebuilds mLikeCardList from mCardList, and a row click marks one card in mSelectCard. The
 * confirm button sends that card back under the "mSelectCard" extra. Cards whose CARD_CLASS is 160
 * cannot be selected: clicking one opens a dialog that can route to another screen instead.
 */
package com.dorravio.app.exchange.activity

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.alibaba.android.arouter.launcher.ARouter

import app.adapter.CardManageAdapter as NewKtCardManageAdapter
import com.dorravio.app.bdt_common.base.impl.BaseActivity
import com.dorravio.app.bdt_common.db.KtCardCodeVo
import com.dorravio.app.bdt_common.presenter.cardinfo.NewCommentCardInfoPresent
import com.dorravio.app.bdt_common.presenter.cardinfo.UserListAdapter
import com.dorravio.app.bdt_common.sp.PreManagerCustom
import com.dorravio.app.bdt_common.utils.ToastUtil
import com.dorravio.app.bdt_common.view.CommonToolbar
import com.dorravio.app.bdt_common.view.CustomDialog
import com.dorravio.app.exchange.R

public class NewKtSelectCardActivity :
    BaseActivity(), UserListAdapter.ResultCallback,
    NewKtCardManageAdapter.CardItemClickListener {
    /**
     * Full result of the last successful load; filtering reads it but only changes the IS_CHECK
     * flags of its shared items.
     */
    lateinit var mCardList: ArrayList<KtCardCodeVo>
    /**
     * The adapter holds this same list, so it is always cleared and refilled in place and followed
     * by notifyDataSetChanged.
     */
    lateinit var mLikeCardList: ArrayList<KtCardCodeVo>
    /**
     * Starts as an empty KtCardCodeVo, so the confirm button sees an empty CARD_CODE until a row
     * is picked.
     */
    lateinit var mSelectCard: KtCardCodeVo
    lateinit var ktCardManageAdapter: NewKtCardManageAdapter
    lateinit var commentCard: NewCommentCardInfoPresent
    lateinit var preManagerCustom: PreManagerCustom

    /**
     * Only message is shown; cancel just dismisses, while confirm dismisses and routes to
     * "/mine/CommonOilPayCodeActivity" with the card and type true. The dialog is not cancelable,
     * so only these two buttons close it.
     */
    private fun showDialog(title: String, message: String, posString: String, negString: String, activity: Activity) {
        val view: View = LayoutInflater.from(this).inflate(R.layout.dialog_exit_login, null)
        val builder = CustomDialog.Builder(this, 6)
        builder.setCancelable(false)
        view.findViewById<TextView>(R.id.tv_message_dialog).let { dialog_title_tv ->
            dialog_title_tv.text = message
        }
        // Captured now because onItemClick restores mSelectCard right after this method returns;
        // reading the field inside the click lambda would pass the previous selection.
        val card = mSelectCard
        val dialog = builder.setGridView(view).create()
        dialog.show()
        view.findViewById<View>(R.id.but_quxiao_dialog)
            .setOnClickListener(CancelClickListener(dialog))
        view.findViewById<View>(R.id.but_sure_dialog).setOnClickListener {
            dialog.dismiss()

            ARouter.getInstance().build("/mine/CommonOilPayCodeActivity")
                .withSerializable("KtCardCodeVo", card).withBoolean("type", true)
                .navigation(this)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_select_card
    }


    override fun initWidgets() {
        mCardList = ArrayList()
        mLikeCardList = ArrayList()
        mSelectCard = KtCardCodeVo()
        // The presenter gets this activity as context and as callback; results come back in
        // responseSuccess or responseFailed.
        commentCard = NewCommentCardInfoPresent(this, this)
        preManagerCustom = PreManagerCustom.instance(this)
        ktCardManageAdapter = NewKtCardManageAdapter(this, mLikeCardList)
        // Set here: BaseActivity runs initListeners before initWidgets, when the adapter did not exist yet.
        ktCardManageAdapter.setListener(this)
        val managerCus = LinearLayoutManager(this)
        managerCus.setOrientation(LinearLayoutManager.VERTICAL)
        var rv_card_manage = findViewById<View>(R.id.rv_card_manage) as RecyclerView
        rv_card_manage.layoutManager = managerCus
        rv_card_manage = findViewById<View>(R.id.rv_card_manage) as RecyclerView
        rv_card_manage.adapter = ktCardManageAdapter
        // The status view wraps the list before loading starts, and the presenter receives it with
        // the load call.
        showStatusView(BaseActivity.StatusType.DEFAULT_STATUS, rv_card_manage)
        commentCard.loadCardList(false, statusView)
    }

    override fun initListeners() {
        var tv_determine = findViewById<View>(R.id.tv_determine) as TextView

        // Returns a card only when its CARD_CODE is non-empty; otherwise a toast is shown and the
        // screen stays open.
        tv_determine.setOnClickListener { v ->
            if (mSelectCard != null) {
                if (!TextUtils.isEmpty(mSelectCard.CARD_CODE)) {
                    val intent = Intent()
                    // Callers read the card under this key; as an extra it travels as a
                    // Serializable.
                    intent.putExtra("mSelectCard", mSelectCard)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                } else {
                    ToastUtil.showToast(this, "请选择卡片")
                }
            } else {
                ToastUtil.showToast(this, "请选择卡片")
            }
        }
    }


    companion object {
        /**
         * 以 startActivityForResult 打开选卡界面
         */
        fun start(activity: Activity, requestCode: Int) {
            // The picked card arrives in the caller's onActivityResult with this requestCode.
            activity.startActivityForResult(
                Intent(activity, NewKtSelectCardActivity::class.java),
                requestCode
            )
        }
    }

    /**
     * An empty response leaves both lists as they are; a non-empty one replaces mCardList and
     * appends to mLikeCardList, e.g. 3 loaded cards give 3 rows.
     */
    override fun responseSuccess(data: ArrayList<KtCardCodeVo>) {
        if (data.size > 0) {
            mCardList.clear()
            mCardList.addAll(data)
            mLikeCardList.addAll(mCardList)
            ktCardManageAdapter.notifyDataSetChanged()
        }
    }


    /**
     * The failure text is only shown as a toast; lists and selection stay unchanged.
     */
    override fun responseFailed(desc: String) {
        ToastUtil.showToast(this, desc)
    }

    /**
     * position indexes the filtered mLikeCardList, not mCardList; the loop flags the clicked row
     * "1", others "0", and puts its CARD_CODE in the summary text.
     */
    override fun onItemClick(v: View, position: Int) {
        for (i in mLikeCardList.indices) {
            if (i == position) {
                val previous = mSelectCard
                mSelectCard = mLikeCardList[i]
                // The dialog keeps this card for its confirm button, and the previous selection
                // is restored. The return skips the remaining rows and the adapter refresh.
                if (mSelectCard.CARD_CLASS == 160) {
                    showDialog("提示", "此电子卡暂不支持扫码选卡支付\n可展示此油卡二维码被扫支付，是否进行", "确定", "取消", this)
                    mSelectCard = previous
                    return
                }
                mLikeCardList[i].IS_CHECK = "1"
                findViewById<TextView>(R.id.tv_select_option_sum).setText("已选择" + mLikeCardList[i].CARD_CODE + "的卡片")
            } else {
                mLikeCardList[i].IS_CHECK = "0"
            }
        }
        ktCardManageAdapter.notifyDataSetChanged()
    }


    /**
     * The search box accepts at most 20 characters, and every edit reruns the filter.
     */
    override fun initData() {
        findViewById<CommonToolbar>(R.id.common_toolbar).edSearch.hint = "请输入卡片号码"
        findViewById<CommonToolbar>(R.id.common_toolbar).edSearch.inputType =
            InputType.TYPE_CLASS_DATETIME
        findViewById<CommonToolbar>(R.id.common_toolbar).edSearch.filters = arrayOf<InputFilter>(
            InputFilter.LengthFilter(20)
        )
        findViewById<CommonToolbar>(R.id.common_toolbar).edSearch.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                val mValue: String = s.toString()
                // Blank input keeps the old summary text but still filters with "", which matches
                // every card whose compared field is non-empty.
                if (!TextUtils.isEmpty(mValue.trim())) {
                    findViewById<TextView>(R.id.tv_select_option_sum).setText("只可选择1张卡片进行充值")
                }
                onLikeSelectData(mValue.trim())
            }

        })
    }

    /**
     * 按输入内容筛选卡片：电子卡匹配卡ID，其余卡匹配卡号
     */
    fun onLikeSelectData(value: String) {
        // Cleared first so a new search does not append to the previous results.
        mLikeCardList.clear()
        if (mCardList != null) {
            if (mCardList.size > 0) {
                for (mCard: KtCardCodeVo in mCardList) {
                    // Cards of class 160 are matched on CARD_ID, others on CARD_CODE; e.g. "12"
                    // keeps CARD_CODE "8812" but drops a card with empty CARD_CODE.
                    if (mCard.CARD_CLASS == 160) {
                        if (!TextUtils.isEmpty(mCard.CARD_ID) && mCard.CARD_ID!!.contains(
                                value
                            )
                        ) {
                            // Shown rows are all unchecked after filtering, while mSelectCard
                            // keeps the last picked card.
                            mCard.IS_CHECK = "0"
                            mLikeCardList.add(mCard)
                        }
                    } else {
                        if (!TextUtils.isEmpty(mCard.CARD_CODE) && mCard.CARD_CODE!!.contains(
                                value
                            )
                        ) {
                            mCard.IS_CHECK = "0"
                            mLikeCardList.add(mCard)
                        }
                    }
                }
                // Refreshes only when cards were loaded; with an empty mCardList the adapter is
                // not notified here.
                ktCardManageAdapter.notifyDataSetChanged()
            }
        }
    }
}
