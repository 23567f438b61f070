/*
 * Holds mutable static strings used as response and parameter keys, mostly equal to their field
 * names. The callbacks read status, total, data and records from server replies through these
 * fields.
 */
package unnamed;

/**
 * 响应与参数常用 Key
 */
public class ParamKeys {

    public static String maxX = "maxX";
    public static String maxY = "maxY";
    public static String alignment = "alignment";
    public static String screenPoint = "screenPoint";
    public static String zoom = "zoom";
    public static String value = "value";
    public static String state = "state";
    public static String results = "results";
    public static String ebsArray = "ebsArray";
    public static String ebsIdArray = "ebsIdArray";
    public static String ebs = "ebs";
    public static String intersection = "intersection";
    /**
     * status, total, data and message have upper-case aliases further down that hold the same
     * text.
     */
    public static String status = "status";
    public static String data = "data";
    public static String total = "total";
    public static String message = "message";
    /**
     * records holds the page array inside the data object, as PageResultListener reads it.
     */
    public static String records = "records";
    /* =========================
     *  坐标 / 位置
     * ========================= */

    public static String longitude = "longitude";
    public static String latitude = "latitude";

    /**
     * xKey, yKey and zKey write the single letters x, y and z.
     */
    public static String xKey = "x";
    public static String yKey = "y";
    public static String altitude = "altitude";
    public static String tilt = "tilt";
    public static String heading = "heading";

    public static String position = "position";

    public static String alignmentId = "alignmentId";
    public static String alignmentName = "alignmentName";
    public static String stationMark = "stationMark";
    public static String station = "station";
    public static String distance = "distance";
    public static String unit = "unit";
    public static String direction = "direction";

    public static String nameKey = "name";
    public static String zKey = "z";
    public static String typeKey = "type";
    public static String modelType = "modelType";

    public static String minX = "minX";
    public static String minY = "minY";

    /**
     * SUCCESS writes status, not success, and ROWS writes results. They share text with the fields
     * above but are separate fields, so reassigning one leaves the other unchanged.
     */
    public static String SUCCESS = "status";
    public static String TOTAL = "total";
    public static String DATA = "data";
    public static String MESSAGE = "message";
    public static String ROWS = "results";

}
