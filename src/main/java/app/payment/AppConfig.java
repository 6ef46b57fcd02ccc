/*
 * Holds fixed build constants for the application: its id, build type, version code and version
 * name.
 */
package app.payment;

public final class AppConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "app.bdt.com.camera";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
