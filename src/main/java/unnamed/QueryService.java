/*
 * Builds the context for a tapped model feature and searches for items along the same alignment.
 * processRecord reads the screen and map points, state, content type and the feature's attributes
 * and geometry. It then looks up alignment, section, region and batch data in local stores, packs
 * them into query parameters and starts queryNearby, whose SearchCallback carries everything on.
 * queryNearby and queryNearbyFiltered both search items of the item unit type between a start and
 * end station, 50 per page. They differ in request class, callback wrapper and an optional WBS
 * code filter. JSON errors are rethrown unchecked through sneakyThrow.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 模型信息整理与附近数据查询 */
public class QueryService {

  /** 查询附近的数据 */
  public static void queryPoints(
      QueryService logic,
      String alignmentId,
      double startNumber,
      double endNumber,
      JSONArray wbsCodeArray,
      cynoria_callback callback) {
    // Static bridge that only forwards to the instance's filtered search, so logic must be
    // non-null.
    logic.queryNearbyFiltered(alignmentId, startNumber, endNumber, wbsCodeArray, callback);
  }

  /** 整理模型信息 */
  public void processRecord(JSONObject props, JSONObject queryData, String typeId) {
    try {
      // Optional point fields fall back to empty objects and optional strings to empty text.
      JSONObject emptyScreenObj = new JSONObject();
      JSONObject emptyMapObj = new JSONObject();
      JSONObject screenObj = !props.isNull(WebConstants.FieldNames.screenPoint) ? props.getJSONObject(ResponseKeys.screenPoint) : emptyScreenObj;
      JSONObject mapObj = !props.isNull(WebConstants.FieldNames.mapPoint) ? props.getJSONObject(WebConstants.FieldNames.mapPoint) : emptyMapObj;
      String state = !props.isNull(WebConstants.FieldNames.state) ? props.getString(WebConstants.FieldNames.state) : "";
      String contentType = !props.isNull(WebConstants.FieldNames.contentType) ? props.getString(WebConstants.FieldNames.contentType) : "";
      // The feature itself is required; without attributes or geometry the method returns quietly
      // and no search starts.
      JSONObject feature = props.getJSONObject(WebConstants.FieldNames.feature);
      if (feature.isNull(WebConstants.FieldNames.attributes) || feature.isNull(WebConstants.FieldNames.geometry)) {
        return;
      }
      // 获取字段
      JSONObject attrs = feature.getJSONObject(WebConstants.FieldNames.attributes);
      JSONObject geom = feature.getJSONObject(WebConstants.FieldNames.geometry);

      // 库里的基本字段
      String name = "";
      String enName = "";
      JSONArray wbsCodeArray = new JSONArray();

      if (!queryData.isNull(QueryKeys.nameKey)) name = queryData.getString(QueryKeys.nameKey);
      if (!queryData.isNull(QueryKeys.enName)) enName = queryData.getString(QueryKeys.enName);
      if (!queryData.isNull(QueryKeys.parentIdNamePath)) {
        // The parent path is stored as a string holding a JSON array and is parsed here.
        wbsCodeArray = new JSONArray(queryData.getString(QueryKeys.parentIdNamePath));
      }

      // 第三方基本字段
      String alignId = attrs.getString(WebConstants.FieldNames.alignmentId);
      double start = attrs.getDouble(WebConstants.FieldNames.startstation);
      double end = attrs.getDouble(WebConstants.FieldNames.endstation);

      // 基本字段
      AlignmentStore alignmentTracker = new AlignmentStore();
      JSONObject alignmentRecord = alignmentTracker.getAlignmentSummary(alignId);
      String alignName = "";
      String mileage = "";
      // An absent or empty alignment summary leaves the name and station mark empty.
      if (alignmentRecord != null && alignmentRecord.length() > 0) {
        mileage = alignmentRecord.getString(QueryKeys.stationMark);
        alignName = alignmentRecord.getString(QueryKeys.nameKey);
      }
      String sectionUuid = attrs.getString(WebConstants.FieldNames.sectionUuid);

      LocalDataRepository org = new LocalDataRepository();
      // The section lookup is used without a null check, so it must return an object; only its
      // section id field is optional.
      JSONObject sectionRecord = org.queryNameRecord(sectionUuid);

      String sectionId = "";
      if (!sectionRecord.isNull(QueryKeys.sectionId)) {
        sectionId = sectionRecord.getString(QueryKeys.sectionId);
      }

      // 求专业、区域
      String regionId = "";
      String regionName = "";
      String regionType = "";
      JSONObject regionObj = new JSONObject();

      RegionStore tracker = new RegionStore();
      // The region nearest the station range supplies type, id and name; an empty result keeps all
      // three empty, but the region object is still added.
      JSONObject region = tracker.findNearestMatch(alignId, start, end);
      if (region.length() > 0) {
        regionType = region.getString(QueryKeys.owerRegionType);
        regionId = region.getString(QueryKeys.owerRegionId);
        regionName = region.getString(QueryKeys.owerRegionCnName);
      }

      regionObj.put(QueryKeys.owerRegionType, regionType);
      regionObj.put(QueryKeys.owerRegionId, regionId);
      regionObj.put(QueryKeys.owerRegionCnName, regionName);

      // 站房（目前为空）
      JSONObject siteObj = new JSONObject();
      siteObj.put(QueryKeys.owerSiteType, "");
      siteObj.put(QueryKeys.owerSiteId, "");
      siteObj.put(QueryKeys.owerSiteCnName, "");

      // 查询节点位置的其它信息
      JSONObject queryParams = new JSONObject();

      queryParams.put(QueryKeys.sectionId, sectionId);
      queryParams.put(QueryKeys.nameKey, name);
      queryParams.put(QueryKeys.enName, enName);
      queryParams.put(QueryKeys.parentIdNamePath, wbsCodeArray);
      queryParams.put(QueryKeys.alignmentId, alignId);
      queryParams.put(QueryKeys.alignmentName, alignName);
      queryParams.put(QueryKeys.stationMark, mileage);
      queryParams.put(QueryKeys.startNumber, start);
      queryParams.put(QueryKeys.endNumber, end);
      queryParams.put(QueryKeys.region, regionObj);
      queryParams.put(QueryKeys.site, siteObj);

      // 批次
      ModelMappingDao accessor = new ModelMappingDao();
      // Batches for the type id are fetched before the search so SearchCallback can pair them with
      // the results.
      JSONArray batches = accessor.queryByKey(typeId);

      // The search reuses the alignment and station range that located the region; all gathered
      // context travels in SearchCallback.
      queryNearby(
          alignId,
          start,
          end,
          new SearchCallback(
              this,
              alignId,
              start,
              end,
              batches,
              screenObj,
              mapObj,
              state,
              contentType,
              geom,
              queryParams));

    } catch (JSONException e) {
      // The JSONException escapes unchanged even though the method declares no checked exception.
      throw sneakyThrow(e);
    }
  }

