// Stands in for the platform server (a server that can't be had): its Elasticsearch-style search over one collection.
package platformserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public final class EsQuery {
    private EsQuery() {}

    /** Runs a request {size, sort, query, search_after} over docs; answers {total, results}. */
    public static JSONObject search(List<JSONObject> docs, JSONObject request) throws JSONException {
        JSONObject query = request.optJSONObject("query");
        JSONArray sort = request.optJSONArray("sort");
        if (sort == null) sort = new JSONArray();
        List<JSONObject> hits = new ArrayList<>();
        for (JSONObject doc : docs) if (matches(doc, query)) hits.add(doc);
        int total = hits.size();
        final JSONArray keys = sort;
        hits.sort((a, b) -> compareTuples(sortValues(a, keys), sortValues(b, keys), keys));
        JSONArray after = request.optJSONArray("search_after");
        if (after != null && after.length() != keys.length()) {
            throw new JSONException("search_after有" + after.length() + "个值，sort有" + keys.length() + "个");
        }
        int size = request.has("size") ? request.getInt("size") : 10;
        JSONArray results = new JSONArray();
        for (JSONObject doc : hits) {
            if (results.length() >= size) break;
            JSONArray values = sortValues(doc, keys);
            if (after != null && compareTuples(values, after, keys) <= 0) continue;
            JSONObject hit = new JSONObject(doc.toString());
            hit.put("sort", values);
            results.put(hit);
        }
        return new JSONObject().put("total", total).put("results", results);
    }

    public static boolean matches(JSONObject doc, JSONObject query) throws JSONException {
        if (query == null) return true;
        for (Iterator<String> it = query.keys(); it.hasNext(); ) {
            String kind = it.next();
            JSONObject body = query.getJSONObject(kind);
            if (kind.equals("bool")) {
                if (!matchesBool(doc, body)) return false;
                continue;
            }
            for (Iterator<String> fields = body.keys(); fields.hasNext(); ) {
                String path = fields.next();
                if (!matchesLeaf(kind, values(doc, path), body.get(path))) return false;
            }
        }
        return true;
    }

    private static boolean matchesBool(JSONObject doc, JSONObject bool) throws JSONException {
        List<JSONObject> required = clauses(bool, "filter");
        required.addAll(clauses(bool, "must"));
        for (JSONObject clause : required) if (!matches(doc, clause)) return false;
        for (JSONObject clause : clauses(bool, "must_not")) if (matches(doc, clause)) return false;
        List<JSONObject> should = clauses(bool, "should");
        if (should.isEmpty() || !required.isEmpty()) return true;
        for (JSONObject clause : should) if (matches(doc, clause)) return true;
        return false;
    }

    private static List<JSONObject> clauses(JSONObject bool, String key) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        Object value = bool.opt(key);
        if (value instanceof JSONObject) list.add((JSONObject) value);
        if (value instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) value).length(); i++) list.add(((JSONArray) value).getJSONObject(i));
        }
        return list;
    }

    private static boolean matchesLeaf(String kind, List<Object> values, Object arg) throws JSONException {
        for (Object v : values) {
            String text = String.valueOf(v).toLowerCase(Locale.ROOT);
            switch (kind) {
                case "match":
                case "term":
                    if (same(v, arg)) return true;
                    break;
                case "terms":
                    JSONArray options = (JSONArray) arg;
                    for (int i = 0; i < options.length(); i++) if (same(v, options.get(i))) return true;
                    break;
                case "range":
                    if (inRange(v, (JSONObject) arg)) return true;
                    break;
                case "match_phrase":
                    if (text.contains(String.valueOf(arg).toLowerCase(Locale.ROOT))) return true;
                    break;
                case "prefix":
                    if (text.startsWith(String.valueOf(arg).toLowerCase(Locale.ROOT))) return true;
                    break;
                case "wildcard":
                    if (wildcard(String.valueOf(arg)).matcher(text).matches()) return true;
                    break;
                default:
                    throw new JSONException("不支持的查询：" + kind);
            }
        }
        return false;
    }

    private static boolean same(Object a, Object b) {
        if (String.valueOf(a).equals(String.valueOf(b))) return true;
        if (!(a instanceof Number) && !(b instanceof Number)) return false;
        Double x = number(a), y = number(b);
        return x != null && x.equals(y);
    }

    private static boolean inRange(Object value, JSONObject bounds) throws JSONException {
        Double v = number(value);
        if (v == null) return false;
        for (Iterator<String> it = bounds.keys(); it.hasNext(); ) {
            String op = it.next();
            Double bound = number(bounds.get(op));
            if (bound == null) throw new JSONException("range边界不是数字：" + bounds.get(op));
            int c = Double.compare(v, bound);
            boolean ok = op.equals("gte") ? c >= 0 : op.equals("gt") ? c > 0 : op.equals("lte") ? c <= 0 : op.equals("lt") && c < 0;
            if (!ok) return false;
        }
        return true;
    }

    private static Double number(Object o) {
        if (o instanceof Number) return ((Number) o).doubleValue();
        if (!(o instanceof String)) return null;
        try {
            return Double.parseDouble(((String) o).trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Pattern wildcard(String pattern) {
        StringBuilder regex = new StringBuilder();
        for (char c : pattern.toLowerCase(Locale.ROOT).toCharArray()) {
            regex.append(c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c)));
        }
        return Pattern.compile(regex.toString(), Pattern.DOTALL);
    }

    /** Every value reached by a dotted path (".keyword" dropped), arrays on the way fanned out. */
    public static List<Object> values(Object node, String path) {
        if (path.endsWith(".keyword")) path = path.substring(0, path.length() - ".keyword".length());
        List<Object> current = new ArrayList<>();
        flatten(node, current);
        for (String key : path.split("\\.")) {
            List<Object> next = new ArrayList<>();
            for (Object o : current) {
                if (o instanceof JSONObject) flatten(((JSONObject) o).opt(key), next);
            }
            current = next;
        }
        return current;
    }

    private static void flatten(Object o, List<Object> out) {
        if (o instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) o).length(); i++) flatten(((JSONArray) o).opt(i), out);
        } else if (o != null && o != JSONObject.NULL) {
            out.add(o);
        }
    }

    private static JSONArray sortValues(JSONObject doc, JSONArray keys) {
        JSONArray values = new JSONArray();
        for (int i = 0; i < keys.length(); i++) {
            List<Object> reached = values(doc, sortPath(keys.optJSONObject(i)));
            values.put(reached.isEmpty() ? JSONObject.NULL : reached.get(0));
        }
        return values;
    }

    private static String sortPath(JSONObject key) {
        return key.keys().next();
    }

    private static int compareTuples(JSONArray a, JSONArray b, JSONArray keys) {
        for (int i = 0; i < keys.length(); i++) {
            Object x = a.opt(i), y = b.opt(i);
            boolean xMissing = x == null || x == JSONObject.NULL, yMissing = y == null || y == JSONObject.NULL;
            int c;
            if (xMissing || yMissing) {
                c = Boolean.compare(xMissing, yMissing);
            } else {
                JSONObject key = keys.optJSONObject(i);
                Object order = key.opt(sortPath(key));
                if (order instanceof JSONObject) order = ((JSONObject) order).opt("order");
                c = compareValues(x, y) * ("desc".equals(order) ? -1 : 1);
            }
            if (c != 0) return c;
        }
        return 0;
    }

    private static int compareValues(Object x, Object y) {
        if (x instanceof Number && y instanceof Number) {
            return Double.compare(((Number) x).doubleValue(), ((Number) y).doubleValue());
        }
        String s = String.valueOf(x), t = String.valueOf(y);
        int[] p = s.codePoints().toArray(), q = t.codePoints().toArray();
        for (int i = 0; i < Math.min(p.length, q.length); i++) if (p[i] != q[i]) return Integer.compare(p[i], q[i]);
        return Integer.compare(p.length, q.length);
    }
}
