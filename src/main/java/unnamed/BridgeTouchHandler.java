/*
 * Turns a touch event on a map feature into a detail request. handleTouch reads the screen point,
 * map point, state and content type from the event, with empty values as fallbacks. It goes on
 * only when the event's feature has both attributes and geometry and the attributes carry an idx.
 * It then builds a record from the passed record's names and parent path, plus a section id looked
 * up through LocalDataRepository. Finally it calls ApiClient.fetchByIdx with a
 * BridgeDetailCallback that holds all of these values.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BridgeTouchHandler {

    public void handleTouch(JSONObject event, JSONObject record) {
        try {
            JSONObject emptyScreenPoint = new JSONObject();
            JSONObject emptyMapPoint = new JSONObject();
            JSONObject actualScreenPoint = event.isNull(WebConstants.FieldNames.screenPoint)
                    ? emptyScreenPoint
                    : event.getJSONObject(ResponseKeys.screenPoint);
            JSONObject actualMapPoint = event.isNull(WebConstants.FieldNames.mapPoint)
                    ? emptyMapPoint
                    : event.getJSONObject(WebConstants.FieldNames.mapPoint);
            String state = event.isNull(WebConstants.FieldNames.state)
                    ? ""
                    : event.getString(WebConstants.FieldNames.state);
            String contentType = event.isNull(WebConstants.FieldNames.contentType)
                    ? ""
                    : event.getString(WebConstants.FieldNames.contentType);
            // feature is read with no null check, so an event without it raises a JSONException,
            // which then leaves this method unchecked.
            JSONObject feature = event.getJSONObject(WebConstants.FieldNames.feature);
            boolean hasFeature = !feature.isNull(WebConstants.FieldNames.attributes)
                    && !feature.isNull(WebConstants.FieldNames.geometry);
            if (hasFeature) {
                JSONObject attributes = feature.getJSONObject(WebConstants.FieldNames.attributes);
                JSONObject geometry = feature.getJSONObject(WebConstants.FieldNames.geometry);
                if (!attributes.isNull(WebConstants.FieldNames.idx)) {
                    String idx = attributes.getString(WebConstants.FieldNames.idx);
                    JSONArray tmpPatid = new JSONArray();
                    // Missing names default to empty strings. The parent path is stored in the
                    // record as JSON text and is parsed into an array here; it stays an empty
                    // array when absent.
                    String nameCn = record.isNull(QueryKeys.nameKey)
                            ? ""
                            : record.getString(QueryKeys.nameKey);
                    String nameEn = record.isNull(QueryKeys.enName)
                            ? ""
                            : record.getString(QueryKeys.enName);
                    if (!record.isNull(QueryKeys.parentIdNamePath)) {
                        tmpPatid = new JSONArray(record.getString(QueryKeys.parentIdNamePath));
                    }
                    // sectionId stays empty unless the attributes hold a section uuid. The uuid is
                    // resolved through queryNameRecord, and a returned object without a section id
                    // also yields an empty string.
                    String sectionId = "";
                    if (!attributes.isNull(WebConstants.FieldNames.sectionUuid)) {
                        String sectionUuid = attributes.getString(WebConstants.FieldNames.sectionUuid);
                        LocalDataRepository dataRepo = new LocalDataRepository();
                        JSONObject layer = dataRepo.queryNameRecord(sectionUuid);
                        sectionId = layer.isNull(QueryKeys.sectionId) ? "" : layer.getString(QueryKeys.sectionId);
                    }
                    // site and region are always sent with every owner field set to an empty
                    // string.
                    JSONObject site = new JSONObject();
                    site.put(QueryKeys.owerSiteId, "");
                    site.put(QueryKeys.owerSiteType, "");
                    site.put(QueryKeys.owerSiteCnName, "");
                    JSONObject region = new JSONObject();
                    region.put(QueryKeys.owerRegionType, "");
                    region.put(QueryKeys.owerRegionId, "");
                    region.put(QueryKeys.owerRegionCnName, "");
                    JSONObject innerRecord = new JSONObject();
                    innerRecord.put(QueryKeys.sectionId, sectionId);
                    innerRecord.put(QueryKeys.nameKey, nameCn);
                    innerRecord.put(QueryKeys.enName, nameEn);
                    innerRecord.put(QueryKeys.parentIdNamePath, tmpPatid);
                    innerRecord.put(QueryKeys.region, region);
                    innerRecord.put(QueryKeys.site, site);
                    // The same ApiClient instance that makes the request is also handed to the
                    // callback, along with the touch data, the geometry and the original
                    // attributes.
                    ApiClient cynoriaClient = new ApiClient();
                    cynoriaClient.fetchByIdx(idx, new BridgeDetailCallback(this, cynoriaClient, actualScreenPoint, actualMapPoint, state, contentType, geometry, innerRecord, attributes));
                }
            }
        } catch (JSONException ex) {
            // Any JSONException from reading the event or record, including an unparsable parent
            // path, reaches the caller as an unchecked throw.
            throw rethrow(ex);
        }
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
