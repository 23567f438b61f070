/*
 * Groups one TypeTreeStore, one GisTokenFetcher and one LayerSearchService, each created when a
 * DataStore is constructed.
 */
package unnamed;

/**
 * 数据处理类
 */
public class DataStore {
    public TypeTreeStore typeTreeStore = new TypeTreeStore();
    public GisTokenFetcher gisTokenFetcher = new GisTokenFetcher();
    public LayerSearchService layerSearchService = new LayerSearchService();
}
