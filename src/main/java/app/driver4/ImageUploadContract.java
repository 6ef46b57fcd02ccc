/*
 * Declares uploads for driver and truck license images and view callbacks receiving each
 * recognized result.
 */
package app.driver4;

import java.util.HashMap;

public interface ImageUploadContract {

    void uploadDriverLicense(String path);

    void uploadTruckLicense(String path);

    interface ImageUploadView{
        void onDriverLicenseRecognized(HashMap<String,String> info);

        void onTruckLicenseRecognized(HashMap<String,String> info);
    }
}
