/*
 * Holds mutable static strings used as request parameter keys and fixed values when search and
 * query payloads are built. Most hold text equal to their own field name, so the field name and
 * the text sent can be read as the same.
 */
package unnamed;

/**
 * 请求参数常用 Key 与取值
 */
public class FilterValues {
    public static String publicKey = "publicKey";
    public static String version = "version";
    public static String mobilesdk = "mobilesdk";
    public static String source = "source";
    public static String sourceArray = "sourceArray";
    public static String previous = "previous";
    public static String next = "next";
    public static String stations = "stations";
    /**
     * The only type value PileNoService.searchPileNo accepts; that method also matches it against
     * data.type.keyword in the search it sends.
     */
    public static String hundredStation = "hundredStation";
    public static String ebsId = "ebsId";
    public static String ebsIdArray = "ebsIdArray";
    public static String wbsId = "wbsId";
    public static String isLeaf = "isLeaf";
    public static String apikey = "apikey";
    /**
     * RequestBuilder.putOutSdk writes a boolean under this key into an outgoing payload.
     */
    public static String outSdk = "outSdk";
    /**
     * RequestBuilder.putTrackTotalHits writes true under this key so the search asks for an exact
     * hit total; the text uses an underscore, unlike the field name.
     */
    public static String trackTotalHits = "track_total_hits";
    public static String sort = "sort";
    public static String value = "value";
    public static String name = "name";
    /**
     * Sort order value placed under an order key, as in the two descending sorts PileNoService
     * builds.
     */
    public static String desc = "desc";
    public static String asc = "asc";
    public static String order = "order";
    public static String size = "size";
    public static String type = "type";
    public static String modelType = "modelType";
    public static String id = "id";
    public static String longitude = "longitude";
    public static String latitude = "latitude";
    public static String altitude = "altitude";
    public static String tilt = "tilt";
    public static String heading = "heading";
    public static String data = "data";
    public static String station = "station";
    public static String alignmentId = "alignmentId";
    public static String sectionId = "sectionId";
    public static String deviceUniqueId = "deviceUniqueId";
    public static String account = "account";
    public static String password = "password";
    public static String platform = "platform";
    public static String from = "from";
    public static String loginToken = "loginToken";
    public static String device = "device";
    /**
     * RESULT holds the same text as data, but the two fields are separate, so reassigning one
     * leaves the other unchanged.
     */
    public static String RESULT = "data";
}
