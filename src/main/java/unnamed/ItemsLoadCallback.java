package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.WebConstants.FieldNames;

public class ItemsLoadCallback implements cynoria_callback {

    public final TunnelTouchHandler parent;
    public final ApiClient loader;
    public final JSONObject header;
    public final JSONObject detail;
    public final String name;
    public final String tag;
    public final JSONObject extra;
    public final JSONObject summary;
    public final JSONObject profile;

    public ItemsLoadCallback(TunnelTouchHandler owner, ApiClient loader, JSONObject header, JSONObject detail, String name, String tag, JSONObject extra, JSONObject summary, JSONObject profile) {
        this.parent = owner;
        this.loader = loader;
        this.header = header;
        this.detail = detail;
        this.name = name;
        this.tag = tag;
        this.extra = extra;
        this.summary = summary;
        this.profile = profile;
    }

    @Override
    public void callback(Object res) {
        try {
            JSONObject jsonObject = new JSONObject(res.toString());
            JSONArray msArray = new JSONArray();
            JSONArray ebsArray = new JSONArray();
            JSONArray ebsIdArray = new JSONArray();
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
                this.loader.sendTouchEvent(this.header, this.detail, this.name, this.tag, this.extra, this.summary, msArray, ebsArray);
                return;
            }
            String siteCnName = "";
            String siteType = "";
            String siteId = "";
            JSONObject result = new StationRepository().findFirstMatch(ebsIdArray);
            if (result.length() > 0) {
                if (!result.isNull(QueryKeys.nameKey)) {
                    siteCnName = result.getString(QueryKeys.nameKey);
                }
                if (!profile.isNull(FieldNames.siteId)) {
                    siteId = profile.getString(FieldNames.siteId);
                }
                siteType = "SUIDAO";
            }
            JSONObject site = new JSONObject();
            site.put(QueryKeys.owerSiteId, siteId);
            site.put(QueryKeys.owerSiteType, siteType);
            site.put(QueryKeys.owerSiteCnName, siteCnName);

            this.summary.put(QueryKeys.site, site);
            this.loader.fetchByIds(ebsIdArray, new ResultChainCallback(this, ebsArray));
        } catch (JSONException e) {
        }
    }
}
