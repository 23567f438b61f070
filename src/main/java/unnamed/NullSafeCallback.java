/*
 * Hands the result to the wrapped callback and does nothing when there is none.
 */
package unnamed;

import com.cynoria.sdk.core.modules.application.project.cynoria_project;
import com.cynoria.sdk.cynoria_callback;

/**
 * Forwards the result to the wrapped callback, if one was given.
 */
public class NullSafeCallback implements cynoria_callback {
    public final cynoria_project project;
    public final cynoria_callback callback;

    public NullSafeCallback(cynoria_project project, cynoria_callback callback) {
        this.project = project;
        this.callback = callback;
    }

    @Override
    public void callback(Object o) {
        cynoria_callback callback = this.callback;
        // With a null callback the result is dropped, and no exception is raised.
        if (callback != null) {
            callback.callback(o);
        }
    }
}
