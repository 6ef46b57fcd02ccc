/*
 * Submits a feedback entry for the stored customer and reports the outcome to a PayResultView.
 * submit reads the customer id and name from PreManagerCustom and adds them, the title, the
 * content and a type code to a DataTableRequest. It posts the request as an Insert on table 169
 * with request id 104, and the RequestCallback methods act only on that id.
 */
package app.presenter2;

import android.content.Context;

import com.dorravio.app.bdt_common.http.IRequest;
import com.dorravio.app.bdt_common.http.http.CommonDataSource;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;

import app.net.RequestCallback;
import app.request.OperateRequest;
import guide.view.PayView;
import model.ApiResult;
import model.DataTableRequest;
import model.OperationType;

public class FeedbackPresenter implements PayView, RequestCallback {

    public PayResultView view;
    public Context context;
    public CommonDataSource dataSource;
    public PreManagerCustom preManager;

    public FeedbackPresenter(PayResultView payResultView) {
        this.view = payResultView;
        context = view.getContext();
        dataSource = new CommonDataSource(context);
        preManager = PreManagerCustom.instance(view.getContext());
    }

    @Override
    public void submit(int type, String title, String content, String other) {
        DataTableRequest dataRequest = new DataTableRequest();
        // The id and name are read from preferences at each submit, not cached at construction;
        // only the PreManagerCustom instance is kept.
        dataRequest.addData("comment_user_id", preManager.getCustomID(), null);
        dataRequest.addData("comment_user_name", preManager.getcustomName(), null);
        dataRequest.addData("comment_title", title, null);
        dataRequest.addData("comment_context", content, null);

        // Types 1 to 4 become comment_type "1" to "4", and only type 2 also sends other as
        // comment_desc. Any other type sends no comment_type at all: type 2 with other "slow" adds
        // both fields, while type 5 adds neither.
        switch (type) {
            case 1:
                dataRequest.addData("comment_type", "1");
                break;
            case 2:
                dataRequest.addData("comment_type", "2");
                dataRequest.addData("comment_desc", other, null);
                break;
            case 3:
                dataRequest.addData("comment_type", "3");
                break;
            case 4:
                dataRequest.addData("comment_type", "4");
                break;
        }
        IRequest urlBuilder = new OperateRequest<>(context, 169, OperationType.Insert.intValue(), 0, 10, dataRequest);
        urlBuilder.setRequestId(104);
        view.dismissLoading();
        dataSource.post(urlBuilder, this);
    }

    @Override
    public void onFailure(int requestId, int errorCode, Throwable error) {
        view.dismissLoading();
        switch (requestId) {
            case 104:
                // Every failure path shows the same retry text, regardless of errorCode or the
                // response content.
                view.showSubmitError("请稍后再试");
                break;
        }
    }

    @Override
    public void onNodata(int requestId, ApiResult<Object> response) {
        // Unlike onFailure and onSuccess, this callback and onServerError do not call
        // dismissLoading.
        switch (requestId) {
            case 104:
                view.showSubmitError("请稍后再试");
                break;
        }
    }

    @Override
    public void onServerError(int requestId, ApiResult<Object> response) {
        switch (requestId) {
            case 104:
                view.showSubmitError("请稍后再试");
                break;
        }
    }

    /**
     * Request id 104 is the one set in submit; other ids are ignored.
     */
    @Override
    public void onSuccess(int requestId, ApiResult<Object> response) {
        view.dismissLoading();
        switch (requestId) {
            case 104:
                view.onSubmitSuccess();
                break;
        }
    }

    @Override
    public void onStart(int requestId) {

    }
}
