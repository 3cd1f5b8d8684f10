package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Part of the backend STAND-IN: its state, a set of tables of JSON records. It starts from the
 * seed file (the operator's content and accounts) and lives in memory, or in
 * <xuhtdx0.backend.dir>/state.json when that setting names a folder.
 */
final class Db {
    final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    /** The seed's single records (the version, settings), by name. */
    JsonObject conf = new JsonObject();
    long seq = 10000;
    private File stateFile;

    /** The seed: setting xuhtdx0.backend.seed, else stubs/backend-seed.json, else the class path. */
    static File seedFile() {
        return new File(System.getProperty("xuhtdx0.backend.seed", "stubs/backend-seed.json"));
    }

    /** Seeded media (placeholder art) beside the seed file, served under /oss/ too. */
    static File seedMediaDir() {
        File p = seedFile().getAbsoluteFile().getParentFile();
        return new File(p, "backend-media");
    }

    static Db open() throws IOException {
        Db db = new Db();
        String dir = System.getProperty("xuhtdx0.backend.dir");
        if (dir != null && !dir.isEmpty()) {
            new File(dir).mkdirs();
            db.stateFile = new File(dir, "state.json");
        }
        String text;
        if (db.stateFile != null && db.stateFile.isFile()) {
            text = new String(Files.readAllBytes(db.stateFile.toPath()), StandardCharsets.UTF_8);
        } else if (seedFile().isFile()) {
            text = new String(Files.readAllBytes(seedFile().toPath()), StandardCharsets.UTF_8);
        } else {
            try (InputStream in = Db.class.getResourceAsStream("/backend-seed.json")) {
                if (in == null) throw new IOException("backend seed not found: " + seedFile().getAbsolutePath());
                text = new String(BackendServer.readAll(in), StandardCharsets.UTF_8);
            }
        }
        JsonObject root = JsonParser.parseString(text).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : root.entrySet()) {
            if (e.getValue().isJsonArray()) db.tables.put(e.getKey(), J.list(e.getValue()));
            else if (e.getKey().equals("seq")) db.seq = e.getValue().getAsLong();
            else if (e.getValue().isJsonObject()) db.conf.add(e.getKey(), e.getValue());
        }
        return db;
    }

    /**
     * Points stored media URLs at this run's server: "{base}" in the seed, and a loopback address of
     * an earlier run in a saved state.
     */
    void rebase(String base) {
        for (List<JsonObject> l : tables.values()) for (JsonObject o : l) rebase(o, base);
        rebase(conf, base);
    }

    private static JsonElement rebase(JsonElement e, String base) {
        if (e.isJsonObject()) for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) x.setValue(rebase(x.getValue(), base));
        else if (e.isJsonArray()) for (int i = 0; i < e.getAsJsonArray().size(); i++) e.getAsJsonArray().set(i, rebase(e.getAsJsonArray().get(i), base));
        else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            String s = e.getAsString();
            if (s.contains("{base}") || s.contains("http://127.0.0.1:"))
                return new com.google.gson.JsonPrimitive(s.replace("{base}", base).replaceAll("http://127\\.0\\.0\\.1:\\d+/", base));
        }
        return e;
    }

    void save() {
        if (stateFile == null) return;
        JsonObject root = new JsonObject();
        root.addProperty("seq", seq);
        for (Map.Entry<String, JsonElement> e : conf.entrySet()) root.add(e.getKey(), e.getValue());
        for (Map.Entry<String, List<JsonObject>> e : tables.entrySet()) root.add(e.getKey(), J.arr(e.getValue()));
        try {
            Files.write(stateFile.toPath(), J.GSON.toJson(root).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    List<JsonObject> all(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    /** Stores a record under a new id, with its creation time. */
    JsonObject add(String table, JsonObject o) {
        if (!o.has("id")) o.addProperty("id", ++seq);
        if (!o.has("createTime")) o.addProperty("createTime", J.now());
        all(table).add(o);
        return o;
    }

    JsonObject get(String table, int id) {
        return id == 0 ? null : first(table, o -> J.i(o, "id") == id);
    }

    JsonObject get(String table, String id) {
        try {
            return id == null ? null : get(table, (int) Double.parseDouble(id.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    JsonObject first(String table, Predicate<JsonObject> p) {
        for (JsonObject o : all(table)) if (p.test(o)) return o;
        return null;
    }

    /** The matching records, newest first. */
    List<JsonObject> find(String table, Predicate<JsonObject> p) {
        List<JsonObject> l = new ArrayList<>();
        List<JsonObject> all = all(table);
        for (int i = all.size() - 1; i >= 0; i--) if (p.test(all.get(i))) l.add(all.get(i));
        return l;
    }

    int count(String table, Predicate<JsonObject> p) {
        int n = 0;
        for (JsonObject o : all(table)) if (p.test(o)) n++;
        return n;
    }

    boolean remove(String table, Predicate<JsonObject> p) {
        return all(table).removeIf(p);
    }

    JsonObject conf(String name) {
        JsonElement e = conf.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }
}
