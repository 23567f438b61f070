package unnamed;

/**
 * 查询条件与数据库列常用 Key
 */
public class QueryKeys extends JsonKeys {

    public static String BOOL = "bool";
    public static String MUST = "must";
    public static String SHOULD = "should";
    public static String FILTER = "filter";
    public static String RANGE = "range";
    public static String GTE = "gte";
    public static String LTE = "lte";
    public static String KEYWORD = "keyword";
    public static String ORDER = "order";
    public static String SIZE = "size";
    public static String SORT = "sort";
    public static String QUERY = "query";
    public static String PROPERTIES = "properties";
    public static String TYPE = "type";
    public static String SEARCH_AFTER = "search_after";
    public static String SOURCE = "_source";
    public static String TERM = "term";

    public static String PROJECT_ID = "projectId";
    public static String MODIFY_TIME = "modifyTime";
    public static String STRUCTURAL_ID = "siteId";
    public static String STRUCTURAL_TYPE = "unitType";
    public static String ALIGNMENT_ID = "alignmentId";
    public static String STAKE_START = "startNumber";
    public static String STAKE_END = "endNumber";
    public static String WBS_ID = "wbsId";
    public static String EBS_ID = "ebsId";
    public static String START_STATION = "startStation";
    public static String END_STATION = "endStation";

    public static String DATA = "data";
    public static String CONTENT = "config";
    public static String SOURCE_ID = "kind";
    public static String MODE = "mode";
    public static String ENABLED = "enabled";
    public static String INIT_LOCATION = "initLocation";

    public static String APP_NAME = "appName";
    public static String PLATFORM = "systemName";
    public static String PLATFORM_NAME = "Android";
    public static String PLATFORM_CODE = "versionCode";
    public static String APP_VERSION = "versionName";
    public static String DEVICE_ID = "deviceUniqueId";

    public static String childrenJson = "children";
    public static String jsonSources = "sources";
    public static String points = "points";
    public static String location = "location";
    public static String keyNames = "keyNames";
    public static String path = "path";

    public static String regionTypeDB = "regionType";
    public static String regionNameKey = "regionName";
    public static String siteTypeKey = "siteType";
    public static String siteNameKey = "siteName";
}
