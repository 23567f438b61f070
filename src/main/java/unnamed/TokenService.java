/*
 * Requests the token service's public key and auth key by posting an empty JSON body
 * asynchronously to fixed paths. Each response, success or failure, goes straight to the caller's
 * callback through its handler.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONObject;

public class TokenService {
    public void requestPublicKey(cynoria_callback cynoriaCallback) {
        HttpHelper.postAsync("/aurora/v1/token/tokenservice/getpublickey", new JSONObject().toString(), new PublicKeyResponseHandler(this, cynoriaCallback));
    }

    public void requestAuthKey(cynoria_callback cynoriaCallback) {
        HttpHelper.postAsync("/aurora/v1/token/tokenservice/getauthkey", new JSONObject().toString(), new AuthKeyResponseHandler(this, cynoriaCallback));
    }
}
