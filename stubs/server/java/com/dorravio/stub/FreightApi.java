package com.dorravio.stub;

/*
 * Stand-in back end: the views that the server's database gives for the regions and the freight
 * board, over the stored tables (selects read them; writes go to the stored rows).
 *   model 212  the regions: one row per county of model 5 with its city (model 4) and province
 *              (model 3), province_id, province_name, city_id, city_name, county_id, county_name, in
 *              the order the pickers list them; the home tab keeps them as the region cache
 */

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FreightApi {

    static final int REGIONS = 212;
    static final int PROVINCES = 3;
    static final int CITIES = 4;
    static final int COUNTIES = 5;

    private FreightApi() {
    }

    static void register() {
        ModelApi.view(REGIONS, FreightApi::regions);
    }

    static List<Map<String, String>> regions() {
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> province : Tables.get(PROVINCES).rows) {
            for (Map<String, String> city : Tables.get(CITIES).rows) {
                if (!province.get("province_id").equals(city.get("province_id"))) continue;
                for (Map<String, String> county : Tables.get(COUNTIES).rows) {
                    if (!city.get("city_id").equals(county.get("city_id"))) continue;
                    Map<String, String> row = new LinkedHashMap<>();
                    row.put("province_id", province.get("province_id"));
                    row.put("province_name", province.get("province_name"));
                    row.put("city_id", city.get("city_id"));
                    row.put("city_name", city.get("city_name"));
                    row.put("county_id", county.get("county_id"));
                    row.put("county_name", county.get("county_name"));
                    rows.add(row);
                }
            }
        }
        return rows;
    }
}
