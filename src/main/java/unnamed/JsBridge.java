package unnamed;

import android.webkit.JavascriptInterface;

import com.cynoria.sdk.cynoria_listener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class JsBridge {
    @JavascriptInterface
    public String stationary(final Object object) {
        cynoria_listener instance = cynoria_listener.uniqueInstance;
        if (instance != null) {
            instance.onStationary(object);
        }
        MapBoundsHelper mapBoundsHelper = new MapBoundsHelper();
        mapBoundsHelper.saveBounds(object);
        return "";
    }

    @JavascriptInterface
    public String measure(final Object object) {
        cynoria_listener instance = cynoria_listener.uniqueInstance;
        if (instance != null) {
            instance.onMeasure(object);
        }
        return "";
    }

    @JavascriptInterface
    public String camera(final Object object) {
        cynoria_listener instance = cynoria_listener.uniqueInstance;
        if (instance != null) {
            instance.onCamera(object);
        }
        return "";
    }

    @JavascriptInterface
    public String attribute(final Object object) {
        ExecutorService executorService = Executors.newCachedThreadPool();
        executorService.execute(new ResponseTask(this, object));

        return "";
    }
}
