package unnamed;

/**
 * 数据处理类
 */
public class DataStore {
    public TypeTreeStore zoneStore = new TypeTreeStore();
    public GisTokenFetcher sessionStore = new GisTokenFetcher();
    public LayerSearchService vehicleStore = new LayerSearchService();
}
