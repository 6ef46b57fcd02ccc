/*
 * Lists the current customer's cards with their ETC balances, lets the user select one, and links
 * to the ETC application page and the bill screen. initData registers for EventBus events and
 * requests the card rows. The rows come back through onSelectLoaded, which fills cardList,
 * preselects the first card and then calls loadCardBalances to merge server balances into rows
 * with a matching CARD_CODE. A Caption event with text "0" repeats the same card request. The
 * selection fields are written both by the load path and by the item click handler.
 */
package app.recharge;

import android.support.annotation.RequiresApi;

import android.annotation.SuppressLint;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model.Caption;
import app.page.BaseToolbarFragment;
import app.recharge.card.CardManageAdapter;

import com.dorravio.app.bdt_common.db.AdBannerVo;
import com.dorravio.app.bdt_common.db.CardCodeVo;
import com.dorravio.app.bdt_common.db.Query;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.VersionUtils;
import com.dorravio.app.recharge.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.google.gson.Gson;

import com.lzy.okgo.OkGo;

import model.ResponseData;

import com.alibaba.android.arouter.launcher.ARouter;

import model.DataTableRequest;
import model.ModelData;

import network.JsonCallback2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

import com.lzy.okgo.model.Response;

import com.lzy.okgo.request.PostRequest;

/**
 * ETC充值--以及余额查询
 * -----------
 */
@SuppressLint("ValidFragment")
public class EtcRechargeFragment extends BaseToolbarFragment {

    /**
     * Supplied by the constructor and only made visible once at least one card row has loaded.
     */
    public LinearLayout contentLayout;
    public Button etcButton;
    //申请ETC
    public TextView  applyEtcView;
    public LinearLayout applyLayout;
    public LinearLayout cardListLayout;

    public RecyclerView recyclerView;
    public CardManageAdapter cardAdapter;
    /**
     * Rows keyed by column name, plus the "isSelect" and "banlance" keys written here. The list is
     * cleared and refilled rather than reassigned, because the adapter was built with this
     * instance.
     */
    public List<HashMap<String, String>> cardList = new ArrayList<>();
    public String selectedCardCode, selectedCardId;
    /**
     * Holds at most the one selected row after a load or a click.
     */
    public List<HashMap<String, String>> selectedCards = new ArrayList<>();
    public String balanceAmount;

    public String defaultBalance;


    /**
     * Chooses whether balanceAmount or defaultBalance is copied into rows whose CARD_CLASS is "2"
     * before the server balances arrive.
     */
    public boolean useOwnBalance;

    @SuppressLint("ValidFragment")
    public EtcRechargeFragment(LinearLayout llContentMain) {
        this.contentLayout = llContentMain;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_etc_recharge;
    }

