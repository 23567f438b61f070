/*
 * Saves, adds, updates, deletes and searches perspectives on the server through
 * HttpHelper.postAsync. Save and delete first check hasData, then run a name search of size 20
 * whose result goes to a dedicated callback. Add and update post right away. searchAllPerspectives
 * fetches up to 50 records and picks one with selectObject. Every request reads the project id and
 * the current map service type from the shared config singletons, so those must be set first.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PerspectiveService {

    /**
     * Static entry point so the callback objects can reach selectObject through the instance they
     * hold.
     */
    public static JSONObject selectObjectFrom(PerspectiveService service, JSONArray perspectives, String type, String sectionName) {
        return service.selectObject(perspectives, type, sectionName);
    }

    public void savePerspective(String name, String desc, JSONObject params, cynoria_callback callback) {
        try {
            // Names that fail hasData never reach the server; the caller at once gets status false
            // with a fixed message.
            if (hasData(name)) {
                // The matching records, together with the name, description and parameters, go to
                // PerspectiveSaveCallback, which decides the next step.
                searchPerspective(name, 20, new PerspectiveSaveCallback(this, name, desc, params, callback));
            } else if (callback != null) {
                JSONObject result = new JSONObject();
                result.put(ResponseKeys.status, false);
                result.put(ResponseKeys.message, "没有匹配到数据！");
                callback.callback(result);
            }
        } catch (JSONException ignored) {
        }
    }

    public void addPerspective(String name, String desc, JSONObject properties, cynoria_callback callback) {
        try {
            String kind = SdkConfig.getInstance().getMapServiceType();
            String projectId = AppDatabaseConfig.getInstance().getProjectId();
            JSONObject request = new JSONObject();
            request.put(QueryKeys.project, projectId);
            request.put(QueryKeys.kind, kind);
            // The platform is always the fixed mobile type, so records written here match the
            // platform filter in searchPerspective.
            request.put(QueryKeys.platform, QueryKeys.mobileType);
            request.put(QueryKeys.nameKey, name);
            request.put(QueryKeys.desc, desc);
            request.put(QueryKeys.properties, properties);
            HttpHelper.postAsync("/application/layer/perspective/add", request.toString(), new ForwardCallback(this, callback));
        } catch (JSONException ignored) {
        }
    }

    /**
     * Same body as addPerspective plus the record id, and it goes to the property-update path.
     */
    public void updatePerspectiveProperty(String id, String name, String desc, JSONObject properties, cynoria_callback callback) {
        try {
            String kind = SdkConfig.getInstance().getMapServiceType();
            String projectId = AppDatabaseConfig.getInstance().getProjectId();
            JSONObject request = new JSONObject();
            request.put(QueryKeys.project, projectId);
            request.put(QueryKeys.idKey, id);
            request.put(QueryKeys.kind, kind);
            request.put(QueryKeys.platform, QueryKeys.mobileType);
            request.put(QueryKeys.nameKey, name);
            request.put(QueryKeys.desc, desc);
            request.put(QueryKeys.properties, properties);
            HttpHelper.postAsync("/application/layer/perspective/update/property", request.toString(), new ForwardCallback(this, callback));
        } catch (JSONException ignored) {
        }
    }

    public void deletePerspective(String name, cynoria_callback callback) {
        try {
            if (hasData(name)) {
                searchPerspective(name, 20, new MultiDeleteCallback(this, callback));
            } else if (callback != null) {
                JSONObject result = new JSONObject();
                result.put(ResponseKeys.status, false);
                result.put(ResponseKeys.message, "没有匹配到数据！");
                callback.callback(result);
            }
        } catch (JSONException ignored) {
        }
    }

    /**
     * Sends a search sorted newest first by modify time, then by id, both descending on keyword
     * subfields. The filters always include the platform match; kind and name matches are added
     * only when they are non-empty. For example, an empty name with kind set gives two match
     * clauses. Any JSONException drops the request, and the callback is not called.
     */
    public void searchPerspective(String name, int size, cynoria_callback callback) {
        try {
            String projectId = AppDatabaseConfig.getInstance().getProjectId();
            JSONArray sort = new JSONArray();
            JSONObject modifyTimeSort = new JSONObject();
            JSONObject modifyTimeOrder = new JSONObject();
            modifyTimeOrder.put(QueryKeys.order, RequestKeys.desc);
            modifyTimeSort.put(QueryKeys.modifyTime + "." + QueryKeys.keyword, modifyTimeOrder);
            sort.put(modifyTimeSort);
            JSONObject idSort = new JSONObject();
            JSONObject idOrder = new JSONObject();
            idOrder.put(QueryKeys.order, RequestKeys.desc);
            idSort.put(QueryKeys.idKey + "." + QueryKeys.keyword, idOrder);
            sort.put(idSort);
            JSONArray filters = new JSONArray();
            String kind = SdkConfig.getInstance().getMapServiceType();
            if (!StringUtils.isNullOrEmpty(kind)) {
                JSONObject kindTerm = new JSONObject();
                kindTerm.put(QueryKeys.kind + "." + QueryKeys.keyword, kind);
                JSONObject kindMatch = new JSONObject();
                kindMatch.put(QueryKeys.match, kindTerm);
                filters.put(kindMatch);
            }
            JSONObject platformTerm = new JSONObject();
            platformTerm.put(QueryKeys.platform + "." + QueryKeys.keyword, QueryKeys.mobileType);
            JSONObject platformMatch = new JSONObject();
            platformMatch.put(QueryKeys.match, platformTerm);
            filters.put(platformMatch);
            if (!StringUtils.isNullOrEmpty(name)) {
                JSONObject nameTerm = new JSONObject();
                nameTerm.put(QueryKeys.nameKey + "." + QueryKeys.keyword, name);
                JSONObject nameMatch = new JSONObject();
                nameMatch.put(QueryKeys.match, nameTerm);
                filters.put(nameMatch);
            }
            JSONObject query = new JSONObject();
            query.put(QueryKeys.bool, new JSONObject().put(QueryKeys.filter, filters));
            JSONObject body = new JSONObject();
            body.put(QueryKeys.sort, sort);
            body.put(QueryKeys.size, size);
            body.put(QueryKeys.query, query);
            RequestBuilder requestFlagger = new RequestBuilder();
            // The body gets a track-total-hits flag, and then it travels as a JSON string inside
            // the outer request rather than as a nested object.
            JSONObject flaggedBody = requestFlagger.putTrackTotalHits(body);
            JSONObject request = new JSONObject();
            request.put(QueryKeys.projectId, projectId);
            request.put(QueryKeys.query, flaggedBody.toString());
            HttpHelper.postAsync("/ebsd-server/v1/layer/perspectiveservice/search", requestFlagger.putOutSdk(request, true).toString(), new ForwardCallback(this, callback));
        } catch (JSONException ignored) {
        }
    }

    /**
     * True when the name is the project code itself; otherwise it is true when the local
     * repository holds a non-empty detail record under that name.
     */
    public final boolean hasData(String name) {
        if (AppDatabaseConfig.getInstance().getProjectCode().equals(name)) {
            return true;
        }
        JSONObject detail = new LocalDataRepository().queryDetailByKey(name);
        return detail != null && detail.length() > 0;
    }

    public void searchAllPerspectives(String type, String sectionName, cynoria_callback callback) {
        // An empty name removes the name filter, so all perspectives of this kind and platform
        // come back, up to 50.
        searchPerspective("", 50, new PerspectiveSelectCallback(this, callback, type, sectionName));
    }

    /**
     * For the project type, the first perspective named after the project code supplies
     * ownProperties. For the section type, the loop scans every entry, and later matches overwrite
     * earlier ones. A non-empty section result wins; otherwise the project's properties are
     * returned. For example, [{name:P, properties:{a:1}}, {name:S, properties:{}}] with section S
     * returns {a:1}. A type matching neither gives an empty object. A JSONException keeps whatever
     * was found before it.
     */
    public final JSONObject selectObject(JSONArray perspectives, String type, String sectionName) {
        JSONObject ownProperties = new JSONObject();
        JSONObject sectionProperties = new JSONObject();
        try {
            String projectCode = AppDatabaseConfig.getInstance().getProjectCode();
            LayerQuery layerQuery = new LayerQuery();
            if (layerQuery.projectValue.equals(type)) {
                for (int i = 0; i < perspectives.length(); i++) {
                    JSONObject perspective = perspectives.getJSONObject(i);
                    if (perspective.getString(QueryKeys.nameKey).equals(projectCode)) {
                        ownProperties = perspective.getJSONObject(QueryKeys.properties);
                        break;
                    }
                }
            }
            if (layerQuery.sectionValue.equals(type)) {
                for (int j = 0; j < perspectives.length(); j++) {
                    JSONObject perspective = perspectives.getJSONObject(j);
                    String perspectiveName = perspective.getString(QueryKeys.nameKey);
                    if (perspectiveName.equals(sectionName)) {
                        sectionProperties = perspective.getJSONObject(QueryKeys.properties);
                    } else if (perspectiveName.equals(projectCode)) {
                        ownProperties = perspective.getJSONObject(QueryKeys.properties);
                    }
                }
            }
        } catch (JSONException ignored) {
        }
        return sectionProperties.length() > 0 ? sectionProperties : ownProperties;
    }
}
