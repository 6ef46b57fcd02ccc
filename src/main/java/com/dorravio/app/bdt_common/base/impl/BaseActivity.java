/*
 * Base for screens built on CommonActivity. On create it locks portrait, inflates the subclass
 * layout into a SliderFrame that becomes the content view, and looks up the shared toolbar views.
 * It then calls initData, initListeners and initWidgets in that order and registers the activity
 * with ActivityCollector. Each request method builds a QueryPresenter that reports back through
 * the ResultCallback methods here, which stop an attached refresh layout and toast failures. It
 * also sets up empty and error status layouts, posts toasts, rebuilds the current user from stored
 * preferences, and forces a default resource configuration.
 */
package com.dorravio.app.bdt_common.base.impl;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.LayoutRes;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bakumon.statuslayoutmanager.library.OnStatusChildClickListener;
import com.bakumon.statuslayoutmanager.library.StatusLayoutManager;
import com.dorravio.app.bdt_common.R;
import com.dorravio.app.bdt_common.base.CommonActivity;
import com.dorravio.app.bdt_common.db.Query;
import com.dorravio.app.bdt_common.db.User;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.ActivityCollector;
import com.dorravio.app.bdt_common.utils.Density;
import com.dorravio.app.bdt_common.utils.NetworkUtil;
import com.dorravio.app.bdt_common.utils.StatusBarUtil;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.view.SliderFrame;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.List;

import model.DataTableRequest;
import model.Group;
import model.ModelData;
import model.Role;

import query.QueryPresenter;
import query.QueryView;

public abstract class BaseActivity extends CommonActivity implements OnStatusChildClickListener,QueryView.ResultCallback {


    /**
     * Chooses which empty layout showStatusView inflates.
     */
    public enum StatusType {
        DEFAULT_STATUS,
        COUPONS_STATUS,
        ORDER_STATUS,
        BILL_ORDER,
    }

    /**
     * Created during construction, so it is bound to the thread that builds the activity, and
     * runnables posted to it run there.
     */
    public Handler handler = new Handler();

    public LayoutInflater layoutInflater;

    public RelativeLayout leftLayout;
    public ImageView leftIcon;

    public TextView leftText;

    public TextView titleText;

    public ImageView rightIcon;

    public TextView rightText;
    public Toolbar toolbar;

    /**
     * Set by showStatusView, and each call replaces the previous manager.
     */
    public StatusLayoutManager statusView;

    /**
     * Set only by requestListRefreshLayout. The callbacks finish its load-more and refresh when it
     * is non-null, and it stays attached for later requests.
     */
    public SmartRefreshLayout refreshLayout;

    public Bundle savedState;

    /**
     * Created in initContent before the layout is set, because the setContentView(int) override
     * inflates into it.
     */
    public SliderFrame sliderFrame;

    public abstract int getLayoutId();

