package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONException;
import org.json.JSONObject;

public class ChainCheckCallback implements cynoria_callback {

    public final CynoriaDataHandler owner;
    public final PileQueryBuilder client;
    public final String projectId;
    public final String name;
    public final String type;
    public final double latitude;
    public final double longitude;
    public final cynoria_callback callback;

    public ChainCheckCallback(CynoriaDataHandler owner, PileQueryBuilder client, String projectId, String name,
                       String type, double latitude, double longitude, cynoria_callback callback) {
        this.owner = owner;
        this.client = client;
        this.projectId = projectId;
        this.name = name;
        this.type = type;
        this.latitude = latitude;
        this.longitude = longitude;
        this.callback = callback;
    }

    @Override
    public void callback(Object result) {
        try {
            JSONObject resultObj = new JSONObject(result.toString());
            boolean status = !resultObj.isNull(ResponseKeys.status) && resultObj.getBoolean(ResponseKeys.status);
            if (status) {
                client.deleteItems(projectId, name, type, latitude, longitude, new EmptyResultCallback(this));
            } else if (callback != null) {
                callback.callback(new JSONObject());
            }
        } catch (JSONException e) {
        }
    }
}
