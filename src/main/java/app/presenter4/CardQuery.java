/*
 * Starts a query from a table request; rows or an error description come back through
 * QueryCallback.
 */
package app.presenter4;

import java.util.HashMap;
import java.util.List;

import model.DataTableRequest;

public interface CardQuery {

    interface QueryCallback {
        void showResult(List<HashMap<String, String>> cards);
        void showError(String desc);
    }

    void query(DataTableRequest dataTableRequest);

}
