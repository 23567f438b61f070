/*
 * Handles the response to a touch query. It pulls out the data array and the id list. With no ids
 * it sends the touch event at once. Otherwise it fills nodeParams in place with site, region,
 * alignment and station-range details, then asks updater.fetchByIds for the entities.
 * RouteTouchEventCallback then sends the event through this object's fields, so nodeParams must
 * hold every value before that request starts.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RouteQueryCallback implements cynoria_callback {
    public final CulvertTouchHandler manager;
    public final ApiClient updater;
    public final JSONObject screenPoint;
    public final JSONObject mapPoint;
    public final String state;
    public final String contentType;
    public final JSONObject geometry;
    public final JSONObject nodeParams;
    /**
     * Touched feature attributes; only the site id is read from here.
     */
    public final JSONObject attributes;

    public RouteQueryCallback(CulvertTouchHandler manager,
                              ApiClient updater,
                              JSONObject screenPoint,
                              JSONObject mapPoint,
                              String state,
                              String contentType,
                              JSONObject geometry,
                              JSONObject nodeParams,
                              JSONObject attributes) {
        this.manager = manager;
        this.updater = updater;
        this.screenPoint = screenPoint;
        this.mapPoint = mapPoint;
        this.state = state;
        this.contentType = contentType;
        this.geometry = geometry;
        this.nodeParams = nodeParams;
        this.attributes = attributes;
    }

    @Override
    public void callback(Object obj) {
        try {
            JSONObject responseJSONObject = new JSONObject(obj.toString());
            JSONArray dataJSONArray = new JSONArray();
            // Stays empty; it is used only for the early event that has no ids.
            JSONArray entitiesJSONArray = new JSONArray();
            JSONArray ebsIDList = new JSONArray();
            if (!responseJSONObject.isNull(ResponseKeys.data)) {
                JSONObject dataJSONObject = responseJSONObject.getJSONObject(ResponseKeys.data);
                if (!dataJSONObject.isNull(ResponseKeys.ebsArray)) {
                    dataJSONArray = dataJSONObject.getJSONArray(ResponseKeys.ebsArray);
                }
                if (!dataJSONObject.isNull(ResponseKeys.ebsIdArray))
                    ebsIDList = dataJSONObject.getJSONArray(ResponseKeys.ebsIdArray);
            }
            // With no ids, the lookups are skipped and nodeParams is sent as it came in.
            if (ebsIDList.length() == 0) {
                updater.sendTouchEvent(screenPoint, mapPoint, state, contentType, geometry, nodeParams, entitiesJSONArray, dataJSONArray);
                return;
            }

            JSONObject siteJSONObject = new JSONObject();
            String siteCNName = "";
            String siteID = "";
            String siteType = "";

            String regionID = "";
            String alignmentID = "";
            // Only the first station record matching any id is used. When one is found, the site
            // type is set to a fixed literal and the region and alignment ids come from it. The
            // site id comes from the touched attributes instead.
            JSONObject siteInfoJSONObject = new StationRepository().findFirstMatch(ebsIDList);
            if (siteInfoJSONObject.length() > 0) {
                siteType = "HANDONG";
                if (!siteInfoJSONObject.isNull(QueryKeys.regionId)) {
                    regionID = siteInfoJSONObject.getString(QueryKeys.regionId);
                }
                if (!siteInfoJSONObject.isNull(QueryKeys.alignmentId)) {
                    alignmentID = siteInfoJSONObject.getString(QueryKeys.alignmentId);
                }
                if (!siteInfoJSONObject.isNull(QueryKeys.nameKey)) {
                    siteCNName = siteInfoJSONObject.getString(QueryKeys.nameKey);
                }
                if (!attributes.isNull(WebConstants.FieldNames.siteId)) {
                    siteID = attributes.getString(WebConstants.FieldNames.siteId);
                }
            }
            // The site block is written even when no station matched, with each field left as an
            // empty string.
            JSONObject site = siteJSONObject;
            site.put(QueryKeys.owerSiteId, siteID);
            site.put(QueryKeys.owerSiteType, siteType);
            site.put(QueryKeys.owerSiteCnName, siteCNName);
            nodeParams.put(QueryKeys.site, site);
            String regionID2 = "";
            String regionName2 = "";
            String regionCNName2 = "";
            JSONObject region = new JSONObject();
            // All three region fields must be present; otherwise all three stay empty. The
            // record's type is stored as the region type and its name as the region display name.
            if (!StringUtils.isNullOrEmpty(regionID)) {
                JSONObject regionJSONObject = new RegionStore().findRecord(regionID);
                if (!regionJSONObject.isNull(QueryKeys.idKey) && !regionJSONObject.isNull(QueryKeys.nameKey) && !regionJSONObject.isNull(QueryKeys.type)) {
                    regionID2 = regionJSONObject.getString(QueryKeys.idKey);
                    regionName2 = regionJSONObject.getString(QueryKeys.nameKey);
                    regionCNName2 = regionJSONObject.getString(QueryKeys.type);
                }
            }

            region.put(QueryKeys.owerRegionType, regionCNName2);
            region.put(QueryKeys.owerRegionId, regionID2);
            region.put(QueryKeys.owerRegionCnName, regionName2);
            nodeParams.put(QueryKeys.region, region);
            // -1 marks a station that could not be resolved, and it survives into nodeParams when
            // the extent is missing or incomplete.
            double endNumber = -1;
            double startNumber = -1;

            String alignmentName = "";
            String stationMark = "";

            if (!geometry.isNull(WebConstants.FieldNames.extent)) {
                JSONObject extentJSONObject = geometry.getJSONObject(WebConstants.FieldNames.extent);
                if (!extentJSONObject.isNull(WebConstants.FieldNames.xMin) && !extentJSONObject.isNull(WebConstants.FieldNames.yMin)
                        && !extentJSONObject.isNull(WebConstants.FieldNames.xMax) && !extentJSONObject.isNull(WebConstants.FieldNames.yMax)) {
                    double xMin = extentJSONObject.getDouble(WebConstants.FieldNames.xMin);
                    double yMin = extentJSONObject.getDouble(WebConstants.FieldNames.yMin);
                    double xMax = extentJSONObject.getDouble(WebConstants.FieldNames.xMax);
                    double yMax = extentJSONObject.getDouble(WebConstants.FieldNames.yMax);
                    // The lower-left corner locates the start station and the upper-right corner
                    // the end station, both along the station record's alignment.
                    JSONObject startRes = new RoadAlignmentLocator().locateNearby(alignmentID, xMin, yMin, 2, 0);
                    JSONObject endRes = new RoadAlignmentLocator().locateNearby(alignmentID, xMax, yMax, 2, 0);
                    if (!startRes.isNull(ResponseKeys.status) && startRes.getBoolean(ResponseKeys.status)) {
                        JSONObject startData = startRes.getJSONObject(ResponseKeys.data);
                        if (!startData.isNull(QueryKeys.alignmentName)){
                            alignmentName = startData.getString(QueryKeys.alignmentName);
                        }
                        if (!startData.isNull(QueryKeys.alignmentId)) {
                            // A successful start lookup replaces the alignment id with the one it
                            // returns.
                            alignmentID = startData.getString(QueryKeys.alignmentId);
                        }

                        if (!startData.isNull(QueryKeys.stationMark)) {
                            stationMark = startData.getString(QueryKeys.stationMark);
                        }
                        if (!startData.isNull(QueryKeys.station)) {
                            startNumber = startData.getDouble(QueryKeys.station);
                        }
                    }

                    if (!endRes.isNull(ResponseKeys.status) && endRes.getBoolean(ResponseKeys.status)) {
                        JSONObject endData = endRes.getJSONObject(ResponseKeys.data);
                        if (!endData.isNull(QueryKeys.station)) {
                            endNumber = endData.getDouble(QueryKeys.station);
                        }
                    }

                    // Nearly equal stations collapse to their mean; otherwise start becomes the smaller one.
                    if (Math.abs(endNumber - startNumber) < 1) {
                        // Example: start 100.2 and end 100.8 differ by less than 1, so both become
                        // 100.5. If both lookups failed, both stay at -1.
                        endNumber = (startNumber + endNumber) / 2;
                        startNumber = endNumber;
                    } else {
                        // Example: start 300 and end 120 swap to 120 and 300. If only the start
                        // resolved, at 250, the result is start -1 and end 250.
                        double startTemp = startNumber > endNumber ? endNumber : startNumber;
                        endNumber = startNumber > endNumber ? startNumber : endNumber;
                        startNumber = startTemp;
                    }
                }
            }
            nodeParams.put(QueryKeys.alignmentId, alignmentID);
            nodeParams.put(QueryKeys.alignmentName, alignmentName);
            nodeParams.put(QueryKeys.stationMark, stationMark);
            nodeParams.put(QueryKeys.startNumber, startNumber);
            nodeParams.put(QueryKeys.endNumber, endNumber);

            // The data array from this response is carried along, so the follow-up event can send
            // it next to the fetched entities.
            updater.fetchByIds(ebsIDList, new RouteTouchEventCallback(this, dataJSONArray));
        } catch (JSONException e) {
            // Any JSON error still produces a touch event, with empty arrays; nodeParams may
            // already be partly filled by then.
            updater.sendTouchEvent(screenPoint, mapPoint, state, contentType, geometry, nodeParams, new JSONArray(), new JSONArray());
        }
    }
}
