/*
 * Gathers the context for a touched tunnel feature, then starts an asynchronous load. handleTouch
 * reads the screen and map points, state and content type from the event. It then collects the
 * feature's index, the node's names and path from sidProps, the alignment summary, a section id
 * and a region for the station range. These go into a node object whose site part starts empty.
 * ApiClient.fetchByIdx is called next, and ItemsLoadCallback completes the work. JSON errors are
 * rethrown unchecked.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.WebConstants.FieldNames;

public class TunnelTouchHandler {

    /**
     * jsonObject must contain a feature object, or the method throws. The method returns early
     * without loading when attributes, geometry or idx is missing.
     */
    public void handleTouch(JSONObject jsonObject, JSONObject sidProps) {
        try {
            JSONObject screenObj = new JSONObject();
            JSONObject mapObj = new JSONObject();
            String state = "";
            String type = "";
            JSONObject featureObj;

            if (!jsonObject.isNull(FieldNames.screenPoint)) {
                screenObj = jsonObject.getJSONObject(ResponseKeys.screenPoint);
            }

            if (!jsonObject.isNull(FieldNames.mapPoint)) {
                mapObj = jsonObject.getJSONObject(FieldNames.mapPoint);
            }

            if (!jsonObject.isNull(FieldNames.state)) {
                state = jsonObject.getString(FieldNames.state);
            }

            if (!jsonObject.isNull(FieldNames.contentType)) {
                type = jsonObject.getString(FieldNames.contentType);
            }

            featureObj = jsonObject.getJSONObject(FieldNames.feature);
            // A feature that lacks either attributes or geometry is ignored without notice.
            if (featureObj.isNull(FieldNames.attributes) || featureObj.isNull(FieldNames.geometry)) {
                return;
            }

            JSONObject attrObj = featureObj.getJSONObject(FieldNames.attributes);
            JSONObject geomObj = featureObj.getJSONObject(FieldNames.geometry);
            if (attrObj.isNull(FieldNames.idx)) {
                return;
            }

            String code = attrObj.getString(FieldNames.idx);
            String name = "";
            if (!sidProps.isNull(QueryKeys.nameKey)) {
                name = sidProps.getString(QueryKeys.nameKey);
            }
            String enName = "";
            if (!sidProps.isNull(QueryKeys.enName)) {
                enName = sidProps.getString(QueryKeys.enName);
            }

            JSONArray pathNameArr = new JSONArray();
            if (!sidProps.isNull(QueryKeys.parentIdNamePath)) {
                // The parent path is stored as JSON text; text that fails to parse throws out of
                // the method.
                pathNameArr = new JSONArray(sidProps.getString(QueryKeys.parentIdNamePath));
            }

            // alignmentId and both station values are required; if one is missing, the
            // JSONException is rethrown to the caller.
            String alignmentId = attrObj.getString(FieldNames.alignmentId);
            double curStartZLC = attrObj.getDouble(FieldNames.startstation);
            double curEndZLC = attrObj.getDouble(FieldNames.endstation);
            AlignmentStore alignmentStore = new AlignmentStore();
            JSONObject alignmentObj = alignmentStore.getAlignmentSummary(alignmentId);
            String unitId = "";
            String alignmentName = "";
            // A null or empty summary leaves the station mark and alignment name as empty strings.
            if (alignmentObj != null && alignmentObj.length() > 0) {
                unitId = alignmentObj.getString(QueryKeys.stationMark);
                alignmentName = alignmentObj.getString(QueryKeys.nameKey);
            }
            String sectionId = "";
            // The section id is found indirectly: the feature's section uuid looks up a name
            // record, and that record's sectionId is used.
            if (!attrObj.isNull(FieldNames.sectionUuid)) {
                String sectionUuid = attrObj.getString(FieldNames.sectionUuid);
                LocalDataRepository localDataRepository = new LocalDataRepository();
                JSONObject objectSel = localDataRepository.queryNameRecord(sectionUuid);
                if (!objectSel.isNull(QueryKeys.sectionId)) {
                    sectionId = objectSel.getString(QueryKeys.sectionId);
                }
            }

            String rgPartType = "";
            String rgPartId = "";
            String rgPartName = "";
            JSONObject rgObj = new JSONObject();
            RegionStore wireStore = new RegionStore();
            // The region is looked up by alignment and by the feature's start and end station
            // values. No match leaves all three region fields as empty strings.
            JSONObject wireObj = wireStore.findNearestMatch(alignmentId, curStartZLC, curEndZLC);
            if (wireObj != null && wireObj.length() > 0) {
                rgPartType = wireObj.getString(QueryKeys.owerRegionType);
                rgPartId = wireObj.getString(QueryKeys.owerRegionId);
                rgPartName = wireObj.getString(QueryKeys.owerRegionCnName);
            }

            rgObj.put(QueryKeys.owerRegionType, rgPartType);
            rgObj.put(QueryKeys.owerRegionId, rgPartId);
            rgObj.put(QueryKeys.owerRegionCnName, rgPartName);

            // The site fields always start empty; ItemsLoadCallback fills them in when a station
            // matches the loaded ids.
            String siteType = "";
            String siteId = "";
            String siteCnName = "";
            JSONObject siteObj = new JSONObject();
            siteObj.put(QueryKeys.owerSiteType, siteType);
            siteObj.put(QueryKeys.owerSiteId, siteId);
            siteObj.put(QueryKeys.owerSiteCnName, siteCnName);

            JSONObject nodeObj = new JSONObject();
            nodeObj.put(QueryKeys.sectionId, sectionId);
            nodeObj.put(QueryKeys.nameKey, name);
            nodeObj.put(QueryKeys.enName, enName);
            nodeObj.put(QueryKeys.parentIdNamePath, pathNameArr);
            nodeObj.put(QueryKeys.alignmentId, alignmentId);
            nodeObj.put(QueryKeys.alignmentName, alignmentName);
            nodeObj.put(QueryKeys.stationMark, unitId);
            nodeObj.put(QueryKeys.startNumber, curStartZLC);
            nodeObj.put(QueryKeys.endNumber, curEndZLC);
            nodeObj.put(QueryKeys.region, rgObj);
            nodeObj.put(QueryKeys.site, siteObj);

            // The same ApiClient instance goes to the callback, so the follow-up fetchByIds and
            // sendTouchEvent use this loader.
            ApiClient loader = new ApiClient();
            loader.fetchByIdx(code, new ItemsLoadCallback(this, loader, screenObj, mapObj, state, type, geomObj, nodeObj, attrObj));
        } catch (JSONException e) {
            // The throw keyword only lets the catch block end without falling through; sneakyThrow
            // itself throws and never returns.
            throw sneakyThrow(e);
        }
    }

    // 不声明 throws，原样向调用方抛出 JSONException
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original checked exception propagates
        // unwrapped.
        throw (T) thrown;
    }
}
