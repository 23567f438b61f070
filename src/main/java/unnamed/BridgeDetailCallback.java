/*
 * Turns the response of a first touch query into an enriched touch event. It reads the ebs list
 * and the id list from the response's data object. If no ids came back, it sends the event at
 * once. Otherwise it writes site details into the shared result object, using StationRepository's
 * first matching row and the feature attributes. It adds region details from RegionStore, then the
 * alignment and a sorted station range found by locating both corners of the geometry extent with
 * RoadAlignmentLocator. It then calls fetcher.fetchByIds, and BridgeTouchCallback sends the final
 * event from the stored fields.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills site, region, alignment and station range into the result before sending it.
 */
public class BridgeDetailCallback implements cynoria_callback {
    /**
     * Used twice: to send the touch event and to issue the follow-up fetch by ids.
     */
    public final ApiClient fetcher;
    /**
     * This field and the others up to result are passed unchanged to sendTouchEvent. They are
     * public so BridgeTouchCallback can read them from its parent reference.
     */
    public final JSONObject screenPoint;
    public final JSONObject mapPoint;
    public final String state;
    public final String contentType;
    public final JSONObject geometry;
    /**
     * Changed in place: the site, region, alignment and station keys are added here before the
     * object is sent.
     */
    public final JSONObject result;

    public BridgeDetailCallback(BridgeTouchHandler owner,
                    ApiClient fetcher, JSONObject screenPoint, JSONObject mapPoint,
                    String state, String contentType, JSONObject geometry,
                   JSONObject result, JSONObject attributes) {
        this.owner = owner;
        this.fetcher = fetcher;
        this.screenPoint = screenPoint;
        this.mapPoint = mapPoint;
        this.state = state;
        this.contentType = contentType;
        this.geometry = geometry;
        this.result = result;
        this.attributes = attributes;
    }

    public final BridgeTouchHandler owner;

    /**
     * Read only for the site id, and only when a station row matched.
     */
    public final JSONObject attributes;

