/*
 * Pairs a boolean flag with a string-to-string HashMap, with getters, setters and two
 * constructors; the no-argument one leaves the flag false and the map null.
 */
package app.adapter;

import java.util.HashMap;

public  class XianBean {

    public boolean flag;
    public HashMap<String,String> hashMap;


    public HashMap<String, String> getHashMap() {
        return hashMap;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setHashMap(HashMap<String, String> hashMap) {
        this.hashMap = hashMap;
    }

    @Override
    public String toString() {
        // The flag is printed under the label "b=", not under its field name.
        return "XianBean{" +
                "b=" + flag +
                ", hashMap=" + hashMap +
                '}';
    }

    public XianBean() {

    }

    public XianBean(boolean flag, HashMap<String, String> hashMap) {
        this.flag = flag;
        this.hashMap = hashMap;
    }
}
