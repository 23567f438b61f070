/*
 * Static helpers for remapping JSON keys, picking a projection name for a map type, formatting
 * numbers, turning objects into strings and labelling structure types. The helpers share no state
 * apart from the log tag.
 */
package unnamed;

import android.util.Log;

import java.text.NumberFormat;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MiscUtils {

    /**
     * Log tag used when mapJsonKeys catches a JSONException.
     */
    public static final String TAG = "Sc";

    /**
     * 获取当前时间戳
     *
     * @return 当前时间戳
     */
    public static long currentTimeMillis() {
        return new Date().getTime();
    }

    /**
     * 将json对象的key转换为新的key
     *
     * @param json   需要转换的json对象
     * @param retKey 每个下标表示json的key,具体值表示json对应key的新值
     * @return 转换后的json对象
     */
    public static JSONObject mapJsonKeys(JSONObject json, JSONObject retKey) {
        JSONObject ret = new JSONObject();
        // Returns null when either argument is null, but an empty object when no key of json
        // appears in retKey.
        if (retKey == null || json == null) {
            return null;
        }

        try {
            Iterator<String> iterator = json.keys();

            while (iterator.hasNext()) {
                String key = iterator.next();

                // Keys absent from retKey are dropped, e.g. json {a:1,b:2} with retKey {a:"x"}
                // gives {x:1}. When two source keys map to the same new name, the one the iterator
                // visits last wins.
                if (!retKey.has(key)) {
                    continue;
                }

                ret.put(retKey.getString(key), json.get(key));
            }
        } catch (JSONException e) {
            // A failure partway through is logged and the partly filled object is returned.
            Log.e(TAG, e.getMessage());
        }

        return ret;
    }

    /**
     * 根据底图类型获取投影坐标的类
     *
     * @param mapType 底图类型
     * @return 坐标系类型
     */
    public static String projectionName(int mapType) {
        // Types 0 and 1, and any value not listed, give ESRI; only 2 gives SUPERMAP.
        String projection = MapServiceType.ESRI.name();
        switch (mapType) {
            case 0:
                projection = MapServiceType.ESRI.name();
                break;
            case 1:
                projection = MapServiceType.ESRI.name();
                break;
            case 2:
                projection = MapServiceType.SUPERMAP.name();
        }
        return projection;
    }

    /**
     * 将数字格式化相应的小数位
     *
     * @param cur        需要处理的值
     * @param digitCount 多少位小数
     * @return 格式化后的数字
     */
    public static String formatNumber(double cur, int digitCount) {
        // getInstance uses the default locale, so the decimal separator may be a comma. With
        // grouping off, 1234.5678 with 2 digits gives 1234.57, and 2.5 stays 2.5 because no
        // trailing zeros are added.
        NumberFormat format = NumberFormat.getInstance();

        format.setMaximumFractionDigits(digitCount);
        format.setGroupingUsed(false);

        return format.format(cur);
    }


    /**
     * 将JSONArray、JSONObject或其他对象转换为字符串
     */
    public static String toJsonString(Object obj) {
        // All three branches call toString, so the result is the object's string form, or an empty
        // string for null.
        String jsonData = "";

        if (obj != null && obj instanceof JSONArray) {
            jsonData = obj.toString();
        } else if (obj != null && obj instanceof JSONObject) {
            jsonData = obj.toString();
        } else if (obj != null) {
            jsonData = obj.toString();
        }

        return jsonData;
    }

    /**
     * 根据模式获取对应的构造物类型名称
     */
    public static String unitLabel(String type) {
        // type must be non-null because equals is called on it. Both road modes map to the same
        // label, and a mode that matches none yields an empty string.
        if (type.equals(ModeKeys.bridge)) return QueryKeys.StructureTypes.qiao;
        if (type.equals(ModeKeys.tunnel)) return QueryKeys.StructureTypes.suiDao;
        if (type.equals(ModeKeys.culvert)) return QueryKeys.StructureTypes.handong;
        if (type.equals(ModeKeys.overpass)) return QueryKeys.StructureTypes.tianqiao;
        if (type.equals(ModeKeys.road) || type.equals(ModeKeys.roadSurface)) return QueryKeys.StructureTypes.lumian;

        return "";
    }
}
