package com.dorravio.stub;

/*
 * Stand-in back end: the tables of the generic model API, one per model id, held in memory and
 * seeded from stubs/server/data/<modelId>.json:
 *   {"idColumn": "CUSTOM_ID", "columns": {"3": "CUSTOM_ID"}, "rows": [{"pk": "1:1001", ...}]}
 * Every value is text. "pk" is "<tab>:<number>" (the app sends "1:57" or {"1": 57}); a row without
 * one gets the next number. "columns" names the column ids that DataTableRequest may send instead
 * of names. A model without a file is an empty table.
 */

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Tables {

    public static final class Table {
        public final int modelId;
        public String idColumn;
        /** "pkForm": "object" in the data file: /app/query answers pk as {"1": n}, as the app's row classes of this model read it. */
        public boolean pkObject;
        public final Map<String, String> columns = new HashMap<>();
        public final List<Map<String, String>> rows = new ArrayList<>();
        private long nextNumber = 1;

        Table(int modelId) {
            this.modelId = modelId;
        }

        /** The column name for a column id, or "#id" (which no row has) when the data file names none. */
        public String columnName(int id) {
            String name = columns.get(String.valueOf(id));
            if (name == null) {
                StubServer.log("model " + modelId + ": column id " + id + " has no name in data/" + modelId + ".json");
                return "#" + id;
            }
            return name;
        }

        /** Adds a row, giving it a pk (and the id column, when the file names one) if it has none. */
        public Map<String, String> insert(Map<String, String> values) {
            Map<String, String> row = new LinkedHashMap<>(values);
            if (row.get("pk") == null || row.get("pk").isEmpty()) {
                long number = nextNumber;
                if (idColumn != null && number(row.get(idColumn)) >= number) number = number(row.get(idColumn));
                row.put("pk", "1:" + number);
            }
            long number = number(row.get("pk").substring(row.get("pk").indexOf(':') + 1));
            nextNumber = Math.max(nextNumber, number + 1);
            if (idColumn != null && (row.get(idColumn) == null || row.get(idColumn).isEmpty())) {
                row.put(idColumn, String.valueOf(number));
            }
            rows.add(row);
            return row;
        }

        private static long number(String text) {
            try {
                return Long.parseLong(text.trim());
            } catch (RuntimeException e) {
                return -1;
            }
        }
    }

    private static final Map<Integer, Table> tables = new HashMap<>();
    private static File dataDir;

    private Tables() {
    }

    static synchronized void load(File dir) {
        dataDir = dir;
        tables.clear();
    }

    /** The table of a model id, read from its data file the first time. */
    public static synchronized Table get(int modelId) {
        Table table = tables.get(modelId);
        if (table == null) {
            table = read(modelId);
            tables.put(modelId, table);
        }
        return table;
    }

    private static Table read(int modelId) {
        Table table = new Table(modelId);
        File file = dataDir == null ? null : new File(dataDir, modelId + ".json");
        if (file == null || !file.isFile()) return table;
        try {
            JsonObject json = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
            if (json.has("idColumn")) table.idColumn = json.get("idColumn").getAsString();
            if (json.has("pkForm")) table.pkObject = "object".equals(json.get("pkForm").getAsString());
            if (json.has("columns")) {
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject("columns").entrySet()) {
                    table.columns.put(e.getKey(), e.getValue().getAsString());
                }
            }
            if (json.has("rows")) {
                for (JsonElement element : json.getAsJsonArray("rows")) {
                    Map<String, String> row = new LinkedHashMap<>();
                    for (Map.Entry<String, JsonElement> e : element.getAsJsonObject().entrySet()) {
                        row.put(e.getKey(), e.getValue().isJsonNull() ? null : e.getValue().getAsString());
                    }
                    table.insert(row);
                }
            }
        } catch (IOException | RuntimeException e) {
            throw new IllegalStateException("bad data file " + file, e);
        }
        return table;
    }
}
