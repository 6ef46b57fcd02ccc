/*
 * A HashMap with typed getters that never throw on a wrong type. Each getter returns a fixed
 * default when the key is absent or maps to null: false, "", 0, 0L, 0D or "0.00". It converts the
 * few compatible types it knows. For any other value it prints a stack trace and falls back to the
 * default or, for the string getters, to a Gson JSON rendering. Every getter re-reads
 * super.get(key) for each test, so the map must not change during a call for the branches to
 * agree.
 */
package com.dorravio.app.bdt_common.utils;

import android.provider.ContactsContract;

import com.google.gson.Gson;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;

public class SelfHashMap<K,V> extends HashMap<K,V> implements Serializable {
    /**
     * 判断类型
     */
    private void isType(Object key , Object v){
        if( !(v instanceof Integer) && !(v instanceof String)
                &&  !(v instanceof Double) && !(v instanceof Float) && !(v instanceof Long)
                && !(v instanceof Boolean)  && !(v instanceof ContactsContract.Data)
                ){
        }
    }
    /**
     * Only a stored Boolean is returned. Any other type, for example the String "true", prints a
     * stack trace and gives false, just as a missing key does.
     */
    public Boolean getBoolean(Object key){
        if(super.get(key) == null){//空对象，返回默认值
            return false;
        }
        isType(key,super.get(key));
        if(super.get(key) instanceof Boolean){
            return (Boolean)super.get(key);
        }else{
            new Exception("类型转化错误 v=" + super.get(key)).printStackTrace();
        }
        return false;
    }
    /**
     * A String is returned as is. Any other non-null value prints a stack trace and is rendered by
     * Gson, so Integer 5 gives "5" and a nested map gives its JSON object text.
     */
    public String getString(Object key){
        if(super.get(key) == null){//空对象转化成String，默认值
            return "";
        }
        isType(key,super.get(key));
        if(super.get(key) instanceof String){
            return (String)super.get(key);
        }else{
            new Exception("类型转化错误 v=" + super.get(key)).printStackTrace();
            Gson gson = new Gson();
            return gson.toJson( super.get(key) );
        }
    }

    //获取所有类型的值，变成字符串
    public String getAllString(Object key){
        if(super.get(key) == null){//空对象转化成String，默认值
            return "";
        }
        isType(key,super.get(key));
        if (super.get(key) instanceof String){
            return (String)super.get(key);
        } else if (super.get(key) instanceof Integer){
            return super.get(key) + "";
        } else if (super.get(key) instanceof Double){
            return super.get(key) + "";
        } else if (super.get(key) instanceof Float){
            return super.get(key) + "";
        } else if (super.get(key) instanceof Long){
            return super.get(key) + "";
        } else if (super.get(key) instanceof Boolean){
            return super.get(key) + "";
        } else if (super.get(key) instanceof CharSequence){
            return super.get(key) + "";
        }
        new Exception("类型转化错误 v=" + super.get(key)).printStackTrace();
        Gson gson = new Gson();
        String json = gson.toJson(super.get(key));
        if( ! json.equals("null") ){
            return json;
        }
        return "";
    }

    /**
     * Long, Float and Double are narrowed with intValue, which truncates toward zero: Double 3.9
     * gives 3 and -3.9 gives -3. For a Long only the low 32 bits are kept. A numeric String such
     * as "12" is not parsed; it prints a stack trace and gives 0.
     */
    public Integer getInteger(Object key){
        // The value's toString is tested as well, so an empty String, or any value that prints as
        // empty, also gives 0.
        if(super.get(key) == null || super.get(key).toString().isEmpty()){//空对象或空字符串，返回默认值
            return 0;
        }
        isType(key,super.get(key));
        if(super.get(key) instanceof Integer){
            return (Integer) super.get(key);
        }else if(super.get(key) instanceof Long){
            return ((Number) super.get(key)).intValue();
        }else if(super.get(key) instanceof Float){
            return ((Number) super.get(key)).intValue();
        }else if(super.get(key) instanceof Double){
            return ((Number) super.get(key)).intValue();
        }else{
            new Exception("类型转化错误 v=" + super.get(key)).printStackTrace();
        }
        return 0;
    }
    /**
     * Only Long and Integer are accepted, and Integer is widened exactly. A Double or Float value
     * prints a stack trace and gives 0L.
     */
    public Long getLong(Object key){
        if(super.get(key) == null){//空对象，返回默认值
            return 0L;
        }
        isType(key,super.get(key));
        if(super.get(key) instanceof Long){
            return (Long)super.get(key);
        }else if(super.get(key) instanceof Integer){
            return ((Integer) super.get(key)).longValue();
        }else{
            new Exception("类型转化错误 v=" + super.get(key)).printStackTrace();
        }
        return 0L;
    }
    /**
     * Integer, Long and Float are converted by parsing their toString. So Float 0.1f gives 0.1,
     * its shortest decimal text, rather than the widened binary value 0.10000000149011612.
     */
    public Double getDouble(Object key){
        if(super.get(key) == null){//空对象，返回默认值
            return 0D;
        }
        isType(key,super.get(key));
        if(super.get(key) instanceof Double){
            return (Double)super.get(key);
        }else if(super.get(key) instanceof Integer){
            return Double.parseDouble(super.get(key).toString());
        }else if(super.get(key) instanceof Long){
            return Double.parseDouble(super.get(key).toString());
        }else if(super.get(key) instanceof Float){
            return Double.parseDouble(super.get(key).toString());
        }else{
            new Exception("类型转化错误 v=" + super.get(key)).printStackTrace();
        }
        return 0D;
    }
    /**
     * Rounds to two decimals by formatting with pattern 0.00 and parsing the text back.
     * DecimalFormat rounds half-even by default, so 3.14159 gives 3.14, 0.125 gives 0.12 and
     * Integer 7 gives 7.0. Long and Float values are not handled and give 0.
     */
    public Double getDoubleDecimal(Object key){
        if(super.get(key) == null){//空对象，返回默认值
            return 0D;
        }
        isType(key,super.get(key));
        if(super.get(key) instanceof Double){
            // US symbols force '.' as the decimal separator, so Double.parseDouble can read the
            // formatted text whatever the device locale is.
            return Double.parseDouble(new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US)).format(super.get(key)));
        }else if(super.get(key) instanceof Integer){
            return Double.parseDouble(new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US)).format(super.get(key)));
        }else{
            new Exception("类型转化错误 v=" + super.get(key)).printStackTrace();
        }
        return 0D;
    }
    public String getDoubleDecimalString(Object key){
        if(super.get(key) == null){//空对象转化成String，默认值
            return "0.00";
        }
        isType(key,super.get(key));
        // This formatter uses the default locale's symbols, unlike getDoubleDecimal, so in a
        // locale with a comma separator 1.5 becomes "1,50".
        DecimalFormat df   = new DecimalFormat("0.00");//格式化小数
        if(super.get(key) instanceof Double){
            return df.format(super.get(key));
        }else if(super.get(key) instanceof Integer){
            return df.format(super.get(key));
        }else if(super.get(key) instanceof String){
            return (String) super.get(key);
        }else{
            new Exception("类型转化错误 v=" + super.get(key)).printStackTrace();
        }
        return "0.00";
    }
}
