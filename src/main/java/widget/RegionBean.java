/*
 * Holds a string map and a boolean flag, set through the constructor or the setters; the
 * no-argument constructor leaves data null and flag false. toString prints the fields under the
 * labels b and hashMap.
 */
package widget;

import java.util.HashMap;

public class RegionBean {

    public RegionBean(boolean flag, HashMap<String, String> data) {
        this.flag = flag;
        this.data = data;
    }

    public RegionBean() {
    }

    public HashMap<String,String> data;
    public boolean flag;

    public HashMap<String, String> getData() {
        return data;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setData(HashMap<String, String> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ShengshiBean{" +
                "b=" + flag +
                ", hashMap=" + data +
                '}';
    }
}
