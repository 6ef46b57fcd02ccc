/*
 * Saves a card-to-car binding through a direct OkGo post and verifies a card password through the
 * shared CommonDataSource, reporting both to the LoginPresenterCallback view. saveCarBinding
 * builds a Query, serializes it with Gson into the "par" parameter, and hands the reply to an
 * anonymous JsonCallback2. That callback reaches the view through getView. verifyPassword posts
 * request 101, and its four reply callbacks turn the outcome into showVerifyError or
 * onPasswordVerified. destroy clears view and releases dataSource, and the save callbacks then
 * skip the view because it is null.
 */
package app.card;

import android.app.Activity;
import android.content.Context;

import com.dorravio.app.bdt_common.db.Query;
import com.dorravio.app.bdt_common.db.User;
import com.dorravio.app.bdt_common.http.IRequest;
import com.dorravio.app.bdt_common.http.http.CommonDataSource;
import com.dorravio.app.bdt_common.utils.ToastUtil;
import com.dorravio.app.bdt_common.utils.VersionUtils;

import app.net.RequestCallback;
import app.request.OperateRequest;
import app.ui.contract.LoginView;
import model.ResponseData;
import model.ApiResult;
import model.DataTableRequest;
import model.OperationType;
import network.JsonCallback2;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;

public class CardInfoPresenter implements LoginView, RequestCallback {
    public LoginPresenterCallback view;
    public CommonDataSource dataSource;

    public CardInfoPresenter(LoginPresenterCallback preCallback) {
        this.view = preCallback;
        dataSource = new CommonDataSource(view.getContext());
    }

    @Override
    public void saveCarBinding(int type, Object object, String cardbind, User user, Context context) {
        // context is cast to Activity for the callback, so a non-Activity context throws
        // ClassCastException. Any exception raised while building or sending is printed and
        // swallowed, and the view hears nothing in that case.
        try {
            // The query matches rows whose pk equals object. It carries client 4 and the app's
            // version name read from context.
            Query query = Query.create(52, user)
                    .where("pk")
                    .equal(object)
                    .setClient(4).setVersion(VersionUtils.getVersionName(context));
            // Type 3 upserts cardbind into CARD_BIND_CAR. Type 4 blanks CARD_BIND_CAR and sets
            // CARD_BIND_CAR_ID to 0. Any other type posts the query with no upsert fields.
            if (type == 3) {
                query.upSert("CARD_BIND_CAR", cardbind);
            } else if (type == 4) {
                query.upSert("CARD_BIND_CAR", "");
                query.upSert("CARD_BIND_CAR_ID", 0);
            }
            ((PostRequest) OkGo.post("https://app.example/app/upsert")
                    .params("par", new com.google.gson.Gson().toJson(query), new boolean[0]))
                    .execute(new JsonCallback2<ResponseData<Object>>((Activity) context, true) {
                // A failed save only shows the callback's message as a toast and does not notify
                // the view.
                @Override
                public void onFail(int errCode, String msg) {
                    ToastUtil.showToast(context, msg);
                }

                @Override
                public void onSuccess(Response<ResponseData<Object>> response, String msg) {
                    // A success with data and one without data both go on to onCarBindingSaved.
                    if (getView(CardInfoPresenter.this) != null) getView(CardInfoPresenter.this).onCarBindingSaved();
                }

                @Override
                public void onSuccessNotData(Response<ResponseData<Object>> response, String msg) {
                    // The base class's own no-data handling runs before the view is told the save
                    // finished.
                    super.onSuccessNotData(response, msg);
                    if (getView(CardInfoPresenter.this) != null) getView(CardInfoPresenter.this).onCarBindingSaved();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The anonymous callback calls this to read the view field at reply time, so a destroy in
     * between yields null.
     */
    public static LoginPresenterCallback getView(CardInfoPresenter cardInfoPresenter) {
        return cardInfoPresenter.view;
    }

    @Override
    public void destroy() {
        view = null;
        dataSource.release();
    }

    @Override
    public void start() {

    }

    @Override
    public void onStart(int requestId) {

    }

    @Override
    public void onFailure(int requestId, int errorCode, Throwable throwable) {
        // Only request 101 is handled, and each failure kind shows its own text through
        // showVerifyError.
        if (requestId == 101) {
            view.showVerifyError("请检查您的网络后再试");
        }
    }

    @Override
    public void onNodata(int requestId, ApiResult<Object> apiResult) {
        if (requestId == 101) {
            view.showVerifyError("请核对您的密码后再试");
        }

    }

    @Override
    public void onServerError(int requestId, ApiResult<Object> apiResult) {
        if (requestId == 101) {
            view.showVerifyError("服务器异常,请稍后再试");
        }
    }

    @Override
    public void onSuccess(int requestId, ApiResult<Object> apiResult) {
        if (requestId == 101) {
            // Success passes nothing from the reply to the view, only the fact that the check
            // passed.
            view.onPasswordVerified();
        }
    }

    @Override
    public void verifyPassword(String cardNo, String password) {
        DataTableRequest dataTableRequest = new DataTableRequest();
        // These are the same fields 1 and 7 used by the bind presenter's password check, but the
        // request id is 101, which every reply callback here tests.
        dataTableRequest.addData(1, cardNo, null);
        dataTableRequest.addData(7, password, null);
        IRequest request = new OperateRequest<>(view.getContext(), 52, OperationType.Select.intValue(), 0, 10, dataTableRequest);
        request.setRequestId(101);
        dataSource.post(request, this);
    }

}
