package unnamed;

/**
 * 单位类型（cache.unitType）编码
 */
public class ModeKeys {
    // 构造物类型
    public static String bridge = "QIAO";
    public static String tunnel = "SUIDAO";
    public static String culvert = "HANDONG";
    public static String overpass = "TIANQIAO";
    public static String road = "LUJI";
    public static String roadSurface = "LUMIAN";

    // 定位方式（ItemDispatcher）
    public static String direct = "HANDONG";
    public static String directGroup = "TIANQIAO";
    public static String directItem = "LUMIAN";
    public static String withKeys = "SUIDAO";
    public static String keyedPrimary = "QIAO";
    public static String keyedSecondary = "LUJI";

    // 按站点查询的类型（UnitTypeDispatchCallback）
    public static String pairedType = "QIAO";
    public static String pairedTypeAlt = "TIANQIAO";

    // 进度类型（CynoriaDataHandler）
    public static String primaryType = "QIAO";
    public static String secondaryType = "SUIDAO";
    public static String tertiaryType = "HANDONG";
    public static String groupType = "TIANQIAO";
    public static String skippedType = "LUJI";
    public static String ignoredType = "LUMIAN";

    // 附近构件查询的类型（QueryService）
    public static String itemUnitType = "LUJI";
}
