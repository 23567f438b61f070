package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

public class SdkConfig {
    public enum DataMode {
        Model,
        Acquisition
    }

    public enum RenderPolicy {
        Default,
        ImageProgress
    }

    public String sourceId;
    public int pageCount;
    public JSONObject options;
    public String region;
    public double scale;
    public int pageIndex;
    public JSONArray layers;
    public String locale;
    public JSONObject extras;
    public JSONObject filters;
    public String token;
    public Object userData;
    public boolean verbose;
    public boolean cacheEnabled;
    public boolean online;
    public JSONObject headers;
    public JSONObject metadata;

    public static volatile SdkConfig instance;

    public SdkConfig() {
        pageIndex = 0;
        pageCount = 0;
        locale = "";
        region = "";
        headers = new JSONObject();
        extras = new JSONObject();
        cacheEnabled = true;
        verbose = true;
        online = true;
        filters = new JSONObject();
        metadata = new JSONObject();
        setRegion(DataMode.Model.name());
        setLocale(RenderPolicy.Default.name());
        setScale(1.0);
    }

    public static SdkConfig getInstance() {
        if (instance == null) {
            synchronized (SdkConfig.class) {
                if (instance == null) {
                    instance = new SdkConfig();
                }
            }
        }
        return instance;
    }

    public void setPageCount(int value) {
        pageCount = value;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setSourceId(String value) {
        sourceId = value;
    }

    public void setOptions(JSONObject value) {
        options = value;
    }

    public JSONObject getExtras() {
        return extras;
    }

    public String getSourceId() {
        return sourceId;
    }

    public int getPageCount() {
        return pageCount;
    }

    public JSONObject getFilters() {
        return filters;
    }

    public JSONObject getOptions() {
        return options;
    }

    public String getRegion() {
        return region;
    }

    public double getScale() {
        return scale;
    }

    public int getPageIndex() {
        return pageIndex;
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

    public void setRegion(String value) {
        region = value;
    }

    public String getLocale() {
        return locale;
    }

    public void setExtras(JSONObject extras) {
        this.extras = extras;
    }

    public void setFilters(JSONObject filters) {
        this.filters = filters;
    }

    public void setLocale(String name) {
        locale = name;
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
