/*
 * Sends a JSON POST from its own thread. run() builds a UTF-8 JSON body, sets the apikey header to
 * the session token, targets the configured base URL plus path, and queues the request on
 * HttpHelper's client.
 */
package unnamed;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Thread that performs the HTTP POST request.
 */
public final class HttpPostThread extends Thread {
    public final String body;
    public final String path;
    public final HttpHelper.JsonCallback callback;

    public HttpPostThread(String body, String path, HttpHelper.JsonCallback callback) {
        this.body = body;
        this.path = path;
        this.callback = callback;
    }

    @Override
    public void run() {
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), body);
        Request request = new Request.Builder()
                .header(RequestKeys.apikey, AppDatabaseConfig.getInstance().getSessionToken())
                .url(AppDatabaseConfig.getInstance().getBaseUrl() + path)
                .post(requestBody)
                .build();
        // OkHttp's enqueue returns at once, so the thread ends before any response arrives. The
        // response goes to HttpCallbackAdapter, which is given this thread and so its callback.
        HttpHelper.getClient().newCall(request).enqueue(new HttpCallbackAdapter(this));
    }
}
