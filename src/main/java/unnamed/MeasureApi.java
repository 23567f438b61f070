/*
 * Each method asks LoginGuard first and returns at once when it reports false. Otherwise it hands
 * its arguments and the same callback to the WebViewApi singleton.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

/**
 * 通过登录检查后，转交 WebViewApi 执行查询
 */
public class MeasureApi {

    public void startMeasure(String type, String unit, final cynoria_callback callback) {
        // The WebViewApi call is skipped when the guard returns false; any reply on that path
        // comes from the guard, not from this class.
        if (!new LoginGuard().rejectIfNotLoggedIn(callback)) {
            return;
        }

        WebViewApi.getInstance().startMeasure(type, unit, callback);
    }

    public void updateMeasureUnit(String unit, final cynoria_callback callback) {
        if (!new LoginGuard().rejectIfNotLoggedIn(callback)) {
            return;
        }

        WebViewApi.getInstance().updateMeasureUnit(unit, callback);
    }

    public void closeMeasure(final cynoria_callback callback) {
        if (!new LoginGuard().rejectIfNotLoggedIn(callback)) {
            return;
        }

        WebViewApi.getInstance().closeMeasure(callback);
    }

    public void getMeasureTypeOptions(final cynoria_callback callback) {
        if (!new LoginGuard().rejectIfNotLoggedIn(callback)) {
            return;
        }

        WebViewApi.getInstance().getMeasureTypeOptions(callback);
    }

    public void getMeasureUnitOptions(String type, final cynoria_callback callback) {
        if (!new LoginGuard().rejectIfNotLoggedIn(callback)) {
            return;
        }

        WebViewApi.getInstance().getMeasureUnitOptions(type, callback);
    }
}
