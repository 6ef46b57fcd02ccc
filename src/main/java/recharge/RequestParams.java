package recharge;

/**
 * Answers of PasswordPresenter, which binds a scanned card after its password is given.
 */
public interface RequestParams {

    interface ParamsCallback {

        void showLoadingSuccess(String msg);

        void showMessage(String msg);
    }
}
