/*
 * Turns one delimited string field into a list of key/value maps, each holding "params_key" and
 * "params_value". Each method reads one value by key (from the first map of a list, or from a
 * single map) and splits it into records on "@" (list versions) or ";" (map version). It then
 * splits each record at ":" into key and value. Results are appended to the caller's listitem,
 * which is never cleared, so repeated calls accumulate.
 */
package com.dorravio.app.bdt_common.utils;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DetailsParse {
    /**
     * 如果传进来的list里面的Map对象只有一个
     */
    public static void detailsparse(List<HashMap<String, String>> list, String setvalue, List<HashMap<String, String>> listitem) {
        // Any exception, including one from a null list or a null listitem, is caught and printed,
        // so a failed parse leaves listitem with whatever was appended before the failure.
        try {
            // An empty list adds nothing. Only the first map is ever read; later maps are ignored.
            if (list.isEmpty()) {
                return;
            }
            //拿到参数值
            String mixed = list.get(0).get(setvalue);
            //如果值不为空,且不等于null
            if (!TextUtils.isEmpty(mixed)) {
                //如果值是包含@字符串，@是每个数据的分隔符
                if (mixed.contains("@")) {
                    // String.split drops trailing empty pieces, so "a:1@b:2@" gives two records.
                    // An empty middle piece, as in "a@@b", becomes a record with key "1" and an
                    // empty value.
                    String[] items = mixed.split("@");
                    List<String> pictureList = new ArrayList<>();
                    for (int i = 0; i < items.length; i++) {
                        pictureList.add(items[i]);
                    }
                    //遍历pictureList集合
                    for (int i = 0; i < pictureList.size(); i++) {
                        //如果pictureList集合的对象包含（：），:是key,和value的分隔符
                        if (pictureList.get(i).contains(":")) {
                            //用分隔符":"，拆分开，组装成新的model的key和value赋值
                            String[] keyValue = pictureList.get(i)
                                    .split(":", -1);
                            // The -1 limit keeps trailing empty parts, so a record containing ":"
                            // always yields at least two parts. "k:" gives value "", and "k:v:w"
                            // gives value "v", with "w" not stored.
                            HashMap<String, String> hashMap = new HashMap<>();
                            hashMap.put("params_key", keyValue[0]);
                            hashMap.put("params_value", keyValue[1]);
                            listitem.add(hashMap);
                        } else {
                            HashMap<String, String> hashMap = new HashMap<>();
                            // Worked example: "color:red@size:L@gift" appends {color, red}, {size,
                            // L} and {1, gift} in that order.
                            hashMap.put("params_key", "1");
                            hashMap.put("params_value", pictureList.get(i));
                            listitem.add(hashMap);
                        }
                    }

                } else {
                    // A value with no "@" is treated as one record and parsed by the same ":"
                    // rule.
                    if (mixed.contains(":")) {
                        //用分隔符":"，拆分开，组装成新的model的key和value赋值
                        String[] keyValue = mixed
                                .split(":", -1);
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("params_key", keyValue[0]);
                        hashMap.put("params_value", keyValue[1]);
                        listitem.add(hashMap);
                    } else {
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("params_key", "1");
                        hashMap.put("params_value", mixed);
                        listitem.add(hashMap);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 如果传进来的list里面的Map对象只有一个
     */
    public static void detailsparseS(List<HashMap<String, Object>> list, String setvalue, List<HashMap<String, String>> listitem) {
        //拿到参数值
        Object raw = list.get(0).get(setvalue);
        // Unlike detailsparse there is no empty check or try/catch, so an empty list throws
        // IndexOutOfBoundsException to the caller. Non-string values are read through toString, so
        // an Integer 5 becomes the record "5" with key "1".
        String mixed = raw == null ? null : raw.toString();
        //如果值不为空,且不等于null
        if (!TextUtils.isEmpty(mixed)) {
            //如果值是包含@字符串，@是每个数据的分隔符
            if (mixed.contains("@")) {
                // Same splitting rules as detailsparse: "@" between records, ":" between key and
                // value, and key "1" when there is no ":".
                String[] items = mixed.split("@");
                List<String> pictureList = new ArrayList<>();
                for (int i = 0; i < items.length; i++) {
                    pictureList.add(items[i]);
                }
                //遍历pictureList集合
                for (int i = 0; i < pictureList.size(); i++) {
                    //如果pictureList集合的对象包含（：），:是key,和value的分隔符
                    if (pictureList.get(i).contains(":")) {
                        //用分隔符":"，拆分开，组装成新的model的key和value赋值
                        String[] keyValue = pictureList.get(i)
                                .split(":", -1);
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("params_key", keyValue[0]);
                        hashMap.put("params_value", keyValue[1]);
                        listitem.add(hashMap);
                    } else {
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("params_key", "1");
                        hashMap.put("params_value", pictureList.get(i));
                        listitem.add(hashMap);
                    }
                }

            } else {
                if (mixed.contains(":")) {
                    //用分隔符":"，拆分开，组装成新的model的key和value赋值
                    String[] keyValue = mixed
                            .split(":", -1);
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("params_key", keyValue[0]);
                    hashMap.put("params_value", keyValue[1]);
                    listitem.add(hashMap);
                } else {
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("params_key", "1");
                    hashMap.put("params_value", mixed);
                    listitem.add(hashMap);
                }
            }
        }
    }

    /**
     * Splits records on ";" instead of "@". With no try/catch, a null map throws
     * NullPointerException to the caller.
     */
    public static void detailsparse(HashMap<String, String> map, String setvalue, List<HashMap<String, String>> listitem) {
        //拿到参数值
        String mixed = map.get(setvalue);
        //如果值不为空,且不等于null
        if (!TextUtils.isEmpty(mixed)) {
            //如果值是包含;字符串，;是每个数据的分隔符
            if (mixed.contains(";")) {
                String[] items = mixed.split(";");
                List<String> pictureList = new ArrayList<>();
                for (int i = 0; i < items.length; i++) {
                    pictureList.add(items[i]);
                }
                //遍历pictureList集合
                for (int i = 0; i < pictureList.size(); i++) {
                    //如果pictureList集合的对象包含（：），:是key,和value的分隔符
                    if (pictureList.get(i).contains(":")) {
                        //用分隔符冒号":"，拆分开，组装成新的model的key和value赋值
                        String[] keyValue = pictureList.get(i)
                                .split(":", -1);

                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("params_key", keyValue[0]);
                        hashMap.put("params_value", keyValue[1]);
                        listitem.add(hashMap);
                    } else {
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("params_key", "1");
                        hashMap.put("params_value", pictureList.get(i));
                        listitem.add(hashMap);
                    }
                }

            } else {
                // A lone value without ":" adds nothing here, while the ";" branch above stores
                // such records under key "1". "a:1;b" gives {a, 1} and {1, b}, but "b" alone gives
                // nothing.
                if (mixed.contains(":")) {
                    //用分隔符冒号":"，拆分开，组装成新的model的key和value赋值
                    String[] keyValue = mixed
                            .split(":", -1);
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("params_key", keyValue[0]);
                    hashMap.put("params_value", keyValue[1]);
                    listitem.add(hashMap);
                }
            }
        }
    }
}