    @Override
    public void initViews(View view) {
        applyEtcView =findView(R.id.tv_apply_etc);
        applyLayout = findView(R.id.ll_etc_apply);
        cardListLayout = findView(R.id.ll_etc_card_list);
        etcButton = findView(R.id.btnEtc);
        recyclerView = (RecyclerView) findView(R.id.rv_recharge_bdt);
        cardAdapter = new CardManageAdapter(getActivity(), cardList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(cardAdapter);
        etcButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/home/NewBillActivity")
                        .withInt("page",2).navigation();
            }
        });

    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void initData() {
        // The check avoids a second register call, which EventBus rejects for a subscriber that is
        // already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // 查询当前用户的卡列表
        DataTableRequest request = new DataTableRequest();
        request.addData("CUSTOM_ID", PreManagerCustom.instance(getActivity()).getCustomID());
        // Limits the query to the customer's cards with CARD_CLASS 2 or 105; the rows that come
        // back are handled in onSelectLoaded.
        request.addData("CARD_CLASS", "2,105");
        loadFilteredPage(getActivity(), request, 52,
                0, -1, true, 1001);
    }

    @Override
    public void initEvents() {
        // Depends on initViews having already set applyEtcView and cardAdapter.
        applyEtcView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdBannerVo adBannerVo = new AdBannerVo();
                // The web view receives an AdBannerVo whose link carries the current customer ID
                // as a query parameter.
                adBannerVo.setAd_link("https://wx.cardpay.example/etcApply/index.html?customId=" + PreManagerCustom.instance(getActivity()).getCustomID());
                adBannerVo.setAd_desc("ETC申请");
                adBannerVo.setAd_image_path("https://biz.cardpay.example/resource/43/230_122.png");
                ARouter.getInstance().build("/home/AdWebViewActivity")
                        .withSerializable("url", adBannerVo).navigation();
            }
        });

        cardAdapter.setOnItemClickListener(new CardManageAdapter.CardManageItemListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Marks only the clicked row as selected. With three rows and position 1 the flags
                // become false, true, false, and that row alone fills selectedCards and supplies
                // the selected code and ID.
                for (int i = 0; i < cardList.size(); i++) {
                    if (position == i) {
                        cardList.get(i).put("isSelect", "true");
                        selectedCardCode = cardList.get(i).get("CARD_CODE");
                        selectedCardId = cardList.get(i).get("CARD_ID");
                        selectedCards.clear();
                        selectedCards.add(cardList.get(i));
                    } else {
                        cardList.get(i).put("isSelect", "false");
                    }
                }
                cardAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * 查询已申请的ETC卡余额
     */
    private void loadCardBalances() {
        try {
            // Integer.parseInt throws on a non-numeric customer ID; the outer catch then prints
            // the trace and no request is sent.
            Query query = Query.create(481, getCurrentUser())
                    .where("CARD_CUSTOM_ID").equal(Integer.parseInt(PreManagerCustom.instance(getActivity()).getCustomID()))
                    .setVersion(VersionUtils.getVersionName(getActivity()))
                    .setClient(4);
            // The query is serialized with Gson and sent as the form field par.
            PostRequest params = OkGo.post("https://app.cardpay.example/app/query").
                    params("par", new Gson().toJson(query));
            params.execute(new JsonCallback2<ResponseData<List<CardCodeVo>>>(getActivity()) {
                @Override
                public void onSuccess(Response<ResponseData<List<CardCodeVo>>> response, String msg) {
                    super.onSuccess(response, msg);
                    try {
                        List<CardCodeVo> dataList = response.body().data;
                        // Compares each returned card with every listed row. Each row with an
                        // equal CARD_CODE gets that card's ETC_BALANCE_AMT under "banlance",
                        // replacing any placeholder set in onSelectLoaded; rows with no match keep
                        // their earlier value.
                        for (int j = 0; j < dataList.size(); j++) {
                            for (int i = 0; i < cardList.size(); i++) {
                                String cardCode = dataList.get(j).getCARD_CODE();
                                if (cardCode.equals(cardList.get(i).get("CARD_CODE"))) {
                                    cardList.get(i).put("banlance", dataList.get(j).getETC_BALANCE_AMT());
                                }
                            }
                        }
                        cardAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(Caption caption) {
        // Runs on the main thread. Only a caption whose text is "0" reloads the card list, using
        // the same filter as initData.
        if (caption.getText().equals("0")) {
            DataTableRequest request = new DataTableRequest();
            request.addData("CUSTOM_ID", PreManagerCustom.instance(getActivity()).getCustomID());
            request.addData("CARD_CLASS", "2,105", null);
            loadFilteredPage(getActivity(), request, 52,
                    0, -1, true, 1001);
        }
    }

    @Override
    public void onSelectLoaded(ModelData modelData, int requestType) {
        super.onSelectLoaded(modelData, requestType);
        List<HashMap<String, String>> list = modelData.getRowList();
        // A null or empty result returns without touching the views or the current list, so the
        // cards already shown stay in place.
        if (list != null && list.size() > 0) {
            applyLayout.setVisibility(View.GONE);
            cardListLayout.setVisibility(View.VISIBLE);
            contentLayout.setVisibility(View.VISIBLE);
            cardList.clear();
            selectedCards.clear();
            for (int i = 0; i < list.size(); i++) {
                // The first row always starts selected, which matches the selectedCards,
                // selectedCardCode and selectedCardId set after the loop.
                if (i == 0) {
                    list.get(i).put("isSelect", "true");
                } else {
                    list.get(i).put("isSelect", "false");
                }
                String cardClass = list.get(i).get("CARD_CLASS");
                // Rows of class "2" get a placeholder balance here; loadCardBalances replaces it
                // if the server returns a matching card.
                if (cardClass.equals("2")) {
                    if (!useOwnBalance)
                        list.get(i).put("banlance", defaultBalance);
                    else
                        list.get(i).put("banlance", balanceAmount);
                }
            }
            selectedCards.add(list.get(0));
            // Copies the rows into the existing list; list.get(0) is safe here because the size
            // check above passed.
            cardList.addAll(list);
            selectedCardCode = list.get(0).get("CARD_CODE");
            selectedCardId = list.get(0).get("CARD_ID");
            cardAdapter.notifyDataSetChanged();
            // Balances are requested only after cardList is filled, because the response is merged
            // into these rows.
            loadCardBalances();
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters before the base teardown so no more Caption events reach this fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

}
