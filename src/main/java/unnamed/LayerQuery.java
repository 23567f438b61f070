/*
 * Stores and resolves a starting view for three type values held in fields: project, section and
 * custom. validateAndStore writes a type into SdkConfig's token and its data into SdkConfig's user
 * data. queryCurrent later reads both back; for project or section it searches perspectives
 * through PerspectiveService, and for custom it answers with the stored data. queryByType does the
 * same work from a request object instead of stored state. When the input selects none of these
 * branches, the answer is buildDefaultJson, which reads an initial location from the SDK options.
 * JSON errors in the query methods end without a callback.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LayerQuery {

    public String projectValue = "project";
    public String sectionValue = "section";
    public String customValue = "custom";

    public static JSONObject defaultJsonOf(LayerQuery q) {
        return q.buildDefaultJson();
    }

    /**
     * Returns true and stores nothing for a null or empty object, or for one whose type or data is
     * null. Project and section store the data string as it is. Custom stores it only if the data
     * is an object whose longitude, latitude, altitude, tilt and heading are all non-null. A blank
     * type or an unknown type returns false. A JSONException returns false.
     */
    public boolean validateAndStore(JSONObject jso) {
        boolean bverify = true;
        try {
            if (jso != null) {
                if (jso.length() == 0 || jso.isNull(QueryKeys.TYPE) || jso.isNull(QueryKeys.DATA))
                {
                    bverify = true;
                } else {
                    String type = jso.getString(ResponseKeys.TYPE);
                    String userData = jso.getString(ResponseKeys.DATA);
                    if (StringUtils.isNullOrEmpty(type) || userData == null) {
                        bverify = false;
                    } else {
                        if (type.equals(projectValue)) {
                            SdkConfig.getInstance().setUserData(userData);
                        } else if (type.equals(sectionValue)) {
                            SdkConfig.getInstance().setUserData(userData);
                        } else if (type.equals(customValue)) {
                            if (!jso.isNull(QueryKeys.DATA)) {
                                JSONObject location = jso.getJSONObject(QueryKeys.DATA);
                                if (location != null && location.length() > 0 && !location.isNull(RequestKeys.LONGITUDE) && !location.isNull(RequestKeys.LATITUDE)
                                        && !location.isNull(RequestKeys.ALTITUDE) && !location.isNull(RequestKeys.TILT) && !location.isNull(RequestKeys.HEADING)) {
                                    SdkConfig.getInstance().setUserData(userData);
                                } else {
                                    bverify = false;
                                }
                            } else {
                                bverify = false;
                            }
                        } else {
                            bverify = false;
                        }
                        // Runs for every non-empty type, including an unknown type or an invalid
                        // custom location. In those cases the token is updated even though false
                        // is returned.
                        SdkConfig.getInstance().setToken(type);
                    }
                }
            }
        } catch (JSONException e) {
            return false;
        }
        return bverify;
    }

    /**
     * For a project token, searches perspectives with empty data. For a section token, it passes
     * the stored user data as a string. For a custom token, it parses the stored user data back
     * into a JSONObject and returns it. Any other case answers with buildDefaultJson, including a
     * section or custom token whose user data is null. If custom data is not valid JSON, the
     * exception is swallowed and no callback is made.
     */
    public void queryCurrent(cynoria_callback callback) {
        try {
            String type = SdkConfig.getInstance().getToken();
            Object userData = SdkConfig.getInstance().getUserData();
            if (!StringUtils.isNullOrEmpty(type) && projectValue.equals(type)) {
                PerspectiveService perspectiveService = new PerspectiveService();
                perspectiveService.searchAllPerspectives(type, "", new CurrentProjectFallbackCallback(this, callback));
            } else if (!StringUtils.isNullOrEmpty(type) && sectionValue.equals(type)
                    && userData != null) {
                PerspectiveService perspectiveService = new PerspectiveService();
                perspectiveService.searchAllPerspectives(type, userData.toString(),
                        new CurrentSectionFallbackCallback(this, callback));
            } else if (!StringUtils.isNullOrEmpty(type) && customValue.equals(type)
                    && userData != null) {
                JSONObject respObj = new JSONObject(userData.toString());
                if (callback != null) {
                    callback.callback(respObj);
                }
            } else {
                JSONObject defResp = buildDefaultJson();
                if (callback != null) {
                    callback.callback(defResp);
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * A null or empty request, a null type or data, or a blank type answers with the default.
     * Project and section both forward data.toString() to searchAllPerspectives, but with
     * different fallback callbacks. Custom returns the data object only when all five location
     * keys are non-null, and otherwise falls back to the default. Unknown types also get the
     * default. Custom data that is a string rather than an object makes getJSONObject throw, and
     * then no callback is made.
     */
    public void queryByType(JSONObject jo, cynoria_callback callback) {
        try {
            if (jo == null || jo.length() == 0 || jo.isNull(QueryKeys.TYPE) || jo.isNull(QueryKeys.DATA))
            {
                if (callback != null) {
                    callback.callback(buildDefaultJson());
                }
            } else {
                String type = jo.getString(QueryKeys.TYPE);
                Object data = jo.get(QueryKeys.DATA);
                if (StringUtils.isNullOrEmpty(type)) {
                    if (callback != null) {
                        callback.callback(buildDefaultJson());
                    }
                } else {
                    if (type.equals(projectValue)) {
                        PerspectiveService perspectiveService = new PerspectiveService();
                        perspectiveService.searchAllPerspectives(type, data.toString(), new FallbackJsonCallback(this, callback));
                    } else if (type.equals(sectionValue)) {
                        PerspectiveService perspectiveService = new PerspectiveService();
                        perspectiveService.searchAllPerspectives(type, data.toString(), new FallbackObjectCallback(this, callback));
                    } else if (type.equals(customValue)) {
                        if (!jo.isNull(QueryKeys.DATA))
                        {
                            JSONObject jod = jo.getJSONObject(QueryKeys.DATA);
                            if (jod != null && jod.length() > 0 && !jod.isNull(RequestKeys.LONGITUDE) && !jod.isNull(RequestKeys.LATITUDE)
                                    && !jod.isNull(RequestKeys.ALTITUDE) && !jod.isNull(RequestKeys.TILT) && !jod.isNull(RequestKeys.HEADING)) {
                                if (callback != null) {
                                    callback.callback(jod);
                                }
                            } else {
                                if (callback != null) {
                                    callback.callback(buildDefaultJson());
                                }
                            }
                        } else {
                            if (callback != null) {
                                callback.callback(buildDefaultJson());
                            }
                        }
                    } else if (callback != null) {
                        callback.callback(buildDefaultJson());
                    }
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Walks options, then properties, then content, and parses content as a JSON string. From it,
     * it takes initLocation.data. Position is read as [longitude, latitude, altitude], and heading
     * and tilt sit beside it. Example: position [116.4, 39.9, 500], heading 0 and tilt 45 give
     * longitude 116.4, latitude 39.9, altitude 500, heading 0 and tilt 45. Every read happens
     * before the first put, so any missing or malformed level returns an empty object.
     */
    public final JSONObject buildDefaultJson() {
        JSONObject locjo = new JSONObject();
        try {
            JSONObject options = SdkConfig.getInstance().getOptions();
            if (options.isNull(QueryKeys.PROPERTIES)) {
                return locjo;
            }
            JSONObject locoptions = options.getJSONObject(QueryKeys.PROPERTIES);
            String info = locoptions.getString(QueryKeys.CONTENT);
            JSONObject jsono = new JSONObject(info);
            JSONObject initLaction = jsono.getJSONObject(QueryKeys.INIT_LOCATION);
            if (initLaction == null || initLaction.isNull(QueryKeys.DATA)) {
                return locjo;
            }
            JSONObject location = initLaction.getJSONObject(QueryKeys.DATA);
            if (location.isNull(ResponseKeys.POSITION) || location.isNull(ResponseKeys.HEADING)
                    || location.isNull(ResponseKeys.TILT)) {
                return locjo;
            }
            // Position needs at least three numeric entries. With fewer, getDouble throws and the
            // result stays empty.
            JSONArray mcoord = location.getJSONArray(ResponseKeys.POSITION);
            double lng = mcoord.getDouble(0);
            double lat = mcoord.getDouble(1);
            double alt = mcoord.getDouble(2);
            double head = location.getDouble(ResponseKeys.HEADING);
            double tilt = location.getDouble(ResponseKeys.TILT);
            locjo.put(ResponseKeys.LONGITUDE, lng);
            locjo.put(ResponseKeys.LATITUDE, lat);
            locjo.put(ResponseKeys.ALTITUDE, alt);
            locjo.put(ResponseKeys.HEADING, head);
            locjo.put(ResponseKeys.TILT, tilt);
        } catch (JSONException e) {
        }
        return locjo;
    }
}
