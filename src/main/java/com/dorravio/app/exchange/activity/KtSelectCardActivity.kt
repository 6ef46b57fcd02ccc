/*
 * Lets the user pick one card from a list loaded through CommentCardInfoPresent, narrow the list
 * by typing part of a card number, and hand the choice back to the caller. initData builds the two
 * lists and the adapter, then starts the load, and responseSuccess fills both lists. Typing
 * rebuilds the shown list from the full list. Tapping a row marks it checked and stores it in
 * mSelectCard. The confirm button returns that card with RESULT_OK to the activity that called
 * start.
 */
package com.dorravio.app.exchange.activity

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.text.Editable
import android.text.InputFilter
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import app.adapter.CardCodeAdapter2 as KtCardManageAdapter
import com.dorravio.app.bdt_common.base.impl.BaseActivity
import com.dorravio.app.bdt_common.db.KtCardCodeVo
import com.dorravio.app.bdt_common.presenter.cardinfo.CommentCardInfoContract
import com.dorravio.app.bdt_common.presenter.cardinfo.CommentCardInfoPresent
import com.dorravio.app.bdt_common.sp.PreManagerCustom
import com.dorravio.app.bdt_common.utils.ToastUtil
import com.dorravio.app.exchange.R
import kotlinx.android.synthetic.main.activity_select_card.*

/**
 * 选择卡片
 */
class KtSelectCardActivity : BaseActivity(), CommentCardInfoContract.CommentView, KtCardManageAdapter.ItemClickListener {

    // Full set of cards from the last non-empty load; filtering reads it but never changes its
    // membership.
    lateinit var mCardList: ArrayList<KtCardCodeVo>
    // Rows the adapter displays; the adapter holds this same instance, so changes here followed by
    // notifyDataSetChanged redraw the list.
    lateinit var mLikeCardList: ArrayList<KtCardCodeVo>
    // Begins as a blank KtCardCodeVo, so confirm rejects it until a row has been tapped.
    lateinit var mSelectCard: KtCardCodeVo

    override fun getLayoutId(): Int {
        return R.layout.activity_select_card
    }

    override fun initWidgets() {
        common_toolbar.edSearch.hint = "请输入卡片号码"
        common_toolbar.edSearch.inputType = 4
        common_toolbar.edSearch.filters = arrayOf(InputFilter.LengthFilter(20))

        common_toolbar.edSearch.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    tv_select_option_sum.text = "只可选择1张卡片进行充值"
                }
                // Every edit re-filters with the trimmed text, including when the field is
                // emptied.
                onLikeSelectData(s.toString().trim())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })

    }

    //搜索
    fun onLikeSelectData(card: String) {
        // Cleared in place rather than replaced, because the adapter keeps a reference to this
        // list.
        mLikeCardList.clear()
        if (mCardList != null) {
            if (mCardList.size > 0) {
                for (i in mCardList.indices) {
                    val vo = mCardList[i]
                    if (!TextUtils.isEmpty(vo.CARD_CODE)) {
                        // Substring match: the query "12" keeps both "3120" and "12". An empty
                        // query keeps every card with a non-empty code, so clearing the field
                        // shows the whole list again.
                        if (vo.CARD_CODE!!.contains(card)) {
                            // Each match is shown unchecked, which removes any earlier check mark
                            // from the displayed rows.
                            vo.IS_CHECK = "0"
                            mLikeCardList.add(vo)
                        }
                    }
                }
                ktCardManageAdapter.notifyDataSetChanged()
            }
        }
    }


    lateinit var ktCardManageAdapter: KtCardManageAdapter
    override fun initData() {
        mCardList = ArrayList()
        mLikeCardList = ArrayList()
        mSelectCard = KtCardCodeVo()
        val user = currentUser
        // The presenter gets this activity as its view, and it reports back through
        // responseSuccess or responseFailed.
        commentCard = CommentCardInfoPresent(this, user, this)
        preManagerCustom = PreManagerCustom.instance(this)

        ktCardManageAdapter = KtCardManageAdapter(this, mLikeCardList)
        val ktLinearLayoutManager = LinearLayoutManager(this)
        ktLinearLayoutManager.orientation = LinearLayoutManager.VERTICAL
        rv_card_manage.layoutManager = ktLinearLayoutManager

        rv_card_manage.adapter = ktCardManageAdapter
        showStatusView(BaseActivity.StatusType.DEFAULT_STATUS, rv_card_manage)
        commentCard.loadCards(false, statusView)
    }

    lateinit var commentCard: CommentCardInfoPresent
    lateinit var preManagerCustom: PreManagerCustom

    override fun responseSuccess(cardCodeVo: ArrayList<KtCardCodeVo>) {
        // An empty result leaves both lists as they were.
        if (cardCodeVo.size > 0) {
            mCardList.clear()
            mCardList.addAll(cardCodeVo)
            mLikeCardList.addAll(mCardList)
            ktCardManageAdapter.notifyDataSetChanged()
        }
    }

    override fun responseFailed(desc: String) {
        ToastUtil.showToast(this, desc)
    }

    override fun onItemClick(v: View, pos: Int) {
        // Keeps a single selection: only the row at pos gets "1" and every other shown row gets
        // "0". pos indexes the filtered list, not mCardList.
        for (i in mLikeCardList.indices) {
            if (i == pos) {
                mSelectCard = mLikeCardList[i]
                mLikeCardList[i].IS_CHECK = "1"
                tv_select_option_sum.text = "已选择" + mLikeCardList[i].CARD_CODE + "的卡片"
            } else {
                mLikeCardList[i].IS_CHECK = "0"
            }
        }
        ktCardManageAdapter.notifyDataSetChanged()
    }

    override fun initListeners() {
        tv_determine.setOnClickListener {
            if (mSelectCard != null) {
                // A card is returned only if it has a non-empty CARD_CODE; otherwise a prompt is
                // shown and the screen stays open.
                if (!TextUtils.isEmpty(mSelectCard.CARD_CODE)) {
                    val intent = Intent()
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
        // ktCardManageAdapter is lateinit and assigned in initData, so initData must already have
        // run when this line executes.
        ktCardManageAdapter.setListener(this)
    }
    companion object {
        /**
         * The caller receives the chosen card in its onActivityResult, matched by requestCode,
         * under the extra key "mSelectCard".
         */
        fun start(activity: Activity, requestCode: Int) {
            val intent = Intent(activity, KtSelectCardActivity::class.java)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
