/*
 * Takes a list from a dispatched request and maps it through ModelMappingDao to rows with type
 * ids. It collects the distinct type ids, then reads the alignment id and station range from the
 * first layer entry of the root task. It calls DataService.dispatchGeo with these values and an
 * ItemListCallback holding the ids. An empty list, no mapped rows or an incomplete geometry each
 * report status false to the root task's callback.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Collects the distinct type ids of the returned items and requests the geometry range
 * of the first layer entry.
 */
public class ListIdCallback implements cynoria_callback {
    /**
     * Two levels up is the batch task, which holds the owner, the layer array and the final
     * callback.
     */
    public final UnitTypeDispatchCallback parent;
    /**
     * The unit type that UnitTypeDispatchCallback passes in, used as the dispatch key for the
     * geometry query.
     */
    public final String key;

    public ListIdCallback(UnitTypeDispatchCallback parent, String key) {
        this.parent = parent;
        this.key = key;
    }

    @Override
    public void callback(Object obj) {
        try {
            // The argument must be a List; it is cast directly rather than parsed as JSON.
            List dataList = (List) obj;
            if (dataList.size() == 0) {
                if (parent.parent.callback != null)
                    parent.parent.callback.callback(new JSONObject().put(ResponseKeys.status, false));
                return;
            }

            ModelMappingDao dao = new ModelMappingDao();
            JSONArray listArray = dao.queryByKeys(dataList, QueryKeys.typeId);
            if (listArray.length() == 0) {
                if (parent.parent.callback != null)
                    parent.parent.callback.callback(new JSONObject().put(ResponseKeys.status, false));
                return;
            }

            List typeIds = new ArrayList();
            for (int i = 0; i < listArray.length(); i++) {
                JSONObject item = listArray.getJSONObject(i);
                if (!item.isNull(QueryKeys.typeId)) {
                    String typeId = item.getString(QueryKeys.typeId);
                    // Keeps first-seen order without duplicates: rows with type ids A, B, A give
                    // [A, B].
                    if (!typeIds.contains(typeId)) typeIds.add(typeId);
                }
            }

            // Only the first layer entry is used. An empty layer array throws here and is reported
            // through reportError.
            JSONObject geometry = parent.parent.layerA.getJSONObject(0);
            if (geometry.isNull(QueryKeys.alignmentId) || geometry.isNull(QueryKeys.startNumber) || geometry.isNull(QueryKeys.endNumber)) {
                if (parent.parent.callback != null)
                    parent.parent.callback.callback(new JSONObject().put(ResponseKeys.status, false));
                return;
            }

            String alignmentId = geometry.getString(QueryKeys.alignmentId);
            double startNum = geometry.getDouble(QueryKeys.startNumber);
            double endNum = geometry.getDouble(QueryKeys.endNumber);
            DataService.dispatchGeo(parent.parent.owner, key, alignmentId, startNum, endNum, new ItemListCallback(this, typeIds));
        } catch (JSONException e) {
            HttpHelper.reportError(e.getMessage(), parent.parent.callback);
        }
    }
}
