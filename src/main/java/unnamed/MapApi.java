/*
 * Entry points for layer operations on the map. Most methods check login through LoginGuard and
 * then delegate to the WebViewApi singleton. Several first need a layer config, stored in
 * SdkConfig's options as a JSON string under properties.config, which is parsed before being
 * passed along. When properties is missing, they answer the callback with status false and a layer
 * data error message. getLayerTree instead builds a nested tree of category nodes from
 * LocalDataStore records, starting from the single record stored under parent id "-1". Where a try
 * block is present, JSONExceptions are swallowed and the callback is not called.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapApi {



    //切换图层显示隐藏
    public void toggleLayer(String layerId, boolean visible, cynoria_callback callback)
    {
        // A false result from the guard ends the call before WebViewApi is touched; the callback
        // is passed to the guard as well.
        if (!new LoginGuard().rejectIfNotLoggedIn(callback)) {
            return;
        }
        WebViewApi.getInstance().setVisibilityOfLayer(layerId, visible, callback);
    }

    /**
     * The filter arrays go to WebViewApi together with the parsed layer config. A JSONException
     * while reading the config drops the call silently, with no callback.
     */
    public void setFilterOfLayer(String layerId, JSONArray filter, JSONArray filterValue, cynoria_callback callBack)
    {
        try {
            if (!new LoginGuard().rejectIfNotLoggedIn(callBack)) {
                return;
            }
            JSONObject options = SdkConfig.getInstance().getOptions();
            // isNull is true both when the key is absent and when it holds JSON null, so either
            // case reports the layer data error.
            if (options.isNull(QueryKeys.properties)) {
                if (callBack != null) {
                    JSONObject result = new JSONObject();
                    result.put(ResponseKeys.status, false);
                    result.put(ResponseKeys.message, "图层数据错误！");
                    callBack.callback(result);
                }
                return;
            }
            JSONObject properties = options.getJSONObject(QueryKeys.properties);
            // config is stored as a string, not an object, so it is parsed here; an invalid string
            // throws into the empty catch.
            JSONObject config = new JSONObject(properties.getString(QueryKeys.config));
            WebViewApi.getInstance().setFilterOfLayer(config, layerId, filter, filterValue, callBack);
        } catch (JSONException jsonException) {
        }
    }

    public void getLayerTree(cynoria_callback callback) {
        try {
            // Passing null gives the guard no callback, so this method sends the loginStatus
            // object itself.
            if (!new LoginGuard().rejectIfNotLoggedIn(null)) {
                if (callback != null)
                    callback.callback(new LoginGuard().loginStatus());
                return;
            }
            final LocalDataStore localDataStore = new LocalDataStore();
            // "-1" is the parent id of the root. Anything other than exactly one root record,
            // whether none or several, ends with {status:false}.
            JSONArray rootNodes = localDataStore.queryRecords("-1");
            if (rootNodes.length() != 1) {
                if (callback != null)
                    callback.callback(new JSONObject().put(ResponseKeys.status, false));
                return;
            }
            JSONObject rows = rootNodes.getJSONObject(0);
            if (rows.isNull(QueryKeys.nodeId)) {
                if (callback != null)
                    callback.callback(new JSONObject().put(ResponseKeys.status, false));
                return;
            }
            String rootNodeId = rows.getString(QueryKeys.nodeId);
            // The tree starts from the root's children; the root node itself is not part of the
            // result.
            JSONArray categoriesArray = this.buildLayerTree(rootNodeId, new JSONArray());
            // A root without usable children counts as failure, so a successful reply always
            // carries a non-empty data array.
            if (categoriesArray.length() == 0) {
                if (callback != null)
                    callback.callback(new JSONObject().put(ResponseKeys.status, false));
                return;
            }
            if (callback != null) {
                JSONObject record = new JSONObject();
                record.put(ResponseKeys.status, true);
                record.put(ResponseKeys.data, categoriesArray);
                callback.callback(record);
            }
        } catch (JSONException ignored) {
        }
    }

    /**
     * Builds depth-first: for each child of parentId it recurses before adding the node, so every
     * node gets a children array, empty at the leaves. Example: a root R with children A and B,
     * where A has child C, gives [{A, children:[{C, children:[]}]}, {B, children:[]}]. A child
     * lacking a name or node id is skipped along with its whole subtree.
     */
    public final JSONArray buildLayerTree(String parentId, JSONArray tree)
    {
        try {
            final LocalDataStore localDataStore = new LocalDataStore();
            JSONArray childrenNodeArray = localDataStore.queryRecords(parentId);
            // With no children the given tree is returned untouched; callers pass a fresh array,
            // so leaves get an empty array.
            if (childrenNodeArray.length() == 0) return tree;

            for (int i = 0; i < childrenNodeArray.length(); ++i) {
                JSONObject nodeItem = childrenNodeArray.getJSONObject(i);
                if (nodeItem.isNull(QueryKeys.nameKey) || nodeItem.isNull(QueryKeys.nodeId)) continue;
                String nameKey = nodeItem.getString(QueryKeys.nameKey);
                String thirdLevelId = nodeItem.getString(QueryKeys.nodeId);

                JSONArray nodeList = buildLayerTree(thirdLevelId, new JSONArray());
                JSONObject node = new JSONObject();
                node.put(QueryKeys.nodeId, thirdLevelId);
                node.put(QueryKeys.nameKey, nameKey);
                node.put(QueryKeys.children, nodeList);
                tree.put(node);
            }

        } catch(JSONException ignored) {
        }
        // After a JSONException, nodes added before it remain, so the result can be a partial
        // list.
        return tree;
    }

    public void resetLayers(cynoria_callback callBack)
    {
        try {
            if (!new LoginGuard().rejectIfNotLoggedIn(callBack)) {
                return;
            }
            JSONObject options = SdkConfig.getInstance().getOptions();
            if (options.isNull(QueryKeys.properties)) {
                if (callBack != null) {
                    JSONObject result = new JSONObject();
                    result.put(ResponseKeys.status, false);
                    result.put(ResponseKeys.message, "图层数据错误！");
                    callBack.callback(result);
                }
                return;
            }
            JSONObject properties = options.getJSONObject(QueryKeys.properties);
            JSONObject config = new JSONObject(properties.getString(QueryKeys.config));
            // Resetting needs only the parsed config; the failure paths match those of
            // setFilterOfLayer.
            WebViewApi.getInstance().resetLayers(config, callBack);
        } catch (JSONException ignored) {

        }
    }

    public void setVisibilityOfLayers(JSONArray layerIds, boolean visible, cynoria_callback callback) {
        try {
            if (!new LoginGuard().rejectIfNotLoggedIn(callback)) {
                return;
            }
            JSONObject options = SdkConfig.getInstance().getOptions();
            if (options.isNull(QueryKeys.properties)) {
                if (callback != null) {
                    JSONObject result = new JSONObject();
                    result.put(ResponseKeys.status, false);
                    result.put(ResponseKeys.message, "图层数据错误！");
                    callback.callback(result);
                }
                return;
            }
            JSONObject properties = options.getJSONObject(QueryKeys.properties);
            JSONObject config = new JSONObject(properties.getString(QueryKeys.config));
            WebViewApi.getInstance().setVisibilityOfLayers(config, layerIds, visible, callback);
        } catch (JSONException ignored) {
        }
    }

    /**
     * Unlike most methods here, this one has no login check; the callback goes straight to
     * WebViewApi.
     */
    public void getLayerList(cynoria_callback callBack)
    {
        WebViewApi.getInstance().getLayerList(callBack);
    }

    public void setHighLightOptions(JSONArray layers, cynoria_callback callBack){
        if (!new LoginGuard().rejectIfNotLoggedIn(callBack)) {
            return;
        }
        WebViewApi.getInstance().setHighLightOptions(layers, callBack);
    }

    public void setFilterFieldOfLayer(String layerId, JSONArray fields, JSONArray filterField, cynoria_callback callback)
    {
        try {
            if (!new LoginGuard().rejectIfNotLoggedIn(callback)) {
                return;
            }
            JSONObject options = SdkConfig.getInstance().getOptions();
            if (options.isNull(QueryKeys.properties)) {
                if (callback != null) {
                    JSONObject result = new JSONObject();
                    result.put(ResponseKeys.status, false);
                    result.put(ResponseKeys.message, "图层数据错误！");
                    callback.callback(result);
                }
                return;
            }
            JSONObject properties = options.getJSONObject(QueryKeys.properties);
            JSONObject config = new JSONObject(properties.getString(QueryKeys.config));
            WebViewApi.getInstance().setFilterFieldOfLayer(config, layerId, fields, filterField, callback);
        } catch (JSONException ignored) {
        }
    }

    public void setVisibleOfTerrains(boolean visible, cynoria_callback callback)
    {
        if (!new LoginGuard().rejectIfNotLoggedIn(callback)) {
            return;
        }
        WebViewApi.getInstance().setVisibleOfTerrains(visible, callback);
    }

    public void setOpacity(double opacity, cynoria_callback cb)
    {
        if (!new LoginGuard().rejectIfNotLoggedIn(cb)) {
            return;
        }
        WebViewApi.getInstance().setOpacity(opacity, cb);
    }

    public void removeLayers(JSONArray layerIds, cynoria_callback callback)
    {
        // This method also skips the login check.
        WebViewApi.getInstance().removeLayers(layerIds, callback);
    }

    public  void clearHighLight(cynoria_callback callback)
    {
        if (!new LoginGuard().rejectIfNotLoggedIn(callback)) {
            return;
        }
        WebViewApi.getInstance().clearHighLight(callback);
    }
}
