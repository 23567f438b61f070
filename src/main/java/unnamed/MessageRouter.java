package unnamed;

import com.cynoria.sdk.cynoria_listener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageRouter {

    /*
     * @param Object _data 服务器返回数据
     */

    public void route(Object _data) {
        try {
            JSONObject data = new JSONObject(_data.toString());
            // 状态为空
            if (data.isNull(WebConstants.FieldNames.state)) {
                reportDataError();
                return;
            }

            // 返回数据为 loading 状态
            if (data.getString(WebConstants.FieldNames.state).equals("loading")) {
                notifyListener(data);
                return;
            }
            // feature 不存在，直接返回
            if (data.isNull(WebConstants.FieldNames.feature)) {
                reportResult(data);
                return;
            }
            // feature ,geometry。attributes 为空，直接返回
            JSONObject feature = data
                    .getJSONObject(WebConstants.FieldNames.feature);

            if (feature.isNull(WebConstants.FieldNames.attributes)
                    || feature.isNull(WebConstants.FieldNames.geometry)) {
                reportResult(data);
                return;
            }

            JSONObject attributes = feature
                    .getJSONObject(WebConstants.FieldNames.attributes);
            if (attributes.isNull(WebConstants.FieldNames.typeId)) {
                reportResult(data);
                return;
            }
            String type_id = attributes.getString(WebConstants.FieldNames.typeId);
            LocalDataStore dl = new LocalDataStore();
            JSONObject typeRecord = dl.queryFirstRecord(type_id);
            if (typeRecord.length() == 0) {
                return;
            }
            if (typeRecord.isNull(QueryKeys.parentIdNamePath)) {
                return;
            }
            String rString = typeRecord.getString(QueryKeys.parentIdNamePath);
            JSONArray rJA = new JSONArray(rString);
            int rLength = rJA.length();
            if (rLength < 2) {
                return;
            }
            JSONObject res = rJA.getJSONObject(rLength - 2);
            if (res.isNull(QueryKeys.enName)) {
                return;
            }
            String name = res.getString(QueryKeys.enName);

            if (name.equals(WebConstants.FieldNames.qiao)) {
                new BridgeTouchHandler().handleTouch(data, typeRecord);
            } else if (name.equals(WebConstants.FieldNames.tianQiao)) {
                OverpassTouchHandler handler = new OverpassTouchHandler();

                handler.handleTouch(data, typeRecord);
            } else if (name.equals(WebConstants.FieldNames.handong)) {
                CulvertTouchHandler handler = new CulvertTouchHandler();

                handler.handleTouch(data, typeRecord);
            } else if (name.equals(WebConstants.FieldNames.suiDao)) {
                TunnelTouchHandler handler = new TunnelTouchHandler();

                handler.handleTouch(data, typeRecord);
            } else if (name.equals(WebConstants.FieldNames.luJi)
                    || name.equals(WebConstants.FieldNames.luMian)) {
                QueryService pa = new QueryService();

                pa.processRecord(data, typeRecord, type_id);
            }

        } catch (JSONException e) {
        }
    }

    /*
     * @param JSONObject _data 服务器返回数据
     */
    public final void reportResult(JSONObject _data) {
        try {
            JSONObject result = new JSONObject();
            AppDatabaseConfig dcc = AppDatabaseConfig.getInstance();
            // 重试次数不为1时，返回登录状态中的提示信息
            if (dcc.getLoginState() != 1) {
                LoginGuard spa = new LoginGuard();
                JSONObject statusData = spa.loginStatus();
                String message = statusData.getString(ResponseKeys.message);

                result.put(ResponseKeys.message, message);
                result.put(ResponseKeys.state, "error");
                _data = result;
            } else {
                if (_data.isNull(ResponseKeys.state)) {
                    _data.put(ResponseKeys.state, "error");
                }
                if (_data.isNull(ResponseKeys.status)) {
                    _data.remove(ResponseKeys.status);
                }
            }
            cynoria_listener listener = cynoria_listener.uniqueInstance;
            if (listener != null) {
                listener.onTouch(_data);
            }
        } catch (JSONException e) {
        }
    }

    /*
     * @param JSONObject _data 服务器返回数据
     */
    public final void notifyListener(JSONObject _data) {
        cynoria_listener listener = cynoria_listener.uniqueInstance;
        if (listener != null) {
            listener.onTouch(_data);
        }
    }

    public final void reportDataError() {
        try {
            JSONObject result = new JSONObject();

            result.put(ResponseKeys.message, "数据错误！");
            result.put(ResponseKeys.state, "error");
            cynoria_listener listener = cynoria_listener.uniqueInstance;
            if (listener != null) {
                listener.onTouch(result);
            }
        } catch (JSONException e) {
        }
    }
}
