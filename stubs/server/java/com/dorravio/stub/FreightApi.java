package com.dorravio.stub;

/*
 * Stand-in back end: the views that the server's database gives for the regions and the freight
 * board, over the stored tables (selects read them; writes go to the stored rows).
 *   model 212  the regions: one row per county of model 5 with its city (model 4) and province
 *              (model 3), province_id, province_name, city_id, city_name, county_id, county_name, in
 *              the order the pickers list them; the home tab keeps them as the region cache
 *   model 31   the goods, each with its loading county START_COUNTY_ID (province_id, province_name,
 *              city_id, city_name, county_name43), its unloading county DESC_COUNTY_ID
 *              (province_name_1, city_name_1, county_name) and its truck type CAR_TYPE of model 50
 *              (TYPE_NAME, CAR_TYPE_NAME)
 *   model 32   the car sources, each with its county START_COUNTY_ID (province_id, province_name,
 *              city_id, city_name, county_name) and its truck type CAR_TYPE (TYPE_NAME)
 */

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class FreightApi {

    static final int REGIONS = 212;
    static final int PROVINCES = 3;
    static final int CITIES = 4;
    static final int COUNTIES = 5;
    static final int GOODS = 31;
    static final int CARS = 32;
    static final int TRUCK_TYPES = 50;

    private FreightApi() {
    }

    static void register() {
        ModelApi.view(REGIONS, FreightApi::regions);
        ModelApi.view(GOODS, () -> board(GOODS));
        ModelApi.view(CARS, () -> board(CARS));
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

    /** The stored rows of the goods or the car sources, with the names of their counties and truck type. */
    static List<Map<String, String>> board(int model) {
        Map<String, Map<String, String>> counties = new HashMap<>();
        for (Map<String, String> region : regions()) counties.put(region.get("county_id"), region);
        Map<String, String> types = new HashMap<>();
        for (Map<String, String> type : Tables.get(TRUCK_TYPES).rows) types.put(type.get("TYPE_ID"), type.get("TYPE_NAME"));
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> stored : Tables.get(model).rows) {
            Map<String, String> row = new LinkedHashMap<>(stored);
            Map<String, String> from = counties.get(stored.get("START_COUNTY_ID"));
            if (from != null) {
                for (String column : new String[]{"province_id", "province_name", "city_id", "city_name"}) row.put(column, from.get(column));
                row.put(model == GOODS ? "county_name43" : "county_name", from.get("county_name"));
            }
            Map<String, String> to = counties.get(stored.get("DESC_COUNTY_ID"));
            if (model == GOODS && to != null) {
                row.put("province_name_1", to.get("province_name"));
                row.put("city_name_1", to.get("city_name"));
                row.put("county_name", to.get("county_name"));
            }
            String type = types.get(stored.get("CAR_TYPE"));
            if (type != null) {
                row.put("TYPE_NAME", type);
                if (model == GOODS) row.put("CAR_TYPE_NAME", type);
            }
            rows.add(row);
        }
        return rows;
    }
}
