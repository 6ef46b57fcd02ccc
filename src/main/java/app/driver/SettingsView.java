/*
 * Contract for a settings presenter that updates and saves a setting by type and value and sets a
 * title. The view shows the value, a list of settings as string maps, errors, and save, failure or
 * cancel outcomes.
 */
package app.driver;

import java.util.HashMap;
import java.util.List;

import app.ui2.BasePresenter;
import app.ui2.LoadingView;

public interface SettingsView extends BasePresenter {

    void updateSetting(String type, String value);

    void showSettingTitle(String title);

    void saveSetting(String type, String value);

    interface SettingsViewActions extends LoadingView {

        void showSettingValue(String value);

        void showSettingError(String s);

        void onSaveSuccess();

        void showSettingList(List<HashMap<String, String>> data);

        void onSaveFailure();

        void onCancelSuccess();
    }

}
