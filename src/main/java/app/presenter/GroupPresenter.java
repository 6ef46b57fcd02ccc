/*
 * Loads a group list for an order view and searches stations by name. The constructor calls
 * refreshOrders immediately, so a request is posted as soon as the presenter exists and the view
 * must already supply a context. refreshOrders posts request id 101 with up to 20 rows, which are
 * appended through appendOrders. searchStations posts request id 1011, and its rows are
 * deduplicated twice, first by whole-row equality and then by GROUP_ID, before they reach
 * showStations. No-data, failure and server error only dismiss loading and show nothing else.
 */
package app.presenter;

import com.dorravio.app.bdt_common.http.IRequest;
import com.dorravio.app.bdt_common.http.http.CommonDataSource;

import app.driver.OrderView;
import app.net.RequestCallback;
import app.request.OperateRequest;

import model.ApiResult;
import model.DataTableRequest;
import model.ModelData;
import model.OperationType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GroupPresenter implements OrderView, RequestCallback {

    public OrderViewActions view;
    public CommonDataSource dataSource;

    public GroupPresenter(OrderViewActions view) {
        this.view = view;
        dataSource = new CommonDataSource(view.getContext());
        refreshOrders();
    }

    @Override public void start() {

    }

    @Override public void refreshOrders() {
        DataTableRequest roleRequest = new DataTableRequest();
        // The two items are added with addItem rather than addData, so they carry no value or
        // filter.
        roleRequest.addItem(Integer.valueOf(1));
        roleRequest.addItem(Integer.valueOf(2));
        IRequest request=new OperateRequest(view.getContext(),
                17,OperationType.Select.intValue(),0,
                20,roleRequest);
        request.setRequestId(101);
        dataSource.post(request, this);
    }

    @Override
    public void searchStations( String name) {
        DataTableRequest wr = new DataTableRequest();
        // The name is wrapped in % on both sides, for example "east" becomes "%east%"; a null name
        // is concatenated as the text "null".
        wr.addData("GROUP_NAME", "%" + name + "%", null);
        IRequest request = new OperateRequest(view.getContext(),
                214, OperationType.Select.intValue(), 0,
                Integer.MAX_VALUE, wr);
        request.setRequestId(1011);
        dataSource.post(request, this);
    }

    @Override public void destroy() {
        view = null;
        dataSource.release();
    }

    @Override public void onStart(int requestId) {

    }

    @Override public void onSuccess(int requestId, ApiResult<Object> result) {
        view.dismissLoading();
        switch (requestId) {
            case 101:
                view.appendOrders(((ModelData)result.data).getRowList());
                break;
            case 1011:
                ArrayList<HashMap<String, String>> list = ((ModelData) result.data).getRowList();
                List<HashMap<String, String>> arrayList = new ArrayList<>();
                // removeDuplicates edits list in place and returns that same object, so arrayList
                // and list end up as one list.
                arrayList = removeDuplicates(list);
                //按GROUP_ID去重
                for (int i = 0; i < arrayList.size() - 1; i++) {
                    for (int j = arrayList.size() - 1; j > i; j--) {
                        if (arrayList.get(j).get("GROUP_ID").equals(arrayList.get(i).get("GROUP_ID"))) {
                            arrayList.remove(j);
                        }
                    }
                }
                view.showStations(arrayList);
                break;
        }
    }

    @Override public void onNodata(int requestId, ApiResult<Object> result) {
        view.dismissLoading();
    }

    @Override public void onFailure(int requestId, int expCode, Throwable throwable) {
        view.dismissLoading();
    }

    @Override public void onServerError(int requestId, ApiResult<Object> result) {
        view.dismissLoading();
    }

    /**
     * Removes later duplicates in place using equals, keeping the first occurrence, and returns
     * the same list: for example [a,b,a] becomes [a,b]. The list must support remove, and lists of
     * zero or one element come back unchanged. The cost is quadratic in the list size.
     */
    public static List removeDuplicates(List strings) {
        for (int i = 0; i < strings.size() - 1; i++) {
            for (int j = strings.size() - 1; j > i; j--) {
                if (strings.get(j).equals(strings.get(i))) {
                    strings.remove(j);
                }
            }
        }
        return strings;
    }

    /**
     * Returns a new list with the first occurrence of each element kept in its original order,
     * leaving the input untouched. The HashSet decides duplicates by hashCode and equals, so the
     * work is linear in the list size.
     */
    public static ArrayList removeDuplicatesPreserveOrder(ArrayList eleList) {
        Set elements = new HashSet<>();
        ArrayList result = new ArrayList<>();
        for (Object element : eleList) {
            if (elements.add(element))
                result.add(element);
        }

        return result;
    }

}
