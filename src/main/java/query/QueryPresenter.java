/*
 * Sends query and operation requests to the server with OkGo and reports each outcome to a
 * QueryView.ResultCallback. queryList and saveOrDelete post the Gson JSON of the query field,
 * encrypted by CryptoUtil, as the par parameter. operateSelect, operate and selectWithCallback
 * instead build an OperateRequest from the type, offset, limit and params fields and post its
 * getNewUrl() value. Each call wraps the response in a loading-aware callback subclass, calls the
 * superclass hook where it overrides one, and then forwards data, empty results or errors to the
 * shared callback. Most of those forwards carry a tag the caller passed in. The constructor used
 * decides which fields are filled, and so which methods have their inputs.
 */
package query;

import android.app.Activity;
import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import app.net2.CryptoUtil;
import app.request.OperateRequest;
import model.ApiResponse;
import model.HttpResult;
import com.bakumon.statuslayoutmanager.library.StatusLayoutManager;

import com.dorravio.app.bdt_common.db.Query;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;
import com.dorravio.app.bdt_common.utils.ToastUtil;

import com.google.gson.Gson;

import model.DataTableRequest;
import model.ModelData;
import model.OperationType;

import network.DialogJsonCallback;
import network.QueryDialogCallback;

import java.util.HashMap;
import java.util.List;

public class QueryPresenter implements QueryView{
    /**
     * Shared by every request from this presenter; most results arrive with the caller's type or
     * requestType tag, so one callback can tell the requests apart.
     */
    public QueryView.ResultCallback callback;
    public Context context;
    /**
     * Handed to OperateRequest; only the three constructors that take it set it, and only the
     * OperateRequest-based methods read it.
     */
    public DataTableRequest params;
    /**
     * The methods' own type parameters shadow this field: in queryList, operateSelect and
     * selectWithCallback they are only result tags, in operate the operation code, and in
     * saveOrDelete the endpoint choice.
     */
    public int type;
    /**
     * offset and limit are sent by operateSelect and selectWithCallback; operate sends 0 and 1
     * instead. Constructors without paging arguments leave 0 and -1.
     */
    public int offset = 0;//分页参数
    public int limit = -1;//分页参数
    /**
     * Serialized and encrypted by queryList and saveOrDelete; only the first constructor sets it,
     * so the others leave it null.
     */
    public Query query;
    /**
     * Passed as the loading flag to each response callback, except in selectWithCallback, which
     * always passes false.
     */
    public boolean showLoading = true;//是否显示

    /**
     * Builds a presenter for queryList and saveOrDelete; params stays null and type stays 0.
     */
    public QueryPresenter(Context context, Query query, QueryView.ResultCallback callback, boolean showLoading){
        this.context = context;
        this.query = query;
        this.showLoading = showLoading;
        this.callback = callback;
    }

    /**
     * Builds a presenter for the OperateRequest-based methods with explicit paging; showLoading
     * keeps its default of true.
     */
    public QueryPresenter(Context context, ResultCallback callback, DataTableRequest params, int type, int offset, int limit) {
        this.context = context;
        this.params = params;
        this.type = type;
        this.offset = offset;
        this.limit = limit;
        this.callback = callback;
    }

    public QueryPresenter(Context context, ResultCallback callback, DataTableRequest params, int type,int offset, int limit, boolean showLoading) {
        this.context = context;
        this.params = params;
        this.type = type;
        this.offset = offset;
        this.limit = limit;
        this.showLoading = showLoading;
        this.callback = callback;
    }

    public QueryPresenter(Context context, ResultCallback callback, DataTableRequest params, int type, boolean showLoading) {
        this.context = context;
        this.params = params;
        this.type = type;
        this.showLoading = showLoading;
        this.callback = callback;
    }

