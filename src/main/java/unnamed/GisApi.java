/*
 * Forwards compass, camera, center, screen diagonal point and zoom requests to the WebViewApi
 * singleton and passes the caller's callback through. Camera, center and diagonal point go through
 * a new PermissionChecker first, while compass and zoom forward without any check.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

// Routes API calls to WebViewApi, some only when logged in
public class GisApi {

    public void compass(cynoria_callback callback) {
        WebViewApi.getInstance().compass(callback);
    }

    public void getCamera(cynoria_callback callback) {
        // A false return ends the call without reaching the view. The checker is given the
        // callback, so any reply to the rejection comes from it.
        if(!new PermissionChecker().rejectIfNotLoggedIn(callback)) {
            return;
        }
        WebViewApi.getInstance().camera(callback);
    }

    public void getCenter(cynoria_callback callback) {
        if(!new PermissionChecker().rejectIfNotLoggedIn(callback)) {
            return;
        }
        WebViewApi.getInstance().center(callback);
    }

    public void getScreenDiagonalPoint(cynoria_callback callback) {
        if(!new PermissionChecker().rejectIfNotLoggedIn(callback)) {
            return;
        }
        WebViewApi.getInstance().screenDiagonalPoint(callback);
    }

    public void zoomIn(cynoria_callback callback) {
        WebViewApi.getInstance().zoomIn(callback);
    }

    public void zoomOut(cynoria_callback callback) {
        WebViewApi.getInstance().zoomOut(callback);
    }
}
