/*
 * Collects mutable static strings used as JSON keys: Elasticsearch-style query clause names, sort
 * and paging keys, and record field names. PileNoService joins data, type, suffix and keyword with
 * dots to build field paths. buildKeyMap reads the nested StationKeys fields at call time, so
 * reassigning one changes only maps built afterwards. StructureTypes holds upper-case codes used
 * as values.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Map;

/**
 * JSON 通用 Key 常量
 */
public class JsonKeys {

    public static String alignmentId = "alignmentId";
    public static String appName = "appName";
    public static String unitId = "unitId";
    public static String alignmentName = "alignmentName";
    public static String systemName = "systemName";
    public static String unitIdArray = "unitIdArray";

    public static String peerAlignmentId = "peerAlignmentId";
    public static String versionCode = "versionCode";
    public static String planYear = "planYear";
    public static String modifyTime = "modifyTime";
    public static String versionName = "versionName";

    public static String planMonth = "planMonth";
    public static String startNumber = "startNumber";
    public static String deviceUniqueId = "deviceUniqueId";
    public static String planAmount = "planAmount";
    public static String endNumber = "endNumber";
    /**
     * Holds a value, Android, rather than text equal to the field name.
     */
    public static String androidPlatform = "Android";
    public static String completeAmount = "completeAmount";
    public static String properties = "properties";

    public static String projectCode = "projectCode";
    public static String completedGroups = "completedGroups";
    public static String chain = "chain";
    public static String siteId = "siteId";
    public static String completeTime = "completeTime";
    public static String measureStation = "measureStation";

    public static String pageSize = "pageSize";
    public static String state = "state";
    public static String brokenChainStation = "brokenChainStation";
    public static String pageIndex = "pageIndex";

    public static String ebsIdArray = "ebsIdArray";
    public static String continuousStation = "continuousStation";
    public static String isLeaf = "isLeaf";
    public static String wbsIdArray = "wbsIdArray";
    public static String length = "length";
    public static String unit = "unit";
    public static String children = "children";
    public static String sumLong = "sumLong";
    public static String modelInfo = "modelInfo";
    public static String sumShort = "sumShort";
    public static String keyMapping = "keyMapping";
    public static String config = "config";
    public static String enable = "enable";

    public static String stationMark = "stationMark";
    public static String ebsId = "ebsId";
    public static String interval = "interval";
    public static String wbsId = "wbsId";
    public static String intervals = "intervals";
    public static String idx = "idx";
    public static String desc = "desc";
    public static String gisId = "gisId";
    public static String station = "station";
    public static String layerName = "layerName";
    public static String project = "project";
    public static String wbsCode = "wbsCode";

    public static String platform = "platform";
    /**
     * Also a value, MOBILE, rather than a key matching the field name.
     */
    public static String mobileType = "MOBILE";
    /**
     * The field is named keyName, but the key it writes is key.
     */
    public static String keyName = "key";
    public static String minX = "minX";
    public static String level = "level";
    public static String minY = "minY";

    public static String value = "value";
    public static String maxX = "maxX";
    public static String results = "results";
    public static String maxY = "maxY";

    /**
     * xKey and yKey below write the plain letters x and y.
     */
    public static String xKey = "x";
    /**
     * _source, the key under which Elasticsearch search hits carry the stored document body.
     */
    public static String sourceField = "_source";

    /**
     * Capitalised Camera, unlike the lower-case keys around it.
     */
    public static String camera = "Camera";
    public static String yKey = "y";

    public static String total = "total";
    /**
     * search_after, the Elasticsearch key for paging onward from the sort values of the previous
     * page's last hit.
     */
    public static String searchAfter = "search_after";
    public static String distance = "distance";

    public static String kind = "kind";
    public static String sort = "sort";
    public static String isFinish = "isFinish";

    public static String type = "type";
    public static String size = "size";
    public static String status = "status";
    public static String modelType = "modelType";
    public static String order = "order";
    public static String bucketId = "bucketId";

    /**
     * Named idKey but writes id; PileNoService builds the sort path id.keyword from it.
     */
    public static String idKey = "id";
    public static String suffix = "suffix";
    public static String objectName = "objectName";
    public static String ids = "ids";
    /**
     * Appended after a dot to form field paths such as modifyTime.keyword and data.suffix.keyword.
     */
    public static String keyword = "keyword";
    public static String collection = "collection";
    /**
     * Used both as a body key and as the first part of the data.type.keyword and
     * data.suffix.keyword match paths.
     */
    public static String data = "data";

    public static String owner = "owner";
    public static String service = "service";

    public static String enName = "enName";
    public static String code = "code";
    public static String wbs = "wbs";

    /**
     * Named nameKey but writes name.
     */
    public static String nameKey = "name";
    public static String terms = "terms";
    public static String sources = "sources";

    public static String ramps = "ramps";
    public static String filter = "filter";

    public static String cache = "cache";
    public static String leftParts = "leftParts";

