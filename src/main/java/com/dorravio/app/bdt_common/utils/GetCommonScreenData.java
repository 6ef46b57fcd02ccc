package com.dorravio.app.bdt_common.utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Rows for ScreenFilterAdapter: one per title, with its icon and nothing chosen yet.
 */
public class GetCommonScreenData {

    public static List<HashMap<String, Object>> getCommonScreenData(String[] titles, int[] icons) {
        List<HashMap<String, Object>> items = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            HashMap<String, Object> item = new HashMap<>();
            item.put("TYPE_NAME", titles[i]);
            item.put("TYPE_ICON", icons[i]);
            item.put("isClick", "false");
            items.add(item);
        }
        return items;
    }
}
