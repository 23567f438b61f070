/*
 * Bridges OkHttp's callback to HttpHelper: a failure reports the exception message, and any
 * response is delivered in full. Both go to the owning PostThread's listener.
 */
package unnamed;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public class RequestCallback implements Callback {
    public final PostThread owner;

    public RequestCallback(PostThread owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        HttpHelper.reportError(e.getMessage(), owner.listener);
    }

    @Override
    public void onResponse(Call call, Response response) {
        HttpHelper.deliverResponse(response, owner.listener);
    }
}
