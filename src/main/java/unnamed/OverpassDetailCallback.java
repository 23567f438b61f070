/*
 * Second stage of a map touch lookup. It receives a reply that holds ebs ids and an ebs array,
 * adds site, region, alignment and station numbers to the result object given to the constructor,
 * and then asks the ApiClient to fetch details for those ids. The stored touch fields are read
 * here and again by OverpassTouchCallback, which sends the final touch event. When the reply has
 * no ebs ids, the touch event is sent at once with an empty wbs array and whatever ebs array the
 * reply held, and no lookups are done.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Fills site, region and alignment info into the result, then fetches the details for the ebs ids
public class OverpassDetailCallback implements cynoria_callback {
    public final OverpassTouchHandler owner;
    public final ApiClient source;
    public final JSONObject screenPoint;
    public final JSONObject mapPoint;
    public final String state;
    public final String contentType;
    public final JSONObject geometry;
    /**
     * result is filled in place with put calls, so the object given to the constructor is the one
     * that is later sent with the touch event.
     */
    public final JSONObject result;
    /**
     * attributes supplies only the site id, and only when a station row is found.
     */
    public final JSONObject attributes;

    public OverpassDetailCallback(OverpassTouchHandler owner, ApiClient source, JSONObject screenPoint, JSONObject mapPoint, String state, String contentType,
                          JSONObject geometry, JSONObject result, JSONObject attributes) {
        this.owner = owner;
        this.source = source;
        this.screenPoint = screenPoint;
        this.mapPoint = mapPoint;
        this.state = state;
        this.contentType = contentType;
        this.geometry = geometry;
        this.result = result;
        this.attributes = attributes;
    }

    @Override
    public void callback(Object object) {
        try {
            // The reply is parsed again from its string form, so any object whose toString gives
            // JSON text is accepted. If data, ebsArray or ebsIdArray is missing, the empty
            // defaults stay.
            JSONObject reply = new JSONObject(object.toString());
            JSONArray wbsArray = new JSONArray();
            JSONArray ebsIdArray = new JSONArray();
            JSONArray ebsArray = new JSONArray();
            if(!reply.isNull(ResponseKeys.data)) {
                JSONObject replyData = reply.getJSONObject(ResponseKeys.data);
                if(!replyData.isNull(ResponseKeys.ebsArray)) {
                    ebsArray = replyData.getJSONArray(ResponseKeys.ebsArray);
                }
                if(!replyData.isNull(ResponseKeys.ebsIdArray)) {
                    ebsIdArray = replyData.getJSONArray(ResponseKeys.ebsIdArray);
                }
            }

            // wbsArray is never filled in this class, so this early path always sends it empty.
            if(ebsIdArray.length() == 0) {
                source.sendTouchEvent(screenPoint, mapPoint, state, contentType, geometry, result, wbsArray, ebsArray);
                return;
            }

            // find the first feature
            StationRepository stationRepo = new StationRepository();
            // Only the first station that matches one of the ids is used. An empty row leaves the
            // alignment, site and region values empty, but the site object is still written with
            // empty strings.
            JSONObject stationRow = stationRepo.findFirstMatch(ebsIdArray);

            double startNumber = -1;
            double endNumber = -1;
            String alignmentId = "";
            String alignmentName = "";
            String stationMark = "";
            String regionId = "";
            String regionName = "";
            String regionType = "";
            String siteCnName = "";
            String siteId = "";
            String siteType = "";
            if(stationRow.length() > 0) {
                if(!stationRow.isNull(QueryKeys.regionId)) {
                    regionId = stationRow.getString(QueryKeys.regionId);
                }
                if(!stationRow.isNull(QueryKeys.alignmentId)) {
                    alignmentId = stationRow.getString(QueryKeys.alignmentId);
                }
                if(!stationRow.isNull(QueryKeys.nameKey)) {
                    siteCnName = stationRow.getString(QueryKeys.nameKey);
                }
                if(!attributes.isNull(WebConstants.FieldNames.siteId)) {
                    siteId = attributes.getString(WebConstants.FieldNames.siteId);
                }
                // siteType is set to a fixed literal whenever a station row exists, whether or not
                // attributes held a site id.
                siteType = "TIANQIAO";
            }

            // update output
            JSONObject siteInfo = new JSONObject();
            siteInfo.put(QueryKeys.owerSiteId, siteId);
            siteInfo.put(QueryKeys.owerSiteType, siteType);
            siteInfo.put(QueryKeys.owerSiteCnName, siteCnName);
            result.put(QueryKeys.site, siteInfo);

            JSONObject regionInfo = new JSONObject();
            // find community object
            if(!StringUtils.isNullOrEmpty(regionId)) {
                RegionStore regionStore = new RegionStore();
                JSONObject regionRow = regionStore.findRecord(regionId);
                if(!regionRow.isNull(QueryKeys.idKey) && !regionRow.isNull(QueryKeys.nameKey) && !regionRow.isNull(QueryKeys.type)) {
                    regionId = regionRow.getString(QueryKeys.idKey);
                    regionName = regionRow.getString(QueryKeys.nameKey);
                    regionType = regionRow.getString(QueryKeys.type);
                } else {
                    regionName = "";
                    regionId = "";
                    regionType = "";
                }
            } else {
                regionId = "";
                regionName = "";
                regionType = "";
            }
            regionInfo.put(QueryKeys.owerRegionType, regionType);
            regionInfo.put(QueryKeys.owerRegionId, regionId);
            regionInfo.put(QueryKeys.owerRegionCnName, regionName);
            result.put(QueryKeys.region, regionInfo);


            // find start_number and end_number
            if(!geometry.isNull(WebConstants.FieldNames.extent)) {
                JSONObject extent = geometry.getJSONObject(WebConstants.FieldNames.extent);
                if(!extent.isNull(WebConstants.FieldNames.xMin) && !extent.isNull(WebConstants.FieldNames.yMin) && !extent.isNull(WebConstants.FieldNames.xMax) && !extent.isNull(WebConstants.FieldNames.yMax)) {
                    double xMin = extent.getDouble(WebConstants.FieldNames.xMin);
                    double yMin = extent.getDouble(WebConstants.FieldNames.yMin);
                    double xMax = extent.getDouble(WebConstants.FieldNames.xMax);
                    double yMax = extent.getDouble(WebConstants.FieldNames.yMax);

                    // start number (startNumber)
                    RoadAlignmentLocator roadManager = new RoadAlignmentLocator();
                    // The corner (xMin, yMin) gives the start and (xMax, yMax) gives the end. Both
                    // are searched on the alignment id from the station row, and 2 and 0 are
                    // passed as they are.
                    JSONObject startResult = roadManager.locateNearby(alignmentId, xMin, yMin, 2, 0);
                    JSONObject endResult = new RoadAlignmentLocator().locateNearby(alignmentId, xMax, yMax, 2, 0);

                    // A locator reply counts only when status is present and true. The alignment
                    // id and station mark come only from the start reply, so a failed start lookup
                    // keeps the station row's alignment id and clears the name.
                    if(!startResult.isNull(ResponseKeys.status) && startResult.getBoolean(ResponseKeys.status)) {
                        JSONObject key = startResult.getJSONObject(ResponseKeys.data);
                        if(!key.isNull(QueryKeys.alignmentName)) {
                            alignmentName = key.getString(QueryKeys.alignmentName);
                        } else {
                            alignmentName = "";
                        }
                        if(!key.isNull(QueryKeys.alignmentId)) {
                            alignmentId = key.getString(QueryKeys.alignmentId);
                        }
                        if(!key.isNull(QueryKeys.stationMark)) {
                            stationMark = key.getString(QueryKeys.stationMark);
                        }
                        if(!key.isNull(QueryKeys.station)) {
                            startNumber = key.getDouble(QueryKeys.station);
                        } else {
                            startNumber = -1;
                        }
                    } else {
                        startNumber = -1;
                        alignmentName = "";
                    }

                    // end number (endNumber)
                    if(!endResult.isNull(ResponseKeys.status) && endResult.getBoolean(ResponseKeys.status)) {
                        JSONObject key = endResult.getJSONObject(ResponseKeys.data);
                        if(!key.isNull(QueryKeys.station)) {
                            endNumber = key.getDouble(QueryKeys.station);
                        } else {
                            endNumber = -1;
                        }
                    } else {
                        endNumber = -1;
                    }

                    // close numbers collapse to their center, otherwise start is the smaller one
                    if(Math.abs(startNumber - endNumber) < 1) {
                        double centerNumber = (startNumber + endNumber) / 2.0;
                        startNumber = centerNumber;
                        endNumber = centerNumber;
                    } else {
                        double minNumber = (startNumber > endNumber) ? endNumber : startNumber;
                        double maxNumber = (startNumber > endNumber) ? startNumber : endNumber;
                        startNumber = minNumber;
                        endNumber = maxNumber;
                    }
                }
            }

            // put alignment and station info
            result.put(QueryKeys.alignmentId, alignmentId);
            // These keys are written on every path that gets this far, with empty strings and -1
            // meaning no value. The fetch that follows hands this object and the ebs array to
            // OverpassTouchCallback. A JSONException caught at the end stops the call with no
            // further step.
            result.put(QueryKeys.alignmentName, alignmentName);
            result.put(QueryKeys.stationMark, stationMark);
            result.put(QueryKeys.startNumber, startNumber);
            result.put(QueryKeys.endNumber, endNumber);

            // fetch details for the ebs ids
            source.fetchByIds(ebsIdArray, new OverpassTouchCallback(this, ebsArray));
        } catch (JSONException e) {}
    }
}
