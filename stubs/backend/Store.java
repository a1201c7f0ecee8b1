package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

/**
 * In-memory store of the backend stand-in: one table (a list of JSON rows) per entity, each row
 * keyed by its id field, started from the seed file /backend/seed.json. Uploaded files live in
 * {@link #blobs}, keyed by their path on the image host; sessions map an openkey to a userid.
 * Seed values of the form "@-20" are dates relative to today ("yyyy-MM-dd 09:00:00").
 */
class Store {
    /** table name → id field */
    static final Map<String, String> ID = new LinkedHashMap<>();
    static {
        String[] pairs = {"ent", "enterpriseid", "user", "userid", "depart", "enterprisedepartid",
                "product", "promtid", "industry", "value", "hazard", "importdangerousid",
                "standard", "tableid", "standarditem", "dataid", "guide", "guideid",
                "guideitem", "entdataid", "safenote", "safecheckid", "checkitem", "datavalueid",
                "danger", "investigationid", "peril", "investigationid", "perilstep", "homologousActionId",
                "censorship", "censorshipid", "doublecheck", "id", "doublecheckitem", "id",
                "doublechecktrouble", "id", "casualty", "casualtyid", "news", "newsid",
                "carousel", "id", "bylawtype", "id", "bylaw", "entbylawid", "file", "fileid",
                "message", "id", "task", "id", "push", "id"};
        for (int i = 0; i < pairs.length; i += 2) ID.put(pairs[i], pairs[i + 1]);
    }

    final JSONObject conf;
    final Map<String, List<JSONObject>> tables = new HashMap<>();
    final Map<String, byte[]> blobs = new HashMap<>();
    final Map<String, Integer> sessions = new HashMap<>();

    Store() {
        conf = JSON.parseObject(new String(resource("/backend/seed.json"), StandardCharsets.UTF_8));
        JSONObject seed = conf.getJSONObject("tables");
        for (String t : ID.keySet()) {
            List<JSONObject> rows = new ArrayList<>();
            JSONArray arr = seed.getJSONArray(t);
            if (arr != null) for (int i = 0; i < arr.size(); i++) rows.add(resolveDates(arr.getJSONObject(i)));
            tables.put(t, rows);
        }
        for (JSONObject u : all("user")) u.put("password", md5Upper(u.getString("password")));
        for (JSONObject f : all("file")) {
            Object b64 = f.remove("base64"), text = f.remove("text");
            blobs.put(f.getString("filepath"), b64 != null ? Base64.getDecoder().decode(b64.toString())
                    : String.valueOf(text).getBytes(StandardCharsets.UTF_8));
        }
        // the app's update package, which the build signs with its debug key (tools/update-apk.sh)
        blobs.put(conf.getJSONObject("portal").getString("apkPath").substring(1), resource("/backend/ssenterprise-1.1.apk"));
    }

    static byte[] resource(String name) {
        try (InputStream in = Store.class.getResourceAsStream(name)) {
            if (in == null) throw new IllegalStateException("missing resource " + name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JSONObject resolveDates(JSONObject row) {
        for (Map.Entry<String, Object> e : row.entrySet()) {
            Object v = e.getValue();
            if (v instanceof String && ((String) v).matches("@[+-]\\d+")) {
                e.setValue(day(Integer.parseInt(((String) v).substring(1).replace("+", ""))) + " 09:00:00");
            } else if (v instanceof JSONObject) {
                resolveDates((JSONObject) v);
            } else if (v instanceof JSONArray) {
                for (Object o : (JSONArray) v) if (o instanceof JSONObject) resolveDates((JSONObject) o);
            }
        }
        return row;
    }

    // ---- tables ----

    List<JSONObject> all(String t) {
        return tables.get(t);
    }

    List<JSONObject> where(String t, Predicate<JSONObject> p) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : all(t)) if (p.test(r)) out.add(r);
        return out;
    }

    List<JSONObject> where(String t, String key, Object val) {
        return where(t, r -> same(r.get(key), val));
    }

    JSONObject find(String t, Object id) {
        for (JSONObject r : all(t)) if (same(r.get(ID.get(t)), id)) return r;
        return null;
    }

    /** Adds the row, giving it the next id when it has none. */
    JSONObject insert(String t, JSONObject row) {
        String key = ID.get(t);
        if (row.getIntValue(key) <= 0) {
            int max = 0;
            for (JSONObject r : all(t)) max = Math.max(max, r.getIntValue(key));
            row.put(key, max + 1);
        }
        all(t).add(row);
        return row;
    }

    boolean delete(String t, Object id) {
        return all(t).remove(find(t, id));
    }

    static boolean same(Object a, Object b) {
        return a != null && b != null && String.valueOf(a).equals(String.valueOf(b));
    }

    // ---- sessions and passwords ----

    String login(JSONObject user) {
        String key = UUID.randomUUID().toString().replace("-", "");
        sessions.put(key, user.getIntValue("userid"));
        return key;
    }

    JSONObject userOf(String openkey) {
        Integer id = openkey == null ? null : sessions.get(openkey);
        return id == null ? null : find("user", id);
    }

    static String md5Upper(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
                sb.append(String.format("%02X", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- dates ----

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
    }

    /** today plus n days, "yyyy-MM-dd" */
    static String day(int n) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, n);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** whole days from date a to date b (both "yyyy-MM-dd…") */
    static int daysBetween(String a, String b) {
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            return (int) Math.round((f.parse(b.substring(0, 10)).getTime() - f.parse(a.substring(0, 10)).getTime()) / 86400000.0);
        } catch (Exception e) {
            throw new IllegalArgumentException("bad date " + a + " / " + b);
        }
    }
}
