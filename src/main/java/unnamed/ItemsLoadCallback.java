/*
 * Second stage of a tunnel touch. Each field holds context that TunnelTouchHandler gathered before
 * the asynchronous load, so the touch event can still be built when the load returns. When the
 * response carries no ids, the touch is sent straight away. Otherwise a site object is added to
 * the node parameters, and control moves to ResultChainCallback together with the item array.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.WebConstants.FieldNames;

public class ItemsLoadCallback implements cynoria_callback {

    public final TunnelTouchHandler parent;
    public final ApiClient loader;
    public final JSONObject screenPoint;
    public final JSONObject mapPoint;
    public final String state;
    public final String contentType;
    public final JSONObject geometry;
    public final JSONObject nodeParams;
    public final JSONObject attributes;

    public ItemsLoadCallback(TunnelTouchHandler owner, ApiClient loader, JSONObject screenPoint, JSONObject mapPoint, String state, String contentType, JSONObject geometry, JSONObject nodeParams, JSONObject attributes) {
        this.parent = owner;
        this.loader = loader;
        this.screenPoint = screenPoint;
        this.mapPoint = mapPoint;
        this.state = state;
        this.contentType = contentType;
        this.geometry = geometry;
        this.nodeParams = nodeParams;
        this.attributes = attributes;
    }

    @Override
    public void callback(Object res) {
        try {
            JSONObject jsonObject = new JSONObject(res.toString());
            JSONArray msArray = new JSONArray();
            JSONArray ebsArray = new JSONArray();
            JSONArray ebsIdArray = new JSONArray();
            // A missing data object, ebsArray or ebsIdArray falls back to an empty array, so a
            // response without data takes the no-id path.
            if (!jsonObject.isNull(ResponseKeys.data)) {
                JSONObject dataObject = jsonObject.getJSONObject(ResponseKeys.data);
                if (!dataObject.isNull(ResponseKeys.ebsArray)) {
                    ebsArray = dataObject.getJSONArray(ResponseKeys.ebsArray);
                }
                if (!dataObject.isNull(ResponseKeys.ebsIdArray)) {
                    ebsIdArray = dataObject.getJSONArray(ResponseKeys.ebsIdArray);
                }
            }
            if (ebsIdArray.length() == 0) {
                // The ms array is always empty here, and no site lookup happens.
                this.loader.sendTouchEvent(this.screenPoint, this.mapPoint, this.state, this.contentType, this.geometry, this.nodeParams, msArray, ebsArray);
                return;
            }
            String siteCnName = "";
            String siteType = "";
            String siteId = "";
            JSONObject result = new StationRepository().findFirstMatch(ebsIdArray);
            // Site fields stay empty unless a station row matches one of the ids. On a match, the
            // name comes from that row, the site id comes from the touched feature's attributes,
            // and the type is fixed to "SUIDAO".
            if (result.length() > 0) {
                if (!result.isNull(QueryKeys.nameKey)) {
                    siteCnName = result.getString(QueryKeys.nameKey);
                }
                if (!attributes.isNull(FieldNames.siteId)) {
                    siteId = attributes.getString(FieldNames.siteId);
                }
                siteType = "SUIDAO";
            }
            JSONObject site = new JSONObject();
            site.put(QueryKeys.owerSiteId, siteId);
            site.put(QueryKeys.owerSiteType, siteType);
            site.put(QueryKeys.owerSiteCnName, siteCnName);

            // Replaces the empty site object that TunnelTouchHandler put in. nodeParams is changed
            // in place, so the later chain sees the new site.
            this.nodeParams.put(QueryKeys.site, site);
            this.loader.fetchByIds(ebsIdArray, new ResultChainCallback(this, ebsArray));
        } catch (JSONException e) {
        }
    }
}
