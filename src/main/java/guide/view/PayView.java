package guide.view;

import app.ui2.LoadingView;

public interface PayView
{
    /**
     * Payment callbacks layered on LoadingView.
     */
    interface PayResultView extends LoadingView
    {

        void onPaySuccess();

        void showPayUrl(String url);
    }


    /**
     * result is an int code.
     */
    void onShareResult(int result, String type, String msg, String shareRecord);
}
