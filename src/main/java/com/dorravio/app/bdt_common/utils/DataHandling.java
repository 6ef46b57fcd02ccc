/*
 * Static helpers that turn raw user input and string-valued map entries into checked values:
 * boolean validity tests for text fields and amounts, and getters that return a trimmed string or
 * a parsed int, Integer, float or double, or else a caller-given default. The getters share one
 * rule: null, empty and the literal text "null" all count as missing, and an exception during
 * lookup, cast or parse also yields the default. Several overloads taking a Context also report
 * the fallback with a toast through ToastUtil; the rest, including the numeric parsers, return
 * silently. A last helper parses a caret- and apostrophe-delimited string into a map.
 */
package com.dorravio.app.bdt_common.utils;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;

import com.google.gson.internal.LinkedTreeMap;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**数据处理
 */
public class DataHandling {
    /**
     * Returns true only for text that is non-empty after trimming and whose trimmed form is not
     * the literal "null"; e.g. "  " and " null " both give false, while "abc" gives true. A null
     * Editable throws on length(), which is caught, so it also gives false.
     */
    public static boolean EditJuge(Editable parm){
        boolean boo=false;
        try {
            if(parm.length()<=0){
                boo=false;
            }else if(TextUtils.isEmpty(parm)){
                boo=false;
            }else  if(TextUtils.isEmpty(parm.toString().trim())){
                boo=false;
            }else if(parm.toString().trim()==null){
                boo=false;
            }else if("null".equals(parm.toString().trim())){
                boo=false;
            }else {
                boo=true;
            }
        } catch (Exception e) {
            boo=false;
        }
        return boo;
    }

    /**
     * Runs the same chain of checks as the one-argument EditJuge, with the same results for blank,
     * "null" and null input.
     */
    public static boolean EditJuge(Context context,Editable parm){
            boolean boo=false;
            try {
                if(parm.length()<=0){
                    boo=false;
                }else if(TextUtils.isEmpty(parm)){
                    boo=false;
                }else  if(TextUtils.isEmpty(parm.toString().trim())){
                    boo=false;
                }else if(parm.toString().trim()==null){
                    boo=false;
                }else if("null".equals(parm.toString().trim())){
                    boo=false;
                }else {
                    boo=true;
                }
            } catch (Exception e) {
                boo=false;
            }
            return boo;
    }

    /**
     * 数字判断
     * @param type  是否是充值
     */
    public static boolean NumJuge(Context context, String parm, boolean type){
        boolean boo=false;
        try {
            // Null, empty, literal "null" and whitespace-only input each show the same
            // illegal-character toast and return false before any numeric rule runs.
            if(parm==null){
                ToastUtil.showToast(context,"您输入的字符中包含非法字符，请重新输入");
                boo=false;
            }else if(TextUtils.isEmpty(parm)){
                ToastUtil.showToast(context,"您输入的字符中包含非法字符，请重新输入");
                boo=false;
            }else if("null".equals(parm)){
                ToastUtil.showToast(context,"您输入的字符中包含非法字符，请重新输入");
                boo=false;
            }else if(parm.trim().equals("")){
                ToastUtil.showToast(context,"您输入的字符中包含非法字符，请重新输入");
                boo=false;
            }else {
                // Recharge mode: the amount must be a whole number with no leading zero, between
                // 10 and 5000 inclusive, and each failure shows its own toast.
                if(type)
                {
                    initRecharge();
                    // The pattern rejects leading zeros, signs, decimals and spaces, e.g. "05",
                    // "-5" and "10.5"; "50" passes on to the range check.
                    if(!parm.matches("^[1-9]\\d*$")){
                        ToastUtil.showToast(context,"请输入正确的金额");
                        boo=false;
                    }else if(!parm.matches("[0-9]+")){
                        ToastUtil.showToast(context,"请输入正确的金额");
                        boo=false;
                    }else{
                        int d=0;
                        try{
                            // Digit strings beyond Integer.MAX_VALUE, such as "99999999999", pass
                            // both patterns but throw here, so the method toasts and returns false
                            // at once.
                            d=Integer.valueOf(parm);
                        }catch (Exception e){
                            ToastUtil.showToast(context,"请输入正确的金额");
                            return false;
                        }
                        // Range trace: "9" fails with the below-10 toast, "5001" fails with the
                        // above-5000 toast, and "10" and "5000" both return true.
                        if(d<10){
                            ToastUtil.showToast(context,"请输入10元以上的金额");
                            boo=false;
                        }else if(d>5000){
                            ToastUtil.showToast(context,"请输入5000元以下的金额");
                            boo=false;
                        }else {
                            boo=true;
                        }
                    }
                }else
                {
                    // Non-recharge mode checks only the first character: "0.5" and ".5" are
                    // rejected, while any other text, such as "12a", returns true.
                    if(parm.startsWith("0")){
                        ToastUtil.showToast(context,"不能输入0开头数字");
                        boo=false;
                    }else if(parm.startsWith(".")){
                        ToastUtil.showToast(context,"不能输入.开头");
                        boo=false;
                    }else{
                        boo=true;
                    }
                }
            }
        } catch (Exception e) {
            // Any exception raised during the checks counts as invalid input and shows the
            // illegal-character toast.
            boo=false;
            ToastUtil.showToast(context,"您输入的字符中包含非法字符，请重新输入");
        }
        return boo;
    }
    public static void initRecharge(){
    }

