/*
 * Holds a name and a map from string keys to arbitrary values on top of BaseBean, starting with an
 * empty map that setItem can replace.
 */
package app.exchange.model;

import java.util.HashMap;

import app.net2.BaseBean;

public class ExchangeItem extends BaseBean {
    public String name;
    public HashMap<String, Object> item = new HashMap<>();

    public HashMap<String, Object> getItem() {
        return item;
    }

    public String getName() {
        return name;
    }

    public void setItem(HashMap<String, Object> item) {
        this.item = item;
    }

    public void setName(String name) {
        this.name = name;
    }
}
