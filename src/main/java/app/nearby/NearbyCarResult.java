/*
 * Generic bean extending BaseBean that holds a result list and a status string, with plain
 * accessors. toString prints both under the label NearbyCarBean.
 */
package app.nearby;

import java.util.ArrayList;

import app.net2.BaseBean;

public class NearbyCarResult<T> extends BaseBean {

    public ArrayList<T> result;
    public String status;

    public ArrayList<T> getResult() {
        return result;
    }

    public String getStatus() {
        return status;
    }

    public void setResult(ArrayList<T> result) {
        this.result = result;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "NearbyCarBean{" +
                "result=" + result +
                ", status='" + status + '\'' +
                '}';
    }
}
