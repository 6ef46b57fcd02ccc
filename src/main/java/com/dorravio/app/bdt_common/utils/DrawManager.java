/*
 * Keeps per-ID counts as nested JSON: the outer object maps a partner or custom ID to an inner
 * object of key-to-number strings. parseDraw turns text like "4:123456,2:111111," into map
 * entries. setDraw(Context, String) merges those entries into the JSON held by PreManagerCustom
 * under the current custom ID, and getDraw reads one number back out. setDraw(String) and main
 * only build a JSON map and print it to standard output.
 */
package com.dorravio.app.bdt_common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.dorravio.app.bdt_common.sp.PreManagerCustom;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class DrawManager {


    //获取抽奖次数
    public static int getDraw(String key, String partnerID, String partnerDraw) {
        // Stays 0 when partnerID or key is absent from the JSON.
        int num = 0;
        Gson gson = new Gson();
        Map<String, Object> map = gson.fromJson(partnerDraw, HashMap.class);
        for (String parent : map.keySet()) {
            if (parent.equals(partnerID)) {
                // Gson parses nested objects as maps, which makes this cast work. Integer.valueOf
                // needs the stored value to be whole-number text, as parseDraw writes it, or it
                // throws NumberFormatException.
                Map<String, String> data = (Map<String, String>) map.get(parent);
                for (String child : data.keySet()) {
                    if (child.equals(key)) {
                        num = Integer.valueOf(data.get(child));
                    }
                }
            }

        }
        return num;
    }

    public static void main(String[] args) {
        String value = "4:123456,2:111111,";
        setDraw(value);
    }

    /**
     * 解析字符串
     */
    public static void parseDraw(Map<String, String> data, String draw) {
        // Entries are split on "," and then ":"; a later duplicate key overwrites an earlier one.
        // A trailing comma adds nothing, since split drops trailing empty pieces.
        // "4:123456,2:111111," puts 4→123456 and 2→111111. Text with no ":" leaves data unchanged.
        if (draw.contains(":")) {
            String[] items = draw.split(",");


            for (int i = 0; i < items.length; i++) {
                if (items[i].contains(":")) {
                    String[] keyValue = items[i].split(":");
                    data.put(keyValue[0], keyValue[1]);
                }
            }

        }
    }

    public static void setDraw(Context context, String draw) {
        PreManagerCustom instance = PreManagerCustom.instance(context);
        Gson gson = new Gson();
        Map<String, Object> maps;
        // There are three cases. With no stored JSON, a new outer map is built. If the stored JSON
        // has an entry for the current custom ID, the parsed pairs are merged into it, overwriting
        // equal keys. If it has no such entry, a fresh inner map is added. Entries for other IDs
        // are kept as they are.
        if (TextUtils.isEmpty(instance.getDraw())) {
            maps = new HashMap<>();
            Map<String, String> drawMap = new HashMap<>();
            parseDraw(drawMap, draw);
            maps.put(instance.getCustomID(), drawMap);
        } else {
            maps = gson.fromJson(instance.getDraw(), HashMap.class);
            if (maps.containsKey(instance.getCustomID())) {
                for (String child : maps.keySet()) {
                    if (child.equals(instance.getCustomID())) {
                        Map<String, String> drawMap = (Map<String, String>) maps.get(child);

                        parseDraw(drawMap, draw);
                        maps.put(instance.getCustomID(), drawMap);

                    }
                }

            } else {
                Map<String, String> drawMap = new HashMap<>();
                parseDraw(drawMap, draw);
                maps.put(instance.getCustomID(), drawMap);
            }
        }
        String json = gson.toJson(maps);
        String DRAWJSON = "DRAWJSON=" + json;
        // The whole outer map is written back, so each call is a read-modify-write of the stored
        // JSON.
        instance.setDraw(json);
    }


    public static void setDraw(String draw) {
        Gson gson = new Gson();
        StringBuffer mDraw = new StringBuffer();
        // The fixed prefix entries come first, so entries in draw with the same key replace them.
        // With main's input, key 2 ends as 111111 and key 4 is added.
        mDraw.append("1:123455,2:123456,3:123456,");
        mDraw.append(draw);
        Map<String, String> drawMap = new HashMap<>();
        if (mDraw.toString().contains(",")) {
            String[] items = mDraw.toString().split(",");


            for (int i = 0; i < items.length; i++) {
                if (items[i].contains(":")) {
                    String[] keyValue = items[i].split(":");
                    drawMap.put(keyValue[0], keyValue[1]);
                }
            }

        }
        String json = gson.toJson(drawMap);
        System.out.print("测试json=" + json);
    }

}
