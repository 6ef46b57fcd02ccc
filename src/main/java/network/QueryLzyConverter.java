package network;

import java.lang.reflect.Type;

/**
 * The LzyConverter of QueryJsonCallback (an HttpResult body).
 */
public class QueryLzyConverter<T> extends LzyConverter<T> {

    public QueryLzyConverter(Type type) {
        super(type);
    }

    public QueryLzyConverter(Class<T> clazz) {
        super(clazz);
    }
}
