package unnamed;

/**
 * 响应数据常用 Key
 */
public class ResponseKeys extends ParamKeys {

    public static String LONGITUDE = "longitude";
    public static String LATITUDE = "latitude";
    public static String ALTITUDE = "altitude";
    public static String HEADING = "heading";
    public static String TILT = "tilt";
    public static String POSITION = "position";
    public static String TYPE = "type";

    public static String type = "type";
    public static String name = "name";
    public static String properties = "properties";

    public static String stake = "station";
    public static String routeCode = "alignmentId";
    public static String routeName = "alignmentName";
    public static String stakeName = "stationMark";
    public static String side = "direction";
}
