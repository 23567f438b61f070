// Stands in for the map engine's page (file:///android_asset/dist/index.html: a renderer, not rebuilt) under Robolectric:
// a shadow of android.webkit.WebView (listed in robolectric.properties) that plays the page through the bridge's own
// interface (cynoria_webwiew.BRIDGE_NAME) as a page would: ready after a page load, an answer for every action it is sent,
// worked out from a small state built from what was sent, and the engine's events raised on request. Nothing is drawn.
package enginepage;

import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.cynoria.sdk.engine.webgl.dsbridge.cynoria_webwiew;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@Implements(WebView.class)
public class EnginePage extends ShadowWebView {
    private static volatile EnginePage last;
    /** The page's measure tables: type → units. */
    static final Map<String, List<String>> UNITS = new LinkedHashMap<>();

    static {
        UNITS.put("length", Arrays.asList("m", "cm", "mm"));
        UNITS.put("area", Arrays.asList("m2"));
        UNITS.put("volume", Arrays.asList("m3"));
        UNITS.put("angle", Arrays.asList("ang", "D", "DMS"));
    }

    /** Every call the page received, in order: {action, id, args}. */
    public final List<JSONObject> calls = Collections.synchronizedList(new ArrayList<JSONObject>());
    /** The page state: open, layers, baseMaps, baseMap, sceneType, camera, markers, routes, lands, measure, clickEnabled, … */
    public final JSONObject state = new JSONObject();
    /** Whether the page made its ready call since the last load. */
    public boolean ready;
    private final Map<String, ArrayDeque<Object>> oneOff = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private int markerSeq;

