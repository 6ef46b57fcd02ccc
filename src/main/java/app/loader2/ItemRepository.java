/*
 * Runs insert, list, page, update and delete operations through OperateRequest and
 * CommonDataSource, and routes each asynchronous reply to the view that started it. Each operation
 * stores its view in its own field, shows loading, builds a request with limit 10, tags it with a
 * request id and posts it with this object as callback. The callbacks switch on that id: 100
 * insert, 1000 list, 1001 page, 4000 delete, 5000 update. If one operation is called again before
 * its reply, the stored view is replaced and both replies reach the newer view.
 */
package app.loader2;

import com.dorravio.app.bdt_common.http.IRequest;
import com.dorravio.app.bdt_common.http.http.CommonDataSource;

import java.util.ArrayList;
import java.util.HashMap;

import app.net.RequestCallback;
import app.request.OperateRequest;
import model.ApiResult;
import model.DataTableRequest;
import model.ModelData;
import model.OperationType;
import contract.CarPublishModel;

public class ItemRepository implements CarPublishModel,RequestCallback {
    public RegionViewCallback insertView;
    public CommonDataSource dataSource;
    public ItemListView listView;
    public ItemListView pageView;
    public ItemDeleteView deleteView;
    public ItemSaveCallback updateView;

    @Override
    public void deleteItem(DataTableRequest where,ItemDeleteView view) {
        // The field must be set before posting, since every callback reaches this view only
        // through deleteView when id 4000 comes back.
        deleteView = view;
        view.showLoading();

        // Page 0 and size 10 are fixed here, so only the where argument varies between delete
        // calls.
        IRequest<ModelData> params = new OperateRequest<ModelData>(view.getContext(), 32, OperationType.Delete.intValue(), 0, 10, where);
        params.setRequestId(4000);
        // A fresh CommonDataSource is created on every call and replaces the field, so the field
        // only holds the most recent source.
        dataSource = new CommonDataSource(view.getContext());
        dataSource.post(params, this);
    }

    /**
     * Sends the same Select as loadList but with the caller's page and id 1001, so the reply goes
     * to onLoadMoreData instead of onRefreshData.
     */
    @Override
    public void loadPage(DataTableRequest where,int page, ItemListView view) {
        pageView = view;
        view.showLoading();

        IRequest<ModelData> params = new OperateRequest<ModelData>(view.getContext(),
                32,
                OperationType.Select.intValue(), page, 10, where);
        params.setRequestId(1001);
        dataSource = new CommonDataSource(view.getContext());
        dataSource.post(params, this);
    }

    @Override
    public void updateItem(DataTableRequest where, ItemSaveCallback view) {
        updateView = view;
        view.showLoading();

        IRequest<ModelData> params = new OperateRequest<ModelData>(view.getContext(), 32, OperationType.Update.intValue(), 0, 10, where);
        params.setRequestId(5000);
        dataSource=new CommonDataSource(view.getContext());
        dataSource.post(params, this);
    }


    /**
     * Always asks for page 0, and id 1000 makes the reply go to onRefreshData.
     */
    @Override
    public void loadList(DataTableRequest where, ItemListView view) {
        listView = view;
        view.showLoading();
        IRequest<ModelData> params = new OperateRequest<ModelData>(view.getContext(), 32, OperationType.Select.intValue(), 0, 10, where);
        params.setRequestId(1000);
        dataSource=new CommonDataSource(view.getContext());
        dataSource.post(params, this);
    }

    /**
     * Insert replies carry no row data to the view; only a success flag and a message reach
     * showInsertResult.
     */
    @Override
    public void insertItem(DataTableRequest where, RegionViewCallback view) {
        insertView = view;

        view.showLoading();
        IRequest<ModelData> params = new OperateRequest<ModelData>(view.getContext(), 32, OperationType.Insert.intValue(), 0, 10, where);
        params.setRequestId(100);
        dataSource=new CommonDataSource(view.getContext());
        dataSource.post(params, this);
    }

