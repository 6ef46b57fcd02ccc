/*
 * Compile-time constants for this build: debug flag off, release build type, application package,
 * version name and version code.
 */
package app.config2;

public final class AppConstants {

    /** 是否DEBUG模式 */
    public static final boolean DEBUG = false;

    /** BuildType */
    public static final String BUILD_TYPE = "release";

    /** app包名 */
    public static final String APP_PACKAGE = "com.dorravio.app.main";

    /** versionName */
    public static final String VERSION_NAME = "1.0";

    /** versionCode */
    public static final int VERSION_CODE = 1;

}
