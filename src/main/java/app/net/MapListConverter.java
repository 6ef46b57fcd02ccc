/*
 * Casts the reply's data to a list of string maps without checking, so a wrongly shaped list fails
 * only when its elements are read.
 */
package app.net;

import java.util.HashMap;
import java.util.List;

import model.ApiResult;

public class MapListConverter implements ResponseConverter{
    @Override
    public List<HashMap<String,String>> convert(ApiResult<Object> response) {
        return (List<HashMap<String,String>>) response.data;
    }
}
