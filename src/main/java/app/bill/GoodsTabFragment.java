/*
 * Shows recommended goods in a ViewPager page, with a link to a fuller goods screen and a detail
 * screen for each row. initViews finds the views, initEvents wires the row and more-button clicks,
 * and initData creates the adapter over the shared goods list. Loading starts from initData if the
 * page is already visible, or from setUserVisibleHint once it is visible while attached.
 * loadRecommendGoods fetches the list, waiting first if no location is known yet, and
 * loadSizeOptions rebuilds the size choices. A row tap goes through openGoodsDetail, which fetches
 * the full record and picks one of two detail activities by comparing the poster's user ID with
 * the stored one.
 */
package app.bill;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dorravio.app.bdt_common.base.impl.BaseActivity;
import com.dorravio.app.bdt_common.db.FindGoodsVo;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.view.CustomViewPager;
import com.dorravio.app.bdt_common.view.ScrollListView;
import com.dorravio.app.home.R;
import com.dorravio.app.logistics.HuoyuanXiangqing2Activity;
import com.dorravio.app.logistics.HuoyuanXiangqingActivity;
import com.dorravio.app.logistics.activity.HuoyuanActivity;

import app.home.adapter.FindGoodsAdapter;
import app.page.BaseToolbarFragment;
import app.request.OperateRequest;
import app.constants.AppConfig;
import model.DataTableRequest;
import model.ModelData;
import model.OperationType;
import widget.LogisticsBean;
import network.DialogJsonCallback;
import model.ApiResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.model.Response;

@SuppressLint("ValidFragment")
public class GoodsTabFragment extends BaseToolbarFragment implements View.OnClickListener {

    public PreManagerCustom preManager;
    /**
     * Backing list shared with FindGoodsAdapter. It is cleared and refilled in place on each
     * non-empty load.
     */
    public List<FindGoodsVo> goods;
    public ScrollListView listView;
    public FindGoodsAdapter adapter;
    public TextView moreButton;
    /**
     * Size choices rebuilt by loadSizeOptions. openGoodsDetail passes this list twice to the
     * owner's detail screen.
     */
    public ArrayList<LogisticsBean> sizeOptions;
    /**
     * Created empty in initViews and handed as-is to the owner's detail screen. Nothing in this
     * class adds to it.
     */
    public ArrayList<LogisticsBean> selectedSizes;

    /**
     * setUserVisibleHint sets this flag. initData reads it so that a page shown before setup still
     * loads.
     */
    public boolean visible = false;

    /**
     * Pager and page index from the two-argument constructor. Both stay at their defaults with the
     * no-argument one.
     */
    public CustomViewPager viewPager;
    public int position;

    public GoodsTabFragment() {

    }

    @SuppressLint("ValidFragment")
    public GoodsTabFragment(CustomViewPager viewPager, int position) {
        this.viewPager = viewPager;
        this.position = position;
    }

    /**
     * Builds eight entries. The first is the only one created with true; the other seven, named
     * "8" to "20" in steps of 2, are created with false. Each call makes a fresh list, so the
     * previous list object is dropped.
     */
    private void loadSizeOptions() {
        sizeOptions = new ArrayList<>();
        HashMap<String, String> map = new HashMap<>();
        map.put("name", "不限");
        sizeOptions.add(new LogisticsBean(true, map));
        HashMap<String, String> map1 = new HashMap<>();
        map1.put("name", "8");
        sizeOptions.add(new LogisticsBean(false, map1));
        HashMap<String, String> map2 = new HashMap<>();
        map2.put("name", "10");
        sizeOptions.add(new LogisticsBean(false, map2));
        HashMap<String, String> map3 = new HashMap<>();
        map3.put("name", "12");
        sizeOptions.add(new LogisticsBean(false, map3));
        HashMap<String, String> map4 = new HashMap<>();
        map4.put("name", "14");
        sizeOptions.add(new LogisticsBean(false, map4));
        HashMap<String, String> map5 = new HashMap<>();
        map5.put("name", "16");
        sizeOptions.add(new LogisticsBean(false, map5));
        HashMap<String, String> map6 = new HashMap<>();
        map6.put("name", "18");
        sizeOptions.add(new LogisticsBean(false, map6));
        HashMap<String, String> map7 = new HashMap<>();
        map7.put("name", "20");
        sizeOptions.add(new LogisticsBean(false, map7));
    }

