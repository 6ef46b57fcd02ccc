/*
 * Converts between Java objects and JSON text with Gson, building a new Gson instance on every
 * call. The generic helpers pass an anonymous TypeToken subclass so that Gson receives the full
 * parameterized type, such as a list of lists, which a plain Class argument cannot express.
 */
package app.json3;

import com.baidu.mapapi.model.LatLng;
import com.dorravio.app.bdt_common.db.SearchHistoryBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

public class JsonUtil {
    /**
     * 把对象转换为json字符串
     *
     * @param object 传入的对象
     * @return 转换后的字符串
     */
    public static String toJson(Object object) {
        return new Gson().toJson(object);
    }

    /**
     * 把json字符串转换为对应对象
     *
     * @param json  json字符串
     * @param clazz 所转成的对象的类型
     * @return 转换后的对象
     */
    public static <T> T fromJson(String json, Class<T> clazz) {
        return new Gson().fromJson(json, clazz);
    }

    /**
     * 把json字符串转换为搜索历史列表
     *
     * @param json json字符串
     * @return 转换后的对象
     */
    public static <T> List<SearchHistoryBean> fromJsonToSearchHistoryList(String json) {
        // The TypeToken carries the List<SearchHistoryBean> element type, so Gson builds
        // SearchHistoryBean objects instead of generic maps.
        return new Gson().fromJson(json, new TypeToken<List<SearchHistoryBean>>() {
        }.getType());
    }

    public static <T> List<List<LatLng>> fromJsonToLatLngLists(String json) {
        // The nested type turns input such as "[[{..},{..}],[{..}]]" into two inner lists holding
        // two points and one point.
        return new Gson().fromJson(json, new TypeToken<List<List<LatLng>>>() {
        }.getType());
    }

    public static <T> Map<String, T> fromJsonToStringMap(String json) {
        // The token fixes the target as Map<String, String>, so every value is read as a String
        // whatever T the caller names.
        return new Gson().fromJson(json, new TypeToken<Map<String, String>>() {
        }.getType());
    }

}