    /**
     * Finishes the activity; subclasses attach it to a back control.
     */
    public View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
                finish();
        }
    };

    public abstract void initWidgets();

    public abstract void initListeners();

    public abstract void initData();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initContent(savedInstanceState);
    }

    /**
     * A layout id of 0 skips everything after the slider creation: no content view, no toolbar
     * lookup, no init hooks and no ActivityCollector registration.
     */
    private void initContent(Bundle savedInstanceState) {


        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        this.savedState = savedInstanceState;

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        sliderFrame = new SliderFrame(this);
        if (getLayoutId() != 0) {
            // The override inflates the layout both into the window and into sliderFrame. The
            // frame then replaces the window content, so the findViewById calls below return the
            // copies inside sliderFrame.
            setContentView(getLayoutId());
            // The slider frame (holding the inflated layout) becomes the actual content view
            setContentView(sliderFrame,lp);

            toolbar = (Toolbar) findViewById(R.id.toolbar);
            leftIcon = (ImageView) findViewById(R.id.iv_toolbar_left);
            leftText = (TextView) findViewById(R.id.tv_toolbar_left);

            titleText = (TextView) findViewById(R.id.tv_toolbar_title);
            rightIcon = (ImageView) findViewById(R.id.iv_toolbar_right);

            rightText = (TextView) findViewById(R.id.tv_toolbar_right);

            leftLayout = (RelativeLayout) findViewById(R.id.left_layout);

            // Layouts without R.id.toolbar leave toolbar null and skip the action bar. Any of the
            // other toolbar fields may also be null.
            if (toolbar != null) {


                setSupportActionBar(toolbar);
                ActionBar actionBar = getSupportActionBar();
                // The screen title goes through tv_toolbar_title, so the action bar's own title is
                // hidden.
                actionBar.setDisplayShowTitleEnabled(false);



            }

            // Data first, then listeners, then widgets: code in initData or initListeners cannot
            // rely on anything initWidgets sets up.
            initData();

            initListeners();

            initWidgets();

            ActivityCollector.addActivity(this);
            Density.setDefault(this);
        }

    }

    /**
     * Sends a save or delete through the presenter, and the outcome arrives through the callbacks
     * below.
     */
    public void requestQueryPage(Context context,Query query, boolean displayProcess,int taskId,int operation){
        QueryPresenter queryPresenter = new QueryPresenter(context,query,this,displayProcess);
        queryPresenter.saveOrDelete(taskId, operation);
    }

    /**
     * Paged select. The results come back to onListLoaded, onSelectLoaded, onNotData or
     * onQueryFail.
     */
    public void requestListData(Context context,DataTableRequest dataTableRequest,int page,int pageCount,
                             int recordCount,int taskId){
        QueryPresenter queryPresenter = new QueryPresenter(context,this,dataTableRequest,page,pageCount,recordCount);
        queryPresenter.operateSelect(taskId);
    }

    /**
     * Subclasses override these callbacks to use the results. An override that does not call super
     * leaves the refresh and load-more indicators running.
     */
    @Override
    public void onListLoaded(List<HashMap<String,Object>> records, int tag) {
        if (refreshLayout!=null){
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onSelectLoaded(ModelData modelData, int tag) {
        if (refreshLayout!=null){
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
    }

    /**
     * Failures also toast the message from the presenter.
     */
    @Override
    public void onQueryFail(String msg, int tag) {
        if (refreshLayout!=null){
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
        ToastUtil.showToast(this,msg);
    }

    @Override
    public void onRequestFail(String msg) {
        if (refreshLayout!=null){
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
        ToastUtil.showToast(this,msg);
    }

    /**
     * Unlike onNotData, this does not stop the refresh layout.
     */
    @Override
    public void onNotDataMessage(String msg) {
    }

    @Override
    public void onNotData(String msg, int tag) {
        if (refreshLayout!=null){
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onOperateSuccess(Object obj, String msg, int judge) {

    }

    public void requestListDataWithFlag(Context context,DataTableRequest dataTableRequest,int page,int pageCount,
                             int recordCount,boolean flag,int taskId){
        QueryPresenter queryPresenter = new QueryPresenter(context,this,dataTableRequest,page,pageCount,recordCount,flag);
        queryPresenter.operateSelect(taskId);
    }

    /**
     * Same as requestListDataWithFlag, but the status manager is handed to the presenter together
     * with the task id.
     */
    public void requestListDataRefresh(Context context,DataTableRequest dataTableRequest,int page,int pageCount,
                            int recordCount,boolean flag,int taskId,StatusLayoutManager statusManager){
        QueryPresenter queryPresenter = new QueryPresenter(context,this,dataTableRequest,page,pageCount,recordCount,flag);
        queryPresenter.selectWithCallback(taskId,statusManager);
    }

    /**
     * Stores the refresh layout before the request starts, so the callbacks can find it when
     * results arrive.
     */
    public void requestListRefreshLayout(Context context,DataTableRequest dataTableRequest,int page,int pageCount,
                                       int recordCount,boolean flag,int taskId,StatusLayoutManager statusManager,SmartRefreshLayout refreshLayout){
        this.refreshLayout = refreshLayout;
        QueryPresenter queryPresenter = new QueryPresenter(context,this,dataTableRequest,page,pageCount,recordCount,flag);
        queryPresenter.selectWithCallback(taskId,statusManager);
    }

    /**
     * Here taskId goes to the presenter's constructor and operation goes to operateSelect.
     * requestListData instead passes its taskId to operateSelect.
     */
    public void requestSingleItem(Context context,DataTableRequest dataTableRequest,int taskId,boolean error,int operation){
        QueryPresenter queryPresenter = new QueryPresenter(context,this,dataTableRequest,taskId,error);
        queryPresenter.operateSelect(operation);
    }

    public void requestQueryItem(Context context,Query query,boolean show,int taskId,StatusLayoutManager statusManager){
        QueryPresenter queryPresenter = new QueryPresenter(context,query,this,show);
        queryPresenter.queryList(taskId,statusManager);
    }

    /**
     * Like requestSingleItem, taskId goes to the constructor, while pageSize and operation go to
     * operate.
     */
    public void requestPageLoad(Context context,DataTableRequest dataTableRequest,int taskId,boolean show,
                                int pageSize,int operation){
        QueryPresenter queryPresenter = new QueryPresenter(context,this,dataTableRequest,taskId,show);
        queryPresenter.operate(pageSize,operation);
    }


    /**
     * sliderFrame exists from onCreate onward, so this must not be called earlier.
     */
    public void setSliderEnabled(boolean enabled) {
        sliderFrame.setEnbale(enabled);
    }

    /**
     * Runs on every setContentView(int) call.
     */
    public void initStatusBar() {
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
    }

    /**
     * Every StatusType value maps to a layout, and a null type leaves the empty layout null.
     * Clicks on R.id.img_status_refresh in the error layout reach onErrorChildClick.
     */
    public void showStatusView(StatusType type, View targetView) {

        View emptyLayout = null;
        if (type == StatusType.DEFAULT_STATUS) {
            emptyLayout = inflateView(R.layout.status_layout_empty_layout);
        } else if (type == StatusType.COUPONS_STATUS) {
            emptyLayout = inflateView(R.layout.status_coupons_empty_layout);
        } else if (type == StatusType.ORDER_STATUS) {
            emptyLayout = inflateView(R.layout.status_order_empty_layout);
        } else if (type == StatusType.BILL_ORDER) {
            emptyLayout = inflateView(R.layout.lisview_empty_view);
        }


        statusView = new StatusLayoutManager.Builder(targetView)
                .setEmptyLayout(emptyLayout)
                .setErrorLayout(R.layout.status_error_layout)
                .setErrorClickViewID(R.id.img_status_refresh)
                .setDefaultLayoutsBackgroundColor(-1)
                .setOnStatusChildClickListener(this)
                .build();

    }


    /**
     * Always returns null, and a null or empty message posts nothing. Posting to the handler lets
     * callers on other threads show a toast on the handler's thread.
     */
    public Toast showShortToast(final String message) {

        if (TextUtils.isEmpty(message))
            return null;

        handler.post(new Runnable() {
            public void run() {
                Toast.makeText(BaseActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
        return null;
    }

    /**
     * The inflater is created on first use. Inflating with no parent means the root view's layout
     * params from XML are not applied.
     */
    public View inflateView(@LayoutRes int resource) {
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(this);
        }
        return layoutInflater.inflate(resource, null);
    }

    /**
     * The cast is unchecked, so a wrong target type fails with ClassCastException where the caller
     * assigns the result.
     */
    public <T extends View> T findView(int id) {
        return (T)findViewById(id);
    }

    public void showToastById(int resId) {

        String message = getString(resId);
        showShortToast(message);
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onEmptyChildClick(View v) {

    }

    @Override
    public void onErrorChildClick(View v) {
        // The retry hook runs only with a network connection; otherwise a short toast is shown
        // instead.
        if(NetworkUtil.isNetworkAvailable(this)) {
            onErrorChildViewClick(v);
        }else{
            showShortToast("网络不可用");
        }
    }

    /**
     * Default does nothing; subclasses put their retry logic here.
     */
    public void onErrorChildViewClick(View v) {

    }

    @Override
    public void onCustomerChildClick(View v) {

    }

    /**
     * Relies on sliderFrame already existing, which initContent ensures by creating it first.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Inflate the same layout into the slider frame as well
        getLayoutInflater().inflate(layoutResID, sliderFrame);
        initStatusBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses both dialogs so they are not left attached to a destroyed window.
        if (loadingDialog != null)
            loadingDialog.dismiss();

        if (customDialog != null)
            customDialog.dismiss();

        // Also runs for activities that were never added because their layout id was 0.
        ActivityCollector.removeActivity(this);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public TextView getTitleText() {
        return titleText;
    }

    public TextView getRightText() {
        return rightText;
    }

    public TextView getLeftText() {
        // Calling this getter makes the left text visible as a side effect. On a layout without
        // that view, leftText is null and this call throws.
        leftText.setVisibility(View.VISIBLE);
        return leftText;
    }

    public ImageView getLeftIcon() {
        return leftIcon;
    }

    public ImageView getRightIcon() {
        return rightIcon;
    }

    public RelativeLayout getLeftLayout() {
        return leftLayout;
    }

    /**
     * Any failure returns null, for example a missing or non-numeric custom ID making parseInt
     * throw, so callers must check for null. The group id is always 1; only its name comes from
     * preferences.
     */
    public User getCurrentUser(){
    	try{
            PreManagerCustom preManager = PreManagerCustom.instance(this);

            User user = new User();

            Group group = new Group();
            Role userRole = new Role();

            group.setId(1);
            group.setName(preManager.getGroupName());

            user.setId(Integer.parseInt(preManager.getCustomID()));
            user.setTel(preManager.gettelephoneNum());
            user.setName(preManager.getcustomName());
            userRole.setId(preManager.getCUSTOM_ROLE());

            user.setGroup(group);
            user.setRole(userRole);

            return user;
        }catch (Exception e){
            return null;
        }

    }

    // Resets the configuration (e.g. font scale) to defaults on every access
    @Override
    public Resources getResources() {
        // Runs on every resource lookup, including the color fetch in initStatusBar. A fresh
        // default Configuration is pushed with the current display metrics, so any configuration
        // applied elsewhere is overwritten on the next read. If that fails, the error is printed
        // and the resources are returned as they are.
        Resources resources = super.getResources();
        try {
            Configuration configuration = new Configuration();
            configuration.setToDefaults();
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resources;
    }

    /**
     * Hands a link that is not http(s) (tel:, mailto:, intent:) to its own app. True when the link
     * was such a one, so the WebView that met it does not load it.
     */
    public boolean openNonWebLink(Uri uri) {
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return false;
        }
        try {
            // "intent:" links are parsed into the full intent they describe. Any other non-web
            // scheme, including a missing one, is wrapped in ACTION_VIEW.
            Intent intent = "intent".equalsIgnoreCase(scheme)
                    ? Intent.parseUri(uri.toString(), Intent.URI_INTENT_SCHEME)
                    : new Intent(Intent.ACTION_VIEW, uri);
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // BROWSABLE is added and the component and selector are cleared, so the parsed intent
            // can reach only activities that accept browsable links, not a component named in the
            // link.
            intent.setComponent(null);
            intent.setSelector(null);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns true even when parsing fails or no app handles the link, so the WebView still
        // does not load it. A link with no scheme also lands here.
        return true;
    }

}
