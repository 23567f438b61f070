package unnamed;

/**
 * 数据处理类
 */
public class DataStore {
    public ZoneStore zoneStore = new ZoneStore();
    public GisTokenFetcher sessionStore = new GisTokenFetcher();
    public LayerSearchService vehicleStore = new LayerSearchService();
}
