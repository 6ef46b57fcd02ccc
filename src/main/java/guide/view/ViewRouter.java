package guide.view;

import app.ui2.BasePresenter;
import app.ui2.LoadingView;

/**
 * Presenter contract with four route methods, each taking its own view type. Every view extends
 * LoadingView and gets one selection callback, which carries a string or, for ProfileView, an int
 * position.
 */
public interface ViewRouter extends BasePresenter {

    void routeToPay(OrderView view);

    void routeToDetail(AddressView view);

    void routeToCoupon(CouponView view);

    interface OrderView extends LoadingView {

        void onOrderSelected(String name);
    }

    interface AddressView extends LoadingView {

        void onAddressSelected(String address);
    }

    interface ProfileView extends LoadingView {

        void onTabSelected(int position);
    }

    interface CouponView extends LoadingView {

        void onCouponSelected(String coupon);
    }

    void routeToProfile(ProfileView view);
}
