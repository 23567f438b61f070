package unnamed;

import com.cynoria.sdk.cynoria_callback;

/**
 * 按 WBS id 检索的回调，原样转交结果
 */
public class WbsIdQueryCallback implements cynoria_callback {
    public final WbsDataRepository owner;
    public final cynoria_callback callback;

    public WbsIdQueryCallback(WbsDataRepository owner, cynoria_callback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void callback(Object data) {
        if (callback != null) {
            callback.callback(data);
        }
    }
}
