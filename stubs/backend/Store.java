// Stand-in for the app's backend server: its in-memory database, one list of JSON rows per table.
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Predicate;

public final class Store {
    private final Map<String, List<JSONObject>> tables = new HashMap<>();
    private final Map<String, Long> lastIds = new HashMap<>();

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private List<JSONObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Adds a row, with created_at set to now unless it has one. */
    public synchronized JSONObject insert(String table, JSONObject row) {
        row.putIfAbsent("created_at", now());
        table(table).add(row);
        return row;
    }

    /** Adds a row, setting row[idField] to the table's next id (as a String) unless it has one. */
    public synchronized JSONObject insert(String table, String idField, JSONObject row) {
        long last = lastIds.getOrDefault(table, 0L);
        for (JSONObject r : table(table)) {
            try {
                last = Math.max(last, Long.parseLong(String.valueOf(r.get(idField))));
            } catch (NumberFormatException ignored) {
                // a non-numeric id does not take part in numbering
            }
        }
        if (row.get(idField) == null || row.getString(idField).isEmpty()) {
            row.put(idField, String.valueOf(++last));
        }
        lastIds.put(table, last);
        return insert(table, row);
    }

    /** The rows that match, in insertion order (the list is a copy; the rows are the stored ones). */
    public synchronized List<JSONObject> select(String table, Predicate<JSONObject> where) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : table(table)) if (where.test(r)) out.add(r);
        return out;
    }

    public synchronized List<JSONObject> all(String table) {
        return new ArrayList<>(table(table));
    }

    public synchronized JSONObject findOne(String table, Predicate<JSONObject> where) {
        for (JSONObject r : table(table)) if (where.test(r)) return r;
        return null;
    }

    /** Applies {@code change} to every matching row; returns how many. */
    public synchronized int update(String table, Predicate<JSONObject> where, Consumer<JSONObject> change) {
        int n = 0;
        for (JSONObject r : table(table)) {
            if (where.test(r)) {
                change.accept(r);
                r.put("updated_at", now());
                n++;
            }
        }
        return n;
    }

    /** Puts {@code values} into every matching row; returns how many. */
    public synchronized int update(String table, Predicate<JSONObject> where, Map<String, ?> values) {
        return update(table, where, r -> r.putAll(values));
    }

    public synchronized int delete(String table, Predicate<JSONObject> where) {
        List<JSONObject> rows = table(table);
        int before = rows.size();
        rows.removeIf(where);
        return before - rows.size();
    }

    public synchronized int count(String table, Predicate<JSONObject> where) {
        return select(table, where).size();
    }

    public synchronized void clear() {
        tables.clear();
        lastIds.clear();
    }

    /** Writes the tables to a file, to be loaded by a later run. */
    public synchronized void save(Path file) throws IOException {
        JSONObject all = new JSONObject();
        all.put("tables", tables);
        all.put("lastIds", lastIds);
        Files.write(file, JSON.toJSONBytes(all, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect));
    }

    /** Replaces the tables with those that {@link #save} wrote. */
    public synchronized void load(Path file) throws IOException {
        JSONObject all = JSON.parseObject(Files.readAllBytes(file), JSONObject.class);
        clear();
        JSONObject saved = all.getJSONObject("tables");
        for (String name : saved.keySet()) saved.getJSONArray(name).forEach(r -> table(name).add((JSONObject) r));
        all.getJSONObject("lastIds").forEach((k, v) -> lastIds.put(k, ((Number) v).longValue()));
    }

    /** rows[limitStart, limitStart+limit); limit 0 (or less) means all from limitStart. */
    public static <T> List<T> page(List<T> rows, int limitStart, int limit) {
        int from = Math.min(Math.max(limitStart, 0), rows.size());
        int to = limit <= 0 ? rows.size() : Math.min(rows.size(), from + limit);
        return new ArrayList<>(rows.subList(from, to));
    }
}
