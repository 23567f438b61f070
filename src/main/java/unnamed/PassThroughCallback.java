/*
 * Forwards any result unchanged to the wrapped callback, and drops it when that callback is null;
 * the stored PileQueryBuilder is not read here.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

public class PassThroughCallback implements cynoria_callback {
    public final PileQueryBuilder queryBuilder;
    public final cynoria_callback callback;

    public PassThroughCallback(PileQueryBuilder queryBuilder, cynoria_callback callback) {
        this.queryBuilder = queryBuilder;
        this.callback = callback;
    }

    @Override
    public void callback(Object result) {
        if (callback != null) {
            callback.callback(result);
        }
    }
}
