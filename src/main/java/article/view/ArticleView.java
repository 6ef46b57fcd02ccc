package article.view;

import app.ui2.BasePresenter;
import app.ui2.LoadingView;
import model.ApiResult;

public interface ArticleView extends BasePresenter {
    void showArticle(String id, String title, String content, boolean like);

    void showReply(String id);


    interface ArticleActionView extends LoadingView{

        /**
         * Takes the whole ApiResult typed as Object, so implementations must cast the payload
         * themselves.
         */
        void loadArticle(ApiResult<Object> obj);

        void showArticleTitle(String msg);

        void showArticleError(String msg);

        void onArticleLoaded();

        void showArticleTag(String msg);
    }
}
