/*
 * Record-loading contract: oil and card loads by key, with RecordListener receiving card rows, oil
 * rows or an error.
 */
package app.presenter4;

import java.util.HashMap;
import java.util.List;

import com.google.gson.internal.LinkedTreeMap;

public interface RecordView {

    void loadOilRecords(String key);

    interface RecordListener{

        void showError(String desc);

        void showCardRecords(List<LinkedTreeMap<String, String>> data);

        void showOilRecords(List<HashMap<String, String>> data);

    }

    void loadCardRecords(String key);
}
