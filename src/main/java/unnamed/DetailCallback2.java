package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Fills site, region and alignment info into the result, then fetches the details for the ebs ids
public class DetailCallback2 implements cynoria_callback {
    public final OverpassTouchHandler owner;
    public final ApiClient source;
    public final JSONObject request;
    public final JSONObject response;
    public final String code;
    public final String name;
    public final JSONObject config;
    public final JSONObject result;
    public final JSONObject extra;

    public DetailCallback2(OverpassTouchHandler owner, ApiClient source, JSONObject request, JSONObject response, String code, String name,
                          JSONObject config, JSONObject result, JSONObject extra) {
        this.owner = owner;
        this.source = source;
        this.request = request;
        this.response = response;
        this.code = code;
        this.name = name;
        this.config = config;
        this.result = result;
        this.extra = extra;
    }

    @Override
    public void callback(Object object) {
        try {
            JSONObject res3 = new JSONObject(object.toString());
            JSONArray ebsArray = new JSONArray();
            JSONArray ebsIdArray = new JSONArray();
            JSONArray res3Array = new JSONArray();
            if(!res3.isNull(ResponseKeys.data)) {
                JSONObject res4 = res3.getJSONObject(ResponseKeys.data);
                if(!res4.isNull(ResponseKeys.ebsArray)) {
                    res3Array = res4.getJSONArray(ResponseKeys.ebsArray);
                }
                if(!res4.isNull(ResponseKeys.ebsIdArray)) {
                    ebsIdArray = res4.getJSONArray(ResponseKeys.ebsIdArray);
                }
            }

            if(ebsIdArray.length() == 0) {
                source.sendTouchEvent(request, response, code, name, config, result, ebsArray, res3Array);
                return;
            }

            // find the first feature
            StationRepository ebsDb = new StationRepository();
            JSONObject key2 = ebsDb.findFirstMatch(ebsIdArray);

            double include_start = -1;
            double include_end = -1;
            String alignment_id = "";
            String alignment_name = "";
            String station_mark = "";
            String community_id = "";
            String region_info = "";
            String region_cn_name = "";
            String site_cn_name = "";
            String iac_id = "";
            String iac_code = "";
            if(key2.length() > 0) {
                if(!key2.isNull(QueryKeys.regionId)) {
                    community_id = key2.getString(QueryKeys.regionId);
                }
                if(!key2.isNull(QueryKeys.alignmentId)) {
                    alignment_id = key2.getString(QueryKeys.alignmentId);
                }
                if(!key2.isNull(QueryKeys.nameKey)) {
                    site_cn_name = key2.getString(QueryKeys.nameKey);
                }
                if(!extra.isNull(WebConstants.FieldNames.siteId)) {
                    iac_id = extra.getString(WebConstants.FieldNames.siteId);
                }
                iac_code = "TIANQIAO";
            }

            // update output
            JSONObject output6 = new JSONObject();
            output6.put(QueryKeys.owerSiteId, iac_id);
            output6.put(QueryKeys.owerSiteType, iac_code);
            output6.put(QueryKeys.owerSiteCnName, site_cn_name);
            result.put(QueryKeys.site, output6);

            JSONObject output4 = new JSONObject();
            // find community object
            if(!StringUtils.isNullOrEmpty(community_id)) {
                RegionStore eventDb = new RegionStore();
                JSONObject key4 = eventDb.findRecord(community_id);
                if(!key4.isNull(QueryKeys.idKey) && !key4.isNull(QueryKeys.nameKey) && !key4.isNull(QueryKeys.type)) {
                    community_id = key4.getString(QueryKeys.idKey);
                    region_info = key4.getString(QueryKeys.nameKey);
                    region_cn_name = key4.getString(QueryKeys.type);
                } else {
                    region_info = "";
                    community_id = "";
                    region_cn_name = "";
                }
            } else {
                community_id = "";
                region_info = "";
                region_cn_name = "";
            }
            output4.put(QueryKeys.owerRegionType, community_id);
            output4.put(QueryKeys.owerRegionId, region_info);
            output4.put(QueryKeys.owerRegionCnName, region_cn_name);
            result.put(QueryKeys.region, output4);


            // find start_number and end_number
            if(!config.isNull(WebConstants.FieldNames.extent)) {
                JSONObject extent = config.getJSONObject(WebConstants.FieldNames.extent);
                if(!extent.isNull(WebConstants.FieldNames.xMin) && !extent.isNull(WebConstants.FieldNames.yMin) && !extent.isNull(WebConstants.FieldNames.xMax) && !extent.isNull(WebConstants.FieldNames.yMax)) {
                    double xMin = extent.getDouble(WebConstants.FieldNames.xMin);
                    double yMin = extent.getDouble(WebConstants.FieldNames.yMin);
                    double xMax = extent.getDouble(WebConstants.FieldNames.xMax);
                    double yMax = extent.getDouble(WebConstants.FieldNames.yMax);

                    // start number (include_start)
                    RoadAlignmentLocator roadManager = new RoadAlignmentLocator();
                    JSONObject output2 = roadManager.locateNearby(alignment_id, xMin, yMin, 2, 0);
                    JSONObject output3 = new RoadAlignmentLocator().locateNearby(alignment_id, xMax, yMax, 2, 0);

                    if(!output2.isNull(ResponseKeys.status) && output2.getBoolean(ResponseKeys.status)) {
                        JSONObject key = output2.getJSONObject(ResponseKeys.data);
                        if(!key.isNull(QueryKeys.alignmentName)) {
                            alignment_name = key.getString(QueryKeys.alignmentName);
                        } else {
                            alignment_name = "";
                        }
                        if(!key.isNull(QueryKeys.alignmentId)) {
                            alignment_id = key.getString(QueryKeys.alignmentId);
                        }
                        if(!key.isNull(QueryKeys.stationMark)) {
                            station_mark = key.getString(QueryKeys.stationMark);
                        }
                        if(!key.isNull(QueryKeys.station)) {
                            include_start = key.getDouble(QueryKeys.station);
                        } else {
                            include_start = -1;
                        }
                    } else {
                        include_start = -1;
                        alignment_name = "";
                    }

                    // end number (include_end)
                    if(!output3.isNull(ResponseKeys.status) && output3.getBoolean(ResponseKeys.status)) {
                        JSONObject key = output3.getJSONObject(ResponseKeys.data);
                        if(!key.isNull(QueryKeys.station)) {
                            include_end = key.getDouble(QueryKeys.station);
                        } else {
                            include_end = -1;
                        }
                    } else {
                        include_end = -1;
                    }

                    // close numbers collapse to their center, otherwise start is the smaller one
                    if(Math.abs(include_start - include_end) < 1) {
                        double center_number = (include_start + include_end) / 2.0;
                        include_start = center_number;
                        include_end = center_number;
                    } else {
                        double min_number = (include_start > include_end) ? include_end : include_start;
                        double max_number = (include_start > include_end) ? include_start : include_end;
                        include_start = min_number;
                        include_end = max_number;
                    }
                }
            }

            // put alignment and station info
            result.put(QueryKeys.alignmentId, alignment_id);
            result.put(QueryKeys.alignmentName, alignment_name);
            result.put(QueryKeys.stationMark, station_mark);
            result.put(QueryKeys.startNumber, include_start);
            result.put(QueryKeys.endNumber, include_end);

            // fetch details for the ebs ids
            source.fetchByIds(ebsIdArray, new ArrayCallback(this, res3Array));
        } catch (JSONException e) {}
    }
}
