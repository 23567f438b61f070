/*
 * Second stage of a touch query. It takes the ebs lookup response and starts
 * QueryService.queryPoints for the stored alignment, number range and batches. The stored touch
 * context and the ebs list travel on through SaveRequestCallback. The chain continues whether the
 * response parses or not.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchCallback implements cynoria_callback {

    /**
     * All fields are copied from the original touch query and stay unchanged; this callback only
     * reads them.
     */
    public final QueryService service;
    public final String alignmentId;
    public final double startNumber;
    public final double endNumber;
    public final JSONArray batches;
    public final JSONObject screenPoint;
    public final JSONObject mapPoint;
    public final String state;
    public final String contentType;
    public final JSONObject geometry;
    public final JSONObject queryParams;

    public SearchCallback(
            QueryService service,
            String alignmentId,
            double startNumber,
            double endNumber,
            JSONArray batches,
            JSONObject screenPoint,
            JSONObject mapPoint,
            String state,
            String contentType,
            JSONObject geometry,
            JSONObject queryParams) {
        this.service = service;
        this.alignmentId = alignmentId;
        this.startNumber = startNumber;
        this.endNumber = endNumber;
        this.batches = batches;
        this.screenPoint = screenPoint;
        this.mapPoint = mapPoint;
        this.state = state;
        this.contentType = contentType;
        this.geometry = geometry;
        this.queryParams = queryParams;
    }

    @Override
    public void callback(Object res) {
        try {
            JSONObject response = new JSONObject(res.toString());
            JSONArray ebsInfos = new JSONArray();
            // A null or missing data key leaves ebsInfos empty rather than failing.
            if (!response.isNull(ResponseKeys.data)) {
                ebsInfos = response.getJSONArray(ResponseKeys.data);
            }

            QueryService.queryPoints(
                    service,
                    alignmentId,
                    startNumber,
                    endNumber,
                    batches,
                    new SaveRequestCallback(this, ebsInfos));
        } catch (JSONException e) {
            // On a parse or type error, the query still runs, with an empty ebs list, so later
            // stages always get called.
            QueryService.queryPoints(service, alignmentId, startNumber, endNumber, batches, new SaveRequestCallback(this, new JSONArray()));
        }
    }
}
