/*
 * handle keeps the caller's callback in a field and builds a Select on model 33 filtered by
 * CUSTOM_MOBILE. It then posts the request with this object as the response listener. Every
 * response path dismisses the loading state first. Because the callback is a single field, a
 * second handle before the first reply arrives sends both replies to the newer callback.
 */
package com.dorravio.app.mine.presenter;

import android.content.Context;

import com.dorravio.app.bdt_common.http.IRequest;
import com.dorravio.app.bdt_common.http.http.CommonDataSource;
import com.dorravio.app.bdt_common.utils.ToastUtil;

import java.util.HashMap;
import java.util.List;

import app.net.RequestCallback;
import app.request.OperateRequest;
import app.ui.contract.ResultView;
import model.ApiResult;
import model.DataTableRequest;
import model.ModelData;
import model.OperationType;

/**
 * Looks up the customer (model 33) whose phone number was scanned from a QR code and hands its
 * pk, referee and customer id to the invite flow through showResult.
 */
public class UserNamePresenter implements ResultView, RequestCallback {
    public Context context;
    public CommonDataSource dataSource;
    public ResultCallback callback;

    public UserNamePresenter(Context context) {
        this.context = context;
        dataSource = new CommonDataSource(context);
    }

    @Override
    public void handle(ResultCallback callback, String mobile) {
        this.callback = callback;
        DataTableRequest dataTableRequest = new DataTableRequest();
        dataTableRequest.addData("CUSTOM_MOBILE", mobile);
        IRequest<Object> request = new OperateRequest<Object>(context, 33, OperationType.Select.intValue(), 0, 1, dataTableRequest);
        // The request id is set, but none of the response methods below checks requestID.
        request.setRequestId(1033);
        callback.showLoading();
        dataSource.post(request, this);
    }

    /**
     * Loading is already shown in handle before the post, so nothing happens here.
     */
    @Override
    public void onStart(int requestID) {

    }

    @Override
    public void onSuccess(int requestID, ApiResult<Object> apiResult) {
        callback.dismissLoading();
        // This cast assumes the payload is a ModelData of string maps.
        List<HashMap<String, String>> rowList = ((ModelData<HashMap<String, String>>) apiResult.data).getRowList();
        // A null or empty row list shows the server's description instead of calling showResult.
        // If several customers share the number, only the first row is used.
        if (rowList != null && rowList.size() > 0) {
            HashMap<String, String> row = rowList.get(0);
            callback.showResult(row.get("pk"), row.get("REFEREE_CUSTOM_ID"), row.get("CUSTOM_ID"));
        } else {
            ToastUtil.showToast(context, apiResult.getDesc());
        }
    }

    @Override
    public void onNodata(int requestId, ApiResult<Object> response) {
        callback.dismissLoading();
        ToastUtil.showToast(context, response.getDesc());
    }

    @Override
    public void onServerError(int requestID, ApiResult<Object> apiResult) {
        callback.dismissLoading();
        ToastUtil.showToast(context, apiResult.getDesc());
    }

    @Override
    public void onFailure(int requestID, int s, Throwable throwable) {
        callback.dismissLoading();
        // The throwable is not shown; the user always gets the fixed "check your network or try
        // again later" text.
        ToastUtil.showToast(context, "请检查您的网络或稍后再试");
    }
}
