/*
 * Compile-time build constants: debug off, release build type, package name, version code and
 * version name.
 */
package app.config;

public final class AppBuildConfig {
    public static final boolean DEBUG = false;
    public static final String PACKAGE_NAME = "com.dorravio.app";
    public static final String BUILD_TYPE = "release";
    public static final int VERSION_CODE = 198650;
    public static final String VERSION_NAME = "4.7.0";
}
