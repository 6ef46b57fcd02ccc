/*
 * Presenter that sends driver insert, status-update and select operations as OperateRequest posts
 * through a CommonDataSource, and routes the data source's callbacks back to a
 * DriverPresenterView. Each operation tags its request with its own ID (101 insert, 105 update,
 * 278 select) and shows loading before posting. Every result callback dismisses loading and then
 * switches on that ID to choose the view method. The constructor builds the preference manager and
 * data source from the view's context. destroy drops the view and releases the data source.
 */
package app.driver;

import com.dorravio.app.bdt_common.http.IRequest;
import com.dorravio.app.bdt_common.http.http.CommonDataSource;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;

import app.net.RequestCallback;
import app.request.OperateRequest;

import model.ApiResult;
import model.DataTableRequest;
import model.OperationType;

public class DriverStatusPresenter implements DriverPresenter, RequestCallback {

    public PreManagerCustom preManager;
    public DriverPresenterView view;
    public CommonDataSource dataSource;

    /**
     * The preference manager and the data source both come from view.getContext(), so the view
     * must already supply a context when the presenter is built.
     */
    public DriverStatusPresenter(DriverPresenterView view) {
        this.view = view;
        this.preManager = PreManagerCustom.instance(view.getContext());
        this.dataSource = new CommonDataSource(view.getContext());
    }

    @Override
    public void destroy() {
        view = null;
        dataSource.release();
    }

    /**
     * Uses the same table 34 and constant paging arguments 0 and 10 as the other two operations,
     * so only the operation type and request ID 101 tell the reply apart.
     */
    @Override
    public void insertRecord(DataTableRequest data) {

        // 构造请求参数
        IRequest iRequest = new OperateRequest<>(view.getContext(),
                34, OperationType.Insert.intValue(),
                0, 10, data);

        // 设置请求ID
        iRequest.setRequestId(101);

        // 显示加载
        view.showLoading();

        // 发送请求
        dataSource.post(iRequest, this);
    }

    @Override
    public void updateDriverStatus(String status, String userId) {

        // 构造一个请求对象
        DataTableRequest data = new DataTableRequest();
        // The update targets the row whose pk equals userId and sets its DRIVER_STATUS column to
        // status.
        data.addData("pk", userId, null);
        data.addData("DRIVER_STATUS", status, null);

        //构造请求参数
        IRequest iRequest = new OperateRequest<>(view.getContext(),
                34, OperationType.Update.intValue(),
                0, 10, data);

        // 设置请求ID
        iRequest.setRequestId(105);

        // 显示加载
        view.showLoading();

        // 发送请求
        dataSource.post(iRequest, this);
    }

    /**
     * Nothing to do here, because each operation already shows loading before it posts.
     */
    @Override
    public void onStart(int requestId) {
    }

    /**
     * A failure of the select (278) reports a select error. Every other ID, including insert 101
     * and update 105, gets the network toast instead of its own error callback.
     */
    @Override
    public void onFailure(int requestId, int taskCount, Throwable error) {
        view.dismissLoading();
        if (requestId != 278) {
            view.showToast("请检查您的网络");
        } else {
            view.showSelectError();
        }
    }

    /**
     * Only the select has an empty state. A no-data reply to an insert or update just hides the
     * loading indicator.
     */
    @Override
    public void onNodata(int requestId, ApiResult<Object> results) {
        view.dismissLoading();
        if (requestId == 278) {
            view.showEmpty();
        }
    }

    /**
     * IDs other than the three this presenter sends match no case, so for them only the loading
     * indicator is dismissed.
     */
    @Override
    public void onServerError(int requestId, ApiResult<Object> results) {
        view.dismissLoading();
        switch (requestId) {
            case 278:
                view.showSelectError();
                break;

            case 105:
                view.showUpdateError();
                break;

            case 101:
                view.showInsertError();
                break;
        }
    }

    /**
     * Success uses the same ID mapping. For example, a reply tagged 105 from updateDriverStatus
     * calls showUpdateSuccess.
     */
    @Override
    public void onSuccess(int requestId, ApiResult<Object> results) {
        view.dismissLoading();
        switch (requestId) {
            case 278:
                view.showSelectSuccess();
                break;

            case 105:
                view.showUpdateSuccess();
                break;

            case 101:
                view.showInsertSuccess();
                break;
        }
    }

    /**
     * The filter value is the custom ID read from the preferences under key 5. Item 30 is added to
     * the request, and the reply comes back through the callbacks under ID 278.
     */
    @Override
    public void selectDriver(String driverId) {

        DataTableRequest data = new DataTableRequest();
        //添加参数
        data.addData(Integer.valueOf(5), PreManagerCustom.instance(view.getContext()).getCustomID(), null);
        //添加字段
        data.addItem(Integer.valueOf(30));

        // 构造请求参数
        IRequest iRequest = new OperateRequest<>(view.getContext(),
                34, OperationType.Select.intValue(),
                0, 10, data);
        // 设置请求ID
        iRequest.setRequestId(278);
        // 显示加载
        view.showLoading();

        // 操作
        dataSource.post(iRequest, this);

    }


    /**
     * No setup happens on start. Work begins only when one of the operation methods is called.
     */
    @Override
    public void start() {

    }
}
