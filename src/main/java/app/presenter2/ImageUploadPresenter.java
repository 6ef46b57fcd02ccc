/*
 * Uploads an image file to the same upload endpoint as FileUploadPresenter, but always for the
 * user given at construction, and hands the server's returned string to an UploadView. Only a
 * successful response with data reaches the view. Failures and empty successes are left to
 * DialogJsonCallback's own handling.
 */
package app.presenter2;

import android.app.Activity;
import android.content.Context;

import com.dorravio.app.bdt_common.db.User;

import java.io.File;

import guide.view.FileView;
import network.DialogJsonCallback;
import model.ApiResponse;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

public class ImageUploadPresenter implements FileView{
    public Context context;
    public UploadView view;
    public User user;
    public File file;
    public int targetId;

    public ImageUploadPresenter(Context context, UploadView toastView,User user) {
        this.context = context;
        this.view = toastView;
        this.user=user;
    }

    @Override
    public void start() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void uploadFile(final File file, int targetId) {

        // file and targetId are kept in fields after each call, replacing those of any earlier
        // upload.
        this.file = file;
        this.targetId = targetId;

        // The constructor's user object is serialized at every upload, so later changes to that
        // object appear in later uploads.
        OkGo.<ApiResponse<String>>post("https://app.backend.example/app/upLoad")
                .params("file", file)
                .params("id", targetId)
                .params("u", new com.google.gson.Gson().toJson(this.user))
                .execute(new DialogJsonCallback<ApiResponse<String>>((Activity) context, true) {
                    @Override
                    public void onFail(int status, String message) {
                        super.onFail(status,message);

                    }
                    @Override
                    public void onSuccess(Response<ApiResponse<String>> response, String message) {
                        // data, the string the server returns for the upload, is passed on
                        // unchanged.
                        view.onUploadSuccess(response.body().data);
                    }

                    @Override
                    public void onSuccessNotData(Response<ApiResponse<String>> response, String message) {
                        super.onSuccessNotData(response, message);
                    }
                });
    }

}
