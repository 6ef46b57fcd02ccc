/*
 * Contract between a payment screen and its presenter. The payment and two table queries go out,
 * and PaymentCallback brings back goods types, the payment outcome, staff rows or the matching
 * error.
 */
package app.presenter4;

import java.util.HashMap;
import java.util.List;

import model.DataTableRequest;

public interface PaymentView {

    //  CHECKSTYLE:OFF
    void pay(boolean isSale, double amount, String payCard, int payType, int goodId, double nums, List<Integer> couponIds, String oilCode, String oilGun, boolean useCard, int price, String operator, String operatorID, String operatorGroupId);

    void queryStaff(DataTableRequest dataTableRequest);

    void queryGoodsTypes(DataTableRequest dataRequest);
    //  CHECKSTYLE:ON

    interface PaymentCallback {
        //  CHECKSTYLE:OFF
        void showGoodsTypes(List<HashMap<String, String>> list);

        void showError(String desc);

        /**
         * Receives the server's description and the response data, both as text.
         */
        void showPayResult(String codeString, String data);

        void showPayError(String desc);

        void showStaff(List<HashMap<String, String>> rowList);

        void showStaffError(String desc);
        //  CHECKSTYLE:ON
    }
}
