/*
 * Turns a map touch result plus a stored node record into a detail request. It collects the
 * touch's screen and map points, state, content type, and the touched feature's geometry and
 * attributes. It then builds region parameters from the node record and a section lookup, and
 * calls ApiClient.fetchByIdx with the feature's idx value. OverpassDetailCallback handles the
 * response and receives every collected value along with this handler and the client. Missing
 * optional fields fall back to empty values. A missing attributes, geometry or idx ends the method
 * without a request.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OverpassTouchHandler {

    public void handleTouch(JSONObject currentResult, JSONObject nodeRecord) {
        try{
            // The do/while(false) block lets the required-field checks break out and return
            // without fetching.
            do {
                JSONObject screenPoint = new JSONObject();
                if (!currentResult.isNull(WebConstants.FieldNames.screenPoint))
                    screenPoint = currentResult.getJSONObject(ResponseKeys.screenPoint);
                JSONObject mapPoint = new JSONObject();
                if (!currentResult.isNull(WebConstants.FieldNames.mapPoint))
                    mapPoint = currentResult.getJSONObject(WebConstants.FieldNames.mapPoint);
                String state = "";
                if (!currentResult.isNull(WebConstants.FieldNames.state))
                    state = currentResult.getString(WebConstants.FieldNames.state);
                String contentType = "";
                if (!currentResult.isNull(WebConstants.FieldNames.contentType))
                    contentType = currentResult.getString(WebConstants.FieldNames.contentType);
                // feature is required: if it is absent, getJSONObject throws and the catch below
                // rethrows the JSONException unchecked.
                JSONObject featureResult = currentResult.getJSONObject(WebConstants.FieldNames.feature);


                if (featureResult.isNull(WebConstants.FieldNames.attributes) || featureResult.isNull(WebConstants.FieldNames.geometry)) break;

                JSONObject attributes = featureResult.getJSONObject(WebConstants.FieldNames.attributes);
                JSONObject geometry = featureResult.getJSONObject(WebConstants.FieldNames.geometry);

                if (attributes.isNull(WebConstants.FieldNames.idx)) break;
                // idx is read as a string and used as the lookup token for the detail fetch.
                final String token = attributes.getString(WebConstants.FieldNames.idx);

                JSONArray idNamePathArray = new JSONArray();
                String nameKey = "";
                if (!nodeRecord.isNull(QueryKeys.nameKey))
                    nameKey = nodeRecord.getString(QueryKeys.nameKey);
                String enName = "";
                if (!nodeRecord.isNull(QueryKeys.enName))
                    enName = nodeRecord.getString(QueryKeys.enName);
                // parentIdNamePath holds a JSON array serialized as a string, so it is parsed
                // rather than read as an array; an invalid string throws.
                if (!nodeRecord.isNull(QueryKeys.parentIdNamePath))
                    idNamePathArray = new JSONArray(nodeRecord.getString(QueryKeys.parentIdNamePath));
                String sectionId = "";
                // sectionId stays empty unless the feature names a section uuid and the repository
                // record for that uuid has a sectionId.
                if (!attributes.isNull(WebConstants.FieldNames.sectionUuid)) {
                    String sectionUuid = attributes.getString(WebConstants.FieldNames.sectionUuid);
                    final LocalDataRepository localDataRepository = new LocalDataRepository();
                    JSONObject sectionDictionary = localDataRepository.queryNameRecord(sectionUuid);
                    if (!sectionDictionary.isNull(QueryKeys.sectionId)) {
                        sectionId = sectionDictionary.getString(QueryKeys.sectionId);
                    }
                }

                // Site and region entries are sent with empty strings, so the parameter object
                // always has these keys.
                JSONObject siteObj = new JSONObject();
                siteObj.put(QueryKeys.owerSiteId, "");
                siteObj.put(QueryKeys.owerSiteType, "");
                siteObj.put(QueryKeys.owerSiteCnName, "");

                JSONObject regionObj = new JSONObject();
                regionObj.put(QueryKeys.owerRegionType, "");
                regionObj.put(QueryKeys.owerRegionId, "");
                regionObj.put(QueryKeys.owerRegionCnName, "");

                JSONObject regionParameterObj = new JSONObject();
                regionParameterObj.put(QueryKeys.sectionId, sectionId);
                regionParameterObj.put(QueryKeys.nameKey, nameKey);
                regionParameterObj.put(QueryKeys.enName, enName);
                regionParameterObj.put(QueryKeys.parentIdNamePath, idNamePathArray);
                regionParameterObj.put(QueryKeys.region, regionObj);
                regionParameterObj.put(QueryKeys.site, siteObj);

                final ApiClient apiClient = new ApiClient();
                // A new ApiClient is created per touch and is also passed into the callback,
                // alongside every value gathered above.
                apiClient.fetchByIdx(token, new OverpassDetailCallback(this, apiClient, screenPoint, mapPoint, state, contentType, geometry, regionParameterObj, attributes));

            } while(false);
        } catch(JSONException e) {
            // JSON errors escape to the caller as unchecked exceptions.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