    /**
     * Returns true unless the string is null, empty or exactly "null"; no trimming is done, so "
     * " and " null " both return true.
     */
    public static boolean getStringHandling(String parm){
        boolean bool=false;
        if(parm==null){
            bool=false;
        }else {
            try {
                if (TextUtils.isEmpty(parm)) {
                    bool = false;
                } else {
                    if("".equals(parm.toString())){
                        bool=false;
                    }else if("null".equals(parm.toString())){
                        bool=false;
                    }
                    else{
                        bool=true;
                    }
                }
            }catch (Exception e){
                bool=false;
            }

        }
        return bool;
    }

    /**
     * Returns the trimmed value under keys, or defaultValue with a toast when the map is null, the
     * key is empty, or the value is null, empty or exactly "null". The "null" test runs on the
     * untrimmed value, so " null " returns "null" and "  " returns "".
     */
    public static String stringHandling(Context context,HashMap<String,String> hashMap,String keys,String defaultValue){
        String value="";
        try {
            if (hashMap == null) {
                ToastUtil.showToast(context,"hashMap参数为空，无法获取数据返回默认值");
                value = defaultValue;
            } else if (TextUtils.isEmpty(keys)) {
                ToastUtil.showToast(context,"key为空，无法获取数据返回默认值");
                value = defaultValue;
            } else if (TextUtils.isEmpty(hashMap.get(keys))) {
                ToastUtil.showToast(context,"获取参数为空，返回默认值");
                value = defaultValue;
            } else if (hashMap.get(keys) == null) {
                ToastUtil.showToast(context,"获取参数为空，返回默认值");
                value = defaultValue;
            } else {
                if ("".equals(hashMap.get(keys)) || "null".equals(hashMap.get(keys))) {
                    ToastUtil.showToast(context,"获取参数为空，返回默认值");
                    value = defaultValue;
                } else {
                    value = hashMap.get(keys).trim();
                }
            }
        } catch (Exception e){
            // Any exception from the lookup or the trim falls back to defaultValue after a
            // conversion-failure toast.
            ToastUtil.showToast(context,"参数异常，数据转换失败");
            value = defaultValue;
            String tt="stringHandlingnull4:"+"defaultValue "+keys+defaultValue;
        }
        return value;
    }

    /**
     * Silent version of the HashMap lookup: the same fallbacks apply but there is no empty-key
     * check, so a null or empty key is simply looked up and falls back only if its value is
     * missing.
     */
    public static String stringHandling(HashMap<String,String> hashMap,String keys,String defaultValue){
        String value="";
        try {
            if (hashMap == null) {
                value = hashMap + "hashMap参数为空，无法获取数据返回默认值";
                value = defaultValue;
            } else if (TextUtils.isEmpty(hashMap.get(keys))) {
                value = keys + "key为空，无法获取数据返回默认值";
                value = defaultValue;
            } else if (hashMap.get(keys) == null) {
                value = hashMap.get(keys)+"获取参数为空，返回默认值";
                value = defaultValue;
            } else {
                if ("".equals(hashMap.get(keys)) || "null".equals(hashMap.get(keys))) {
                    value =hashMap.get(keys)+ "获取参数为空，返回默认值";
                    value = defaultValue;
                } else {
                    // Example: {"id": " 7 "} with key "id" returns "7".
                    value = hashMap.get(keys).trim();
                }
            }
        } catch (Exception e){
            value = defaultValue;
            String tt="stringHandlingnull4:"+"defaultValue "+keys+defaultValue;
        }
        return value;
    }

