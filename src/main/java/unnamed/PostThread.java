/*
 * Builds a JSON POST to the configured base URL plus path and hands it to the shared OkHttp client
 * with enqueue. The network call and its result handling therefore run on OkHttp's dispatcher, not
 * on this thread.
 */
package unnamed;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

public final class PostThread extends Thread {
    public final String body;
    public final String path;
    public final HttpHelper.JsonCallback listener;

    public PostThread(String body, String path, HttpHelper.JsonCallback listener) {
        this.body = body;
        this.path = path;
        this.listener = listener;
    }

    @Override
    public void run() {
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"), body);
        // The base URL is read when the thread runs, not when it is constructed.
        Request request = new Request.Builder()
                .url(AppDatabaseConfig.getInstance().getBaseUrl() + path)
                .post(requestBody)
                .build();
        HttpHelper.getClient().newCall(request).enqueue(new RequestCallback(this));
    }
}
