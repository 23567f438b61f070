/*
 * Handles a file search response by downloading the first listed pile file and storing its rows
 * locally. PileNoService turns the file's key and collection into a presigned URL. The file is
 * fetched with HttpHelper.getJson and its keys are remapped by ResponseConverter. Each row with a
 * known alignment is then converted to Mercator x/y and written through LocalStore. downstream
 * receives either a status false object, the failing response itself, an error from
 * HttpHelper.reportError, or the final status.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PileFileSyncCallback implements cynoria_callback {
    public final RoadAlignmentLocator owner;
    public final cynoria_callback downstream;
    public final PileNoService loader;

    public PileFileSyncCallback(RoadAlignmentLocator owner, cynoria_callback downstream, PileNoService loader) {
        this.owner = owner;
        this.downstream = downstream;
        this.loader = loader;
    }

    @Override
    public void callback(Object apiResponse) {
        JSONObject jsonResponse = new JSONObject();
        try {
            // The response is round-tripped through toString, so it may arrive as a JSONObject or
            // as a JSON string.
            JSONObject searchResponse = new JSONObject(apiResponse.toString());
            // getBoolean throws when status is missing; that lands in the catch and is reported as
            // an error.
            if (!searchResponse.getBoolean(ResponseKeys.status)) {
                downstream.callback(searchResponse);
                return;
            }
            JSONArray fileArray = searchResponse.getJSONArray(ResponseKeys.data);
            if (fileArray.length() == 0) {
                downstream.callback(new JSONObject().put(ResponseKeys.status, false));
                return;
            }
            // Only the first listed file is used; any further entries are ignored.
            JSONObject fileEntry = fileArray.getJSONObject(0);
            if (fileEntry.isNull(QueryKeys.collection) || fileEntry.isNull(QueryKeys.keyName)) {
                downstream.callback(new JSONObject().put(ResponseKeys.status, false));
                return;
            }
            String fileType = fileEntry.getString(QueryKeys.collection);
            String keyName = fileEntry.getString(QueryKeys.keyName);
            // modifyTime is not null-checked like the other two keys: when it is absent, getString
            // throws and the error path runs.
            String modifyTime = fileEntry.getString(QueryKeys.modifyTime);

            JSONObject pileUrlResponse = loader.getPresignedUrl(keyName, fileType);
            if (!pileUrlResponse.getBoolean(ResponseKeys.status)) {
                downstream.callback(pileUrlResponse);
                return;
            }
            final String url = pileUrlResponse.getString(ResponseKeys.data);
            // getJson uses this URL as is and wraps the downloaded JSON array as {status:true,
            // data:[...]}. On a network failure it returns an empty object, whose missing status
            // makes the getBoolean below throw.
            JSONObject pileFileResponse = HttpHelper.getJson(url);
            ResponseConverter mapper = new ResponseConverter();
            // status and the row data are read from the remapped object, not from the raw
            // download.
            pileFileResponse = mapper.mapResponseKeys(pileFileResponse);
            boolean status = pileFileResponse.getBoolean(ResponseKeys.status);

            if (!status) {
                downstream.callback(pileFileResponse);
                return;
            }
            AlignmentStore alignmentStore = new AlignmentStore();
            //数据导出用户编号
            final String projectId = AppDatabaseConfig.getInstance().getProjectId();

            JSONArray pileRows = pileFileResponse.getJSONArray(ResponseKeys.data);
            int rowCount = 0;

            for (int i = 0; i < pileRows.length(); i++) {
                JSONObject pileRow = pileRows.getJSONObject(i);
                // Rows without an alignment id, or whose id has no stored alignment (an empty
                // object), are skipped and not counted.
                if (pileRow.isNull(QueryKeys.alignmentId)) {
                    continue;
                }
                final String alignmentId = pileRow.getString(QueryKeys.alignmentId);

                JSONObject alignment = alignmentStore.findAlignment(alignmentId);
                if (alignment.length() == 0) {
                    continue;
                }
                //路线名称
                final String alignmentNameKey = alignment.getString(QueryKeys.nameKey);
                //测系编号
                final String stationMark = alignment.getString(QueryKeys.stationMark);
                //类型
                final String measureTypeKey = alignment.getString(QueryKeys.type);
                //单位标识
                final String exportUnitId = alignment.getString(QueryKeys.modelType);
                //桩号
                final double dStation = pileRow.getDouble(QueryKeys.StationKeys.chainStation);
                //Z
                final double zCoordinate = pileRow.getDouble(QueryKeys.StationKeys.zCoord);
                //经度
                final double longitude = pileRow.getDouble(QueryKeys.StationKeys.longitude);
                //纬度
                final double latitude = pileRow.getDouble(QueryKeys.StationKeys.latitude);
                //转换成米
                double [] xyConversionResult = MercatorProjection.lonLatToMercator(longitude, latitude);
                // Any projection result other than an x/y pair skips the row.
                if (xyConversionResult.length != 2) {
                    continue;
                }
                final double xCoordinate = xyConversionResult[0];
                final double yCoordinate = xyConversionResult[1];

                final JSONObject jsonObject = new JSONObject();
                jsonObject.put(ResponseKeys.alignmentId, alignmentId);
                jsonObject.put(ResponseKeys.type, measureTypeKey); //type
                jsonObject.put(ResponseKeys.modelType, exportUnitId); //modelType
                jsonObject.put(ResponseKeys.alignmentName, alignmentNameKey); //name
                jsonObject.put(ResponseKeys.stationMark, stationMark);
                jsonObject.put(ResponseKeys.longitude, longitude);
                jsonObject.put(ResponseKeys.latitude, latitude);
                jsonObject.put(ResponseKeys.xKey, xCoordinate); //x
                jsonObject.put(ResponseKeys.yKey, yCoordinate); //y
                jsonObject.put(ResponseKeys.zKey, zCoordinate); //z
                jsonObject.put(ResponseKeys.station, dStation); //station

                // The key is an MD5 of the project id, alignment id and station (formatted by
                // MiscUtils.formatNumber with 6), joined by #. The same station on the same
                // alignment within one project therefore always yields the same key.
                String pk = new Md5Util().md5(projectId + "#" + alignmentId + "#" + MiscUtils.formatNumber(dStation, 6));
                // True only for the final row by index, e.g. i = 2 of 3 rows. If that row was
                // skipped above, no insert receives true.
                boolean isLastOne = pileRows.length() - i == 1;
                final LocalStore dataTable = new LocalStore();

                boolean insertResult = dataTable.insertRecord(pk, projectId, alignmentId, dStation, xCoordinate, yCoordinate, jsonObject, modifyTime, isLastOne);
                // rowCount counts successful inserts only.
                if (insertResult) ++rowCount;
            }
            // A file whose rows produce no successful insert reports status false, even though the
            // download succeeded.
            if (0 == rowCount) status = false;
            jsonResponse.put(ResponseKeys.status, status);
        }
        catch(JSONException e) {
            // JSON errors reach downstream as {message, status:false} through
            // HttpHelper.reportError.
            HttpHelper.reportError(e.getMessage(), downstream);
            return;
        }
        if (downstream != null) {
            downstream.callback(jsonResponse);
        }
    }
}