    /**
     * Returns the stored object itself, untrimmed and of any type, e.g. an Integer 5 comes back as
     * 5; only null, "" and the literal "null" are replaced by defaultValue.
     */
    public static Object stringHandling2(HashMap<String,Object> hashMap, String keys, String defaultValue){
        Object value= "";
        try {
            if (hashMap == null) {
                value = hashMap + "hashMap参数为空，无法获取数据返回默认值";
                value = defaultValue;
            } else if(hashMap.get(keys) == null){
                value = hashMap.get(keys)+"获取参数为空，返回默认值";
                value = defaultValue;
            } else {
                if ("".equals(hashMap.get(keys)) || "null".equals(hashMap.get(keys))) {
                    value =hashMap.get(keys)+ "获取参数为空，返回默认值";
                    value = defaultValue;
                } else {
                    value = hashMap.get(keys);
                }
            }
        } catch (Exception e){
            value = defaultValue;
            String tt="stringHandlingnull4:"+"defaultValue "+keys+defaultValue;
        }
        return value;
    }

   /**
    * Expects the value under keys to be a String: the casts throw ClassCastException for any other
    * type, which the catch turns into defaultValue, so an Integer value yields the default. A
    * String value is returned untrimmed.
    */
   public static String stringHandlingObject(HashMap<String,Object> hashMap, String keys, String defaultValue){
        String value= "";
        try {
            if (hashMap == null) {
                value = hashMap + "hashMap参数为空，无法获取数据返回默认值";
                value = defaultValue;
            } else if (TextUtils.isEmpty((String) hashMap.get(keys))) {
                value = keys + "key为空，无法获取数据返回默认值";
                value = defaultValue;
            }
             else if(hashMap.get(keys) == null){
                value = hashMap.get(keys)+"获取参数为空，返回默认值";
                value = defaultValue;
            } else {
                if ("".equals(hashMap.get(keys)) || "null".equals(hashMap.get(keys))) {
                    value =hashMap.get(keys)+ "获取参数为空，返回默认值";
                    value = defaultValue;
                } else {
                    value = (String) hashMap.get(keys);
                }
            }
        } catch (Exception e){
            value = defaultValue;
            String tt="stringHandlingnull4:"+"defaultValue "+keys+defaultValue;
        }
        return value;
    }

    /**
     * Same checks, toasts and trimming as the HashMap overload with a Context, but for any Map
     * implementation; unlike that overload, an exception here falls back without a toast.
     */
    public static String stringHandling(Context context, Map<String,String> hashMap, String keys, String defaultValue){
        String value="";
        try {
            if (hashMap == null) {
                ToastUtil.showToast(context,"hashMap参数为空，无法获取数据返回默认值");
                value = defaultValue;
            } else if (TextUtils.isEmpty(keys)) {
                ToastUtil.showToast(context,"key为空，无法获取数据返回默认值");
                value = defaultValue;
            } else if (TextUtils.isEmpty(hashMap.get(keys))) {
                ToastUtil.showToast(context,"获取参数为空，返回默认值");
                value = defaultValue;
            } else if (hashMap.get(keys) == null) {
                ToastUtil.showToast(context,"获取参数为空，返回默认值");
                value = defaultValue;
            } else {
                if ("".equals(hashMap.get(keys)) || "null".equals(hashMap.get(keys))) {
                    ToastUtil.showToast(context,"获取参数为空，返回默认值");
                    value = defaultValue;
                } else {
                    value = hashMap.get(keys).trim();
                }
            }
        } catch (Exception e){
            value = defaultValue;
            String tt="stringHandlingnull4:"+"defaultValue "+keys+defaultValue;
        }
        return value;
    }

    /**
     * Any-Map counterpart of the silent overload: a null map, or a null, empty or literal "null"
     * value, returns defaultValue, otherwise the trimmed value. A HashMap argument resolves to the
     * HashMap overload instead, since that one is more specific.
     */
    public static String stringHandling(Map<String,String> hashMap,String keys,String defaultValue){
        String value="";
        try {
            if (hashMap == null) {
                value = hashMap + "hashMap参数为空，无法获取数据返回默认值";
                value = defaultValue;
            } else if (TextUtils.isEmpty(hashMap.get(keys))) {
                value = keys + "key为空，无法获取数据返回默认值";
                value = defaultValue;
            }
             else if (hashMap.get(keys) == null) {
                value = hashMap.get(keys)+"获取参数为空，返回默认值";
                value = defaultValue;
            } else {
                if ("".equals(hashMap.get(keys)) || "null".equals(hashMap.get(keys))) {
                    value =hashMap.get(keys)+ "获取参数为空，返回默认值";
                    value = defaultValue;
                } else {
                    value = hashMap.get(keys).trim();
                }
            }
        } catch (Exception e){
            value = defaultValue;
            String tt="stringHandlingnull4:"+"defaultValue "+keys+defaultValue;
        }
        return value;
    }

