package com.dorravio.stub;

/*
 * Stand-in back end: runs the app's two request forms on a table.
 * - A Query (bdt_common/db/Query.java as Gson writes it): filters linked by ""/AND/OR, groups opened
 *   by "AND("/"OR(" and closed by part=true; exprs = != <= >= IN, NOT IN, $LIKE (contains),
 *   $LIKE% (starts with), $%LIKE (ends with), IS NULL / NOT NULL; aggregates G (group by), $COUNT,
 *   $COUNT DISTINCT, $SUM, $AVG, $MAX, $MIN named "$SUM_FIELD" etc.; sorting -1/1; setField to
 *   return or leave out fields; distinct; onlyCount; start/length. $insert/$upsert fields are the
 *   values of an upsert.
 * - A DataTableRequest (model/DataTableRequest.java): datas are DataColumns (name or column id,
 *   searchValue, operation); a value filters (a comma list matches any part; "%" is a wildcard at
 *   either end; "a#b" is a range; "||x" ... "x||" is a group of alternatives), operation -1/1 sorts descending/ascending; items are the fields to return; "pk" is the key of update, delete and
 *   get-and-increment.
 */

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.MathContext;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class QueryRunner {

    /** Rows of one page and the count of all matching rows. */
    public static final class Page {
        public final List<Map<String, String>> rows;
        public final int total;

        Page(List<Map<String, String>> rows, int total) {
            this.rows = rows;
            this.total = total;
        }
    }

    private interface Test {
        boolean matches(Map<String, String> row);
    }

    private static final class Sort {
        final String key;
        final int direction;

        Sort(String key, int direction) {
            this.key = key;
            this.direction = direction;
        }
    }

    private QueryRunner() {
    }

    // ---- Query ----

    public static Page select(Tables.Table table, JsonObject query) {
        JsonArray filters = array(query, "filters");
        List<String> groups = new ArrayList<>();
        List<String[]> aggregates = new ArrayList<>();
        List<Sort> sorts = new ArrayList<>();
        for (JsonElement e : filters) {
            JsonObject f = e.getAsJsonObject();
            String link = text(f, "link");
            String name = text(f, "name");
            String key = name;
            if ("G".equals(link)) {
                groups.add(name);
            } else if (link != null && link.startsWith("$") && !isUpsertLink(link) && !"$SQL".equals(link) && !"$del".equals(link)) {
                key = "$COUNT".equals(link) ? "$COUNT" : link + "_" + name;
                aggregates.add(new String[]{link, name, key});
            }
            int sorting = f.has("sorting") ? f.get("sorting").getAsInt() : 0;
            if (sorting != 0) sorts.add(new Sort(key, sorting));
        }
        List<Map<String, String>> rows = matching(table, filters);
        if (!groups.isEmpty() || !aggregates.isEmpty()) {
            rows = aggregate(rows, groups, aggregates);
        } else {
            rows = project(rows, query.has("setField") && query.get("setField").isJsonObject() ? query.getAsJsonObject("setField") : null);
        }
        if (bool(query, "distinct")) rows = new ArrayList<>(new LinkedHashSet<>(rows));
        sort(rows, sorts);
        if (bool(query, "onlyCount")) {
            Map<String, String> count = new LinkedHashMap<>();
            count.put("$COUNT", String.valueOf(rows.size()));
            return new Page(new ArrayList<>(Arrays.asList(count)), rows.size());
        }
        int start = query.has("start") ? query.get("start").getAsInt() : 0;
        int length = query.has("length") ? query.get("length").getAsInt() : 30;
        return page(rows, start, length);
    }

    /** Updates the rows the conditions match, or inserts a row when there are none; returns the rows written. */
    public static List<Map<String, String>> upsert(Tables.Table table, JsonObject query) {
        JsonArray filters = array(query, "filters");
        Map<String, String> values = new LinkedHashMap<>();
        boolean conditions = false;
        for (JsonElement e : filters) {
            JsonObject f = e.getAsJsonObject();
            if (isUpsertLink(text(f, "link"))) {
                values.put(text(f, "name"), value(f.get("objVal")));
            } else if (isCondition(f)) {
                conditions = true;
            }
        }
        List<Map<String, String>> written = new ArrayList<>();
        if (conditions) {
            for (Map<String, String> row : matching(table, filters)) {
                row.putAll(values);
                written.add(row);
            }
        } else if (values.get("pk") != null && !byPk(table, values.get("pk")).isEmpty()) {
            for (Map<String, String> row : byPk(table, values.get("pk"))) {
                row.putAll(values);
                written.add(row);
            }
        } else {
            written.add(table.insert(values));
        }
        return written;
    }

    /** Deletes the rows the conditions match (none without conditions); returns how many. */
    public static int delete(Tables.Table table, JsonObject query) {
        JsonArray filters = array(query, "filters");
        boolean conditions = false;
        for (JsonElement e : filters) conditions |= isCondition(e.getAsJsonObject());
        if (!conditions) return 0;
        List<Map<String, String>> doomed = matching(table, filters);
        table.rows.removeAll(doomed);
        return doomed.size();
    }

    private static List<Map<String, String>> matching(Tables.Table table, JsonArray filters) {
        List<Object> tokens = new ArrayList<>();
        for (JsonElement e : filters) {
            JsonObject f = e.getAsJsonObject();
            if (!isCondition(f)) continue;
            String link = text(f, "link");
            if (!tokens.isEmpty()) tokens.add(link != null && link.startsWith("OR") ? "OR" : "AND");
            if (link != null && link.endsWith("(")) tokens.add("(");
            tokens.add(condition(f));
            if (f.has("part") && f.get("part").getAsBoolean()) tokens.add(")");
        }
        List<Map<String, String>> result = new ArrayList<>();
        for (Map<String, String> row : table.rows) {
            if (tokens.isEmpty() || new Evaluator(tokens, row).expression()) result.add(row);
        }
        return result;
    }

    private static boolean isCondition(JsonObject f) {
        String link = text(f, "link");
        return text(f, "expr") != null && (link == null || link.isEmpty() || link.startsWith("AND") || link.startsWith("OR"));
    }

    private static boolean isUpsertLink(String link) {
        return "$insert".equals(link) || "$upsert".equals(link);
    }

    /** AND before OR, with brackets; a bracket the query leaves open closes at the end. */
    private static final class Evaluator {
        private final List<Object> tokens;
        private final Map<String, String> row;
        private int at;

        Evaluator(List<Object> tokens, Map<String, String> row) {
            this.tokens = tokens;
            this.row = row;
        }

        boolean expression() {
            boolean value = term();
            while (at < tokens.size() && "OR".equals(tokens.get(at))) {
                at++;
                value |= term();
            }
            return value;
        }

        private boolean term() {
            boolean value = factor();
            while (at < tokens.size() && "AND".equals(tokens.get(at))) {
                at++;
                value &= factor();
            }
            return value;
        }

        private boolean factor() {
            Object token = tokens.get(at++);
            if ("(".equals(token)) {
                boolean value = expression();
                if (at < tokens.size() && ")".equals(tokens.get(at))) at++;
                return value;
            }
            boolean value = ((Test) token).matches(row);
            return value;
        }
    }

    private static Test condition(JsonObject f) {
        final String name = text(f, "name");
        final String expr = text(f, "expr");
        final JsonElement operand = f.get("objVal");
        switch (expr) {
            case "=":
                return row -> equalsAny(row.get(name), values(operand));
            case "!=":
                return row -> !equalsAny(row.get(name), values(operand));
            case "<=":
                return row -> row.get(name) != null && compare(row.get(name), value(operand)) <= 0;
            case ">=":
                return row -> row.get(name) != null && compare(row.get(name), value(operand)) >= 0;
            case "IN":
                return row -> equalsAny(row.get(name), values(operand));
            case "NOT IN":
                return row -> !equalsAny(row.get(name), values(operand));
            case "$LIKE":
                return row -> row.get(name) != null && row.get(name).contains(value(operand));
            case "$LIKE%":
                return row -> row.get(name) != null && row.get(name).startsWith(value(operand));
            case "$%LIKE":
                return row -> row.get(name) != null && row.get(name).endsWith(value(operand));
            case "IS":
                final boolean wantNull = !value(operand).trim().startsWith("NOT");
                return row -> (row.get(name) == null || row.get(name).isEmpty()) == wantNull;
            default:
                StubServer.log("filter expr " + expr + " is not known; ignored");
                return row -> true;
        }
    }

    private static List<Map<String, String>> aggregate(List<Map<String, String>> rows, List<String> groups, List<String[]> aggregates) {
        Map<List<String>, List<Map<String, String>>> buckets = new LinkedHashMap<>();
        for (Map<String, String> row : rows) {
            List<String> key = new ArrayList<>();
            for (String g : groups) key.add(row.get(g));
            buckets.computeIfAbsent(key, k -> new ArrayList<>()).add(row);
        }
        if (buckets.isEmpty() && groups.isEmpty()) buckets.put(new ArrayList<>(), new ArrayList<>());
        List<Map<String, String>> result = new ArrayList<>();
        for (Map.Entry<List<String>, List<Map<String, String>>> bucket : buckets.entrySet()) {
            Map<String, String> out = new LinkedHashMap<>();
            for (int i = 0; i < groups.size(); i++) out.put(groups.get(i), bucket.getKey().get(i));
            for (String[] a : aggregates) out.put(a[2], compute(a[0], a[1], bucket.getValue()));
            result.add(out);
        }
        return result;
    }

    private static String compute(String function, String field, List<Map<String, String>> rows) {
        if ("$COUNT".equals(function)) return String.valueOf(rows.size());
        if ("$COUNT DISTINCT".equals(function)) {
            Set<String> distinct = new HashSet<>();
            for (Map<String, String> row : rows) if (row.get(field) != null) distinct.add(row.get(field));
            return String.valueOf(distinct.size());
        }
        BigDecimal sum = BigDecimal.ZERO;
        String best = null;
        int count = 0;
        for (Map<String, String> row : rows) {
            String v = row.get(field);
            if (v == null || v.isEmpty()) continue;
            count++;
            BigDecimal number = number(v);
            if (number != null) sum = sum.add(number);
            if (best == null || ("$MAX".equals(function) ? compare(v, best) > 0 : compare(v, best) < 0)) best = v;
        }
        switch (function) {
            case "$SUM":
                return sum.toPlainString();
            case "$AVG":
                return count == 0 ? "0" : sum.divide(BigDecimal.valueOf(count), MathContext.DECIMAL64).stripTrailingZeros().toPlainString();
            case "$MAX":
            case "$MIN":
                return best;
            default:
                StubServer.log("aggregate " + function + " is not known");
                return null;
        }
    }

    /** setField: names with true are the only ones returned; names with false are left out ("_$tab" keys are tabs). */
    private static List<Map<String, String>> project(List<Map<String, String>> rows, JsonObject setField) {
        List<Map<String, String>> result = new ArrayList<>();
        Set<String> only = new HashSet<>();
        Set<String> without = new HashSet<>();
        if (setField != null) {
            for (Map.Entry<String, JsonElement> e : setField.entrySet()) {
                if (e.getKey().startsWith("_$")) continue;
                (e.getValue().getAsBoolean() ? only : without).add(e.getKey());
            }
        }
        for (Map<String, String> row : rows) {
            Map<String, String> copy = new LinkedHashMap<>();
            for (Map.Entry<String, String> e : row.entrySet()) {
                if (!only.isEmpty() && !only.contains(e.getKey()) && !"pk".equals(e.getKey())) continue;
                if (without.contains(e.getKey())) continue;
                copy.put(e.getKey(), e.getValue());
            }
            result.add(copy);
        }
        return result;
    }

    // ---- DataTableRequest ----

    /** One DataColumn: the column name (from the name or the column id), its value and operation. */
    public static final class Column {
        public final String name;
        public final String value;
        public final Integer operation;

        Column(String name, String value, Integer operation) {
            this.name = name;
            this.value = value;
            this.operation = operation;
        }

        boolean hasValue() {
            return value != null && !value.isEmpty();
        }
    }

    public static List<Column> columns(Tables.Table table, JsonArray datas) {
        List<Column> columns = new ArrayList<>();
        if (datas == null) return columns;
        for (JsonElement e : datas) {
            JsonObject c = e.getAsJsonObject();
            String name = first(c, "name", "columnName");
            if (name == null) {
                String id = first(c, "id", "columnID", "colID");
                if (id == null) continue;
                name = table.columnName(Integer.parseInt(id));
            }
            String operation = first(c, "operation", "op");
            columns.add(new Column(name, first(c, "searchValue", "value"),
                    operation == null ? null : Integer.valueOf(number(operation).intValue())));
        }
        return columns;
    }

    public static Page selectTable(Tables.Table table, JsonObject request) {
        List<Column> columns = columns(table, request.getAsJsonArray("datas"));
        List<Sort> sorts = new ArrayList<>();
        List<Map<String, String>> rows = new ArrayList<>();
        for (Map<String, String> row : table.rows) {
            if (matchesAll(row, columns)) rows.add(row);
        }
        for (Column c : columns) {
            if (c.operation != null && (c.operation == -1 || c.operation == 1)) sorts.add(new Sort(c.name, c.operation));
        }
        List<String> items = new ArrayList<>();
        if (request.has("items") && request.get("items").isJsonArray()) {
            for (Column c : columns(table, request.getAsJsonArray("items"))) items.add(c.name);
        }
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> row : rows) {
            Map<String, String> copy = new LinkedHashMap<>();
            for (Map.Entry<String, String> e : row.entrySet()) {
                if (items.isEmpty() || items.contains(e.getKey()) || "pk".equals(e.getKey())) copy.put(e.getKey(), e.getValue());
            }
            out.add(copy);
        }
        sort(out, sorts);
        int start = request.has("start") && !request.get("start").isJsonNull() ? request.get("start").getAsInt() : 0;
        int length = request.has("length") && !request.get("length").isJsonNull() ? request.get("length").getAsInt() : -1;
        return page(out, start, length);
    }

    /** The rows every filtering column matches (columns that only sort filter when they carry a value too). */
    public static boolean matchesAll(Map<String, String> row, List<Column> columns) {
        Boolean group = null; // inside a "||" group: whether a member matched yet
        for (Column c : columns) {
            if (!c.hasValue()) continue;
            String value = c.value;
            boolean opens = value.startsWith("||");
            if (opens) value = value.substring(2);
            boolean closes = value.endsWith("||");
            if (closes) value = value.substring(0, value.length() - 2);
            boolean hit = matchesValue(row.get(c.name), value);
            if (opens || group != null) {
                group = (group != null && group) || hit;
                if (closes) {
                    if (!group) return false;
                    group = null;
                }
            } else if (!hit) {
                return false;
            }
        }
        return group == null || group;
    }

    /**
     * One value of a DataTableRequest: "%x%" contains, "x%" starts with, "%x" ends with; "a#b" a
     * number from a to b; "#a" a number from a up (the app's "a以上": "600以上" is "#600", in stock
     * is "#1", while "8以下" is "0#8"); else equal (a comma list: any part). A group of OR'd values
     * opens with "||x" and closes with "x||".
     */
    private static boolean matchesValue(String cell, String value) {
        if (value.length() > 1 && (value.startsWith("%") || value.endsWith("%"))) {
            if (cell == null) return false;
            boolean anyStart = value.startsWith("%"), anyEnd = value.endsWith("%");
            String part = value.substring(anyStart ? 1 : 0, value.length() - (anyEnd ? 1 : 0));
            if (anyStart && anyEnd) return cell.contains(part);
            return anyStart ? cell.endsWith(part) : cell.startsWith(part);
        }
        if (value.matches("[0-9.]*#[0-9.]*") && value.length() > 1) {
            BigDecimal x = number(cell);
            if (x == null) return false;
            String[] ends = value.split("#", -1);
            if (ends[0].isEmpty()) return x.compareTo(new BigDecimal(ends[1])) >= 0;
            return (ends[0].isEmpty() || x.compareTo(new BigDecimal(ends[0])) >= 0)
                    && (ends[1].isEmpty() || x.compareTo(new BigDecimal(ends[1])) <= 0);
        }
        return equalsAny(cell, split(value));
    }

    /** The rows of a pk value: "1:5", "1:5,1:6" or just "5". */
    public static List<Map<String, String>> byPk(Tables.Table table, String pk) {
        List<Map<String, String>> rows = new ArrayList<>();
        List<String> wanted = new ArrayList<>();
        for (String p : split(pk)) wanted.add(p.contains(":") ? p : "1:" + p);
        for (Map<String, String> row : table.rows) {
            if (equalsAny(row.get("pk"), wanted)) rows.add(row);
        }
        return rows;
    }

    // ---- values ----

    private static Page page(List<Map<String, String>> rows, int start, int length) {
        int from = Math.max(0, Math.min(start, rows.size()));
        int to = length <= 0 ? rows.size() : (int) Math.min((long) from + length, rows.size());
        return new Page(new ArrayList<>(rows.subList(from, to)), rows.size());
    }

    private static void sort(List<Map<String, String>> rows, List<Sort> sorts) {
        if (sorts.isEmpty()) return;
        Comparator<Map<String, String>> order = null;
        for (Sort s : sorts) {
            Comparator<Map<String, String>> one = (a, b) -> {
                String x = a.get(s.key), y = b.get(s.key);
                if (x == null || y == null) return x == null ? (y == null ? 0 : -1) : 1;
                return compare(x, y);
            };
            if (s.direction < 0) one = one.reversed();
            order = order == null ? one : order.thenComparing(one);
        }
        rows.sort(order);
    }

    private static boolean equalsAny(String value, List<String> candidates) {
        if (value == null) return false;
        for (String c : candidates) {
            if (c != null && compare(value, c) == 0) return true;
        }
        return false;
    }

    /** Numbers compare as numbers, everything else as text. */
    static int compare(String a, String b) {
        BigDecimal x = number(a), y = number(b);
        if (x != null && y != null) return x.compareTo(y);
        return a.compareTo(b);
    }

    static BigDecimal number(String text) {
        if (text == null) return null;
        try {
            return new BigDecimal(text.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static List<String> split(String value) {
        List<String> parts = new ArrayList<>();
        parts.add(value);
        if (value.contains(",")) {
            for (String p : value.split(",")) parts.add(p.trim());
        }
        return parts;
    }

    /** An operand as text; a pk map {"1": 57} becomes "1:57". */
    static String value(JsonElement e) {
        if (e == null || e.isJsonNull()) return "";
        if (e.isJsonPrimitive()) return e.getAsString();
        if (e.isJsonObject()) {
            StringBuilder pk = new StringBuilder();
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                if (pk.length() > 0) pk.append(',');
                pk.append(entry.getKey()).append(':').append(value(entry.getValue()));
            }
            return pk.toString();
        }
        return e.toString();
    }

    private static List<String> values(JsonElement e) {
        List<String> list = new ArrayList<>();
        if (e != null && e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) list.add(value(item));
        } else {
            String v = value(e);
            if (e != null && e.isJsonObject()) {
                list.addAll(Arrays.asList(v.split(",")));
            } else {
                list.add(v);
            }
        }
        return list;
    }

    private static JsonArray array(JsonObject o, String name) {
        return o.has(name) && o.get(name).isJsonArray() ? o.getAsJsonArray(name) : new JsonArray();
    }

    private static String text(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    private static boolean bool(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() && o.get(name).getAsBoolean();
    }

    private static String first(JsonObject o, String... names) {
        for (String n : names) {
            String v = text(o, n);
            if (v != null) return v;
        }
        return null;
    }
}
