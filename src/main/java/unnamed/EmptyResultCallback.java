package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONObject;

public class EmptyResultCallback implements cynoria_callback {

    public final ChainCheckCallback owner;

    public EmptyResultCallback(ChainCheckCallback owner) {
        this.owner = owner;
    }

    @Override
    public void callback(Object result) {
        if (owner.callback != null) {
            owner.callback.callback(new JSONObject());
        }
    }
}
