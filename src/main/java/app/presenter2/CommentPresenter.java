/*
 * Sends and reads order and shop comments for an OrderActionView. replyComment and submitComment
 * serialize a parameter map to JSON, encrypt it with CryptoUtil and send it as the "par" query
 * value of a GET. loadComments does the same with a MongoQuery built for one page of comments.
 * Every request runs through a DialogJsonCallback bound to the context as an Activity, and each
 * outcome is reported to the view held since construction.
 */
package app.presenter2;

import android.app.Activity;
import android.content.Context;

import com.dorravio.app.bdt_common.db.GroupCommentObjectBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.List;

import app.net2.CryptoUtil;
import guide.view.OrderListView;
import network.DialogJsonCallback;
import query.MongoQuery;
import model.ApiResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

public class CommentPresenter implements OrderListView {
    public static  final String TAG="CommentPresenter";
   public Context context;
   public OrderListView.OrderActionView view;
    public CommentPresenter(Context context,OrderActionView view){
        this.context=context;
        this.view=view;
    }
    @Override
    public void replyComment(HashMap<String, Object> params) {
        // Encryption happens outside any try block, so an exception from serialization or
        // encryption reaches the caller before any request is made.
        String encryptJson = CryptoUtil.encrypt(new com.google.gson.Gson().toJson(params));
        OkGo.<ApiResponse<Object>>get("https://app.backend.example/shop/assess/comment/add").params("par",encryptJson)
                .execute(new DialogJsonCallback<ApiResponse<Object>>((Activity) context,true) {
                    @Override
                    public void onError(String error) {
                        super.onError(error);
                        view.onCommentAdded(false,error);
                    }

                    @Override
                    public void onFail(String message) {
                        // Unlike onError, this override does not call super and passes the message
                        // straight to the view.
                        view.onCommentAdded(false,message);
                    }
                    @Override
                    public void onSuccess(Response<ApiResponse<Object>> response, String message) {
                        // Only code 1 reports success. A response with any other code gives the
                        // view no callback at all.
                        if(response.body().code==1)
                        view.onCommentAdded(true,response.body().desc);
                    }
                });
    }

    @Override
    public void loadComments(boolean isGroup, long orderID, final int startIndex, final SmartRefreshLayout refreshLayout) {
        HashMap<String, Object> hashMap = new HashMap<>();
        // isGroup puts orderID under "shop", otherwise under "bill"; only one of the two keys is
        // ever sent.
        if (isGroup) {
            hashMap.put("shop",orderID);
        } else {
            hashMap.put("bill", orderID);
        }

        HashMap<String,Boolean> sortOrder=new HashMap<>();
        sortOrder.put("id",  false);

        MongoQuery mongoQuery = new MongoQuery();
        mongoQuery.setCn("bdt_shop_assess_new");
        // Pages are 20 rows long and begin at startIndex, so startIndex 40 asks for rows 40 to 59
        // in the order given by the "id" sort entry.
        mongoQuery.setStart(startIndex);
        mongoQuery.setLength(20);
        mongoQuery.setOrder(sortOrder);
        mongoQuery.setPar(hashMap);
        String encryptJson;
        try {
            encryptJson = CryptoUtil.encrypt(new com.google.gson.Gson().toJson(mongoQuery));
            OkGo.<ApiResponse<List<GroupCommentObjectBean>>>get("https://mongo.backend.example/mdb/find").params("par",encryptJson)
                    .execute(new DialogJsonCallback<ApiResponse<List<GroupCommentObjectBean>>>((Activity) context, false, refreshLayout){
                        @Override
                        public void onError(String error) {
                            super.onError(error);
                            view.showMessage(error);
                        }

                        @Override
                        public void onFail(String message) {
                            view.showMessage(message);
                            String logMessage = "onFail: "+message;
                        }
                        @Override
                        public void onSuccess(Response<ApiResponse<List<GroupCommentObjectBean>>> response, String message) {
                            super.onSuccess(response, message);
                            if (response.body().code==1) {
                                // The view gets this page's data along with the response's total
                                // count; codes other than 1 are ignored.
                                view.showResult(response.body().data, response.body().total);
                            }
                        }

                        @Override
                        public void onSuccessNotData(Response<ApiResponse<List<GroupCommentObjectBean>>> response, String message) {
                            super.onSuccessNotData(response, message);
                            view.showMessage(message);
                        }
                    });
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public void submitComment(HashMap<String, Object> params) {
        String encryptJson = CryptoUtil.encrypt(new com.google.gson.Gson().toJson(params));
        // Posts to assess/add, not the comment/add endpoint used by replyComment, and reports
        // through onAssessAdded instead of onCommentAdded.
        OkGo.<ApiResponse<Object>>get("https://app.backend.example/shop/assess/add").params("par",encryptJson)
                .execute(new DialogJsonCallback<ApiResponse<Object>>((Activity) context, true) {
                    @Override
                    public void onError(String error) {
                        super.onError(error);
                        view.onAssessAdded(false,error);
                    }

                    @Override
                    public void onFail(int status,String message) {
                        view.onAssessAdded(false,message);
                    }
                    @Override
                    public void onSuccess(Response<ApiResponse<Object>> response, String message) {
                        // Success here is judged by the body's status flag, not by code as in
                        // replyComment. The callback message is passed rather than desc, and a
                        // false status gives no callback.
                        if(response.body().status)
                            view.onAssessAdded(true,message);
                    }
                });
    }

    /**
     * Both lifecycle hooks are empty, so the view and context stay referenced for this object's
     * whole lifetime.
     */
    @Override
    public void start() {

    }

    @Override
    public void destroy() {

    }


}