    @Override
    public void callback(Object obj) {
        try {
            // The argument's toString is parsed, so either a JSONObject or a JSON string works;
            // any other text throws and falls through to the catch below.
            JSONObject response = new JSONObject(obj.toString());

            // Stays empty on every path in this method; on the early path it goes out as the wbs
            // list.
            JSONArray wbsArray = new JSONArray();
            JSONArray ebsArray = new JSONArray();
            JSONArray idList = new JSONArray();

            // A missing or null data object, or null keys inside it, leave the empty defaults in
            // place.
            if (!response.isNull(ResponseKeys.data)) {
                JSONObject dataObj = response.getJSONObject(ResponseKeys.data);
                if (!dataObj.isNull(ResponseKeys.ebsArray)) {
                    ebsArray = dataObj.getJSONArray(ResponseKeys.ebsArray);
                }
                if (!dataObj.isNull(ResponseKeys.ebsIdArray)) {
                    idList = dataObj.getJSONArray(ResponseKeys.ebsIdArray);
                }
            }

            // With no ids there is nothing to look up or fetch, so the event is sent with result
            // still unchanged.
            if (idList.length() == 0) {
                fetcher.sendTouchEvent(
                        screenPoint,
                        mapPoint,
                        state,
                        contentType,
                        geometry,
                        result,
                        wbsArray,
                        ebsArray
                );
                return;
            }

            // Empty strings and -1 mean unknown. A -1 station survives into result when no locator
            // lookup succeeds.
            String regionId = "";
            String buildName = "";
            String buildId = "";
            String siteName = "";
            double startNum = -1;
            double endNum = -1;
            String alignName = "";
            String alignId = "";
            String markStr = "";

            StationRepository stationRepo = new StationRepository();
            // Only the first matching row is used. An empty object means no match, and site info
            // is then written with empty strings.
            JSONObject stationRow = stationRepo.findFirstMatch(idList);
            if (stationRow.length() > 0) {
                if (!stationRow.isNull(QueryKeys.regionId)) regionId = stationRow.getString(QueryKeys.regionId);
                if (!stationRow.isNull(QueryKeys.alignmentId)) alignId = stationRow.getString(QueryKeys.alignmentId);
                if (!stationRow.isNull(QueryKeys.nameKey)) buildName = stationRow.getString(QueryKeys.nameKey);

                // The site id comes from the touched feature's attributes, not from the station
                // row. The fixed type label is only set when a row matched.
                buildId = attributes.isNull(WebConstants.FieldNames.siteId) ? "" : attributes.getString(WebConstants.FieldNames.siteId);
                siteName = "QIAO";
            }

            JSONObject siteInfo = new JSONObject();
            siteInfo.put(QueryKeys.owerSiteId, buildId);
            siteInfo.put(QueryKeys.owerSiteType, siteName);
            siteInfo.put(QueryKeys.owerSiteCnName, buildName);
            // The site object is always added, even when all its values are empty.
            result.put(QueryKeys.site, siteInfo);

            JSONObject regionInfo = new JSONObject();
            String regionRowId = "";
            String regionRowName = "";
            String regionRowType = "";
            // The region lookup is skipped when the station row gave no region id; the region
            // object then holds three empty strings.
            if (!StringUtils.isNullOrEmpty(regionId)) {
                RegionStore regionRepo = new RegionStore();
                JSONObject regionRow = regionRepo.findRecord(regionId);

                // All three keys must be present, or the row is ignored as a whole.
                if (!regionRow.isNull(QueryKeys.idKey) && !regionRow.isNull(QueryKeys.nameKey) && !regionRow.isNull(QueryKeys.type)) {
                    regionRowId = regionRow.getString(QueryKeys.idKey);
                    regionRowName = regionRow.getString(QueryKeys.nameKey);
                    regionRowType = regionRow.getString(QueryKeys.type);
                }
            }

            regionInfo.put(QueryKeys.owerRegionType, regionRowType);
            regionInfo.put(QueryKeys.owerRegionId, regionRowId);
            regionInfo.put(QueryKeys.owerRegionCnName, regionRowName);
            result.put(QueryKeys.region, regionInfo);

            // Without a complete extent, result keeps the station row's alignment id, an empty
            // name and mark, and -1 for both station numbers.
            if (!geometry.isNull(WebConstants.FieldNames.extent)) {
                JSONObject extent = geometry.getJSONObject(WebConstants.FieldNames.extent);
                if (!extent.isNull(WebConstants.FieldNames.xMin) && !extent.isNull(WebConstants.FieldNames.yMin) && !extent.isNull(WebConstants.FieldNames.xMax) && !extent.isNull(WebConstants.FieldNames.yMax)) {
                    double xMin = extent.getDouble(WebConstants.FieldNames.xMin);
                    double yMin = extent.getDouble(WebConstants.FieldNames.yMin);
                    double xMax = extent.getDouble(WebConstants.FieldNames.xMax);
                    double yMax = extent.getDouble(WebConstants.FieldNames.yMax);

                    RoadAlignmentLocator finder = new RoadAlignmentLocator();
                    // Each corner of the extent is located along the alignment alignId; that id
                    // may still be an empty string here.
                    JSONObject startRes = finder.locateNearby(alignId, xMin, yMin, 2, 0);
                    JSONObject endRes = finder.locateNearby(alignId, xMax, yMax, 2, 0);

                    // Only the lookup at the min corner supplies the alignment name and mark, and
                    // it may replace alignId. Its station goes into endNum and the other lookup's
                    // into startNum; the ordering step below sorts the pair.
                    if (!startRes.isNull(ResponseKeys.status) && startRes.getBoolean(ResponseKeys.status)) {
                        JSONObject startData = startRes.getJSONObject(ResponseKeys.data);
                        alignName = !startData.isNull(QueryKeys.alignmentName) ? startData.getString(QueryKeys.alignmentName) : "";
                        if (!startData.isNull(QueryKeys.alignmentId)) alignId = startData.getString(QueryKeys.alignmentId);
                        if (!startData.isNull(QueryKeys.stationMark)) markStr = startData.getString(QueryKeys.stationMark);
                        if (!startData.isNull(QueryKeys.station)) endNum = startData.getDouble(QueryKeys.station);
                    }

                    if (!endRes.isNull(ResponseKeys.status) && endRes.getBoolean(ResponseKeys.status)) {
                        JSONObject endData = endRes.getJSONObject(ResponseKeys.data);
                        if (!endData.isNull(QueryKeys.station)) startNum = endData.getDouble(QueryKeys.station);
                    }

                    // Nearly equal stations collapse to their midpoint, otherwise order them
                    if (Math.abs(startNum - endNum) < 1) {
                        // Example: stations 100.2 and 100.8 differ by less than 1, so both become
                        // 100.5. If both lookups fail, -1 and -1 collapse to -1.
                        double mid = (startNum + endNum) / 2;
                        endNum = startNum = mid;
                    } else {
                        // Example: 120 and 80 give start 80 and end 120. If one lookup fails, -1
                        // and 120 give start -1 and end 120.
                        double min = startNum > endNum ? endNum : startNum;
                        double max = startNum > endNum ? startNum : endNum;
                        startNum = min; endNum = max;
                    }
                }
            }

            // These keys sit at the top level of result, not in a nested object.
            result.put(QueryKeys.alignmentId, alignId);
            result.put(QueryKeys.alignmentName, alignName);
            result.put(QueryKeys.stationMark, markStr);
            result.put(QueryKeys.startNumber, startNum);
            result.put(QueryKeys.endNumber, endNum);

            // On this path the event is sent only from BridgeTouchCallback. It uses the fetched
            // data as the wbs list and passes ebsArray along as the ebs list.
            fetcher.fetchByIds(idList, new BridgeTouchCallback(this, ebsArray));
        } catch (JSONException e) {
            // On parse errors the event still goes out with empty lists; result may already hold
            // any keys added before the failure.
            fetcher.sendTouchEvent(screenPoint, mapPoint, state, contentType, geometry, result, new JSONArray(), new JSONArray());
        }
    }
}
