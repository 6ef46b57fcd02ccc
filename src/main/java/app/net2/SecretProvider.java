/*
 * Returns the access secret stored in PreManagerCustom for the app context, or a fixed fallback
 * constant when that stored value is empty.
 */
package app.net2;

import android.text.TextUtils;

import com.dorravio.app.bdt_common.sp.PreManagerCustom;

import app.constants.AppConfig;

public class SecretProvider {

    public static final String defaultSecret = "YOUR_DEFAULT_SECRET";

    /**
     * 获得接口访问密钥
     *
     * @return String
     */
    public static String getSecret() {
        PreManagerCustom manager = PreManagerCustom.instance(AppConfig.appContext);
        // getNextSecret is called twice, once for the test and once for the return value.
        if (!TextUtils.isEmpty(manager.getNextSecret())) {
            return manager.getNextSecret();
        } else {
            return "YOUR_FALLBACK_SECRET";
        }
    }

    public static void printSecret(String[] args) {
        System.out.println(getSecret());
    }
}
