/*
 * A JSONObject pre-filled as a failure response: status false and a message saying the parameters
 * must not be empty.
 */
package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

public class EmptyParamResult extends JSONObject {
    public final CoordinateService service;

    public EmptyParamResult(CoordinateService service) {
        this.service = service;

        try {
            this.put(ResponseKeys.status, false);
            this.put(ResponseKeys.message, "参数不能为空！");
        } catch (JSONException e) {
            // JSONException is checked. rethrow casts it to an unchecked type parameter, so it
            // propagates without a throws clause.
            throw EmptyParamResult.<RuntimeException>rethrow(e);
        }
    }

    /**
     * 不声明受检异常直接抛出
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original exception object is thrown as is.
        throw (T) thrown;
    }
}
