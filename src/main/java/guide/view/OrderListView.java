/*
 * Presenter contract for loading paged comments with a time value and a SmartRefreshLayout, and
 * for submitting comments and replies as string-keyed maps. Outcomes come back through
 * success-flag callbacks and message methods.
 */
package guide.view;

import app.ui2.BasePresenter;
import app.ui2.LoadingView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.HashMap;

public interface OrderListView extends BasePresenter
{
    interface OrderActionView extends LoadingView
    {

        void onAssessAdded(boolean success, String msg);

        void showError(String msg);

        void onCommentAdded(boolean success, String msg);

        void showResult(Object obj, int val);

        void showMessage(String msg);
    }

    void replyComment(HashMap<String, Object> data);

    void submitComment(HashMap<String, Object> data);

    void loadComments(boolean loading, long time, int page, SmartRefreshLayout refresh);
}
