/*
 * Contract for a driver presenter that updates a driver's status, inserts a record and selects a
 * driver. The nested view interface adds empty, toast, and per-operation success and error
 * callbacks to the loading view.
 */
package app.driver;

import app.ui2.BasePresenter;
import app.ui2.LoadingView;

import model.DataTableRequest;

public interface DriverPresenter extends BasePresenter {

    // 更新司机状态
    void updateDriverStatus(String status, String userId);

    // 插入记录
    void insertRecord(DataTableRequest data);

    // 查询
    void selectDriver(String driverId);

    // 定义UI层的行为
    interface DriverPresenterView extends LoadingView {

        void showEmpty();

        void showToast(String msg);

        void showSelectError();

        void showSelectSuccess();

        void showUpdateError();

        void showUpdateSuccess();

        void showInsertSuccess();

        void showInsertError();

    }
}
