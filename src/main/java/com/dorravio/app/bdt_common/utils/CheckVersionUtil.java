/*
 * Reads the installed versionName into the static mVersion, then posts an OkGo request for version
 * rows and hands the returned row list to the listener passed to checkVersion. The context must be
 * an Activity, since it is cast for DialogJsonCallback. Failures appear as a toast with the error
 * text.
 */
package com.dorravio.app.bdt_common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dorravio.app.bdt_common.utils.version.UpdataAppListener;

import app.request.OperateRequest;

import network.DialogJsonCallback;

import model.ApiResponse;

import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.gson.internal.LinkedTreeMap;

import model.ModelData;
import model.DataTableRequest;
import model.OperationType;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

public class CheckVersionUtil {
    public Context activity;
    /**
     * Static, so every instance shares the value; it is set at the start of each checkVersion
     * call.
     */
    public static String mVersion;
    public UpdataAppListener listener;

    public CheckVersionUtil(Context activity) {
        this.activity = activity;
        this.listener = listener;
    }

    public void checkVersion(UpdataAppListener listener) {
        PackageManager manager = activity.getPackageManager();
        PackageInfo info = null;
        try {
            info = manager.getPackageInfo(activity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        mVersion = info.versionName;

        DataTableRequest dataTableRequest = new DataTableRequest();
        dataTableRequest.addData(Integer.valueOf(2), "4", null);
        dataTableRequest.addData(Integer.valueOf(4), null, -1);
        // getNewUrl()'s result is sent as the "par" parameter of the POST below.
        OperateRequest iRequest = new OperateRequest(activity, 49, OperationType.Select.intValue(), 0, 10, dataTableRequest);
        ((PostRequest) OkGo.post("https://server.example/app/doOperate").params("par", iRequest.getNewUrl(), new boolean[0]))
                .execute(new DialogJsonCallback<ApiResponse<ModelData>>((Activity) activity, false) {
                    @Override
                    public void onFail(String error) {
                        ToastUtil.showToast(activity, error);
                    }

                    @Override
                    public void onSuccess(Response<ApiResponse<ModelData>> response, String msg) {
                        // Only a ModelData payload reaches the listener; any other payload is
                        // ignored without a message. The listener here is the checkVersion
                        // argument.
                        if (response.body().data instanceof ModelData) {
                            ArrayList<LinkedTreeMap<String, String>> rowList = ((ModelData) response.body().data).getRowList();
                                listener.isUpData(rowList);
                        }
                    }
                });
    }
}
