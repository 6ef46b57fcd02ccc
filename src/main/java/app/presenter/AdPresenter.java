/*
 * Loads shop rows for a map view. loadGroups and loadGoodShops each build a DataTableRequest
 * filter, wrap it in a select OperateRequest and post it through the shared CommonDataSource, with
 * this presenter as the callback. Both use request id 101, so the callbacks cannot tell the two
 * loads apart. Rows from either load go to showShops, and no-data, failure and server error all
 * end in showNoShops. Every callback dismisses loading first, and start and destroy do nothing.
 */
package app.presenter;

import android.text.TextUtils;

import app.driver.MapView2;
import app.net.RequestCallback;
import app.request.OperateRequest;

import com.dorravio.app.bdt_common.http.IRequest;
import com.dorravio.app.bdt_common.http.http.CommonDataSource;

import model.ApiResult;
import model.DataTableRequest;
import model.ModelData;
import model.OperationType;

import java.util.ArrayList;
import java.util.HashMap;

public class AdPresenter implements RequestCallback,MapView2 {
    public MapViewActions view;
    public CommonDataSource dataSource;

    public AdPresenter(MapViewActions view) {
        this.view = view;
        // The data source is built from the view's context, so the view passed in must be non-null
        // and able to supply a context at construction time.
        this.dataSource = new CommonDataSource(view.getContext());
    }


    @Override public void destroy() {

    }

    @Override public void start() {

    }


    @Override public void onStart(int requestId) {
        // Loading is also shown by loadGroups and loadGoodShops before posting, so it appears twice
        // for each request.
        view.showLoading();
    }

    @Override public void onSuccess(int requestId, ApiResult<Object> result) {
        view.dismissLoading();
        switch (requestId) {
            // loadGroups and loadGoodShops share id 101, so both kinds of result are handled the
            // same way and sent to showShops.
            case 101:
                String ads = "广告="+((ModelData)result.data).getRowList();
                // The cast assumes result.data is a ModelData; any other type throws
                // ClassCastException before showShops is reached.
                ArrayList<HashMap<String,String>> nearbyRows = ((ModelData)result.data).getRowList();
                view.showShops(nearbyRows);
                break;
        }
    }

    @Override public void onNodata(int requestId, ApiResult<Object> result) {
        view.dismissLoading();
        switch (requestId) {
            case 101:
                // An empty message is passed, so the view shows its no-shops state without
                // specific text; failure and server error below do the same.
                view.showNoShops("");
                break;
        }
    }

    @Override public void onFailure(int requestId, int expCode, Throwable throwable) {
        view.dismissLoading();
        switch (requestId) {
            case 101:
                view.showNoShops("");
                break;
        }
    }

    @Override public void onServerError(int requestId, ApiResult<Object> result) {
        view.dismissLoading();
        switch (requestId) {
            case 101:
                view.showNoShops("");
                break;
        }
    }

    @Override
    public void loadGroups(String s,String city,boolean back) {
        //加载前提示
        view.showLoading();
        DataTableRequest data = new DataTableRequest();
        // The province filter is added only for a real province: a null or empty city, or the
        // value "中国", leaves it out so every province matches.
        if (!TextUtils.isEmpty(city) && !city.equals("中国")) {
            data.addData("province_name", city, null);
        }
        // The three group types go in as one comma-separated value rather than three separate
        // entries.
        data.addData("GROUP_TYPE", "2,3,4");
        data.addData(Integer.valueOf(22),"1");
        data.addData(Integer.valueOf(26),"1");
        IRequest request = new OperateRequest(view.getContext(),
                7, OperationType.Select.intValue(), 0, Integer.MAX_VALUE, data);
        request.setRequestId(101);
        dataSource.post(request, this);
    }

    @Override public void loadGoodShops(String goodId,String city,boolean back) {
        //加载前提示
        view.showLoading();
        DataTableRequest data = new DataTableRequest();
        // Unlike loadGroups, this filters by the given good id and a fixed "#1" value under the
        // key good_stroe, as spelled.
        data.addData("good_id",goodId, null);
        data.addData("good_stroe","#1", null);
        // This applies the same province rule as loadGroups.
        if (!TextUtils.isEmpty(city) && !city.equals("中国")) {
            data.addData("province_name", city, null);
        }
        IRequest request = new OperateRequest(view.getContext(),
                214, OperationType.Select.intValue(), 0, Integer.MAX_VALUE, data);
        request.setRequestId(101);
        dataSource.post(request, this);
    }
}
