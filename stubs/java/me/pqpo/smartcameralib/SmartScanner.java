package me.pqpo.smartcameralib;

/**
 * Stand-in for SmartCamera's SmartScanner (document edge detection, native OpenCV code in the real
 * library). The tuning values are kept as set; there is no native scanner to hand them to, so
 * reloadParams has nothing to reload. SmartCameraView crops to its mask frame instead.
 */
public class SmartScanner {

    public static boolean DEBUG = false;
    public static int cannyThreshold1 = 20;
    public static int cannyThreshold2 = 50;
    public static int houghLinesThreshold = 130;
    public static int houghLinesMinLineLength = 80;
    public static int houghLinesMaxLineGap = 10;
    public static int gaussianBlurRadius = 3;
    public static float detectionRatio = 0.1f;
    public static float checkMinLengthRatio = 0.8f;
    public static int maxSize = 300;
    public static float angleThreshold = 5f;

    public static void reloadParams() {
    }
}