    /**
     * Applies the same fallback and trim rules as the Map overloads, through LinkedTreeMap.get.
     */
    public static String stringHandling(LinkedTreeMap<String,String> hashMap,String keys,String defaultValue){
        String value="";
        try {
            if (hashMap == null) {
                value = hashMap + "hashMap参数为空，无法获取数据返回默认值";
                value = defaultValue;
            } else if (TextUtils.isEmpty(hashMap.get(keys))) {
                value = keys + "key为空，无法获取数据返回默认值";
                value = defaultValue;
            }
            else if (hashMap.get(keys) == null) {
                value = hashMap.get(keys)+"获取参数为空，返回默认值";
                value = defaultValue;
            } else {
                if ("".equals(hashMap.get(keys)) || "null".equals(hashMap.get(keys))) {
                    value =hashMap.get(keys)+ "获取参数为空，返回默认值";
                    value = defaultValue;
                } else {
                    // If Gson filled the map with a non-String value such as a Double, reading it
                    // as String throws ClassCastException, which the catch turns into
                    // defaultValue.
                    value = hashMap.get(keys).trim();
                }
            }
        } catch (Exception e){
            value = defaultValue;
            String tt="stringHandlingnull4:"+"defaultValue "+keys+defaultValue;
        }
        return value;
    }

    /**
     * Returns the trimmed string, or defaultValue for null, empty or exactly "null" input; e.g. "
     * a " gives "a", while " null " gives "null".
     */
    public static String stringHandling(String parm,String defaultValue){
        String tValue="";
        if(parm==null){
            tValue=defaultValue;
        }else {
            try {
                if (TextUtils.isEmpty(parm)) {
                    tValue=defaultValue;
                } else {
                    if("".equals(parm)){
                        tValue=defaultValue;
                    }else if("null".equals(parm)){
                        tValue=defaultValue;
                    }
                    else{
                        tValue = parm.trim();
                    }
                }
            }catch (Exception e){
                tValue=defaultValue;
            }

        }
        return tValue;
    }

    /**
     * Gives the same result as the two-argument stringHandling, plus a toast whenever defaultValue
     * is used for null, empty or "null" input.
     */
    public static String stringHandling(Context context, String parm,String defaultValue){
        String tValue="";
        try {
            if (parm == null) {
                ToastUtil.showToast(context,"string为空，无法使用");
                tValue = defaultValue;
            } else if (TextUtils.isEmpty(parm)) {
                ToastUtil.showToast(context,"string为空，无法使用");
                tValue=defaultValue;
            } else {
                if ("".equals(parm) || "null".equals(parm)) {
                    ToastUtil.showToast(context,"string为空，无法使用");
                    tValue = defaultValue;
                } else {
                    tValue = parm.trim();
                }
            }
        }catch (Exception e){
            tValue=defaultValue;
        }
        return tValue;
    }

    /**
     * Parses the trimmed text with Integer.valueOf: " 12 " gives 12, while "12.5", "abc" and
     * "2147483648" throw NumberFormatException and return defaultValue. Null, empty and exact
     * "null" input skip parsing and return defaultValue.
     */
    public static int stringTurnIntHandling(Context context, String parm,int defaultValue){
        int tValue=0;
        if(parm==null){
            tValue=defaultValue;
        }else {
            try {
                if (TextUtils.isEmpty(parm)) {
                    tValue=defaultValue;
                } else {
                    if("".equals(parm)){
                        tValue=defaultValue;
                    }else if("null".equals(parm)){
                        tValue=defaultValue;
                    }
                    else{
                        tValue = Integer.valueOf(parm.toString().trim());
                    }
                }
            }catch (Exception e){
                tValue=defaultValue;
            }

        }
        return tValue;
    }

