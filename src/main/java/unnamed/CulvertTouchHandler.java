package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

public class CulvertTouchHandler {

    public void handleTouch(JSONObject dataObj, JSONObject forceValue) {
        try {
            JSONObject targetId = new JSONObject();
            JSONObject targetSink = new JSONObject();
            JSONObject optionFields = !dataObj.isNull(WebConstants.FieldNames.screenPoint)
                    ? dataObj.getJSONObject(ResponseKeys.screenPoint)
                    : targetId;
            JSONObject entryNode = !dataObj.isNull(WebConstants.FieldNames.mapPoint)
                    ? dataObj.getJSONObject(WebConstants.FieldNames.mapPoint)
                    : targetSink;
            String approverUuid = !dataObj.isNull(WebConstants.FieldNames.state)
                    ? dataObj.getString(WebConstants.FieldNames.state)
                    : "";
            String keyword = !dataObj.isNull(WebConstants.FieldNames.contentType)
                    ? dataObj.getString(WebConstants.FieldNames.contentType)
                    : "";
            JSONObject envelope = dataObj.getJSONObject(WebConstants.FieldNames.feature);
            if (!envelope.isNull(WebConstants.FieldNames.attributes) && !envelope.isNull(WebConstants.FieldNames.geometry)) {
                JSONObject buffer = envelope.getJSONObject(WebConstants.FieldNames.attributes);
                JSONObject word = envelope.getJSONObject(WebConstants.FieldNames.geometry);

                if (buffer.isNull(WebConstants.FieldNames.idx))
                    return;
                String fromBuilder = buffer.getString(WebConstants.FieldNames.idx);

                JSONArray lastModified = new JSONArray();

                String currentApprover = "";
                if (!forceValue.isNull(QueryKeys.nameKey)) {
                    currentApprover = forceValue.getString(QueryKeys.nameKey);
                }

                String indexIter = "";
                if (!forceValue.isNull(QueryKeys.enName)) {
                    indexIter = forceValue.getString(QueryKeys.enName);
                }

                if (!forceValue.isNull(QueryKeys.parentIdNamePath)) {
                    lastModified = new JSONArray(forceValue.getString(QueryKeys.parentIdNamePath));
                }

                String lastValue = "";
                if (!buffer.isNull(WebConstants.FieldNames.sectionUuid)) {
                    String sd = buffer.getString(WebConstants.FieldNames.sectionUuid);
                    LocalDataRepository repo = new LocalDataRepository();
                    JSONObject sdInfo = repo.queryNameRecord(sd);
                    if (!sdInfo.isNull(QueryKeys.sectionId)) {
                        lastValue = sdInfo.getString(QueryKeys.sectionId);
                    }
                }

                JSONObject parentNode = new JSONObject();
                parentNode.put(QueryKeys.regionTypeDB, "");
                parentNode.put(QueryKeys.regionId, "");
                parentNode.put(QueryKeys.regionNameKey, "");

                JSONObject rootNode = new JSONObject();
                rootNode.put(QueryKeys.siteTypeKey, "");
                rootNode.put(QueryKeys.siteId, "");
                rootNode.put(QueryKeys.siteNameKey, "");

                JSONObject attrs = new JSONObject();
                attrs.put(QueryKeys.nameKey, currentApprover);
                attrs.put(QueryKeys.enName, indexIter);
                attrs.put(QueryKeys.parentIdNamePath, lastModified);
                attrs.put(QueryKeys.sectionId, lastValue);
                attrs.put(QueryKeys.site, rootNode);
                attrs.put(QueryKeys.region, parentNode);

                ApiClient loader = new ApiClient();

                loader.fetchByToken(fromBuilder, new RouteQueryCallback(this, loader, optionFields, entryNode, approverUuid, keyword, word, attrs, buffer));
            }

        } catch (Throwable $ex) {
            throw sneakyThrow($ex);
        }
    }

    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
