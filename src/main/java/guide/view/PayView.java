package guide.view;

import app.ui2.LoadingView;

public interface PayView
{
    /**
     * Feedback callbacks layered on LoadingView.
     */
    interface PayResultView extends LoadingView
    {

        void onSubmitSuccess();

        void showSubmitError(String message);
    }


    /**
     * type is an int code.
     */
    void submit(int type, String title, String content, String other);
}
