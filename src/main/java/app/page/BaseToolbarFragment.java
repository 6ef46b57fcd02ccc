/*
 * Base for fragments with a shared toolbar header, paged query loading and status views.
 * onCreateView inflates the subclass layout, binds the toolbar and its five header views by fixed
 * ids, installs the toolbar as the activity's action bar, then runs initViews, initData and
 * initEvents in that order. Each load method builds a new QueryPresenter with this fragment as its
 * result callback. The result methods then stop the SmartRefreshLayout saved by bindRefreshLayout
 * and toast failures. The class also builds empty and error status layouts, a confirm dialog and a
 * User from stored preferences.
 */
package app.page;

import android.support.annotation.LayoutRes;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.Query;
import com.dorravio.app.bdt_common.db.User;
import com.dorravio.app.bdt_common.http.IRequest;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.NetworkUtil;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.view.CustomDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.List;

import com.bakumon.statuslayoutmanager.library.OnStatusChildClickListener;
import com.bakumon.statuslayoutmanager.library.StatusLayoutManager;

import app.ui2.LoadingFragment;

import model.DataTableRequest;
import model.ModelData;
import model.Group;
import model.Role;

import query.QueryPresenter;
import query.QueryView;

public abstract class BaseToolbarFragment extends LoadingFragment implements OnStatusChildClickListener,QueryView.ResultCallback {
    public String tag;
    /**
     * Set by setIntent and cleared when the fragment is hidden.
     */
    public Intent intent;

    public Toolbar toolbar;
    public View rootView;
    public LayoutInflater inflater;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A subclass returning 0 skips inflation, and the lookups below then read whatever
        // rootView already holds.
        if (getLayoutId() != 0){
            rootView = inflater.inflate(getLayoutId(), container, false);
        }

