/*
 * Holds one selectable entry: a label string and a boolean flag, which ProvinceAdapter reads to
 * set a row's text and background. The no-argument constructor leaves jian null and b false.
 */
package app.adapter;

import app.net2.BaseBean;

public class ProvinceItem extends BaseBean{

    public boolean b;
    public String jian;

    public ProvinceItem(boolean b, String jian) {
        this.b = b;
        this.jian = jian;
    }

    public String getJian() {
        return jian;
    }

    public boolean isB() {
        return b;
    }

    public ProvinceItem(){}

    public void setB(boolean b) {
        this.b = b;
    }

    public void setJian(String jian) {
        this.jian = jian;
    }

    @Override
    public String toString() {
        return "ChepaiJian{" +
                "jian='" + jian + '\'' +
                ", b=" + b +
                '}';
    }
}