    /**
     * Applies the same parse and fallbacks to the value under key; a null map returns defaultValue
     * without any lookup.
     */
    public static int stringTurnIntHandling(Context context, HashMap<String,String> parm,String key,int defaultValue){
        int tValue=0;
        if(parm==null){
            tValue=defaultValue;
        }else {
            try {
                if (TextUtils.isEmpty(parm.get(key))) {
                    tValue=defaultValue;
                } else if(parm.get(key)==null) {
                    tValue=defaultValue;
                } else {
                    if("".equals(parm.get(key))||"null".equals(parm.get(key))){
                        tValue=defaultValue;
                    }
                    else{
                        tValue = Integer.valueOf(parm.get(key).trim());
                    }
                }
            }catch (Exception e){
                tValue=defaultValue;
            }

        }
        return tValue;
    }

    /**
     * Boxed variant: defaultValue may be null, and then missing or unparsable entries return null
     * rather than a number.
     */
    public static Integer stringTurnIntegerHandling(Context context, HashMap<String,String> parm,String key,Integer defaultValue){
        Integer tValue=0;
        if(parm==null){
            tValue=defaultValue;
        }else {
            try {
                if (TextUtils.isEmpty(parm.get(key))) {
                    tValue=defaultValue;
                } else if(parm.get(key)==null) {
                    tValue=defaultValue;
                } else {
                    if("".equals(parm.get(key))||"null".equals(parm.get(key))){
                        tValue=defaultValue;
                    }
                    else{
                        tValue = Integer.valueOf(parm.get(key).trim());
                    }
                }
            }catch (Exception e){
                tValue=defaultValue;
            }
        }

        return tValue;
    }


    /**
     * Context-free twin of the int lookup overload, with identical results.
     */
    public static int stringTurnIntHandling(HashMap<String,String> parm,String key,int defaultValue){
        int tValue=0;
        if(parm==null){
            tValue=defaultValue;
        }else {
            try {
                if (TextUtils.isEmpty(parm.get(key))) {
                    tValue=defaultValue;
                } else if(parm.get(key)==null) {
                    tValue=defaultValue;
                } else {
                    if("".equals(parm.get(key))||"null".equals(parm.get(key))){
                        tValue=defaultValue;
                    }
                    else{
                        tValue = Integer.valueOf(parm.get(key).trim());
                    }
                }
            }catch (Exception e){
                tValue=defaultValue;
            }

        }
        return tValue;
    }

    /**
     * Gson map variant of the int lookup; a non-String value under key throws ClassCastException
     * when read as String, which also yields defaultValue.
     */
    public static int stringTurnIntHandling(LinkedTreeMap<String,String> parm, String key, int defaultValue){
        int tValue=0;
        if(parm==null){
            tValue=defaultValue;
        }else {
            try {
                if (TextUtils.isEmpty(parm.get(key))) {
                    tValue=defaultValue;
                } else {
                    if("".equals(parm.get(key))){
                        tValue=defaultValue;
                    }else if("null".equals(parm.get(key))){
                        tValue=defaultValue;
                    }
                    else{
                        tValue = Integer.valueOf(parm.get(key).trim());
                    }
                }
            }catch (Exception e){
                tValue=defaultValue;
            }

        }
        return tValue;
    }

    /**
     * Parses with Double.valueOf, which also accepts forms such as "1e3" (1000.0), "NaN" and
     * "Infinity"; text that fails to parse returns defaultValue.
     */
    public static double stringTurnDoubleHandling(Context context, String parm,double defaultValue){
        double tValue=0;
        if(parm==null){
            tValue=defaultValue;
        }else {
            try {
                if (TextUtils.isEmpty(parm)) {
                    tValue=defaultValue;
                } else {
                    if("".equals(parm)){
                        tValue=defaultValue;
                    }
                    else if("null".equals(parm))
                    {
                        tValue=defaultValue;
                    }
                    else{
                        tValue = Double.valueOf(parm.trim());
                    }
                }
            }catch (Exception e){
                tValue=defaultValue;
            }

        }
        return tValue;
    }

    /**
     * Map lookup variant of the double parse: " 3.5 " under key gives 3.5, while a null map, a
     * missing, empty or "null" value, or unparsable text gives defaultValue.
     */
    public static double stringTurnDoubleHandling(Context context,HashMap<String,String> parm,String key,double defaultValue){
        double tValue=0;
        if(parm==null){
            tValue=defaultValue;
        }else {
            try {
                if (TextUtils.isEmpty(parm.get(key))) {
                    tValue=defaultValue;
                } else if(parm.get(key)==null) {
                    tValue=defaultValue;
                } else {
                    if("".equals(parm.get(key))||"null".equals(parm.get(key))){
                        tValue=defaultValue;
                    }
                    else{
                        tValue = Double.valueOf(parm.get(key).trim());
                    }
                }
            }catch (Exception e){
                tValue=defaultValue;
            }
        }
        return tValue;
    }

