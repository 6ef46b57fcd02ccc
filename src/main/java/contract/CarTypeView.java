package contract;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Loads the car type list (model 50). The rows go to the screen through CarTypeViewCallback.
 */
public interface CarTypeView {

    void loadList();

    interface CarTypeViewCallback {
        void onCarTypesLoaded(ArrayList<HashMap<String, String>> typeList);
    }
}
