/*
 * Turns a touch on a map feature into a lookup by the feature's idx. It reads the screen point,
 * map point, state and content type from the event, and the name, English name and parent path
 * from the given record. It resolves a section id through LocalDataRepository and packs these
 * values into node parameters. ApiClient.fetchByIdx then gets the idx and a RouteQueryCallback
 * that carries every gathered value, including the loader itself. A feature without attributes,
 * geometry or idx ends the call with no request, and any exception is rethrown unchecked.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

public class CulvertTouchHandler {

    public void handleTouch(JSONObject event, JSONObject record) {
        try {
            JSONObject emptyScreenPoint = new JSONObject();
            JSONObject emptyMapPoint = new JSONObject();
            // A missing point becomes an empty object rather than null, so the callback always
            // receives objects.
            JSONObject screenPoint = !event.isNull(WebConstants.FieldNames.screenPoint)
                    ? event.getJSONObject(ResponseKeys.screenPoint)
                    : emptyScreenPoint;
            JSONObject mapPoint = !event.isNull(WebConstants.FieldNames.mapPoint)
                    ? event.getJSONObject(WebConstants.FieldNames.mapPoint)
                    : emptyMapPoint;
            String state = !event.isNull(WebConstants.FieldNames.state)
                    ? event.getString(WebConstants.FieldNames.state)
                    : "";
            String contentType = !event.isNull(WebConstants.FieldNames.contentType)
                    ? event.getString(WebConstants.FieldNames.contentType)
                    : "";
            // The feature itself is required: if it is absent, getJSONObject throws, and the
            // exception leaves through sneakyThrow.
            JSONObject feature = event.getJSONObject(WebConstants.FieldNames.feature);
            if (!feature.isNull(WebConstants.FieldNames.attributes) && !feature.isNull(WebConstants.FieldNames.geometry)) {
                JSONObject attributes = feature.getJSONObject(WebConstants.FieldNames.attributes);
                JSONObject geometry = feature.getJSONObject(WebConstants.FieldNames.geometry);

                // Without an idx there is nothing to fetch, so the touch is ignored silently.
                if (attributes.isNull(WebConstants.FieldNames.idx))
                    return;
                String idx = attributes.getString(WebConstants.FieldNames.idx);

                JSONArray idNamePath = new JSONArray();

                String name = "";
                if (!record.isNull(QueryKeys.nameKey)) {
                    name = record.getString(QueryKeys.nameKey);
                }

                String enName = "";
                if (!record.isNull(QueryKeys.enName)) {
                    enName = record.getString(QueryKeys.enName);
                }

                if (!record.isNull(QueryKeys.parentIdNamePath)) {
                    // The record holds the parent path as JSON text, which is parsed here; when it
                    // is absent, the empty array from above is sent.
                    idNamePath = new JSONArray(record.getString(QueryKeys.parentIdNamePath));
                }

                String sectionId = "";
                // The section id is not on the feature. It is looked up in the local name record
                // for the feature's section uuid and stays empty if either is missing.
                if (!attributes.isNull(WebConstants.FieldNames.sectionUuid)) {
                    String sectionUuid = attributes.getString(WebConstants.FieldNames.sectionUuid);
                    LocalDataRepository repo = new LocalDataRepository();
                    JSONObject sectionRecord = repo.queryNameRecord(sectionUuid);
                    if (!sectionRecord.isNull(QueryKeys.sectionId)) {
                        sectionId = sectionRecord.getString(QueryKeys.sectionId);
                    }
                }

                // Region and site go out as objects whose keys are all present but hold empty
                // strings.
                JSONObject region = new JSONObject();
                region.put(QueryKeys.regionTypeDB, "");
                region.put(QueryKeys.regionId, "");
                region.put(QueryKeys.regionNameKey, "");

                JSONObject site = new JSONObject();
                site.put(QueryKeys.siteTypeKey, "");
                site.put(QueryKeys.siteId, "");
                site.put(QueryKeys.siteNameKey, "");

                JSONObject nodeParams = new JSONObject();
                nodeParams.put(QueryKeys.nameKey, name);
                nodeParams.put(QueryKeys.enName, enName);
                nodeParams.put(QueryKeys.parentIdNamePath, idNamePath);
                nodeParams.put(QueryKeys.sectionId, sectionId);
                nodeParams.put(QueryKeys.site, site);
                nodeParams.put(QueryKeys.region, region);

                ApiClient loader = new ApiClient();

                loader.fetchByIdx(idx, new RouteQueryCallback(this, loader, screenPoint, mapPoint, state, contentType, geometry, nodeParams, attributes));
            }

        } catch (Throwable $ex) {
            // Checked exceptions escape without being declared; sneakyThrow throws itself, so this
            // outer throw is never reached.
            throw sneakyThrow($ex);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