  /** 查询附近的数据 */
  public final void queryNearby(
      String alignId, double start, double end, final cynoria_callback callback) {
    try {
      // 检索
      JSONObject condition = new JSONObject();
      condition.put(QueryKeys.unitType, ModeKeys.itemUnitType);
      condition.put(QueryKeys.alignmentId, alignId);
      condition.put(QueryKeys.startNumber, start);
      condition.put(QueryKeys.endNumber, end);
      // Each search asks for a page of at most 50 items.
      JSONObject options = new JSONObject().put(RequestKeys.size, 50);

      ItemSearchRequest queryCls = new ItemSearchRequest();
      // ItemsCallback wraps the caller's callback together with this service.
      queryCls.searchItems(condition, options, new ItemsCallback(this, callback));
    } catch (JSONException e) {
      throw sneakyThrow(e);
    }
  }

  /** 查询附近的数据 */
  public final void queryNearbyFiltered(
      String alignId,
      double start,
      double end,
      JSONArray wbsCodeArray,
      final cynoria_callback callback) {
    try {
      JSONObject condition = new JSONObject();
      condition.put(QueryKeys.unitType, ModeKeys.itemUnitType);
      condition.put(QueryKeys.alignmentId, alignId);
      condition.put(QueryKeys.startNumber, start);
      condition.put(QueryKeys.endNumber, end);
      // Besides the station range, the WBS code array is sent as a filter, and ItemsRequest with
      // ItemsMergeCallback replaces the plain search path.
      condition.put(QueryKeys.wbsCodeArray, wbsCodeArray);
      JSONObject options = new JSONObject().put(RequestKeys.size, 50);

      ItemsRequest queryCls = new ItemsRequest();
      queryCls.request(condition, options, new ItemsMergeCallback(this, callback));
    } catch (JSONException e) {
      throw sneakyThrow(e);
    }
  }

  /** 不声明受检异常，原样抛出 */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // The cast to the type parameter is erased, so the original throwable propagates unchanged;
    // the RuntimeException return type only lets callers write throw sneakyThrow(e).
    throw (T) thrown;
  }
}