    public EnginePage() {
        try {
            state.put("open", false).put("layers", new JSONArray()).put("baseMaps", new JSONArray()).put("hiddenBaseMaps", new JSONArray())
                    .put("markers", new JSONObject()).put("routes", new JSONObject()).put("lands", new JSONObject())
                    .put("clickEnabled", true).put("camera", new JSONObject().put("longitude", 0).put("latitude", 0)
                            .put("altitude", 40000000 / Math.pow(2, 10)).put("heading", 0).put("tilt", -90).put("zoom", 10));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The page of the WebView that loaded last (the map view's). */
    public static EnginePage last() {
        return last;
    }

    /** The calls of one action, as their args arrays. */
    public List<JSONArray> calls(String action) {
        List<JSONArray> out = new ArrayList<>();
        synchronized (calls) {
            for (JSONObject c : calls) {
                if (c.optString(cynoria_webwiew.FIELD_ACTION).equals(action)) out.add(c.optJSONArray(cynoria_webwiew.FIELD_ARGS));
            }
        }
        return out;
    }

    /** Queues a one-off answer (the answer's data) for the next call of this action. */
    public synchronized void answerNext(String action, Object data) {
        oneOff.computeIfAbsent(action, a -> new ArrayDeque<>()).add(data);
    }

    /** Raises an engine event (camera, measure, stationary, attribute) as the page does; returns the bridge's result text. */
    public String raise(String event, Object payload) throws JSONException {
        if (event.equals("attribute") && !state.getBoolean("clickEnabled")) return null;
        return bridge().call(event, new JSONObject().put(cynoria_webwiew.FIELD_DATA, payload).toString());
    }

    @Implementation
    protected void loadUrl(String url) {
        super.loadUrl(url);
        if (url != null && !url.startsWith("javascript:")) pageLoaded();
    }

    @Implementation
    protected void reload() {
        super.reload();
        pageLoaded();
    }

    private void pageLoaded() {
        if (getJavascriptInterface(cynoria_webwiew.BRIDGE_NAME) == null) return;
        last = this;
        ready = false;
        main.post(() -> {
            ready = true;
            bridge().call(cynoria_webwiew.INNER_NAMESPACE + "." + cynoria_webwiew.METHOD_READY, "{}");
        });
    }

    @Implementation
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        super.evaluateJavascript(script, callback);
        String head = cynoria_webwiew.JS_RECEIVER + "(";
        if (script == null || !script.startsWith(head) || getJavascriptInterface(cynoria_webwiew.BRIDGE_NAME) == null) return;
        try {
            JSONObject msg = new JSONObject(script.substring(head.length(), script.length() - 1));
            calls.add(msg);
            Object data = answer(msg.getString(cynoria_webwiew.FIELD_ACTION), msg.optJSONArray(cynoria_webwiew.FIELD_ARGS));
            JSONObject ret = new JSONObject().put("id", msg.getInt(cynoria_webwiew.FIELD_ID)).put("complete", true).put("data", data);
            String argsJson = new JSONObject().put(cynoria_webwiew.FIELD_DATA, ret).toString();
            main.post(() -> bridge().call(cynoria_webwiew.INNER_NAMESPACE + "." + cynoria_webwiew.METHOD_RETURN, argsJson));
        } catch (JSONException e) {
            throw new IllegalStateException("page got a bad message: " + script, e);
        }
    }

    private cynoria_webwiew.InnerJavascriptInterface bridge() {
        return (cynoria_webwiew.InnerJavascriptInterface) getJavascriptInterface(cynoria_webwiew.BRIDGE_NAME);
    }

    private synchronized Object answer(String action, JSONArray a) throws JSONException {
        if (a == null) a = new JSONArray();
        boolean ok;
        try {
            ok = update(action, a);
        } catch (UnsupportedOperationException e) {
            return status(false).put("message", "unknown action");
        }
        ArrayDeque<Object> q = oneOff.get(action);
        if (q != null && !q.isEmpty()) return q.poll();
        JSONObject cam = state.getJSONObject("camera");
        switch (action) {
            case "setMapSceneType":
                return status(ok).put("data", a.opt(1));
            case "getBaseMapList":
                JSONArray maps = new JSONArray();
                for (int i = 0; i < baseMaps().length(); i++) {
                    Object m = baseMaps().get(i);
                    maps.put(m instanceof JSONObject ? new JSONObject(m.toString()).put("visible", !has(hidden(), key(m))) : m);
                }
                return status(true).put("data", maps).put("current", state.opt("baseMap"));
            case "getLayerList":
                return status(ok).put("data", state.getJSONArray("layers"));
            case "getMeasureTypeOptions":
                return status(true).put("data", new JSONArray(new ArrayList<>(UNITS.keySet())));
            case "getMeasureUnitOptions":
                return status(ok).put("data", new JSONArray(UNITS.getOrDefault(a.optString(0), Collections.emptyList())));
            case "camera":
                return status(true).put("data", new JSONObject(cam.toString()));
            case "center":
                return status(true).put("data", new JSONObject().put("longitude", cam.get("longitude")).put("latitude", cam.get("latitude")));
            case "screenDiagonalPoint":
                double h = 180 / Math.pow(2, cam.getDouble("zoom"));
                double x = cam.getDouble("longitude"), y = cam.getDouble("latitude");
                return status(true).put("zoom", cam.get("zoom")).put("data", new JSONArray().put(mercator(x - h, y - h)).put(mercator(x + h, y + h)));
            default:
                return status(ok);
        }
    }

    /** Applies one action to the state; false = the page refuses it. */
    private boolean update(String action, JSONArray a) throws JSONException {
        boolean open = state.getBoolean("open");
        JSONObject cam = state.getJSONObject("camera");
        JSONObject markers = state.getJSONObject("markers"), lands = state.getJSONObject("lands");
        switch (action) {
            case "openScene":
                JSONObject view = a.optJSONObject(1);
                state.put("open", true).put("layers", copy(a.optJSONArray(0))).put("config", a.opt(2)).put("scale", a.opt(3))
                        .put("bim", a.opt(4)).put("baseMap", a.opt(5)).put("baseMaps", copy(a.optJSONArray(6)));
                if (view != null && view.has("longitude")) {
                    move(view.optDouble("longitude"), view.optDouble("latitude"), view.optDouble("altitude"),
                            view.optDouble("heading"), view.optDouble("tilt"));
                }
                return true;
            case "setMapSceneType":
                state.put("sceneType", a.opt(1));
                return true;
            case "getBaseMapList":
                return true;
            case "setBaseMap":
                if (!has(baseMaps(), a.optString(0))) return false;
                state.put("baseMap", a.optString(0));
                return true;
            case "setVisibleOfBaseMap":
                JSONArray vis = copy(a.optJSONArray(0)), hid = copy(a.optJSONArray(1));
                if (!allIn(vis, baseMaps()) || !allIn(hid, baseMaps())) return false;
                JSONArray hidden = new JSONArray();
                for (int i = 0; i < baseMaps().length(); i++) {
                    String k = key(baseMaps().get(i));
                    if (has(hid, k) || has(hidden(), k) && !has(vis, k)) hidden.put(k);
                }
                state.put("hiddenBaseMaps", hidden);
                return true;
            case "getLayerList":
            case "clearHighLight":
            case "setHighLightOptions":
            case "setHighLightCenter":
                if (open && !action.equals("getLayerList")) state.put("highLight", action.equals("clearHighLight") ? null : a);
                return open;
            case "removeLayers":
                JSONArray layers = state.getJSONArray("layers");
                if (!open || !allIn(copy(a.optJSONArray(0)), layers)) return false;
                for (int i = layers.length() - 1; i >= 0; i--) {
                    if (has(a.optJSONArray(0), key(layers.get(i)))) layers.remove(i);
                }
                return true;
            case "setVisibilityOfLayer":
                return open && layerFlag(new JSONArray().put(a.opt(0)), "visible", a.opt(1));
            case "setVisibilityOfLayers":
                return open && layerFlag(copy(a.optJSONArray(1)), "visible", a.opt(2));
            case "setFilterOfLayer":
            case "setFilterFieldOfLayer":
                return open && layerFlag(new JSONArray().put(a.opt(1)), action.equals("setFilterOfLayer") ? "filter" : "filterField",
                        new JSONObject().put("fields", a.opt(2)).put("values", a.opt(3)));
            case "resetLayers":
                if (!open) return false;
                for (int i = 0; i < state.getJSONArray("layers").length(); i++) {
                    JSONObject l = state.getJSONArray("layers").optJSONObject(i);
                    if (l != null) {
                        l.remove("visible");
                        l.remove("filter");
                        l.remove("filterField");
                    }
                }
                state.remove("opacity");
                return true;
            case "setOpacity":
            case "setVisibleOfTerrains":
            case "setModelColor":
            case "clearModelColor":
                if (open) state.put(action.equals("setOpacity") ? "opacity" : action.equals("setVisibleOfTerrains") ? "terrains" : "modelColor",
                        action.equals("clearModelColor") ? null : a.length() == 1 ? a.opt(0) : a);
                return open;
            case "addGpsMarker":
                marker("gps", "gps", new JSONObject().put("longitude", a.opt(0)).put("latitude", a.opt(1)));
                return true;
            case "addMarker":
                JSONObject style = a.optJSONObject(3) == null ? new JSONObject() : a.optJSONObject(3);
                marker(a.optString(2), style.optString("id", "marker-" + ++markerSeq),
                        new JSONObject().put("longitude", a.opt(0)).put("latitude", a.opt(1)).put("style", style));
                return true;
            case "multiAddMarker":
                JSONArray list = copy(a.optJSONArray(0));
                for (int i = 0; i < list.length(); i++) {
                    JSONObject m = list.optJSONObject(i);
                    if (m == null) return false;
                    marker(m.optString("layerId", m.optString("type")), m.optString("id", "marker-" + ++markerSeq), m);
                }
                return true;
            case "updateMarker":
            case "deleteMarker":
            case "setMarkerHighLight":
                JSONObject layer = markers.optJSONObject(a.optString(0));
                String id = a.optString(1);
                if (layer == null || !layer.has(id)) return false;
                if (action.equals("deleteMarker")) layer.remove(id);
                else if (action.equals("updateMarker")) layer.getJSONObject(id).put("type", a.opt(2)).put("style", a.opt(3));
                else layer.getJSONObject(id).put("highLight", a.opt(2));
                return true;
            case "clearMarker":
                state.put("markers", new JSONObject());
                return true;
            case "setFilterFieldOfGraphicLayer":
                state.put("markerFilters", state.optJSONObject("markerFilters") == null ? new JSONObject() : state.getJSONObject("markerFilters"));
                state.getJSONObject("markerFilters").put(a.optString(0), new JSONObject().put("fields", a.opt(1)).put("values", a.opt(2)));
                return true;
            case "addRoute":
                state.getJSONObject("routes").put(a.optString(0), new JSONObject().put("name", a.opt(1)).put("visible", a.opt(2))
                        .put("points", a.opt(3)).put("style", a.opt(4)));
                return true;
            case "clearRoute":
                state.put("routes", new JSONObject());
                return true;
            case "addAcquisitionLand":
                lands.put(a.optString(0), land(a));
                return true;
            case "multiAddAcquisitionLand":
                state.put("landOptions", a.opt(0));
                JSONArray items = copy(a.optJSONArray(1));
                for (int i = 0; i < items.length(); i++) {
                    JSONObject l = items.optJSONObject(i);
                    if (l == null || !l.has("id")) return false;
                    lands.put(l.getString("id"), l);
                }
                return true;
            case "updateAcquisitionLand":
                if (!lands.has(a.optString(0))) return false;
                lands.put(a.optString(0), land(a).put("items", lands.getJSONObject(a.optString(0)).opt("items")));
                return true;
            case "updateAcquisitionLandConfig":
                state.put("landConfig", a.opt(0));
                return true;
            case "deleteAcquisitionLand":
                return lands.remove(a.optString(0)) != null;
            case "setAcquisitionLandHighLight":
                if (!lands.has(a.optString(0))) return false;
                lands.getJSONObject(a.optString(0)).put("highLight", a.opt(1));
                return true;
            case "clearAcquisitionLand":
                state.put("lands", new JSONObject());
                return true;
            case "getMeasureTypeOptions":
                return true;
            case "getMeasureUnitOptions":
                return UNITS.containsKey(a.optString(0));
            case "startMeasure":
                if (!UNITS.containsKey(a.optString(0)) || !UNITS.get(a.optString(0)).contains(a.optString(1))) return false;
                state.put("measure", new JSONObject().put("type", a.optString(0)).put("unit", a.optString(1)));
                return true;
            case "updateMeasureUnit":
                JSONObject measure = state.optJSONObject("measure");
                if (measure == null || !UNITS.get(measure.getString("type")).contains(a.optString(0))) return false;
                measure.put("unit", a.optString(0));
                return true;
            case "closeMeasure":
                return state.remove("measure") != null;
            case "flyToCamera":
            case "flyToGPS":
            case "flyToModel":
                move(a.optDouble(0), a.optDouble(1), a.optDouble(2), a.optDouble(3), a.optDouble(4));
                return true;
            case "flyToScale":
                cam.put("longitude", (a.optDouble(0) + a.optDouble(2)) / 2).put("latitude", (a.optDouble(1) + a.optDouble(3)) / 2);
                return true;
            case "zoomIn":
            case "zoomOut":
                int step = action.equals("zoomIn") ? 1 : -1;
                cam.put("zoom", cam.getInt("zoom") + step).put("altitude", cam.getDouble("altitude") / Math.pow(2, step));
                return true;
            case "compass":
                cam.put("heading", 0);
                return true;
            case "camera":
            case "center":
            case "screenDiagonalPoint":
                return true;
            case "enableClick":
                state.put("clickEnabled", a.optBoolean(0));
                return true;
            default:
                throw new UnsupportedOperationException(action);
        }
    }

    private JSONObject status(boolean ok) throws JSONException {
        return new JSONObject().put("status", ok);
    }

    private void move(double lng, double lat, double alt, double heading, double tilt) throws JSONException {
        JSONObject cam = state.getJSONObject("camera");
        cam.put("longitude", lng).put("latitude", lat).put("heading", heading).put("tilt", tilt);
        if (alt > 0) cam.put("altitude", alt).put("zoom", Math.max(0, Math.round(Math.log(40000000 / alt) / Math.log(2))));
    }

    /** A screen corner as the map gives it: Web Mercator metres (the SDK's synced tables hold minX… in Mercator). */
    private static JSONObject mercator(double lng, double lat) throws JSONException {
        return new JSONObject().put("x", 6378137 * Math.toRadians(lng)).put("y", 6378137 * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2)));
    }

