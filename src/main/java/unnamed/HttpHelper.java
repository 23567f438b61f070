/*
 * Provides blocking and threaded HTTP helpers over one shared OkHttp client, and turns responses
 * into JSONObject results with status, message and data keys. getJson and postJson run a call on
 * the caller's thread. They hand the Response to parseArrayResponse or parseObjectResponse, which
 * first let LoginGuard veto the HTTP code, then treat 501 as a server error, then parse the body.
 * postAsync and requestAsync start one thread per call. reportErrorMessage builds the failure
 * object that a JsonCallback's onFailure receives.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Cookie;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpHelper {
    /**
     * Static and shared by every caller; getCookieStore hands out this same map.
     */
    public static final HashMap<String, List<Cookie>> cookieStore = new HashMap<>();
    /**
     * One client serves every request in the process. Connecting gives up after 15 s, reading
     * after 20 s and writing after 60 s. Cookies go through a MemoryCookieJar.
     */
    public static OkHttpClient client = new OkHttpClient.Builder()
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .connectTimeout(15, TimeUnit.SECONDS)
        .cookieJar(new MemoryCookieJar())
        .build();

    public static HashMap getCookieStore() {
        return cookieStore;
    }

    public static OkHttpClient getClient() {
        return client;
    }

    public static void reportError(String str, JsonCallback jsonCallback) {
        reportErrorMessage(str, jsonCallback);
    }

    public static void reportError(String str, cynoria_callback callback) {
        // Lets an SDK callback receive the same {message, status:false} object by wrapping it in a
        // ForwardCallback adapter.
        reportErrorMessage(str, new ForwardCallback(null, callback));
    }

    public static void postAsync(String url, String json, final JsonCallback jsonCallback) {
        // Returns at once; the request runs on a newly started PostThread, one thread per call,
        // which is built with json before url.
        new PostThread(json, url, jsonCallback).start();
    }

    public static void deliverResponse(Response response, JsonCallback jsonCallback) {
        deliverObjectResponse(response, jsonCallback);
    }

    public static JSONObject getJson(String url)
    {
        // Starts empty, so any IOException leaves an empty object with no status key to return.
        // This includes an IOException rethrown from parseArrayResponse while reading the body,
        // because its runtime type is still IOException.
        JSONObject resultJson = new JSONObject();
        try {
            // The url is used as given, unlike postJson, which prefixes the configured base URL.
            // execute blocks the calling thread until a response or a timeout.
            Request getReq = new Request.Builder().url(url).get().build();
            Response getResult = client.newCall(getReq).execute();
            resultJson = parseArrayResponse(getResult);
        } catch (IOException ignored) {
        }
        return resultJson;
    }

    //从返回的结果获取JSON对象
    public static void deliverObjectResponse(final Response result, final JsonCallback callback) {
        // Parses synchronously and reports through onSuccess even when parsing yields a failure
        // object, such as the login status or a 501 message, so callers must check status
        // themselves.
        JSONObject jsonResponse = parseObjectResponse(result);
        if (callback != null) {
            callback.onSuccess(jsonResponse);
        }
    }

    public static JSONObject postJson(String url, String json)
    {
        JSONObject resultJson = new JSONObject();
        try {
            // The two-argument RequestBody.create with a charset in the media type encodes json as
            // UTF-8.
            RequestBody postBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            // url is a path joined to the configured base URL by plain string concatenation, so
            // exactly one side must supply the separating slash.
            Request postReq = new Request.Builder().url(AppDatabaseConfig.getInstance().getBaseUrl() + url).post(postBody).build();
            Response postResult = client.newCall(postReq).execute();
            resultJson = parseObjectResponse(postResult);
        } catch (IOException ignored) {
        }
        return resultJson;
    }

    //把结果解析成JSONObject
    public static JSONObject parseObjectResponse(final Response result)
    {
        JSONObject resultJson;
        // Stays an empty object if the body is not valid JSON, since the JSONException is dropped
        // below.
        resultJson = new JSONObject();
        try {
            int nCode = result.code();
            // do/while(false) serves as a breakable block: each break jumps to the return with
            // whichever result was set.
            do {
                // LoginGuard decides first. When it rejects the code, its loginStatus object
                // becomes the result and the body is never read.
                if (!new LoginGuard().handleHttpCode(nCode)) {
                    resultJson = new LoginGuard().loginStatus();
                    break;
                }
                // A 501 yields {status:false, message:"服务器错误！" + body}; every other accepted code
                // falls through to plain body parsing.
                if (nCode == 501) {
                    resultJson.put(ResponseKeys.status, false);
                    resultJson.put(ResponseKeys.message, "服务器错误！" + result.body().string());
                    break;
                }
                String resultString = result.body().string();
                // The server's JSON object is returned as is, so its own status, message and data
                // keys are what callers see.
                resultJson = new JSONObject(resultString);
            } while (false);

        } catch (JSONException ignored) {
        } catch (IOException e) {
            // The IOException leaves as an undeclared checked exception; getJson and postJson
            // still catch it as IOException.
            throw sneakyThrow(e);
        }
        return resultJson;
    }

    //异步发送post请求，通过回调传递响应结果
    public static void requestAsync(String url, String json, final JsonCallback jsonCallback) {
        new HttpPostThread(json, url, jsonCallback).start();
    }

    //把结果解析成JSONArray，并放到JSONObject的data字段中
    public static JSONObject parseArrayResponse(Response result) {
        JSONObject resultJson;
        resultJson = new JSONObject();
        try {
            int nCode = result.code();
            do {
                if (!new LoginGuard().handleHttpCode(nCode)) {
                    resultJson = new LoginGuard().loginStatus();
                    break;
                }
                if (nCode == 501) {
                    resultJson.put(ResponseKeys.status, false);
                    resultJson.put(ResponseKeys.message, "服务器错误！" + result.body().string());
                    break;
                }
                String resultString = result.body().string();
                JSONArray resultArray = new JSONArray(resultString);
                // Only in this path is status added, wrapping a bare JSON array body: a body of
                // [1,2] becomes {status:true, data:[1,2]}. A body that is an object rather than an
                // array throws JSONException and leaves the empty result.
                resultJson.put(ResponseKeys.status, true);
                resultJson.put(ResponseKeys.data, resultArray);
            } while (false);

        } catch (JSONException ignored) {
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
        return resultJson;
    }

    public static void reportErrorMessage(String s, final JsonCallback jsoncallback) {
        try{
            // A null message is treated as empty, so the contains checks cannot throw.
            if (s == null) s = "";
            // Two connection errors are swapped for user-facing text. A hostname with no address
            // becomes a check-your-network message, and a failed connection becomes a
            // contact-the-administrator message. Any other text passes through unchanged.
            if (s.contains("No address associated with hostname"))
                s = "连接到服务器失败，请检查网络！";
            else if (s.contains("Failed to connect"))
                s = "连接到服务器失败，请联系管理员！";
            // With no callback, nothing is built or reported.
            if (jsoncallback != null) {
                JSONObject json = new JSONObject();
                json.put(ResponseKeys.message, s);
                json.put(ResponseKeys.status, false);
                jsoncallback.onFailure(json);
            }
        } catch (JSONException ignored) {
        }
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original exception propagates unchanged. The
        // RuntimeException return type only lets callers write throw.
        throw (T) thrown;
    }

    public interface JsonCallback {
        void onSuccess(JSONObject jsonResponse);
        void onFailure(JSONObject jsonResponse);
    }
}
