/*
 * Forwards OkHttp results to the owning HttpPostThread's callback through HttpHelper.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Adapter that bridges OkHttp3 callbacks to the SDK callback mechanism.
 */
public class HttpCallbackAdapter implements Callback {

    public final HttpPostThread owner;

    public HttpCallbackAdapter(HttpPostThread owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        // Only the exception message reaches the callback.
        HttpHelper.reportError(e.getMessage(), owner.callback);
    }

    @Override
    public void onResponse(Call call, Response response) {
        // HttpHelper gets the raw response.
        HttpHelper.deliverResponse(response, owner.callback);
    }
}
