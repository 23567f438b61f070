/*
 * Holds SDK settings in one lazily created shared instance, with plain getters and setters.
 * getInstance uses double-checked locking on the volatile instance field, so threads calling it
 * share a single instance. The public constructor still allows separate, unshared instances.
 * Getters hand back the stored JSONObject and JSONArray references themselves, so changes made
 * through them alter the shared settings.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

public class SdkConfig {
    /**
     * Only the enum names are stored: dataMode and renderPolicy are plain strings, and their
     * setters accept any text, not just these names.
     */
    public enum DataMode {
        Model,
        Acquisition
    }

    public enum RenderPolicy {
        Default,
        ImageProgress
    }

    public String mapServiceType;
    public int mapType;
    public JSONObject options;
    public String dataMode;
    public double scale;
    public int openState;
    public JSONArray layers;
    public String renderPolicy;
    public JSONObject extras;
    public JSONObject filters;
    public String token;
    public Object userData;
    public boolean verbose;
    public boolean cacheEnabled;
    public boolean online;
    public JSONObject headers;
    /**
     * metadata has no getter or setter and is reachable only through the public field.
     */
    public JSONObject metadata;

    public static volatile SdkConfig instance;

    /**
     * Defaults are caching, verbose and online all on, empty headers, extras, filters and
     * metadata, dataMode "Model", renderPolicy "Default" and scale 1.0. The empty strings first
     * given to renderPolicy and dataMode are replaced by the setter calls at the end.
     * mapServiceType, options, layers, token and userData stay null until set.
     */
    public SdkConfig() {
        openState = 0;
        mapType = 0;
        renderPolicy = "";
        dataMode = "";
        headers = new JSONObject();
        extras = new JSONObject();
        cacheEnabled = true;
        verbose = true;
        online = true;
        filters = new JSONObject();
        metadata = new JSONObject();
        setDataMode(DataMode.Model.name());
        setRenderPolicy(RenderPolicy.Default.name());
        setScale(1.0);
    }

    public static SdkConfig getInstance() {
        // The second null check inside the lock stops two threads that both saw null from each
        // creating an instance. volatile makes the finished object visible to readers that skip
        // the lock.
        if (instance == null) {
            synchronized (SdkConfig.class) {
                if (instance == null) {
                    instance = new SdkConfig();
                }
            }
        }
        return instance;
    }

    public void setMapType(int value) {
        mapType = value;
    }

    public void setOpenState(int openState) {
        this.openState = openState;
    }

    public void setMapServiceType(String value) {
        mapServiceType = value;
    }

    public void setOptions(JSONObject value) {
        options = value;
    }

    public JSONObject getExtras() {
        return extras;
    }

    public String getMapServiceType() {
        return mapServiceType;
    }

    public int getMapType() {
        return mapType;
    }

    public JSONObject getFilters() {
        return filters;
    }

    public JSONObject getOptions() {
        return options;
    }

    public String getDataMode() {
        return dataMode;
    }

    public double getScale() {
        return scale;
    }

    public int getOpenState() {
        return openState;
    }

    public JSONArray getLayers() {
        return layers;
    }

    public boolean isVerbose() {
        return verbose;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public boolean isOnline() {
        return online;
    }

    public void setLayers(JSONArray value) {
        layers = value;
    }

    public void setToken(String value) {
        token = value;
    }

    public String getToken() {
        return token;
    }

    public Object getUserData() {
        return userData;
    }

    public void setUserData(Object value) {
        userData = value;
    }

    public JSONObject getHeaders() {
        return headers;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setDataMode(String value) {
        dataMode = value;
    }

    public String getRenderPolicy() {
        return renderPolicy;
    }

    public void setExtras(JSONObject extras) {
        this.extras = extras;
    }

    public void setFilters(JSONObject filters) {
        this.filters = filters;
    }

    public void setRenderPolicy(String name) {
        renderPolicy = name;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public void setHeaders(JSONObject headers) {
        this.headers = headers;
    }

    public void setScale(double value) {
        scale = value;
    }

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }
}
