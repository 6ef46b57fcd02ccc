/*
 * Shows a customer's score balance and a paged list of score records split across two tabs, all
 * fetched from a remote query service. tabIndex holds the selected tab: tab 0 loads recharge
 * records and tab 1 loads consume records. Each request fetches a page of 20 rows, starting at an
 * offset taken from the shared scoreList, and appends the rows to that list, which backs the
 * ListView adapter. Selecting a tab, pulling to refresh or the fragment becoming visible clears
 * the list and reloads from offset 0, while load-more fetches the next offset. The balance comes
 * from a separate grouped query, and onListLoaded writes it into useScoreText.
 */
package integral;

import android.support.annotation.NonNull;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.adapter.ScoreListAdapter;
import app.page.BaseToolbarFragment;

import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.CommonScoreVo;
import com.dorravio.app.bdt_common.db.Query;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.BigDecimalUtil;
import com.dorravio.app.bdt_common.utils.VersionUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import com.google.gson.Gson;

import com.lzy.okgo.OkGo;

import network.JsonCallback2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import model.ResponseData;

import com.alibaba.android.arouter.launcher.ARouter;

import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import com.lzy.okgo.model.Response;

/**
 * The fields are filled in initViews, and every other method dereferences them, so they are null
 * until initViews has run.
 */
public class IntegralRecordFragment extends BaseToolbarFragment {
    public SmartRefreshLayout integralRefreshLayout;

    /**
     * One list is shared by both tabs and handed to the adapter when the adapter is built. It is
     * cleared rather than replaced, so the adapter keeps the same instance. Its size also serves
     * as the start offset for the next page.
     */
    public List<CommonScoreVo> scoreList;
    public ScoreListAdapter adapter;
    /**
     * Starts at 0, matching the first tab. Request callbacks compare it to the tab they were sent
     * for and drop pages for any other tab.
     */
    public int tabIndex;
    public PreManagerCustom preManager;

    public TextView detailsText;
    public TextView useScoreText;

    public TabLayout tabLayout;
    public ListView listView;