        // Any of these ids missing from the layout leaves its field null; only toolbar is checked
        // before use.
        toolbar=(Toolbar) rootView.findViewById(R.id.toolbar);
        leftIcon=(ImageView) rootView.findViewById(R.id.iv_toolbar_left);
        leftText=(TextView) rootView.findViewById(R.id.tv_toolbar_left);
        titleText=(TextView) rootView.findViewById(R.id.tv_toolbar_title);
        rightIcon=(ImageView) rootView.findViewById(R.id.iv_toolbar_right);
        rightText= (TextView) rootView.findViewById(R.id.tv_toolbar_right);
        // The host activity must be an AppCompatActivity for these casts, and its built-in title
        // is turned off, leaving the header text views.
        if(toolbar!=null) {
            ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
            ((AppCompatActivity)getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        // The header fields are bound before these hooks run, so subclasses can use getTitleText
        // and the other getters inside them.
        initViews(rootView);
        initData();
        initEvents();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onErrorChildClick(View view) {
        // A click on the error layout's refresh view only warns when the network is down; when a
        // network is available it does nothing here.
        if (!NetworkUtil.isNetworkAvailable(getActivity())) {
            ToastUtil.showToast(getActivity(), "网络不可用");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding drops the stored intent, so an intent set before hiding is gone when the fragment
        // is shown again.
        if(hidden){
            intent = null;
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    public abstract int getLayoutId();

    /**
     * 初始化view
     */
    public abstract void initViews(View view);

    /**
     * 初始化数据
     */
    public abstract void initData();

    /**
     * 初始化事件
     */
    public abstract void initEvents();

    /**
     * This is an unchecked cast: the caller's target type decides T, and a mismatch surfaces as a
     * ClassCastException at the assignment, not here.
     */
    public <T extends View> T findView(int resId) {
        return (T) rootView.findViewById(resId);
    }

    public ImageView getLeftIcon() {
        return leftIcon;
    }

    public TextView getLeftText() {
        return leftText;
    }

    public ImageView getRightIcon() {
        return rightIcon;
    }

    public TextView getRightText() {
        return rightText;
    }

    public TextView getTitleText() {
        return titleText;
    }

    public ImageView leftIcon;

    public TextView leftText;

    public TextView titleText;

    public ImageView rightIcon;

    public TextView rightText;

    public void setDefaultTitle(){
        // Needs titleText to have been found in the layout; otherwise getTitleText returns null.
        getTitleText().setText("标题");
    }

    public void setIntent(Intent intent) {
        this.intent = intent;
    }

    /**
     * showEmptyState compares against BaseActivity.StatusType, not this enum.
     */
    public enum StatusType {
        DEFAULT_STATUS,
        COUPONS_STATUS,
        ORDER_STATUS
    }

    /**
     * refreshLayout is set only by bindRefreshLayout; until then the result callbacks skip
     * finishing refresh and load-more.
     */
    public SmartRefreshLayout refreshLayout;
    public StatusLayoutManager statusView;

    public void bindRefreshLayout(Context con, DataTableRequest where, int requestType, final int requestCode, int limit, boolean showLoading, int requestWhat, StatusLayoutManager statusView, SmartRefreshLayout refresh) {
        // The refresh layout is stored before the request starts so the result callbacks can
        // finish it; the statusView argument goes to the presenter, not to the field.
        this.refreshLayout = refresh;
        QueryPresenter presenter=new QueryPresenter(con, BaseToolbarFragment.this,where,requestType,requestCode,limit,showLoading);
        presenter.selectWithCallback(requestWhat,statusView);
    }

    public void showEmptyState(BaseActivity.StatusType statusType, View view) {
        View emptyLayout = null;
        // A type other than the three listed leaves emptyLayout null when it reaches the builder.
        if (statusType == BaseActivity.StatusType.DEFAULT_STATUS) {
            emptyLayout = inflateLayout(R.layout.status_layout_empty_layout);
        } else if (statusType == BaseActivity.StatusType.COUPONS_STATUS) {
            emptyLayout = inflateLayout(R.layout.status_coupons_empty_layout);
        } else if (statusType == BaseActivity.StatusType.ORDER_STATUS) {
            emptyLayout = inflateLayout(R.layout.status_order_empty_layout);
        }

        // The manager wraps the given view and replaces the statusView field, and setting this as
        // listener routes clicks on img_status_refresh to onErrorChildClick.
        statusView = new StatusLayoutManager.Builder(view)
                .setEmptyLayout(emptyLayout)
                .setErrorLayout(R.layout.status_error_layout)
                .setErrorClickViewID(R.id.img_status_refresh)
                .setDefaultLayoutsBackgroundColor(Color.WHITE)
                .setOnStatusChildClickListener(this)
                .build();

    }

    public View inflateLayout(@LayoutRes int layoutRes) {
        ViewGroup rootView = null;
        // The inflater is created from the activity once and reused on later calls.
        if (inflater == null) {
            inflater = LayoutInflater.from(getActivity());
        }
        // With a null root the view is returned unattached, and the root's layout params are not
        // applied.
        View view = inflater.inflate(layoutRes, rootView);
        return view;
    }

    @Override
    public void onEmptyChildClick(View view) {

    }

    @Override
    public void onCustomerChildClick(View view) {

    }

    public void loadWithCallback(Context con, Query where, boolean isSave, int requestType, StatusLayoutManager statusView) {
        // Query-based loading uses a different QueryPresenter constructor and queryList, but its
        // results still come back to this fragment.
        QueryPresenter loadDataPresenter = new QueryPresenter(con, where, this, isSave);
        loadDataPresenter.queryList(requestType,statusView);
    }

    @Override
    public void onListLoaded(List<HashMap<String, Object>> data, int requestType) {
        // Both finishers run because the same callback ends either a pull-to-refresh or a
        // load-more.
        if(refreshLayout != null){
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onSelectLoaded(ModelData data, int requestType) {
        // Any exception while finishing the refresh layout is swallowed here, unlike in the other
        // result callbacks.
        try {
            if(refreshLayout != null){
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onNotDataMessage(String message) {
    }

    @Override
    public void onRequestFail(String error) {
        if(refreshLayout != null){
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        // The presenter's error string is shown as is once the spinners stop.
        ToastUtil.showToast(getActivity(), error);
    }


    @Override
    public void onOperateSuccess(Object returnObj, String msg, int requestType) {
    }

    @Override
    public void onNotData(String msg, int requestType) {
        // Empty results stop the spinners silently, with no toast.
        if(refreshLayout != null){
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
    }

    @Override
    public void onQueryFail(String msg, int requestType) {
        if(refreshLayout != null){
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        }
        ToastUtil.showToast(getActivity(), msg);
    }

    public void loadPage(Context con, DataTableRequest where, int limit, boolean showLoading, int operateWhat, int requestType) {
        // Each load method makes a new presenter, so no presenter is shared between calls; the
        // methods differ only in the constructor overload used and the presenter method they run.
        QueryPresenter presenter=new QueryPresenter(con,BaseToolbarFragment.this,where,limit,showLoading);
        presenter.operate(operateWhat,requestType);
    }

    public void loadQueryPage(Context con, Query where, boolean showLoading, int requestType, int operateWhat) {
        QueryPresenter presenter=new QueryPresenter(con,where,BaseToolbarFragment.this,showLoading);
        presenter.saveOrDelete(requestType,operateWhat);
    }

    public void loadWithFilter(Context con, DataTableRequest where, int requestType, int requestCode, int limit, int requestWhat) {
        // Same as loadFilteredPage but without the showLoading argument.
        QueryPresenter presenter=new QueryPresenter(con,BaseToolbarFragment.this,where,requestType,requestCode,limit);
        presenter.operateSelect(requestWhat);
    }

    public void loadFilteredPage(Context con, DataTableRequest where, int requestType, final int requestCode, int limit, boolean showLoading, int requestWhat) {
        QueryPresenter presenter=new QueryPresenter(con,BaseToolbarFragment.this,where,requestType,requestCode,limit,showLoading);
        presenter.operateSelect(requestWhat);
    }

    public void loadSimplePage(Context con, DataTableRequest where, int requestType, boolean showLoading, int requestWhat) {
        QueryPresenter presenter=new QueryPresenter(con,BaseToolbarFragment.this,where,requestType,showLoading);
        presenter.operateSelect(requestWhat);
    }

    public void loadAndShowStatus(Context con, DataTableRequest where, int requestType, final int requestCode, int limit, boolean showLoading, int requestWhat, StatusLayoutManager statusView) {
        // Sends the same request as bindRefreshLayout but saves no refresh layout, so results from
        // here leave refreshLayout as it was.
        QueryPresenter presenter=new QueryPresenter(con,BaseToolbarFragment.this,where,requestType,requestCode,limit,showLoading);
        presenter.selectWithCallback(requestWhat,statusView);
    }

    public User getCurrentUser(){
        // A new User is built from the stored preferences on every call; nothing is cached.
        PreManagerCustom pm = PreManagerCustom.instance(getActivity());
        User custom = new User();
        Group orgn = new Group();
        Role role = new Role();
        // The group id is fixed at 1; only the group name comes from preferences.
        orgn.setId(1);
        orgn.setName(pm.getGroupName());
        // Integer.parseInt throws NumberFormatException if the stored custom id is null, empty or
        // not a whole number.
        custom.setId(Integer.parseInt(pm.getCustomID()));
        custom.setTel(pm.gettelephoneNum());
        custom.setName(pm.getcustomName());

        role.setId(pm.getCUSTOM_ROLE());
        custom.setGroup(orgn);
        custom.setRole(role);
        return custom;
    }

    /**
     * The dialog cannot be cancelled. Confirm dismisses it and turns on loading only when request is
     * non-null. Cancel dismisses it and finishes targetActivity when one is given.
     */
    public void showConfirmDialog(String title, String message, String confirmText, String cancelText, IRequest request, Activity targetActivity){
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity(), 0);
        customBuilder.setTitle(title);
        customBuilder.setMessage(message);
        customBuilder.setCancelable(false);
        // Both listeners read request and targetActivity from the enclosing method, so those
        // parameters must stay effectively final.
        customBuilder.setPositiveButton(confirmText,
                new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (request != null){
                            setLoading(true);
                        }
                    }
                });
        customBuilder.setNegativeButton(cancelText,
                new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which){
                        dialog.dismiss();
                        if(targetActivity !=null){
                            targetActivity.finish();
                        }
                    }
                });
        // Each call builds and shows a new dialog, and earlier ones are not dismissed here.
        customBuilder.create().show();
    }

}
