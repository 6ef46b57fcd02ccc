/*
 * Uploads one file to the backend as a multipart POST and shows the outcome as a toast. uploadFile
 * records the file, target id and user in fields. It then sends the file with the id and the user
 * serialized to JSON, and the DialogJsonCallback reports the results. The RequestCallback methods
 * are a separate entry point that uploadFile does not go through; among them only onFailure
 * reaches the view.
 */
package app.presenter2;

import android.app.Activity;
import android.content.Context;

import com.dorravio.app.bdt_common.db.User;

import java.io.File;

import app.net.RequestCallback;
import guide.view.ToastView;
import model.ApiResult;
import network.DialogJsonCallback;
import model.ApiResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

public class FileUploadPresenter implements RequestCallback {
    public Context context;
    public ToastView view;
    public User user;
    public File file;
    public int targetId;
    public int defaultRequestCode=1001;

    public FileUploadPresenter(Context context, ToastView toastView) {
        this.context = context;
        this.view = toastView;
    }

    public void uploadFile(final File file, int targetId, User user) {

        // The fields hold the latest call's arguments; a second call overwrites them even while
        // the first request is still running.
        this.file = file;
        this.targetId = targetId;
        this.user = user;

        // The user is sent under "u" as a Gson JSON string, so a null user goes out as the JSON
        // text null.
        OkGo.<ApiResponse<String>>post("https://app.backend.example/app/upLoad")
                .params("file", file)
                .params("id", targetId)
                .params("u", new com.google.gson.Gson().toJson(this.user))
                .execute(new DialogJsonCallback<ApiResponse<String>>((Activity) context, true) {
                    @Override
                    public void onSuccess(Response<ApiResponse<String>> response, String message) {
                        // The server's string payload in data is shown directly as the toast text.
                        view.showToast(response.body().data);
                    }
                    @Override
                    public void onFail(int status,String message) {
                        super.onFail(status,message);
                        view.showToast(message);
                    }

                    @Override
                    public void onSuccessNotData(Response<ApiResponse<String>> response, String message) {
                        super.onSuccessNotData(response, message);
                        // A success without data shows an empty toast string.
                        view.showToast("");
                    }
                });
    }

    @Override
    public void onStart(int requestId) {

    }

    @Override
    public void onSuccess(int requestId, ApiResult<Object> response) {

    }


    @Override
    public void onFailure(int requestId, int errorCode, Throwable error) {
        String errorMsg = "requestId：" + requestId + "/error：" + error.toString();
        // Failures reaching this callback show an empty toast.
        view.showToast("");
    }

    @Override
    public void onNodata(int requestId, ApiResult<Object> response) {
        String errorMsg = "requestId：" + requestId + "/response：" + response.toString();
    }

    @Override
    public void onServerError(int requestId, ApiResult<Object> response) {
        String errorMsg = "requestId：" + requestId + "/response：" + response.toString();
    }

}
