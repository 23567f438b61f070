package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONException;
import org.json.JSONObject;

public class ChainCheckCallback implements cynoria_callback {

    public final CynoriaDataHandler owner;
    public final PileQueryBuilder client;
    public final String type;
    public final String siteId;
    public final String alignmentId;
    public final double startPile;
    public final double endPile;
    public final cynoria_callback callback;

    public ChainCheckCallback(CynoriaDataHandler owner, PileQueryBuilder client, String type, String siteId,
                       String alignmentId, double startPile, double endPile, cynoria_callback callback) {
        this.owner = owner;
        this.client = client;
        this.type = type;
        this.siteId = siteId;
        this.alignmentId = alignmentId;
        this.startPile = startPile;
        this.endPile = endPile;
        this.callback = callback;
    }

    @Override
    public void callback(Object result) {
        try {
            JSONObject resultObj = new JSONObject(result.toString());
            boolean status = !resultObj.isNull(ResponseKeys.status) && resultObj.getBoolean(ResponseKeys.status);
            if (status) {
                client.deleteItems(type, siteId, alignmentId, startPile, endPile, new EmptyResultCallback(this));
            } else if (callback != null) {
                callback.callback(new JSONObject());
            }
        } catch (JSONException e) {
        }
    }
}