    /**
     * initData loads only when this is true, so a fragment created while hidden waits until
     * setUserVisibleHint shows it.
     */
    public boolean userVisible = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_income_intergraa;
    }

    @Override
    public void initEvents() {
        detailsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/mall_exchange/NewExchangeRecordActivity").navigation();
            }
        });
        // A position other than 0 or 1 only resets the no-more-data flag and sets tabIndex,
        // without loading anything.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(final TabLayout.Tab tab) {
                // Re-enables load-more, which a short page on the previous tab may have switched
                // off.
                integralRefreshLayout.setNoMoreData(false);
                tabIndex = tab.getPosition();
                if (tabIndex == 0) {
                    // Clearing before the request empties the view at once, and the new tab's
                    // first page starts at offset 0.
                    scoreList.clear();
                    adapter.notifyDataSetChanged();
                    requestRechargeRecords(0);
                }
                if (tabIndex == 1) {
                    scoreList.clear();
                    adapter.notifyDataSetChanged();
                    requestConsumeRecords(0);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void initData() {
        if (userVisible) {
            getCustomIntegral();
            requestRechargeRecords(0);
        }

    }


    @Override
    public void initViews(View contentView) {
        scoreList = new ArrayList<>();
        preManager = PreManagerCustom.instance(getActivity());
        integralRefreshLayout = (SmartRefreshLayout) findView(R.id.srl_intergral);
        detailsText = (TextView) findView(R.id.tv_integral_details);
        useScoreText = (TextView) findView(R.id.tv_integral_use_score);
        tabLayout = (TabLayout) findView(R.id.tl_income_integral);
        listView = (ListView) findView(R.id.tl_income_lv);

        adapter = new ScoreListAdapter(getContext(), scoreList);
        listView.setAdapter(adapter);

        showEmptyState(BaseActivity.StatusType.DEFAULT_STATUS, listView);
        // One tab is added per string in the resource array, but only positions 0 and 1 are mapped
        // to record requests.
        String[] INTERGRAL_TAB_TITLE = getResources().getStringArray(R.array.intergral_tab_title_names);
        for (int i = 0; i < INTERGRAL_TAB_TITLE.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(INTERGRAL_TAB_TITLE[i]));
        }


        integralRefreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        integralRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        integralRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The offset is the number of rows already held. After two full pages
                // scoreList.size() is 40, so the next request starts at row 40.
                if (tabIndex == 0)
                    requestRechargeRecords(scoreList.size());
                if (tabIndex == 1)
                    requestConsumeRecords(scoreList.size());
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                integralRefreshLayout.setNoMoreData(false);
                // After the clear, scoreList.size() is 0, so both branches request from the start.
                scoreList.clear();
                if (tabIndex == 0)
                    requestRechargeRecords(scoreList.size());
                if (tabIndex == 1)
                    requestConsumeRecords(0);
            }
        });

    }

    /**
     * Builds a query for the current customer's recharge rows, sorted by RECHARGE_TIME with
     * setSort(-1), 20 rows from recsStart, and posts it as JSON in the par parameter. The customer
     * ID is parsed with Integer.parseInt, so a non-numeric value throws NumberFormatException. The
     * catch below takes it and no request is sent.
     */
    private void requestRechargeRecords(int recsStart) {
        try {
            Query newQuery = Query.create(80, getCurrentUser())
                    .where("RECHARGE_CUSTOM_ID").equal(Integer.parseInt(preManager.getCustomID()))
                    .and("CLIENT_ID").equal(3)
                    .and("RECHARGE_TIME").setSort(-1)
                    .recField("RECHARGE_TIME")
                    .recField("RECHARGE_SCORE")
                    .recField("PAY_TYPE_NAME")
                    .setStart(recsStart)
                    .setLength(20)
                    .setClient(4)
                    .setVersion(VersionUtils.getVersionName(getActivity()));

            OkGo.<ResponseData<List<CommonScoreVo>>>post("https://service.example/app/query")
                    .params("par", new Gson().toJson(newQuery))
                    .execute(new JsonCallback2<ResponseData<List<CommonScoreVo>>>(getActivity(), false, statusView) {
                        @Override
                        public void onSuccess(Response<ResponseData<List<CommonScoreVo>>> response, String data) {
                            super.onSuccess(response, data);
                            // A page for a tab that is no longer selected is dropped.
                            if (tabIndex != 0) {
                                // The indicators are still stopped so the refresh layout does not
                                // stay in its loading state after a dropped page.
                                integralRefreshLayout.finishLoadMore();
                                integralRefreshLayout.finishRefresh();
                                return;
                            }
                            List<CommonScoreVo> dataList = response.body().getData();
                            // Each request asks for 20 rows. A page with fewer than 20 rows, such
                            // as 19 of 20, triggers integralRefreshLayout.setNoMoreData(true).
                            if (dataList.size() < 20) {
                                integralRefreshLayout.setNoMoreData(true);
                            }
                            // Rows are appended, so pages build up in order. The adapter gets the
                            // whole list along with the same number passed to Query.create.
                            scoreList.addAll(dataList);
                            adapter.updateData(scoreList, 80);
                            integralRefreshLayout.finishLoadMore();
                            integralRefreshLayout.finishRefresh();
                        }

                        @Override
                        public void onSuccessNotData(Response<ResponseData<List<CommonScoreVo>>> response, String data) {
                            super.onSuccessNotData(response, data);
                            integralRefreshLayout.finishLoadMore();
                            integralRefreshLayout.finishRefresh();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Works like requestRechargeRecords but for consume rows, filtered on COUSUME_CUSTOM_ID and
     * client_type and sorted by CONSUME_TIME. Results are accepted only while tabIndex is 1.
     */
    private void requestConsumeRecords(int recsStart) {
        try {
            Query newQuery = Query.create(75, getCurrentUser())
                    .where("COUSUME_CUSTOM_ID").equal(Integer.parseInt(preManager.getCustomID()))
                    .and("client_type").equal(3)
                    .and("CONSUME_TIME").setSort(-1)
                    .recField("CONSUME_TIME")
                    .recField("CONSUME_USERSCORE")
                    .recField("type_name")
                    .setStart(recsStart)
                    .setLength(20)
                    .setClient(4)
                    .setVersion(VersionUtils.getVersionName(getActivity()));

            OkGo.<ResponseData<List<CommonScoreVo>>>post("https://service.example/app/query")
                    .params("par", new Gson().toJson(newQuery))
                    .execute(new JsonCallback2<ResponseData<List<CommonScoreVo>>>(getActivity(), false, statusView) {
                        @Override
                        public void onSuccess(Response<ResponseData<List<CommonScoreVo>>> response, String data) {
                            super.onSuccess(response, data);
                            if (tabIndex != 1) {
                                integralRefreshLayout.finishLoadMore();
                                integralRefreshLayout.finishRefresh();
                                return;
                            }
                            List<CommonScoreVo> dataList = response.body().getData();
                            // Uses the same 20-row page check as the recharge request to decide
                            // when load-more stops.
                            if (dataList.size() < 20) {
                                integralRefreshLayout.setNoMoreData(true);
                            }
                            scoreList.addAll(dataList);
                            adapter.updateData(scoreList, 75);
                            integralRefreshLayout.finishLoadMore();
                            integralRefreshLayout.finishRefresh();
                        }

                        @Override
                        public void onSuccessNotData(Response<ResponseData<List<CommonScoreVo>>> response, String data) {
                            super.onSuccessNotData(response, data);
                            integralRefreshLayout.finishLoadMore();
                            integralRefreshLayout.finishRefresh();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a grouped query on CUSTOM_ID that sums CARD_BALANCE_AMOUNT and CARD_BALANCE_SCORE and
     * counts rows, with the listed tables passed to delTab. It is sent through loadWithCallback
     * with code 10052. A non-numeric customer ID ends the call in the catch.
     */
    private void getCustomIntegral() {
        try {
            Query newQuery = Query.create(52, getCurrentUser())
                    .delTab("bdt_custom")
                    .delTab("sys_group")
                    .delTab("dim_card_type")
                    .delTab("dim_card_class")
                    .delTab("sys_user")
                    .delTab("dim_card_status")
                    .where("CUSTOM_ID").equal(Integer.parseInt(PreManagerCustom.instance(getActivity()).getCustomID()))
                    .group("CUSTOM_ID")
                    .sum("CARD_BALANCE_AMOUNT").sum("CARD_BALANCE_SCORE")
                    .count()
                    .setClient(4)
                    .setVersion(VersionUtils.getVersionName(getActivity()));

            loadWithCallback(getActivity(), newQuery, false, 10052, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onListLoaded(List<HashMap<String, Object>> originList, int STACODE) {
        try {
            String sum;
            // STACODE is not checked, so any list delivered here updates the text. Concatenating
            // with an empty string turns a missing key into the text null instead of throwing. An
            // empty originList throws IndexOutOfBoundsException, which the catch swallows, and the
            // previous text stays.
            sum = originList.get(0).get("$SUM_CARD_BALANCE_SCORE") + "";
            useScoreText.setText(BigDecimalUtil.getNumber_2(sum + ""));
        } catch (Exception e) {
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // 获取数据
        // 判断当前页面已经对用户可见并且fragement没有被销毁
        try {
            // When shown, the balance is requested again and the list returns to tab 0. If tab 0
            // is already selected, the list is reset and page 0 is requested directly. Otherwise
            // selecting tab 0 fires onTabSelected, which does the same clearing and request. If
            // this runs before initViews, the null tabLayout throws inside the try and the catch
            // swallows it, but userVisible stays true so initData loads later.
            if (getUserVisibleHint()) {
                userVisible = true;
                if (getActivity() != null && userVisible) {
                    getCustomIntegral();
                    if (tabLayout.getSelectedTabPosition() == 0) {
                        integralRefreshLayout.setNoMoreData(false);
                        scoreList.clear();
                        adapter.notifyDataSetChanged();
                        requestRechargeRecords(0);
                    } else {
                        tabLayout.getTabAt(0).select();
                    }
                }
            } else {
                // A hidden fragment clears the flag, so a later initData does not start requests.
                userVisible = false;
            }
        } catch (Exception e) {
        }

    }
}
