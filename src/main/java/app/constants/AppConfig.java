package app.constants;

import android.content.Context;
import android.os.Environment;

import com.baidu.mapapi.model.LatLng;

/**
 * Process-wide state shared by the screens: the application context, the last location fix,
 * the login-expiry code of the last response and a few markers the screens pass to each other.
 */
public class AppConfig {
    // card tab titles
    public static final String GAS_CARD_NAME = "汽油";
    public static final String DIESEL_NAME = "柴油";
    public static final String FUEL_LNG = "LNG";

    public static Context appContext;

    // last location fix
    public static LatLng currentLocation;
    public static String cityCode;
    public static String address;
    public static float speed;

    // login-expiry code (-999, -998, -996) of the last response, read by the forced-offline handlers
    public static int offlineCode;

    public static boolean isOffline;
    public static boolean isRefreshing;
    public static boolean isDebugMode;
    public static boolean debugModel;
    public static boolean wxLogin;

    // which screen asked for the WeChat pay or login that is under way
    public static String PAY_TYPE_WX = "";
    public static int selectedIndex;
    public static String currentPage = "";

    // the photo being taken or uploaded
    public static String photoPath;
    // the app's folders
    public static String appDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/bdt";
    public static String cacheDir = appDir + "/cache";

    // update: download URL of the new APK and its version
    public static String apkUrl;
    public static String apkVersion;
}
