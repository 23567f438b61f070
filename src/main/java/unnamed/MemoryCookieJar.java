/*
 * An OkHttp cookie jar backed by HttpHelper's shared cookie store, keyed by host name alone. A
 * request to a host with nothing stored gets a new empty list.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public final class MemoryCookieJar implements CookieJar {
  @Override
  public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
    HttpHelper.getCookieStore().put(url.host(), cookies);
  }

  @Override
  public List<Cookie> loadForRequest(HttpUrl url) {
    List<Cookie> cookies = (List<Cookie>) HttpHelper.getCookieStore().get(url.host());
    return cookies != null ? cookies : new ArrayList<>();
  }
}
