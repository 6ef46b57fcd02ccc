/*
 * Sends insert, update, delete, single-query and paged-query requests for goods-source data
 * through one CommonDataSource and routes each answer back to the listener of that kind. Each
 * operation stores its listener in a field, tags the request with its own request id and passes
 * the presenter itself as the callback. The four result callbacks then switch on that id to pick
 * the listener. No-data, server-error and failure answers report failure or an empty list; success
 * reports true or the returned rows.
 */
package com.dorravio.app.logistics.presenter;

import android.content.Context;

import com.dorravio.app.bdt_common.http.IRequest;
import com.dorravio.app.bdt_common.http.http.CommonDataSource;

import app.net.RequestCallback;
import app.request.OperateRequest;

import java.util.ArrayList;
import java.util.HashMap;

import contract.ImagePickHost;

import model.ApiResult;
import model.DataTableRequest;
import model.ModelData;
import model.OperationType;

/***
 货源数据的增删改查请求，并将结果返回给View
 */

public class HuoyuanPresenter93 implements ImagePickHost,RequestCallback {

    /**
     * Each listener field holds only the latest caller of its operation: a second call before the
     * first answer replaces it, so both answers reach the newer listener.
     */
    public ImagePickListener insertView;//新增监听
    public SelectListener selectView;//查询监听
    public SelectListener selectPageView;//分页查询监听
    public DeleteListener deleteView;//删除监听
    public ImageUploadListener updateView;//修改监听
    public Context context;
    public CommonDataSource dataSource; //网络请求
    public HuoyuanPresenter93(Context context) {
        this.context = context;
        dataSource = new CommonDataSource(context);
    }
    /**
     * 多条或者单条删除
     */
    @Override
    public void delete(DataTableRequest datas, final DeleteListener view) {
        this.deleteView = view;
        // Delete, update and insert take the request context from their listener, while the two
        // queries use the context given to the constructor.
        IRequest<Object> request = new OperateRequest<>(view.getContext(),
                31,
                OperationType.Delete.intValue(),0,10,datas);
        // The callbacks switch on this id to reach deleteView, so each operation needs its own
        // distinct id for the routing to work.
        request.setRequestId(4000);
        dataSource.post(request,this);
    }
    /**
     * 多条或者单条更新
     */
    @Override
    public void publish(DataTableRequest datas, final ImageUploadListener view) {
        this.updateView = view;
        IRequest<Object> request = new OperateRequest<>(view.getContext(),
                31,
                OperationType.Update.intValue(),0,10,datas);
        request.setRequestId(5000);
        dataSource.post(request,this);
    }

    /**
     * 多条或者单条添加
     */
    @Override
    public void insert(DataTableRequest datas, final ImagePickListener view) {
        this.insertView = view;
        IRequest<Object> request = new OperateRequest<>(view.getContext(),
                31,
                OperationType.Insert.intValue(),0,10,datas);
        request.setRequestId(100);
        dataSource.post(request,this);
    }

    /**
     * 多条或者单条查询
     */
    @Override
    public void loadGoods(DataTableRequest datas, final SelectListener view) {
        // Every callback case reads the field set by the matching operation, so an answer for an
        // id can only be delivered after that operation has stored its listener.
        this.selectView = view;
        IRequest<Object> request = new OperateRequest<>(context,
                31,
                OperationType.Select.intValue(),0,10,datas);
        // Id 1000 sends results to showList and 1001 sends them to showPageList, which keeps the
        // single and paged query listeners apart.
        request.setRequestId(1000);
        dataSource.post(request,this);
    }
    /**
     * 多条或者单条分页查询
     */
    @Override
    public void loadMoreGoods(DataTableRequest datas, int page, SelectListener view) {
        this.selectPageView = view;
        IRequest<Object> request = new OperateRequest<>(context,
                31,
                OperationType.Select.intValue(),page,10,datas);
        request.setRequestId(1001);
        dataSource.post(request,this);
    }
    @Override
    public void onFailure(int requestId, int code, Throwable error) {
        String message = "requestId：" + requestId + "/error：" + error.toString();
        // Insert gets false with an empty message, delete and update get false with a retry
        // message, and both queries get an empty list; an id with no case falls to default and no
        // listener is told.
        switch (requestId) {
            case 100:
                insertView.onPublishResult(false,"");
                break;
            case 1000:
                selectView.showList(new ArrayList());
                break;
            case 4000:
                deleteView.showResult(false,"删除失败，请稍后重试！");
                break;
            case 5000:
                updateView.showResult(false,"修改失败，请稍后重试！");
                break;
            case 1001:
                selectPageView.showPageList(new ArrayList());
                break;
            default:
                break;
        }
    }
    @Override
    public void onStart(int requestId) {
    }
    @Override
    public void onNodata(int requestId, ApiResult<Object> response) {
        String message = "requestId：" + requestId + "/response：" + response.toString();
        switch (requestId) {
            case 100:
                insertView.onPublishResult(false,"");
                break;
            case 1000:
                selectView.showList(new ArrayList());

                break;
            case 4000:
                deleteView.showResult(false,"删除失败，请稍后重试！");
                break;
            case 5000:
                updateView.showResult(false,"修改失败，请稍后重试！");
                break;
            case 1001:
                selectPageView.showPageList(new ArrayList());
                break;
            default:
                break;
        }
    }

    @Override
    public void onServerError(int requestId, ApiResult<Object> response) {
        String message = "requestId：" + requestId + "/response：" + response.toString();
        switch (requestId) {
            case 100:
                insertView.onPublishResult(false,"");
                break;
            case 1000:
                selectView.showList(new ArrayList());
                break;
            case 4000:
                deleteView.showResult(false,"删除失败，请稍后重试！");
                break;
            case 5000:
                updateView.showResult(false,"修改失败，请稍后重试！");
                break;
            case 1001:
                selectPageView.showPageList(new ArrayList());
                break;
            default:
                break;
        }
    }
    @Override
    public void onSuccess(int requestId, ApiResult<Object> response) {
        String message = "requestId：" + requestId + "/response：" + response.toString();
        switch (requestId) {
            case 100:
                insertView.onPublishResult(true,"");
                break;
            case 1000:
                // Rows are read by casting response.data to ModelData; getRowList gives a list of
                // column-to-value maps that is passed on as a raw ArrayList.
                ModelData models = (ModelData) response.data;
                ArrayList<HashMap<String,Object>> list = models.getRowList();
                for (int i = 0; i < list.size(); i++) {
                    HashMap<String,Object> row = list.get(i);
                    String id =  row.toString();
                }
                selectView.showList((ArrayList) list);
                break;
            case 4000:
                // Delete and update report success with a null message, while insert passes an
                // empty string.
                deleteView.showResult(true,null);
                break;
            case 5000:
                updateView.showResult(true,null);
                break;
            case 1001:
                ModelData pageModels = (ModelData) response.data;
                // The paged rows go straight to showPageList without walking the rows first.
                ArrayList<HashMap<String,Object>> pageList = pageModels.getRowList();
                selectPageView.showPageList((ArrayList) pageList);
                break;
            default:
                break;
        }
    }
}
