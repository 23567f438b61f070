package unnamed;

/**
 * 请求参数常用 Key
 */
public class RequestKeys extends FilterValues {

    public static String LONGITUDE = "longitude";
    public static String LATITUDE = "latitude";
    public static String ALTITUDE = "altitude";
    public static String HEADING = "heading";
    public static String TILT = "tilt";

    public static String DESC = "desc";
    public static String SIZE = "size";
    public static String SEARCH_AFTER = "sort";
    public static String idKey = "id";
    public static String SOURCE = "source";
    public static String SOURCE_LIST = "sourceList";
    public static String sourceObject = "sourceObject";
}
