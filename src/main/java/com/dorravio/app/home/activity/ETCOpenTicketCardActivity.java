/*
 * Lists the current customer's cards of class 2 or 105 in a vertical RecyclerView, and opens
 * ReceiptSelectBillActivity for the tapped card. initData creates cardList and hands that same
 * instance to the adapter. initListeners then loads preferences and starts the query. Its success
 * callback refills that shared list in place and notifies the adapter.
 */
package com.dorravio.app.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.CardCodeVo;
import com.dorravio.app.bdt_common.db.Query;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.VersionUtils;
import com.dorravio.app.home.R;

import app.home.adapter.TicketCardAdapter;

import network.JsonCallback2;

import java.util.ArrayList;
import java.util.List;

import model.ResponseData;

import com.lzy.okgo.model.Response;

import app.net2.CryptoUtil;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

public class ETCOpenTicketCardActivity extends BaseActivity {

    public RecyclerView cardListView;
    public List<CardCodeVo> cardList;
    public TicketCardAdapter cardAdapter;
    public PreManagerCustom preManager;

    @Override
    public void initWidgets() {
        // position indexes cardList, the same list the adapter draws from, so the tapped row and
        // the card passed on match.
        cardAdapter.setmOnItemClickListener(new TicketCardAdapter.TicketCardItemListener() {
            @Override
            public void onItemClick(View v, int position) {

                ReceiptSelectBillActivity.start(ETCOpenTicketCardActivity.this,cardList.get(position).getCARD_ID(),cardList.get(position).getCARD_BIND_CAR());
            }
        });

    }
    public void loadCardList() {
        try {
            // Filters on the customer id and on CARD_CLASS being 2 or 105. If the stored id isn't
            // numeric, parseInt throws; the catch below only prints it, so no request is sent and
            // the list stays empty.
            Query myQuery = Query.create(52, getCurrentUser())
                    .delTab("bdt_custom")
                    .delTab("sys_group")
                    .delTab("dim_card_type")
                    .delTab("dim_card_class")
                    .delTab("sys_user")
                    .delTab("dim_card_status")
                    .where("CUSTOM_ID").equal(Integer.parseInt(preManager.getCustomID()))
                    .andPart("CARD_CLASS").equal(2)
                    .or("CARD_CLASS").equal(105).endPart()
                    .setClient(4).setVersion(VersionUtils.getVersionName(this));

            StringBuffer stringBuffer = new StringBuffer();
            com.google.gson.Gson gson = new com.google.gson.Gson();
            stringBuffer.append(gson.toJson(myQuery));
            // The query JSON is encrypted with CryptoUtil before it is sent as "par".
            PostRequest<ResponseData<List<CardCodeVo>>> okGoRequest = OkGo.<ResponseData<List<CardCodeVo>>>post("https://app.logistics.example/app/query")
                    .params("par", CryptoUtil.encrypt(stringBuffer.toString()), new boolean[0]);
            okGoRequest.execute(new JsonCallback2<ResponseData<List<CardCodeVo>>>(this, false, statusView) {


                @Override
                public void onSuccess(Response<ResponseData<List<CardCodeVo>>> response, String errMsg) {
                    super.onSuccess(response, errMsg);
                    statusView.showSuccessLayout();
                    // Clearing and refilling keeps the adapter's list reference valid; assigning a
                    // new list would leave the adapter showing the old one.
                    cardList.clear();
                    cardList .addAll(response.body().data);
                    cardAdapter.notifyDataSetChanged();
                }
                @Override
                public void onSuccessNotData(Response<ResponseData<List<CardCodeVo>>> response, String errMsg) {
                    super.onSuccessNotData(response, errMsg);
                    // An empty reply switches to the empty layout and leaves any previously shown
                    // cards in cardList.
                    statusView.showEmptyLayout();
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    public int getLayoutId() {
        return R.layout.etc_open_ticket_card_layout;
    }

    @Override
    public void initData() {
        // Must exist before the adapter is built, because the adapter is given this exact list.
        cardList = new ArrayList<>();
        cardListView = (RecyclerView) findView(R.id.rl_card_list);
        cardAdapter = new TicketCardAdapter(this, cardList);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        cardListView.setLayoutManager(layoutManager);
        cardListView.setAdapter(cardAdapter);
        showStatusView(StatusType.DEFAULT_STATUS,cardListView);

    }

    @Override
    public void initListeners() {
        preManager = PreManagerCustom.instance(this);
        loadCardList();
    }

    public static void launch(Activity context) {

        Intent intent=new Intent(context,ETCOpenTicketCardActivity.class);
        context.startActivity(intent);
    }
}
