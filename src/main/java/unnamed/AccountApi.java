package unnamed;

import com.cynoria.sdk.cynoria_callback;

/**
 * 通过登录检查后，转交 WebViewApi 执行查询
 */
public class AccountApi {

    public void getPagesByKeyAndName(String id, String name, final cynoria_callback callback) {
        if (!new LoginGuard().rejectIfNotLoggedIn(callback)) {
            return;
        }

        WebViewApi.getInstance().startMeasure(id, name, callback);
    }

    public void getRecordsByKey(String id, final cynoria_callback callback) {
        if (!new LoginGuard().rejectIfNotLoggedIn(callback)) {
            return;
        }

        WebViewApi.getInstance().updateMeasureUnit(id, callback);
    }

    public void getAllPages(final cynoria_callback callback) {
        if (!new LoginGuard().rejectIfNotLoggedIn(callback)) {
            return;
        }

        WebViewApi.getInstance().closeMeasure(callback);
    }

    public void getAllRecords(final cynoria_callback callback) {
        if (!new LoginGuard().rejectIfNotLoggedIn(callback)) {
            return;
        }

        WebViewApi.getInstance().getMeasureTypeOptions(callback);
    }

    public void getPagesByKey(String id, final cynoria_callback callback) {
        if (!new LoginGuard().rejectIfNotLoggedIn(callback)) {
            return;
        }

        WebViewApi.getInstance().getMeasureUnitOptions(id, callback);
    }
}
