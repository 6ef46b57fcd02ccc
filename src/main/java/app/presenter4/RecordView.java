package app.presenter4;

import java.util.HashMap;
import java.util.List;

import i9.h_2;

public interface RecordView {

    void loadOilRecords(String key);

    interface RecordListener{

        void showError(String desc);

        /**
         * Card records use a different element type from the oil records below.
         */
        void showCardRecords(List<h_2<String, String>> data);

        void showOilRecords(List<HashMap<String, String>> data);

    }

    void loadCardRecords(String key);
}
