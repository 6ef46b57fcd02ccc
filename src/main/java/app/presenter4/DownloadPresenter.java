/*
 * Drives a download screen in two ways. A table request posted through CommonDataSource fetches
 * rows for the list, and startDownload binds to DownLoadServer, whose listener pushes progress,
 * the finished file or a failure back to the view. Both paths use the view's Context, so the view
 * must return a live Context whenever the presenter runs. The connection field holds the most
 * recent binding, and detach releases it.
 */
package app.presenter4;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import app.net.RequestCallback;
import app.request.OperateRequest;

import com.dorravio.app.bdt_common.http.IRequest;
import com.dorravio.app.bdt_common.http.http.CommonDataSource;
import com.dorravio.app.bdt_common.service.DownLoadServer;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import model.ApiResult;
import model.DataTableRequest;
import model.ModelData;
import model.OperationType;

public class DownloadPresenter implements DownloadContract.Presenter,RequestCallback {
    public CommonDataSource dataSource;
    public DownloadContract.View2 view;

    /**
     * Holds the latest service binding; it is replaced on each startDownload and stays null until
     * the first call.
     */
    public ServiceConnection connection;



    /**
     * Calls view.getContext() right away, so the view must already supply a Context when the
     * presenter is built.
     */
    public DownloadPresenter(DownloadContract.View2 view){
        this.view = view;
        dataSource = new CommonDataSource(view.getContext());
    }

    @Override
    public void detach(Context context) {
        // Does nothing if no download was ever started, because connection is still null then.
        if(connection != null) view.getContext().unbindService(connection);
    }

    @Override
    public void startDownload(String fileId) {

        // A new connection is built for each download, so it carries this file id.
        ServiceConnection previous = connection;
        {
            connection = new ServiceConnection() {
                @Override
                public void onServiceConnected(ComponentName name, IBinder service) {
                    // The cast holds only for the in-process binder that DownLoadServer returns;
                    // any other binder type throws ClassCastException.
                    DownLoadServer.LocalBinder binder = (DownLoadServer.LocalBinder) service;
                    DownLoadServer server = binder.getService();
                    // The listener callbacks go through getView, so they reach whichever view the
                    // presenter holds at the moment they fire.
                    server.download(fileId,new DownLoadServer.DownloadListener(){

                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(File file) {
                            getView(DownloadPresenter.this).showComplete(file);
                        }


                        @Override
                        public void onProgress(int now) {
                            getView(DownloadPresenter.this).showProgress(now);
                        }

                        @Override
                        public void onFailure(String desc) {
                            getView(DownloadPresenter.this).showFail(desc);
                        }
                    });
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {

                }
            };
        }
        Intent intent = new Intent(view.getContext(), DownLoadServer.class);
        // BIND_AUTO_CREATE creates the service if needed. onServiceConnected runs later and
        // asynchronously, so the download begins after this method returns.
        view.getContext().bindService(intent,connection, Context.BIND_AUTO_CREATE);
        // The old connection is unbound only after the new bind. That keeps a client attached the
        // whole time, so the bound service is not torn down between downloads.
        if(previous != null) view.getContext().unbindService(previous);

    }

    public static DownloadContract.View2 getView(DownloadPresenter presenter) {
        return presenter.view;
    }



    // Loads the list of downloadable files.
    @Override
    public void cancel() {
        DataTableRequest tableRequest = new DataTableRequest();
        tableRequest.addData(2,"4",null);
        tableRequest.addData(4,null,-1);
        // Selects from module 49 with the arguments 0 and 10. Request id 100 is the value
        // onSuccess checks before it shows the rows.
        IRequest request = new OperateRequest<>(view.getContext(), 49, OperationType.Select.intValue(), 0, 10, tableRequest);
        request.setRequestId(100);
        dataSource.post(request,this);
    }


    @Override
    public void onStart(int requestId) {



    }

    /**
     * Failures and server errors are reported to the view through showFail.
     */
    @Override
    public void onFailure(int requestId, int status, Throwable e) {
        // Uses the throwable's message when there is one. With no throwable or no message it falls
        // back to the status; for example, status 404 gives "Request failed: 404".
        view.showFail(e != null && e.getMessage() != null ? e.getMessage() : "Request failed: " + status);
    }

    @Override
    public void onServerError(int requestId, ApiResult<Object> result) {
        // The result's description is not passed on, so the view always gets the same text.
        view.showFail("Server error");
    }

    @Override
    public void onSuccess(int requestId, ApiResult<Object> result) {
        // Only the list request uses id 100; replies with any other id are ignored.
        if (requestId == 100) {
            // Assumes the payload is ModelData; any other type throws ClassCastException.
            ModelData modelData = (ModelData) result.data;
            List<HashMap<String, String>> rowList = modelData.getRowList();
            view.showList(rowList);
        }
    }

    @Override
    public void onNodata(int requestId, ApiResult<Object> result) {
        // Shows the empty state for every request id, not only for the list query.
        view.showNoData();

    }


}
