package callback;

import android.app.Activity;
import android.content.Context;

import com.dorravio.app.bdt_common.db.User;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import org.jetbrains.annotations.NotNull;

import java.io.File;

import app.callback.UserCallback;
import model.ApiResponse;
import network.DialogJsonCallback;

/**
 * Uploads one image file under a model id with the serialized user, and hands the URL the server
 * returns to the Confirmation.
 */
public class UploadPresenter implements UserCallback {

    public Context context;
    public UserCallback.Confirmation confirmation;

    public UploadPresenter(Context context, UserCallback.Confirmation confirmation) {
        this.context = context;
        this.confirmation = confirmation;
    }

    /**
     * id is the local path of the image, code the model id it belongs to.
     */
    @Override
    public void uploadImage(@NotNull String id, int code, @NotNull User user) {
        OkGo.<ApiResponse<String>>post("https://app.backend.example/app/upLoad")
                .params("file", new File(id))
                .params("id", code)
                .params("u", new Gson().toJson(user))
                .execute(new DialogJsonCallback<ApiResponse<String>>((Activity) context, true) {
                    @Override
                    public void onSuccess(Response<ApiResponse<String>> response, String message) {
                        super.onSuccess(response, message);
                        confirmation.onImageUploaded(response.body().data);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        super.onFail(code, message);
                        ToastUtil.showToast(context, message);
                    }
                });
    }
}