    @Override
    public void initData() {
        // listView is found in initViews. Any exception here is caught, and in that case the
        // adapter and the first load are skipped.
        try {
            preManager = PreManagerCustom.instance(getActivity());
            goods = new ArrayList<>();

            adapter = new FindGoodsAdapter(getActivity(), goods);
            listView.setAdapter(adapter);

            // Loads right away only if setUserVisibleHint has already marked the page visible.
            if (visible) {
                loadRecommendGoods();
                loadSizeOptions();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void initEvents() {
        try {
            moreButton.setOnClickListener(this);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position is the tapped row from this listener and shadows the page index
                    // field. The poster's user ID is passed on so openGoodsDetail can choose the
                    // screen.
                    if (goods == null || goods.size() == 0) return;
                    String userID = goods.get(position).getGOODS_USER_ID();
                    openGoodsDetail(userID, goods.get(position).getGOODS_ID());
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void initViews(View view) {
        try {
            // viewPager is null after the no-argument constructor, and registration is then
            // skipped.
            if (viewPager != null) viewPager.setObjectForPosition(view, position);
            listView = (ScrollListView) findView(R.id.sl_tab_goods);
            moreButton = (TextView) findView(R.id.tv_tab_goods_more);
            // Created here so it exists before any detail screen can be opened.
            selectedSizes = new ArrayList<>();
            showEmptyState(BaseActivity.StatusType.DEFAULT_STATUS, listView);//默认加载状态
        } catch (Exception e) {
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.home_goods_layout;
    }


    /**
     * 加载推荐货源
     */
    public void loadRecommendGoods() {
        // With no location yet, the request waits 2000 ms. The location is checked again when the
        // Runnable runs, so lat and lon are sent only if a location has arrived by then. Example:
        // if the location is null at call time and still null 2 s later, params go out without lat
        // and lon. The no-argument Handler posts to the calling thread's Looper.
        int delay = 0;
        if (AppConfig.currentLocation == null) delay = 2000;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<>();
                if (AppConfig.currentLocation != null) {
                    params.put("lat", "" + AppConfig.currentLocation.latitude);
                    params.put("lon", "" + AppConfig.currentLocation.longitude);
                }
                params.put("ui", preManager.getCustomID());
                params.put("ut", "2");
                params.put("gi", "" + preManager.getGroupID());
                params.put("ri", preManager.getroleID());
                params.put("ci", "4");

                // The params map is serialized with Gson and sent as plain JSON in the par field.
                PostRequest postRequest = OkGo.post("https://service.example/logistics/goods/recommend")
                        .params("par", new com.google.gson.Gson().toJson(params));
                postRequest.execute(new DialogJsonCallback<ApiResponse<List<FindGoodsVo>>>(getActivity(), false) {
                    @Override
                    public void onFail(int code, String message) {
                        ToastUtil.showToast(getActivity(), message);
                    }

                    @Override
                    public void onSuccess(Response<ApiResponse<List<FindGoodsVo>>> response, String msg) {
                        super.onSuccess(response, msg);
                        List<FindGoodsVo> list = response.body().getData();
                        // A non-empty list replaces the rows. An empty or null list keeps the old
                        // rows and shows the empty layout.
                        if (list != null && list.size() > 0) {
                            goods.clear();
                            goods.addAll(list);
                            adapter.notifyDataSetChanged();
                        } else {
                            GoodsTabFragment.this.statusView.showEmptyLayout();
                        }
                    }
                });
            }
        }, delay);
    }

    /**
     * 打开货源详情
     *
     * @param user_id  发布人userId 判断owner
     * @param goods_id 货源id
     */
    public void openGoodsDetail(String user_id, String goods_id) {
        // Builds a select OperateRequest filtered by GOODS_ID, using the application context, and
        // posts its URL string to doOperate.
        DataTableRequest request = new DataTableRequest();
        request.addData("GOODS_ID", goods_id);
        OperateRequest operateRequest = new OperateRequest(AppConfig.appContext,
                31, OperationType.Select.intValue(), 0, 1, request);
        PostRequest postRequest = OkGo.post("https://service.example/app/doOperate")
                .params("par", operateRequest.getNewUrl());
        postRequest.execute(new DialogJsonCallback<ApiResponse<ModelData<HashMap<String, String>>>>(getActivity(), true) {
            @Override
            public void onFail(int code, String message) {
                ToastUtil.showToast(getActivity(), message);
            }

            @Override
            public void onSuccess(Response<ApiResponse<ModelData<HashMap<String, String>>>> response, String msg) {
                super.onSuccess(response, msg);
                List<HashMap<String, String>> list = response.body().getData().getRowList();
                // Nothing opens when no rows come back.
                if (list != null && list.size() > 0) {
                    PreManagerCustom preManagerCustom = PreManagerCustom.instance(getContext());
                    // If the stored custom ID equals the poster's ID, HuoyuanXiangqingActivity
                    // opens with the first row and the size lists. Otherwise
                    // HuoyuanXiangqing2Activity opens with the row alone.
                    if (preManagerCustom.getCustomID().equals(user_id)) {
                        HuoyuanXiangqingActivity.start(getActivity(), list.get(0), selectedSizes, sizeOptions, sizeOptions);
                    } else {
                        HuoyuanXiangqing2Activity.start(getActivity(), list.get(0));
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // moreButton is the only view registered with this listener, so v is not checked.
        HuoyuanActivity.launch(getActivity());
    }

    @Override
    public void onErrorChildClick(View v) {
        super.onErrorChildClick(v);
        // Retries only the goods fetch; the size options are not rebuilt here.
        loadRecommendGoods();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        try {
            // Each time the page becomes visible with an activity attached, both the goods list
            // and the size options are reloaded.
            if (getUserVisibleHint()) {
                visible = true;
                if (getActivity() != null && visible) {
                    loadRecommendGoods();
                    loadSizeOptions();
                }
            } else {
                visible = false;
            }
        } catch (Exception e) {
        }
    }

}