    /**
     * Float parse of the value under key; out-of-range text such as "1e40" does not throw but
     * parses to Infinity, so only malformed text falls back to defaultValue.
     */
    public static float stringTurnFloatHandling(Context context,HashMap<String,String> parm,String key,float defaultValue){
        float tValue=0;
        if(parm==null){
            tValue=defaultValue;
        }else {
            try {
                if (TextUtils.isEmpty(parm.get(key))) {
                    tValue=defaultValue;
                } else if(parm.get(key)==null) {
                    tValue=defaultValue;
                } else {
                    if("".equals(parm.get(key))||"null".equals(parm.get(key))){
                        tValue=defaultValue;
                    }
                    else{
                        tValue = Float.valueOf(parm.get(key).trim());
                    }
                }
            }catch (Exception e){
                tValue=defaultValue;
            }

        }

        return tValue;
    }

    /**
     * Context-free twin of the float lookup, with identical results.
     */
    public static float stringTurnFloatHandling(HashMap<String,String> parm,String key,float defaultValue){
        float tValue=0;
        if(parm==null){
            tValue=defaultValue;
        }else {
            try {
                if (TextUtils.isEmpty(parm.get(key))) {
                    tValue=defaultValue;
                } else if(parm.get(key)==null) {
                    tValue=defaultValue;
                } else {
                    if("".equals(parm.get(key))||"null".equals(parm.get(key))){
                        tValue=defaultValue;
                    }
                    else{
                        tValue = Float.valueOf(parm.get(key).trim());
                    }
                }
            }catch (Exception e){
                tValue=defaultValue;
            }

        }
        return tValue;
    }

    /**
     * Context-free twin of the double lookup, with identical results.
     */
    public static double stringTurnDoubleHandling(HashMap<String,String> parm,String key,double defaultValue){
        double tValue=0;
        if(parm==null){
            tValue=defaultValue;
        }else {
            try {
                if (TextUtils.isEmpty(parm.get(key))) {
                    tValue=defaultValue;
                } else if(parm.get(key)==null) {
                    tValue=defaultValue;
                } else {
                    if("".equals(parm.get(key))||"null".equals(parm.get(key))){
                        tValue=defaultValue;
                    }
                    else{
                        tValue = Double.valueOf(parm.get(key).trim());
                    }
                }
            }catch (Exception e){
                tValue=defaultValue;
            }

        }
      return tValue;
    }
    /**
     * Context-free twin of the single-string double parse.
     */
    public static double stringTurnDoubleHandling(String parm,double defaultValue){
        double tValue=0;
        if(parm==null){
            tValue=defaultValue;
        }else {
            try {
                if (TextUtils.isEmpty(parm)) {
                    tValue=defaultValue;
                } else {
                    if("".equals(parm)){
                        tValue=defaultValue;
                    }
                    else if("null".equals(parm))
                    {
                        tValue=defaultValue;
                    }
                    else{
                        tValue = Double.valueOf(parm.trim());
                    }
                }
            }catch (Exception e){
                tValue=defaultValue;
            }

        }
        return tValue;
    }

    /**
     * Splits mapString on '^' into entries and each entry on the apostrophe into key and value,
     * e.g. "a'1^b'2" gives {a=1, b=2}. An entry with no apostrophe, such as "c", maps to null;
     * tokens past the second are ignored, and a later duplicate key overwrites the earlier one.
     */
    public static Map transStringToMap(String mapString) {
        Map map = new HashMap();
        try {
            StringTokenizer items;
            // The for loop's update clause does the put after the body has built items, so each
            // entry is tokenized first and stored second. StringTokenizer skips empty tokens, so
            // "^^a''1" still yields {a=1}.
            for (StringTokenizer entrys = new StringTokenizer(mapString,
                            "^"); entrys.hasMoreTokens(); map.put(items
                    .nextToken(), items.hasMoreTokens() ? items
                    .nextToken() : null)){
                items = new StringTokenizer(entrys.nextToken(),"'");
            }
        }
        catch (Exception e) {
        }
        // A failure ends the loop but keeps what was already stored: a null mapString returns an
        // empty map, and "a'1^'" returns {a=1} because the lone-apostrophe entry has no key token
        // and nextToken throws.
        return map;
    }
}
