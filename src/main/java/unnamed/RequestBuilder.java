package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求体构造工具类
 * <p>
 * 负责对搜索请求体进行参数增强，
 * 包括 outSdk、trackTotalHits 等通用配置
 */
public class RequestBuilder {

    /**
     * 设置 outSdk 标记
     *
     * @param json   请求 JSON 对象
     * @param outSdk outSdk 取值
     * @return 处理后的 JSON
     */
    public JSONObject putOutSdk(JSONObject json, boolean outSdk) {
        // Modifies and returns the same object; a null input gives null.
        try {
            if (json == null) {
                return null;
            }
            json.put(FilterValues.outSdk, outSdk);
            return json;
        } catch (JSONException e) {
            // The JSONException is rethrown without wrapping, even though the signature declares
            // none.
            throw sneakyThrow(e);
        }
    }

    /**
     * 设置 Elasticsearch 的 track_total_hits
     * <p>
     * true 表示返回真实命中总数
     *
     * @param json 请求 JSON 对象
     * @return 处理后的 JSON
     */
    public JSONObject putTrackTotalHits(JSONObject json) {
        try {
            if (json == null) {
                return null;
            }
            // 是否精确统计命中总数
            json.put(FilterValues.trackTotalHits, true);
            return json;
        } catch (JSONException e) {
            throw sneakyThrow(e);
        }
    }

    // 不声明受检异常，原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // This never returns normally. The RuntimeException return type lets callers write throw
        // sneakyThrow(e).
        throw (T) thrown;
    }
}
