package query;

import java.util.HashMap;

/**
 * A find on the document store (/mdb/find): the collection name, the paging window, the sort
 * order (field to ascending) and the match conditions.
 */
public class MongoQuery {

    public String cn;
    public int start;
    public int length;
    public HashMap<String, Boolean> order;
    public HashMap<String, Object> par;

    public void setCn(String cn) {
        this.cn = cn;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setOrder(HashMap<String, Boolean> order) {
        this.order = order;
    }

    public void setPar(HashMap<String, Object> par) {
        this.par = par;
    }
}