    /**
     * bool, must, should, must_not and filter match the Elasticsearch bool query clause names;
     * PileNoService nests query.bool.filter from them.
     */
    public static String bool = "bool";
    public static String codePath = "codePath";
    public static String rightParts = "rightParts";

    public static String must = "must";
    public static String regionId = "regionId";
    public static String region = "region";

    /**
     * The field is mustNot, but the text written is must_not.
     */
    public static String mustNot = "must_not";
    public static String wbsCodeDesc = "wbsCodeDesc";
    public static String projectId = "projectId";

    public static String query = "query";
    public static String parentId = "parentId";
    public static String sectionId = "sectionId";
    /**
     * match, match_phrase, prefix, wildcard, terms and range are query clause names; PileNoService
     * uses match to test one keyword field for an exact value.
     */
    public static String match = "match";
    public static String idPathArray = "idPathArray";
    public static String startStation = "startStation";
    public static String matchPhrase = "match_phrase";
    public static String ebs = "ebs";
    public static String endStation = "endStation";
    public static String prefix = "prefix";

    public static String unitType = "unitType";
    public static String number = "number";
    public static String wildcard = "wildcard";

    public static String parentIdNamePath = "parentIdNamePath";
    public static String owerRegionCnName = "owerRegionCnName";
    public static String should = "should";
    public static String nodeId = "nodeId";
    public static String owerRegionId = "owerRegionId";
    /**
     * gte, gt, lte and lt are the bounds inside a range clause: gte and lte are inclusive, gt and
     * lt exclusive.
     */
    public static String range = "range";
    public static String typeId = "typeId";
    public static String owerRegionType = "owerRegionType";
    public static String ranges = "ranges";
    public static String wbsCodeArray = "wbsCodeArray";
    public static String site = "site";
    public static String gte = "gte";
    public static String idxArray = "idxArray";
    public static String owerSiteCnName = "owerSiteCnName";
    public static String gt = "gt";
    public static String firstChar = "firstChar";
    public static String owerSiteId = "owerSiteId";
    public static String lte = "lte";
    public static String typeDesc = "typeDesc";

    public static String owerSiteType = "owerSiteType";
    public static String lt = "lt";
    public static String codeDesc = "codeDesc";

    /**
     * 构建站点字段名到自身的映射表
     */
    public static Map<String, String> buildKeyMap() {
        // Each call builds a new Hashtable, which rejects null keys and values, so a StationKeys
        // field set to null makes this method throw NullPointerException.
        Map<String, String> keySet = new Hashtable<>();
        String key;

        // Every entry maps a name to itself, so the map acts as a lookup set. With the 14 distinct
        // names it has 14 entries; if two names become equal, the later put overwrites and the map
        // shrinks.
        key = StationKeys.chainStation;
        keySet.put(key, key);

        key = StationKeys.continuousStation;
        keySet.put(key, key);

        key = StationKeys.brokenPosition;
        keySet.put(key, key);

        key = StationKeys.stationLabel;
        keySet.put(key, key);

        key = StationKeys.stationMark;
        keySet.put(key, key);

        key = StationKeys.alignmentId;
        keySet.put(key, key);

        key = StationKeys.alignmentCnName;
        keySet.put(key, key);

        key = StationKeys.intervalAlignmentId;
        keySet.put(key, key);

        key = StationKeys.intervalAlignmentCnName;
        keySet.put(key, key);

        // The coordinate keys are the single letters x, y and z.
        key = StationKeys.xCoord;
        keySet.put(key, key);

        key = StationKeys.yCoord;
        keySet.put(key, key);

        key = StationKeys.zCoord;
        keySet.put(key, key);

        key = StationKeys.longitude;
        keySet.put(key, key);

        key = StationKeys.latitude;
        keySet.put(key, key);

        // The caller owns the returned map; changing it does not affect any other call.
        return keySet;
    }

    /**
     * 站点相关字段名
     */
    public static class StationKeys {
        public static String chainStation = "chainStation";
        /**
         * Same text as JsonKeys.continuousStation, but a separate field, so reassigning one does
         * not change the other.
         */
        public static String continuousStation = "continuousStation";
        public static String brokenPosition = "brokenPosition";
        public static String stationLabel = "stationLabel";
        public static String stationMark = "stationMark";
        public static String alignmentId = "alignmentId";
        public static String alignmentCnName = "alignmentCnName";
        public static String intervalAlignmentId = "intervalAlignmentId";
        public static String intervalAlignmentCnName = "intervalAlignmentCnName";
        /**
         * Named xCoord but holds x, the same text as JsonKeys.xKey.
         */
        public static String xCoord = "x";
        public static String yCoord = "y";
        public static String zCoord = "z";
        public static String longitude = "longitude";
        public static String latitude = "latitude";
    }

    /* =========================
     * 工程结构标准类型
     * ========================= */

    public static class StructureTypes {
        /**
         * Upper-case codes held as values, unlike the key names elsewhere in this class.
         */
        public static String suiDao = "SUIDAO";
        public static String qiao = "QIAO";
        public static String handong = "HANDONG";
        public static String lumian = "LUMIAN";
        public static String tianqiao = "TIANQIAO";
    }
}
