package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductQueryHandler {

    public void processSettings(JSONObject dataObj, JSONObject forceValue) {
        try {
            JSONObject targetId = new JSONObject();
            JSONObject targetSink = new JSONObject();
            JSONObject optionFields = !dataObj.isNull(FeatureKeys.Fields.properties)
                    ? dataObj.getJSONObject(ResponseKeys.properties)
                    : targetId;
            JSONObject entryNode = !dataObj.isNull(FeatureKeys.Fields.parentIdNamePath)
                    ? dataObj.getJSONObject(FeatureKeys.Fields.parentIdNamePath)
                    : targetSink;
            String approverUuid = !dataObj.isNull(FeatureKeys.Fields.ownerSiteType)
                    ? dataObj.getString(FeatureKeys.Fields.ownerSiteType)
                    : "";
            String keyword = !dataObj.isNull(FeatureKeys.Fields.siteId)
                    ? dataObj.getString(FeatureKeys.Fields.siteId)
                    : "";
            JSONObject envelope = dataObj.getJSONObject(FeatureKeys.Fields.geometry);
            if (!envelope.isNull(FeatureKeys.Fields.coordinates) && !envelope.isNull(FeatureKeys.Fields.type)) {
                JSONObject buffer = envelope.getJSONObject(FeatureKeys.Fields.coordinates);
                JSONObject word = envelope.getJSONObject(FeatureKeys.Fields.type);

                if (buffer.isNull(FeatureKeys.Fields.gid))
                    return;
                String fromBuilder = buffer.getString(FeatureKeys.Fields.gid);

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
                if (!buffer.isNull(FeatureKeys.Fields.section)) {
                    String sd = buffer.getString(FeatureKeys.Fields.section);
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

                VectorDataLoader loader = new VectorDataLoader();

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