    private void marker(String layer, String id, JSONObject m) throws JSONException {
        JSONObject markers = state.getJSONObject("markers");
        if (!markers.has(layer)) markers.put(layer, new JSONObject());
        markers.getJSONObject(layer).put(id, m);
    }

    private JSONObject land(JSONArray a) throws JSONException {
        return new JSONObject().put("data", a.opt(1)).put("text", a.opt(2)).put("type", a.opt(3)).put("options", a.opt(4)).put("items", a.opt(5));
    }

    private boolean layerFlag(JSONArray ids, String flag, Object value) throws JSONException {
        JSONArray layers = state.getJSONArray("layers");
        if (!allIn(ids, layers)) return false;
        for (int i = 0; i < layers.length(); i++) {
            JSONObject l = layers.optJSONObject(i);
            if (l != null && has(ids, key(l))) l.put(flag, value);
        }
        return true;
    }

    private JSONArray baseMaps() throws JSONException {
        return state.getJSONArray("baseMaps");
    }

    private JSONArray hidden() throws JSONException {
        return state.getJSONArray("hiddenBaseMaps");
    }

    /** A layer's or base map's id: the item itself, or its id (else name). */
    static String key(Object item) {
        return item instanceof JSONObject ? ((JSONObject) item).optString("id", ((JSONObject) item).optString("name")) : String.valueOf(item);
    }

    static boolean has(JSONArray items, String key) {
        for (int i = 0; items != null && i < items.length(); i++) {
            if (key(items.opt(i)).equals(key)) return true;
        }
        return false;
    }

    static boolean allIn(JSONArray keys, JSONArray items) {
        for (int i = 0; i < keys.length(); i++) {
            if (!has(items, key(keys.opt(i)))) return false;
        }
        return true;
    }

    static JSONArray copy(JSONArray a) throws JSONException {
        return a == null ? new JSONArray() : new JSONArray(a.toString());
    }
}