    /**
     * 查询列表
     * type由参数决定
     */
    @Override
    public void queryList(int type, StatusLayoutManager statusLayoutManager) {
        String logTitle = "-------" + "请求加密前的参数" + "-------" + type;
        String logParams = new Gson().toJson(query) + "---------";
        String logParamTitle = "-------" + "请求" + "--" + "参数" + "-------" + type;
        String logUrl = "https://service.example/app/query" + "?par=" + CryptoUtil.encryptForUrl(new Gson().toJson(query)) + "&token=" + PreManagerCustom.instance(context).getToken() + "&clientType=" + 1 + "&type=" + 1;

        PostRequest request= OkGo.post("https://service.example/app/query")
                .params("par",CryptoUtil.encrypt(new Gson().toJson(query)));

        // The context must be an Activity, or the cast throws ClassCastException while the
        // callback is being built, before execute is called.
        request.execute(new QueryDialogCallback<HttpResult<List<HashMap<String, Object>>>>(((Activity) context), showLoading, statusLayoutManager) {
            @Override
            public void onSuccess(Response<HttpResult<List<HashMap<String, Object>>>> response, String msg) {
                // Any exception from super.onSuccess or from onListLoaded itself becomes
                // onQueryFail with the exception text, so a callback that throws while handling
                // the list is then also told the query failed.
                try {
                    super.onSuccess(response, msg);
                    callback.onListLoaded(response.body().getData(), type);
                } catch (Exception e) {
                    callback.onQueryFail(e.toString(), type);
                }
            }

            @Override
            public void onSuccessNotData(Response<HttpResult<List<HashMap<String, Object>>>> response, String msg) {
                super.onSuccessNotData(response, msg);
                callback.onNotData(msg, type);
            }

            @Override
            public void onFail(int code, String msg) {
                super.onFail(code, msg);
                callback.onQueryFail(msg, type);

            }
        });

    }

