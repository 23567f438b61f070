/*
 * Forwards the response of the public-key HTTP request to the caller's callback, passing the same
 * JSON object on success and on failure. The caller must inspect the object itself to tell them
 * apart.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONObject;

public class PublicKeyResponseHandler implements HttpHelper.JsonCallback {
    public final TokenService owner;

    public final cynoria_callback callback;

    public PublicKeyResponseHandler(TokenService tokenService, cynoria_callback cynoriaCallback) {
        this.owner = tokenService;
        this.callback = cynoriaCallback;
    }

    @Override // unnamed.HttpHelper.JsonCallback
    public void onSuccess(JSONObject response) {
        // When no callback was given, the response is dropped without any other effect.
        if (this.callback != null) {
            this.callback.callback(response);
        }
    }

    @Override // unnamed.HttpHelper.JsonCallback
    public void onFailure(JSONObject response) {
        if (this.callback != null) {
            this.callback.callback(response);
        }
    }
}
