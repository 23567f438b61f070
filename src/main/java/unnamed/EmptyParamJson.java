/*
 * Builds a JSON reply with status false and a fixed message saying the parameters must not be
 * empty.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 空参数JSON
 * 当请求参数为空时，构建一个包含错误信息的JSON对象
 */
public class EmptyParamJson extends JSONObject {

    /** 所属服务实例 */
    public final CoordinateService service;

    public EmptyParamJson(CoordinateService service) {
        this.service = service;
        try {
            // 标记状态为false
            this.put(ResponseKeys.status, false);
            // 错误信息"参数不能为空！"
            this.put(ResponseKeys.message, "参数不能为空！");
        } catch (JSONException e) {
            // 不包装，原样向上抛出
            throw rethrowUnchecked(e);
        }
    }

    /**
     * Generic erasure lets the checked JSONException be thrown without a throws clause. The
     * RuntimeException return type only lets callers write throw before the call.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
