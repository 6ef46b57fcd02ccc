package guide.view;

import app.ui2.BasePresenter;
import app.ui2.LoadingView;

public interface DetailView extends BasePresenter {
    interface DetailActionView  extends LoadingView{

        /**
         * The count arrives as text alongside a separate int num.
         */
        void showCount( String count,int num);

        void showPrice(String price);

        void showStatus(String status);

        void showImage(String imagePath);

        void showTitle(String title);
    }

    void showDetail(String appkey, String buyer, String ordTime, String order_id);

    void showDetailExtra(String token, String appkey, String buyer, String ordTime, String order_id, String order_status);

    /**
     * Widest detail call: the showDetailExtra fields plus price, a numeric pay_money and time.
     */
    void showDetailFull(String token, String appkey, String buyer, String ordTime, String order_id, String order_status, String price, double pay_money, String time);
}
