/*
 * Looks up goods for a scanned group ID by posting a select OperateRequest through
 * CommonDataSource, with this presenter as the callback. Every result callback first dismisses the
 * view's loading indicator. For the scan request id, success hands the response rows to the view,
 * while a server error, transport failure or no-data response all report an empty scan. Results
 * for any other request id only dismiss loading.
 */
package app.driver2;

import article.view.CommentView;

import app.net.RequestCallback;

import com.dorravio.app.bdt_common.http.IRequest;
import com.dorravio.app.bdt_common.http.http.CommonDataSource;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;

import app.request.OperateRequest;

import java.util.ArrayList;

import model.ApiResult;
import model.DataTableRequest;
import model.ModelData;
import model.OperationType;

public class DriverListPresenter implements  CommentView, RequestCallback {
    public PreManagerCustom prefs;
    public CommonDataSource dataSource;
    public   CommentActionView view;

    public DriverListPresenter(CommentActionView commentActionView) {

        prefs = PreManagerCustom.instance(commentActionView.getContext());
        dataSource = new CommonDataSource(commentActionView.getContext());
        view = commentActionView;
    }

    @Override
    public void start() {
    }

    @Override
    public void handleScanCode(String groupID) {
        DataTableRequest dataSearch = new DataTableRequest();
        // The search carries a single condition entry holding the scanned group ID, with the third
        // argument left null.
        dataSearch.addData( 25,groupID,null);
        IRequest<Object> request = new OperateRequest<Object>(view.getContext(), 18, OperationType.Select.intValue(), 0, 2, dataSearch);
        // The callbacks match on this id, so changing it means changing every check against 101110
        // below.
        request.setRequestId(101110);
        dataSource.post(request, this);

    }

    @Override
    public void destroy() {
    }

    @Override
    public void onServerError(int requestID, ApiResult<Object> apiResult) {
        view.dismissLoading();
        if (requestID == 101110) {
            view.onScannedGoodsEmpty();
        }
    }

    @Override
    public void onFailure(int requestID, int paramInt, Throwable paramThrowable) {
        view.dismissLoading();
        if (requestID == 101110) {
            view.onScannedGoodsEmpty();
        }
    }

    @Override
    public void onNodata(int requestId, ApiResult<Object> response) {
        view.dismissLoading();
        if (requestId == 101110) {
            view.onScannedGoodsEmpty();
        }
    }

    @Override
    public void onStart(int requestID) {

    }

    @Override
    public void onSuccess(int requestID, ApiResult<Object> apiResult) {

        view.dismissLoading();
        if (requestID == 101110) {
            // The success payload must be ModelData; any other type throws ClassCastException at
            // this cast.
            ModelData modelData = (ModelData) apiResult.data;
            ArrayList objItems = modelData.getRowList();

            view.showScannedGoods(objItems);
        }


    }
}
