/*
 * Shared keys "width" and "height" as string constants.
 */
package com.dorravio.app.bdt_common.utils;

/**
 * @描述 静态常量类
 */
public class Constants {

    public static final String WIDTH = "width";
    public static final String HEIGHT = "height";
}
