package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;

public class DeferredArrayQuery implements Runnable {
    public final DataService requestSender;
    public final JSONArray array;
    public final cynoria_callback callback;

    public DeferredArrayQuery(DataService requestSender, JSONArray array, cynoria_callback callback) {
        this.requestSender = requestSender;
        this.array = array;
        this.callback = callback;
    }

    @Override
    public void run() {
        DataService.dispatchList(requestSender, array, new QueryValidationCallback(this));
    }
}
