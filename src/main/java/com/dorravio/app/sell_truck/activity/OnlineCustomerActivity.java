/*
 * Shows customer-service institutions as the groups of an expandable list, and loads the staff of
 * a group only when the user opens it. initData builds the presenter, three lists and the adapter,
 * then asks the presenter for institutions. showInstitutions appends one entry per institution to
 * groupList, groupIds and customerLists at the same index, so position i refers to the same
 * institution in all three. A click on a collapsed group stores its position in selectedGroup and
 * requests that group's staff. showOnlineServices then refills that group's child list and expands
 * it.
 */
package com.dorravio.app.sell_truck.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.sell_truck.R;
import com.dorravio.app.sell_truck.bean.CustomerBean;
import com.dorravio.app.sell_truck.bean.OnlineBean;

import app.home.CustomerServicePresenter;
import app.galralin.adapter.OnlineExpandableAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.home.contract.CustomerServiceView;

public class OnlineCustomerActivity extends BaseActivity implements CustomerServiceView.CustomerServiceCallback{
    public ExpandableListView expandListView;
    public OnlineExpandableAdapter groupAdapter;
    /**
     * Parallel to groupIds and customerLists: index i in each list belongs to the same
     * institution.
     */
    public List<OnlineBean> groupList;
    public List<List<CustomerBean>> customerLists;
    public CustomerServicePresenter presenter;
    public List<String> groupIds;
    /**
     * Position of the group whose staff was last requested. showOnlineServices writes into
     * whatever group this holds when the response arrives.
     */
    public int selectedGroup;

    public static void start(Activity context) {
        context.startActivity(new Intent(context, OnlineCustomerActivity.class));
    }

    private void initTitleBar() {
        getTitleText().setText("在线客服");
        getLeftText().setVisibility(View.GONE);
        getRightText().setVisibility(View.GONE);
        getRightIcon().setVisibility(View.GONE);
        getLeftLayout().setOnClickListener(backClickListener);
    }

    /**
     * 显示成功码信息
     */
    @Override
    public void showEmptyState(int code) {
        // Code 100 means no institutions and 101 means no staff in the chosen group; any other
        // code shows nothing.
        switch (code) {
            case 100:
                ToastUtil.showToast(this, "暂时没有更多的机构客服");
                break;
            case 101:
                ToastUtil.showToast(this, "该机构下没有更多的客服");
                break;
            default:
        }
    }

    public void onLoadFailed() {

    }

    public void onDataEmpty() {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void initWidgets() {
        expandListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Returning true consumes the click, so the list never expands by itself. A group
                // opens only in showOnlineServices, after its staff has loaded.
                if (expandListView.isGroupExpanded(groupPosition)) {
                    expandListView.collapseGroup(groupPosition);
                } else {
                    selectedGroup = groupPosition;
                    presenter.loadOnlineServices(groupIds.get(groupPosition));
                }
                return true;
            }
        });

        expandListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view,
                                        int groupPosition, int childPosition, long l) {
                // The login flag stored by PreManagerCustom decides whether a tap on a staff row
                // is handled or answered with a toast.
                if (PreManagerCustom.instance(OnlineCustomerActivity.this).getisLogin()) {
                    // groupPosition indexes customerLists directly, relying on the alignment kept
                    // by showInstitutions.
                    List<CustomerBean> beanList = customerLists.get(groupPosition);
                    if (beanList != null) {
                        CustomerBean bean = beanList.get(childPosition);
                        if (bean != null && bean.getName() != null) {
                            if (!bean.getName().equals("")) {
                            }
                        }
                    }
                } else {
                    ToastUtil.showToast(OnlineCustomerActivity.this, "您还未登录帐号");
                }

                return true;
            }
        });
    }

    @Override
    public void showOnlineServices(List<HashMap<String, String>> items) {
        // Clearing first means reopening a group replaces its old staff instead of appending
        // duplicates.
        customerLists.get(selectedGroup).clear();
        List<CustomerBean> groupCustomers = customerLists.get(selectedGroup);
        // Each map supplies USER_ID, USER_IMAGE_PATH, USER_ALIAS and USER_TEL in constructor
        // order. A missing key becomes a null field.
        for (int j = 0; j < items.size(); j++) {
            groupCustomers.add(new CustomerBean(items.get(j).get("USER_ID"), items.get(j).get("USER_IMAGE_PATH"), items.get(j).get("USER_ALIAS"),items.get(j).get("USER_TEL")));
        }
        expandListView.expandGroup(selectedGroup, true);
        groupAdapter.notifyDataSetChanged();
    }

    @Override
    public void dismissLoading() {
        this.showLoadingMessage(false,"");
    }

    @Override
    public void showInstitutions(List<HashMap<String, String>> items) {
        String t = "一次:"+items.toString();
        // Each item adds exactly one entry to each of the three lists, so a second call appends
        // more groups after the existing ones.
        for (int i = 0; i < items.size(); i++) {
            groupList.add(new OnlineBean(items.get(i).get("GROUP_ICON"), items.get(i).get("GROUP_NAME")));
            groupIds.add(items.get(i).get("GROUP_ID"));
            List<CustomerBean> beanList = new ArrayList<>();
            customerLists.add(beanList);
        }
        groupAdapter.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_online_customer;
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void showLoading() {
        this.showLoadingMessage(true,"");
    }

    @Override
    public void showError(String msg) {
        ToastUtil.showToast(this,msg);
    }

    @Override
    public void initData() {
        initTitleBar();

        // The lists and adapter are built before loadServiceInstitutions is called, because the
        // callbacks write into them.
        presenter = new CustomerServicePresenter(this);
        expandListView = (ExpandableListView) findView(R.id.lv_expand);
        groupList = new ArrayList<>();
        customerLists = new ArrayList<>();
        groupIds = new ArrayList<>();
        // The adapter holds these same list instances, so changing the lists and calling
        // notifyDataSetChanged is enough to refresh the view.
        groupAdapter = new OnlineExpandableAdapter(this, groupList, customerLists);
        expandListView.setAdapter(groupAdapter);

        presenter.loadServiceInstitutions();

    }
}
