/*
 * Loads shops for one good, optionally narrowed to a province, and hands their rows to the
 * ShopListCallback view. loadShops posts request 101. onStart shows loading, and each reply
 * callback dismisses it. Every callback first returns if destroy has cleared view, so late replies
 * are dropped. Only the no-data and success paths act on the id, while failure and server error
 * just dismiss loading.
 */
package app.home;

import android.text.TextUtils;

import com.dorravio.app.bdt_common.http.IRequest;
import com.dorravio.app.bdt_common.http.http.CommonDataSource;

import app.net.RequestCallback;
import app.request.OperateRequest;
import model.ApiResult;
import model.DataTableRequest;
import model.ModelData;
import model.OperationType;
import app.home.contract.ShopListView;

import java.util.ArrayList;

public class AdProvincePresenter implements RequestCallback, ShopListView {
    public ShopListCallback view;
    public CommonDataSource dataSource;

    public AdProvincePresenter( ShopListCallback view) {
        this.view = view;
        dataSource = new CommonDataSource(view.getContext());
    }

    @Override
    public void loadShops(String goodId, String provinceName) {
        DataTableRequest dataTableRequest = new DataTableRequest();
        dataTableRequest.addData("GOOD_ID", goodId, null);
        // The province filter is added only for a non-empty name other than "中国". So null, "" and
        // "中国" all send GOOD_ID alone, with no province limit.
        if (!TextUtils.isEmpty(provinceName) && !provinceName.equals("中国")) {
            dataTableRequest.addData("province_name", provinceName, null);
        }
        // Rows start at 0 with Integer.MAX_VALUE as the size, so one reply holds the whole
        // matching list.
        IRequest request = new OperateRequest<>(view.getContext(), 24, OperationType.Select.intValue(), 0, Integer.MAX_VALUE, dataTableRequest);
        request.setRequestId(101);
        dataSource.post(request, this);
    }

    @Override
    public void destroy() {
        view = null;
        dataSource.release();
    }

    @Override
    public void start() {

    }

    @Override
    public void onStart(int requestId) {
        if (view == null) return;
        view.showLoading();
    }

    @Override
    public void onFailure(int requestId, int errorCode, Throwable throwable) {
        if (view == null) return;
        // No message is shown here, unlike the no-data path, so a network failure changes nothing
        // on screen but the loading indicator.
        view.dismissLoading();
    }

    @Override
    public void onNodata(int requestId, ApiResult<Object> apiResult) {
        if (view == null) return;
        view.dismissLoading();
        if (requestId == 101) {
            view.showMessage("");
        }
    }

    @Override
    public void onServerError(int requestId, ApiResult<Object> apiResult) {
        if (view == null) return;
        view.dismissLoading();
    }

    @Override
    public void onSuccess(int requestId, ApiResult<Object> apiResult) {
        if (view == null) return;
        view.dismissLoading();
        if (requestId == 101) {
            ArrayList shopInfos = ((ModelData) apiResult.data).getRowList();
            view.showShops(shopInfos);
        }
    }
}
