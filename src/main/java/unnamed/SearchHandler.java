/*
 * Answers a search synchronously with a JSON object. Login is checked first, then an empty key is
 * rejected, and then station, alignment and region stores are queried. Their three arrays are
 * returned under ebs, alignment and intersection with status true.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Searches stations, alignments and regions by number or text
public class SearchHandler {

    // search
    public JSONObject search(String key) {
        JSONObject result = new JSONObject();
        try {

            PermissionChecker check = new PermissionChecker();
            // rejectIfNotLoggedIn is given null, so no callback is involved. On rejection, the
            // method returns loginStatus() from a second PermissionChecker instead of result.
            if(!check.rejectIfNotLoggedIn(null)) {
                return new PermissionChecker().loginStatus();
            }

            // A null or empty key returns status false with a message and does no lookups.
            if(StringUtils.isNullOrEmpty(key)) {
                result.put(ResponseKeys.status, false);
                result.put(ResponseKeys.message, "搜索内容不能为空！");
                return result;
            }

            JSONArray ebsArray = new JSONArray();
            JSONArray alignmentArray = new JSONArray();
            JSONArray intersectionArray = new JSONArray();

            // Keys that NumberUtils.isNumeric accepts are parsed to a double and matched as a
            // position against all three stores. Any other key goes to the three text searches.
            if(NumberUtils.isNumeric(key)) {
                double keyDouble = Double.parseDouble(key);

                // search eb array
                StationRepository search = new StationRepository();
                ebsArray = search.queryContaining(keyDouble);

                // search alignment array
                AlignmentStore alignmentDb = new AlignmentStore();
                alignmentArray = alignmentDb.queryAlignmentsAt(keyDouble);

                // search intersection array
                RegionStore eventDb = new RegionStore();
                intersectionArray = eventDb.queryContaining(keyDouble);
            } else {
                // search eb array
                StationRepository search = new StationRepository();
                ebsArray = search.searchByText(key);

                // search alignment array
                AlignmentStore alignmentDb = new AlignmentStore();
                alignmentArray = alignmentDb.searchAlignments(key);

                // search intersection array
                RegionStore eventDb = new RegionStore();
                intersectionArray = eventDb.searchRecords(key);
            }

            JSONObject data = new JSONObject();
            data.put(ResponseKeys.ebs, ebsArray);
            data.put(ResponseKeys.alignment, alignmentArray);
            data.put(ResponseKeys.intersection, intersectionArray);

            result.put(ResponseKeys.status, true);
            result.put(ResponseKeys.data, data);
        } catch (JSONException e) { }
        // After a JSONException, result is returned as far as it was built and may lack status.
        return result;
    }
}