    /**
     * 操作-查询
     */
    @Override
    public void operateSelect(int type) {
        // Uses the type field, not the parameter; the parameter only tags onSelectLoaded and
        // onNotData.
        OperateRequest operateRequest = new OperateRequest<>(context, this.type, OperationType.Select.intValue(), offset, limit, params);
        PostRequest request = OkGo.post("https://service.example/app/doOperate")
                .params("par",operateRequest.getNewUrl());
        request.execute(new DialogJsonCallback<ApiResponse<ModelData<HashMap<String, String>>>>(((Activity) context), showLoading) {
            @Override
            public void onSuccess(Response<ApiResponse<ModelData<HashMap<String, String>>>> response, String msg) {
                // An exception here is only printed, so the callback gets neither a result nor a
                // failure for this request.
                try {
                    callback.onSelectLoaded(response.body().getData(), type);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuccessNotData(Response<ApiResponse<ModelData<HashMap<String, String>>>> response, String msg) {
                super.onSuccessNotData(response, msg);
                // An empty result is reported twice: once with the tag and once as a bare message.
                callback.onNotData(msg, type);
                callback.onNotDataMessage(msg);
            }

            @Override
            public void onFail(String msg) {
                // Failures here reach only onRequestFail, not onQueryFail.
                callback.onRequestFail(msg);
            }
        });

    }

    /**
     * 保存或删除事务
     */
    @Override
    public void saveOrDelete(int requestType, int type) {
        // requestType is only the tag echoed back to onListLoaded. type picks the endpoint: 2 posts
        // to del, and any value other than 1 or 2 posts to upsert.
        String url="";
        if (type==1) {
            url = "";
        } else if (type ==2) {
            url = "https://service.example/app/del";
        }else {
            url = "https://service.example/app/upsert";
        }

        PostRequest request=OkGo.post(url)
                .params("par",CryptoUtil.encrypt(new Gson().toJson(query)));
        String logTitle = "-------" + "请求加密前的参数" + "-------" + requestType;
        String logParams = new Gson().toJson(query) + "---------";
        String logParamTitle = "-------" + "请求" + "--" + "参数" + "-------" + requestType;
        String logUrl = url + "?q=" + CryptoUtil.encrypt(new Gson().toJson(query)) + "&token=" + PreManagerCustom.instance(context).getToken() + "&clientType=" + 1 + "&type=" + 1;
        // No status layout is passed, and there is no onSuccessNotData override, so an empty
        // result is left to QueryDialogCallback's own handling.
        request.execute(new QueryDialogCallback<HttpResult<List<HashMap<String, Object>>>>(((Activity) context), this.showLoading,null) {
            @Override
            public void onSuccess(Response<HttpResult<List<HashMap<String, Object>>>> response, String msg) {
                try {
                    super.onSuccess(response, msg);

                    callback.onListLoaded(response.body().getData(), requestType);

                } catch (Exception e) {
                    // Unlike queryList, failures here go to onRequestFail, which carries no tag.
                    callback.onRequestFail(e.toString());
                }
            }

            @Override
            public void onFail(int code, String msg) {
                super.onFail(code, msg);

                callback.onRequestFail(msg);


            }
        });
    }

    /**
     * 操作-更新、插入、删除
     */
    @Override
    public void operate(int requestType, int type) {
        // Here type is the operation code sent to the server, with offset fixed at 0 and limit at
        // 1. requestType is only the tag returned to the callback.
        OperateRequest operateRequest = new OperateRequest<>(context, this.type, type, 0, 1, params);
        PostRequest request= OkGo.post("https://service.example/app/doOperate")
                .params("par",operateRequest.getNewUrl());
        request.execute(new DialogJsonCallback<ApiResponse<Object>>(((Activity) context), this.showLoading) {
            @Override
            public void onSuccess(Response<ApiResponse<Object>> response, String msg) {
                try {
                    // Exceptions while passing the data on become onRequestFail, the same method a
                    // request failure reaches.
                    callback.onOperateSuccess(response.body().getData(), msg, requestType);

                } catch (Exception e) {
                    callback.onRequestFail(e.toString());
                }
            }

            @Override
            public void onSuccessNotData(Response<ApiResponse<Object>> response, String msg) {
                super.onSuccessNotData(response, msg);
                // Tagged with requestType, matching onOperateSuccess.
                callback.onNotData(msg, requestType);
            }

            @Override
            public void onFail(String msg) {
                // The message is toasted before onRequestFail runs, so callers need not show it again.
                ToastUtil.showToast(mContext, msg);
                callback.onRequestFail(msg);
            }
        });
    }

    @Override
    public void selectWithCallback(int type, StatusLayoutManager statusLayoutManager) {
        OperateRequest operateRequest = new OperateRequest<>(context, this.type, OperationType.Select.intValue(), offset, limit, params);
        PostRequest request=OkGo.post("https://service.example/app/doOperate")
                .params("par",operateRequest.getNewUrl());
        // Passes false for the loading flag regardless of showLoading, and hands the status layout
        // to the callback.
        request.execute(new DialogJsonCallback<ApiResponse<ModelData<HashMap<String, String>>>>(((Activity) context), false, statusLayoutManager) {
            @Override
            public void onSuccess(Response<ApiResponse<ModelData<HashMap<String, String>>>> response, String msg) {
                try {
                    super.onSuccess(response,msg);
                    callback.onSelectLoaded(response.body().getData(), type);
                } catch (Exception e) {
                    // Routes the exception through this callback's own onFail, so super.onFail
                    // runs and onRequestFail follows, the same path as a request failure.
                    onFail(e.toString());
                }
            }

            @Override
            public void onSuccessNotData(Response<ApiResponse<ModelData<HashMap<String, String>>>> response, String msg) {
                super.onSuccessNotData(response, msg);
                callback.onNotData(msg, type);
            }

            @Override
            public void onFail(String msg) {
                super.onFail(msg);
                callback.onRequestFail(msg);
            }
        });
    }
}
