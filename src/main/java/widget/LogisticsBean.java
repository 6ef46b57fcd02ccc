/*
 * Pairs a string map with a selection flag b. CheckAdapter checks a row's box when b is true,
 * hides the box when the map is empty and labels it from the map. The no-argument constructor
 * leaves the map null.
 */
package widget;

import app.net2.BaseBean;

import java.util.HashMap;

public class LogisticsBean extends BaseBean {
    public HashMap<String,String> hashMap;
    public boolean b;

    public LogisticsBean(boolean b, HashMap<String, String> hashMap) {
        this.b = b;
        this.hashMap = hashMap;
    }

    public HashMap<String, String> getHashMap() {
        return hashMap;
    }

    public boolean isB() {
        return b;
    }

    public void setB(boolean b) {
        this.b = b;
    }

    public void setHashMap(HashMap<String, String> hashMap) {
        this.hashMap = hashMap;
    }

    public LogisticsBean() {
    }

    @Override
    public String toString() {
        return "Wuliubean{" +
                "b=" + b +
                ", hashMap=" + hashMap +
                '}';
    }
}