    /**
     * For list and page ids, response.data is cast to ModelData and its row list is passed on
     * unchanged, so an empty row list still reaches the view. Insert, delete and update only
     * report true.
     */
    @Override
    public void onSuccess(int requestType, ApiResult<Object> response) {
        String log = "requestId：" + requestType + "/response：" + response.toString();
        switch (requestType) {
            case 100:
                insertView.dismissLoading();
                insertView.showInsertResult(true, "");
                break;
            case 1000:
                listView.dismissLoading();
                ModelData modelData2 = (ModelData) response.data;
                ArrayList<HashMap<String, Object>> options2 = modelData2.getRowList();
                for (int i = 0; i < options2.size(); i++) {
                    String row = options2.get(i).toString();
                }
                // The raw ArrayList cast hands over the same row list object without converting
                // it.
                listView.onRefreshData((ArrayList) options2);
                break;
            case 1001:
                pageView.dismissLoading();
                ModelData modelData3 = (ModelData) response.data;
                ArrayList<HashMap<String, Object>> options3 = modelData3.getRowList();
                pageView.onLoadMoreData((ArrayList) options3);
                break;
            case 4000:
                deleteView.dismissLoading();
                deleteView.showDeleteResult(true, null);
                break;
            case 5000:
                updateView.dismissLoading();
                updateView.showSaveResult(true, null);
                break;
            default:
                break;
        }
    }

    /**
     * No-data replies close loading and give the list and page views an empty list rather than
     * leaving them waiting. Insert shows the server's desc, while delete and update show fixed
     * retry messages.
     */
    @Override
    public void onNodata(int requestType, ApiResult<Object> response) {
        String log = "requestId：" + requestType + "/response：" + response.toString();
        switch (requestType) {
            case 100:
                insertView.dismissLoading();
                insertView.showInsertResult(false, response.desc);
                break;
            case 1000:
                listView.dismissLoading();
                listView.onRefreshData(new ArrayList<HashMap<String, String>>());
                break;
            case 1001:
                pageView.dismissLoading();
                pageView.onLoadMoreData(new ArrayList<HashMap<String, String>>());
                break;
            case 4000:
                deleteView.dismissLoading();
                deleteView.showDeleteResult(false, "删除失败，请稍后重试！");
                break;
            case 5000:
                updateView.dismissLoading();
                updateView.showSaveResult(false, "修改失败，请稍后重试！");
                break;
            default:

                break;
        }
    }

    /**
     * Nothing happens at start, because each operation method has already called showLoading
     * before posting.
     */
    @Override
    public void onStart(int requestType) {

    }

    /**
     * Server errors are handled the same way as onNodata: the same views are told, with the same
     * messages and empty lists for list and page.
     */
    @Override
    public void onServerError(int requestType, ApiResult<Object> response) {
        String log = "requestId：" + requestType + "/response：" + response.toString();
        switch (requestType) {
            case 100:
                insertView.dismissLoading();
                insertView.showInsertResult(false, response.desc);
                break;
            case 1000:
                listView.dismissLoading();
                listView.onRefreshData(new ArrayList<HashMap<String, String>>());
                break;
            case 1001:
                pageView.dismissLoading();
                pageView.onLoadMoreData(new ArrayList<HashMap<String, String>>());
                break;
            case 4000:
                deleteView.dismissLoading();
                deleteView.showDeleteResult(false, "删除失败，请稍后重试！");
                break;
            case 5000:
                updateView.dismissLoading();
                updateView.showSaveResult(false, "修改失败，请稍后重试！");
                break;
            default:
                break;
        }
    }

    /**
     * Transport failures differ only for insert, which shows t.getMessage(); that text can be null
     * when the Throwable has no message. Ids other than the five known ones are ignored here and
     * in the other callbacks.
     */
    @Override
    public void onFailure(int requestType, int response, Throwable t) {
        String log = "requestId：" + requestType + "/error：" + t.toString();
        switch (requestType) {
            case 100:
                insertView.dismissLoading();
                insertView.showInsertResult(false, t.getMessage());
                break;
            case 1000:
                listView.dismissLoading();
                listView.onRefreshData(new ArrayList<HashMap<String, String>>());
                break;
            case 1001:
                pageView.dismissLoading();
                pageView.onLoadMoreData(new ArrayList<HashMap<String, String>>());
                break;
            case 4000:
                deleteView.dismissLoading();
                deleteView.showDeleteResult(false, "删除失败，请稍后重试！");
                break;
            case 5000:
                updateView.dismissLoading();
                updateView.showSaveResult(false, "修改失败，请稍后重试！");
                break;
            default:
                break;
        }
    }
}
