package network;

import java.lang.reflect.Type;

/**
 * The LzyConverter of QueryVoJsonCallback (a ResponseData body).
 */
public class QueryVoLzyConverter<T> extends LzyConverter<T> {

    public QueryVoLzyConverter(Type type) {
        super(type);
    }

    public QueryVoLzyConverter(Class<T> clazz) {
        super(clazz);
    }
}
