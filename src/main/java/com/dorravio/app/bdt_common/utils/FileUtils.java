package com.dorravio.app.bdt_common.utils;

import java.io.File;

import app.constants.AppConfig;

/**
 * The app's picture folders (camera shots and shrunk uploads) and clearing them.
 */
public class FileUtils {

    /**
     * Camera shots and images shrunk for upload (AppConfig.cacheDir).
     */
    public static String getBdtImgPath() {
        return AppConfig.cacheDir;
    }

    /**
     * The app folder where the comment and loan photos are shrunk to (AppConfig.appDir).
     */
    public static String getBdtImgPaths() {
        return AppConfig.appDir;
    }

    /**
     * Deletes the folder with everything in it; a missing folder is left alone.
     */
    public static void deleteFolder(String path) {
        deleteFile(new File(path));
    }

    private static void deleteFile(File file) {
        if (!file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        file.delete();
    }
}
