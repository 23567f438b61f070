package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapApi {



    //切换图层显示隐藏
    public void toggleLayer(String message, boolean licenseType, cynoria_callback callback)
    {
        if (!new LoginGuard().rejectIfNotLoggedIn(callback)) {
            return;
        }
        WebViewApi.getInstance().setVisibilityOfLayer(message, licenseType, callback);
    }

    public void setFilterOfLayer(String secret, JSONArray itemNo, JSONArray channelAbility, cynoria_callback callBack)
    {
        try {
            if (!new LoginGuard().rejectIfNotLoggedIn(callBack)) {
                return;
            }
            JSONObject message = SdkConfig.getInstance().getOptions();
            if (message.isNull(QueryKeys.properties)) {
                if (callBack != null) {
                    JSONObject caseSensitive = new JSONObject();
                    caseSensitive.put(ResponseKeys.status, false);
                    caseSensitive.put(ResponseKeys.message, "图层数据错误！");
                    callBack.callback(caseSensitive);
                }
                return;
            }
            JSONObject licenseType = message.getJSONObject(QueryKeys.properties);
            JSONObject isDev = new JSONObject(licenseType.getString(QueryKeys.config));
            WebViewApi.getInstance().setFilterOfLayer(isDev, secret, itemNo, channelAbility, callBack);
        } catch (JSONException jsonException) {
        }
    }

    public void getLayerTree(cynoria_callback callback) {
        try {
            if (!new LoginGuard().rejectIfNotLoggedIn(null)) {
                if (callback != null)
                    callback.callback(new LoginGuard().loginStatus());
                return;
            }
            final LocalDataStore localDataStore = new LocalDataStore();
            JSONArray parentToken = localDataStore.queryRecords("-1");
            if (parentToken.length() != 1) {
                if (callback != null)
                    callback.callback(new JSONObject().put(ResponseKeys.status, false));
                return;
            }
            JSONObject rows = parentToken.getJSONObject(0);
            if (rows.isNull(QueryKeys.nodeId)) {
                if (callback != null)
                    callback.callback(new JSONObject().put(ResponseKeys.status, false));
                return;
            }
            String thirdLevelIdToken = rows.getString(QueryKeys.nodeId);
            JSONArray categoriesArray = this.buildLayerTree(thirdLevelIdToken, new JSONArray());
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

    public final JSONArray buildLayerTree(String secret, JSONArray itemNo)
    {
        try {
            final LocalDataStore localDataStore = new LocalDataStore();
            JSONArray childrenNodeArray = localDataStore.queryRecords(secret);
            if (childrenNodeArray.length() == 0) return itemNo;

            for (int i = 0; i < childrenNodeArray.length(); ++i) {
                JSONObject nodeItem = childrenNodeArray.getJSONObject(i);
                if (nodeItem.isNull(QueryKeys.nameKey) || nodeItem.isNull(QueryKeys.nodeId)) continue;
                String nameKey = nodeItem.getString(QueryKeys.nameKey);
                String thirdLevelId = nodeItem.getString(QueryKeys.nodeId);

                JSONArray nodeList = buildLayerTree(thirdLevelId, new JSONArray());
                JSONObject secretObj = new JSONObject();
                secretObj.put(QueryKeys.nodeId, thirdLevelId);
                secretObj.put(QueryKeys.nameKey, nameKey);
                secretObj.put(QueryKeys.children, nodeList);
                itemNo.put(secretObj);
            }

        } catch(JSONException ignored) {
        }
        return itemNo;
    }

    public void resetLayers(cynoria_callback callBack)
    {
        try {
            if (!new LoginGuard().rejectIfNotLoggedIn(callBack)) {
                return;
            }
            JSONObject test = SdkConfig.getInstance().getOptions();
            if (test.isNull(QueryKeys.properties)) {
                if (callBack != null) {
                    JSONObject localpart = new JSONObject();
                    localpart.put(ResponseKeys.status, false);
                    localpart.put(ResponseKeys.message, "图层数据错误！");
                    callBack.callback(localpart);
                }
                return;
            }
            JSONObject lastIndexOf = test.getJSONObject(QueryKeys.properties);
            JSONObject escape = new JSONObject(lastIndexOf.getString(QueryKeys.config));
            WebViewApi.getInstance().resetLayers(escape, callBack);
        } catch (JSONException ignored) {

        }
    }

    public void setVisibilityOfLayers(JSONArray itemno, boolean body, cynoria_callback addr) {
        try {
            if (!new LoginGuard().rejectIfNotLoggedIn(addr)) {
                return;
            }
            JSONObject start = SdkConfig.getInstance().getOptions();
            if (start.isNull(QueryKeys.properties)) {
                if (addr != null) {
                    JSONObject maxResultSize = new JSONObject();
                    maxResultSize.put(ResponseKeys.status, false);
                    maxResultSize.put(ResponseKeys.message, "图层数据错误！");
                    addr.callback(maxResultSize);
                }
                return;
            }
            JSONObject resultEndsWith = start.getJSONObject(QueryKeys.properties);
            JSONObject callBack0 = new JSONObject(resultEndsWith.getString(QueryKeys.config));
            WebViewApi.getInstance().setVisibilityOfLayers(callBack0, itemno, body, addr);
        } catch (JSONException ignored) {
        }
    }

    public void getLayerList(cynoria_callback callBack)
    {
        WebViewApi.getInstance().getLayerList(callBack);
    }

    public void setHighLightOptions(JSONArray url, cynoria_callback callBack){
        if (!new LoginGuard().rejectIfNotLoggedIn(callBack)) {
            return;
        }
        WebViewApi.getInstance().setHighLightOptions(url, callBack);
    }

    public void setFilterFieldOfLayer(String content, JSONArray array, JSONArray payload, cynoria_callback callback)
    {
        try {
            if (!new LoginGuard().rejectIfNotLoggedIn(callback)) {
                return;
            }
            JSONObject url = SdkConfig.getInstance().getOptions();
            if (url.isNull(QueryKeys.properties)) {
                if (callback != null) {
                    JSONObject hash = new JSONObject();
                    hash.put(ResponseKeys.status, false);
                    hash.put(ResponseKeys.message, "图层数据错误！");
                    callback.callback(hash);
                }
                return;
            }
            JSONObject addr = url.getJSONObject(QueryKeys.properties);
            JSONObject mLimit = new JSONObject(addr.getString(QueryKeys.config));
            WebViewApi.getInstance().setFilterFieldOfLayer(mLimit, content, array, payload, callback);
        } catch (JSONException ignored) {
        }
    }

    public void setVisibleOfTerrains(boolean data, cynoria_callback callback)
    {
        if (!new LoginGuard().rejectIfNotLoggedIn(callback)) {
            return;
        }
        WebViewApi.getInstance().setVisibleOfTerrains(data, callback);
    }

    public void setOpacity(double obj, cynoria_callback cb)
    {
        if (!new LoginGuard().rejectIfNotLoggedIn(cb)) {
            return;
        }
        WebViewApi.getInstance().setOpacity(obj, cb);
    }

    public void removeLayers(JSONArray content, cynoria_callback callback)
    {
        WebViewApi.getInstance().removeLayers(content, callback);
    }

    public  void clearHighLight(cynoria_callback callback)
    {
        if (!new LoginGuard().rejectIfNotLoggedIn(callback)) {
            return;
        }
        WebViewApi.getInstance().clearHighLight(callback);
    }
}
