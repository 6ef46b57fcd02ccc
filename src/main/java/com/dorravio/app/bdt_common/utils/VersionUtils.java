package com.dorravio.app.bdt_common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dorravio.app.bdt_common.db.User;
import com.dorravio.app.bdt_common.sp.PreManagerCustom;

import model.Group;
import model.Role;

public class VersionUtils {
    /**
     * 获取版本号
     *
     * @return 当前应用的版本名称
     */
    public static String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (packageInfo == null){//空判断
            return "";
        }
        return packageInfo.versionName;

    }


    /**
     * Compares two version strings.
     * Use this instead of String.compareTo() for a non-lexicographical
     * comparison that works for version strings. e.g. "1.10".compareTo("1.6").
     *
     * @param version1 e.g. 1.0.1 compared with version2 1.1.1 ==> -1
     * @param version2
     * @return -1 if version1 is _numerically_ less than version2,
     * 1 if version1 is _numerically_ greater than version2,
     * 0 if the strings are _numerically_ equal or version2 contains no ".".
     */
    public static int compareVersion(String version1, String version2) {
        if (version1.equals(version2)){
            return 0;
        }
        if (!version2.contains(".")){//版本名称控制
            return 0;
        }
        String[] versionArr1 = version1.split("\\.");
        String[] versionArr2 = version2.split("\\.");
        int i = 0;
        int result = 0;
        // set index to first non-equal ordinal or length of shortest version string
        int minLength = Math.min(versionArr1.length, versionArr2.length);
        while (i < minLength && (result = Integer.parseInt(versionArr1[i]) - Integer.parseInt(versionArr2[i])) == 0) {
            i++;
        }
        // compare first non-equal ordinal number
        if (result == 0) {
            for (int j = i; j < versionArr1.length; j++) {
                if (Integer.parseInt(versionArr1[j]) > 0) {
                    return 1;
                }
            }
            for (int j = i; j < versionArr2.length; j++) {
                if (Integer.parseInt(versionArr2[j]) > 0) {
                    return -1;
                }
            }
            return 0;
        } else {
            return result > 0 ? 1 : -1;
        }
    }

    /**
     * 用户
     */
    public static User getUser(Context context){
        PreManagerCustom pre = PreManagerCustom.instance(context);
        User user = new User();
        Group group = new Group();
        Role role = new Role();
        group.setId(PreManagerCustom.instance(context).getGroupID());
        group.setName(pre.getGroupName());
        user.setId(Integer.parseInt(pre.getCustomID()));
        user.setTel(pre.gettelephoneNum());
        user.setName(pre.getcustomName());
        role.setId(1);
        user.setGroup(group);
        user.setRole(role);
        return user;
    }
}
