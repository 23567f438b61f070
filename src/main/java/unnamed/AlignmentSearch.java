package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlignmentSearch {
    public String searchUrl = "/aurora-server/v1/roadbed/alignmentservice/search";

    /*
     * @param JSONObject _params
     *               idKey modelType type source
     * @param JSONObject _page_info
     *               size： 页大小
     *               type： 操作类型（下一页或者上一页）
     *               sort： 上一页或下一页命中的sort
     * @param JSONObject _sort_info
     *               order：排序方式
     *               type: 排序类型（station、name）
     */
    public void search(JSONObject _params, JSONObject _page_info, JSONObject _sort_info, final cynoria_callback _result) {
        try {
            AppDatabaseConfig _dcc = AppDatabaseConfig.getInstance();

            JSONObject _queryParams = new JSONObject();
            JSONArray _sortJA = new JSONArray();
            JSONArray _matchJA = new JSONArray();
            JSONArray _searchAfterJA = new JSONArray();
            int _size = _dcc.getPageSize();

            if (!_page_info.isNull(RequestKeys.size)) {
                _size = _page_info.getInt(RequestKeys.size);
            }

            boolean _prevPage = false;
            if (!_page_info.isNull(RequestKeys.type) && !_page_info.isNull(RequestKeys.sort)) {
                String _pageType = _page_info.getString(RequestKeys.type);
                _searchAfterJA = new JSONArray(_page_info.get(RequestKeys.sort).toString());
                if (_searchAfterJA.length() > 0 && _pageType.equals(RequestKeys.previous)) {
                    _prevPage = true;
                }
            }

            String _sortType = "";
            String _order = !_sort_info.isNull(RequestKeys.order) ? _sort_info.getString(RequestKeys.order) : "";
            if (!_sort_info.isNull(RequestKeys.type)) {
                _sortType = _sort_info.getString(RequestKeys.type);
            }

            // 上一页，逆转排序
            String _direction;
            if (_order.equals(RequestKeys.asc)) {
                _direction = _prevPage ? RequestKeys.desc : RequestKeys.asc;
            } else {
                _direction = _prevPage ? RequestKeys.asc : RequestKeys.desc;
            }

            if (_sortType.equals(RequestKeys.name)) {
                _sortJA.put(new JSONObject().put(QueryKeys.enName + "." + QueryKeys.keyword,
                        new JSONObject().put(QueryKeys.order, _direction)));
            } else if (_sortType.equals(RequestKeys.station)) {
                _sortJA.put(new JSONObject().put(QueryKeys.startNumber,
                        new JSONObject().put(QueryKeys.order, _direction)));
            }
            _sortJA.put(new JSONObject().put(QueryKeys.modifyTime + "." + QueryKeys.keyword,
                    new JSONObject().put(QueryKeys.order, _prevPage ? RequestKeys.desc : RequestKeys.asc)));
            _sortJA.put(new JSONObject().put(QueryKeys.idKey + "." + QueryKeys.keyword,
                    new JSONObject().put(QueryKeys.order, _prevPage ? RequestKeys.desc : RequestKeys.asc)));

            if (!_params.isNull(RequestKeys.idKey)) {
                String _idkey = _params.getString(RequestKeys.idKey);

                _matchJA.put(new JSONObject().put(QueryKeys.match,
                        new JSONObject().put(QueryKeys.idKey + "." + QueryKeys.keyword, _idkey)));
            }
            if (!_params.isNull(RequestKeys.type)) {
                String _type = _params.getString(RequestKeys.type);

                _matchJA.put(new JSONObject().put(QueryKeys.match,
                        new JSONObject().put(QueryKeys.type + "." + QueryKeys.keyword, _type)));
            }
            if (!_params.isNull(RequestKeys.modelType)) {
                String _modelType = _params.getString(RequestKeys.modelType);

                _matchJA.put(new JSONObject().put(QueryKeys.match,
                        new JSONObject().put(QueryKeys.modelType + "." + QueryKeys.keyword, _modelType)));
            }

            JSONObject _searchInfo = new JSONObject();
            _searchInfo.put(QueryKeys.size, _size);
            _searchInfo.put(QueryKeys.sort, _sortJA);
            _searchInfo.put(QueryKeys.query, new JSONObject().put(QueryKeys.bool,
                    new JSONObject().put(QueryKeys.filter, _matchJA)));

            if (_searchAfterJA.length() > 0) {
                _searchInfo.put(QueryKeys.searchAfter, _searchAfterJA);
            }

            if (!_params.isNull(RequestKeys.source)) {
                JSONObject refS = _params.getJSONObject(RequestKeys.source);

                _searchInfo.put(QueryKeys.sourceField, refS);
            }

            RequestBuilder rf = new RequestBuilder();

            JSONObject _search = rf.putTrackTotalHits(_searchInfo);

            _queryParams.put(QueryKeys.projectId, _dcc.getProjectId());
            _queryParams.put(QueryKeys.query, _search.toString());

            JSONObject _request = rf.putOutSdk(_queryParams, true);

            HttpHelper.JsonCallback _callback = new ResponseListenerAdapter(this, _result);

            HttpHelper.postAsync(searchUrl, _request.toString(), _callback);
        } catch (Exception e) {
            HttpHelper.reportError(e.getMessage(), _result);
        }
    }

    /*
     * @param JSONObject _where
     *                  type: 根据name、station或stations查询
     *                  value: 查询关键字
     * @param JSONObject _params
     *               idKey modelType type source sourceArray
     * @param JSONObject _page_info
     *               size： 页大小
     *               type： 操作类型（下一页或者上一页）
     *               sort： 上一页或下一页命中的sort
     * @param JSONObject _sort_info
     *               order：排序方式
     *               type: 排序类型
     */

    public void search(JSONObject _where, JSONObject _params, JSONObject _page_info,
                       JSONObject _sort_info, final cynoria_callback _result) {
        try {
            AppDatabaseConfig _dcc = AppDatabaseConfig.getInstance();

            JSONObject _queryParams = new JSONObject();
            JSONArray _sortJA = new JSONArray();
            JSONArray _searchAfterJA = new JSONArray();
            JSONObject boolQuery = new JSONObject();
            JSONArray _matchJA = new JSONArray();
            JSONArray _scaleJA = new JSONArray();
            JSONArray _shouldJA = new JSONArray();

            if (!_where.isNull(RequestKeys.type) && !_where.isNull(RequestKeys.value)) {
                String _type = _where.getString(RequestKeys.type);
                String _where_value = _where.get(RequestKeys.value).toString();
                if (_type.equals(RequestKeys.name)) {
                    _shouldJA.put(new JSONObject().put(QueryKeys.matchPhrase,
                            new JSONObject().put(QueryKeys.nameKey, _where_value)));
                    _shouldJA.put(new JSONObject().put(QueryKeys.prefix,
                            new JSONObject().put(QueryKeys.enName, _where_value)));
                } else if (_type.equals(RequestKeys.station)) {
                    _scaleJA.put(new JSONObject().put(QueryKeys.range,
                            new JSONObject().put(QueryKeys.startNumber,
                                    new JSONObject().put(QueryKeys.lte, _where_value))));
                    _scaleJA.put(new JSONObject().put(QueryKeys.range,
                            new JSONObject().put(QueryKeys.endNumber,
                                    new JSONObject().put(QueryKeys.gte, _where_value))));
                } else if (_type.equals(RequestKeys.stations)) {
                    JSONArray stations = new JSONArray(_where_value);
                    if (stations.length() == 2) {
                        String _startField = QueryKeys.startNumber;
                        String _endField = QueryKeys.endNumber;
                        String _station1 = stations.getString(0);
                        String _station2 = stations.getString(1);
                        _shouldJA.put(new JSONObject().put(QueryKeys.range,
                                new JSONObject().put(_startField,
                                        new AlignmentRangeJson(this, _station1, _station2))));
                        _shouldJA.put(new JSONObject().put(QueryKeys.range,
                                new JSONObject().put(_endField,
                                        new AlignmentRangeJson(this, _station1, _station2))));
                        _shouldJA.put(new JSONObject().put(QueryKeys.bool,
                                new JSONObject().put(QueryKeys.must,
                                        new SpanInsideArray(this, _startField, _station1, _endField, _station2))));
                        _shouldJA.put(new JSONObject().put(QueryKeys.bool,
                                new JSONObject().put(QueryKeys.must,
                                        new SpanCoveringArray(this, _startField, _station1, _endField, _station2))));
                    }
                }
            }

            int _size = _dcc.getPageSize();

            if (!_page_info.isNull(RequestKeys.size)) {
                _size = _page_info.getInt(RequestKeys.size);
            }

            boolean _prevPage = false;
            if (!_page_info.isNull(RequestKeys.type) && !_page_info.isNull(RequestKeys.sort)) {
                String _pageType = _page_info.getString(RequestKeys.type);
                _searchAfterJA = new JSONArray(_page_info.get(RequestKeys.sort).toString());
                if (_searchAfterJA.length() > 0 && _pageType.equals(RequestKeys.previous)) {
                    _prevPage = true;
                }
            }

            String _sortType = "";
            String _order = !_sort_info.isNull(RequestKeys.order) ? _sort_info.getString(RequestKeys.order) : "";
            if (!_sort_info.isNull(RequestKeys.type)) {
                _sortType = _sort_info.getString(RequestKeys.type);
            }

            // 上一页，逆转排序
            String _direction;
            if (_order.equals(RequestKeys.asc)) {
                _direction = _prevPage ? RequestKeys.desc : RequestKeys.asc;
            } else {
                _direction = _prevPage ? RequestKeys.asc : RequestKeys.desc;
            }

            if (_sortType.equals(ResponseKeys.name)) {
                _sortJA.put(new JSONObject().put(QueryKeys.enName + "." + QueryKeys.keyword,
                        new JSONObject().put(QueryKeys.order, _direction)));
            } else {
                _sortJA.put(new JSONObject().put(QueryKeys.startNumber,
                        new JSONObject().put(QueryKeys.order, _direction)));
            }
            _sortJA.put(new JSONObject().put(QueryKeys.modifyTime,
                    new JSONObject().put(QueryKeys.order, _prevPage ? RequestKeys.desc : RequestKeys.asc)));
            _sortJA.put(new JSONObject().put(QueryKeys.modifyTime + "." + QueryKeys.keyword,
                    new JSONObject().put(QueryKeys.order, _prevPage ? RequestKeys.desc : RequestKeys.asc)));
            _sortJA.put(new JSONObject().put(QueryKeys.idKey + "." + QueryKeys.keyword,
                    new JSONObject().put(QueryKeys.order, _prevPage ? RequestKeys.desc : RequestKeys.asc)));

            if (!_params.isNull(RequestKeys.idKey)) {
                String _idkey = _params.getString(RequestKeys.idKey);

                _matchJA.put(new JSONObject().put(QueryKeys.match,
                        new JSONObject().put(QueryKeys.idKey + "." + QueryKeys.keyword, _idkey)));
            }
            if (!_params.isNull(RequestKeys.type)) {
                String _type = _params.getString(RequestKeys.type);

                _matchJA.put(new JSONObject().put(QueryKeys.match,
                        new JSONObject().put(QueryKeys.type + "." + QueryKeys.keyword, _type)));
            }
            if (!_params.isNull(RequestKeys.modelType)) {
                String _modelType = _params.getString(RequestKeys.modelType);

                _matchJA.put(new JSONObject().put(QueryKeys.match,
                        new JSONObject().put(QueryKeys.modelType + "." + QueryKeys.keyword, _modelType)));
            }

            if (_matchJA.length() > 0) {
                boolQuery.put(QueryKeys.filter, _matchJA);
            }

            if (_shouldJA.length() > 0) {
                boolQuery.put(QueryKeys.must, new JSONObject().put(QueryKeys.bool,
                        new JSONObject().put(QueryKeys.should, _shouldJA)));
            } else if (_scaleJA.length() > 0) {
                boolQuery.put(QueryKeys.must, _scaleJA);
            }

            JSONObject _searchInfo = new JSONObject();
            _searchInfo.put(QueryKeys.size, _size);
            _searchInfo.put(QueryKeys.sort, _sortJA);
            _searchInfo.put(QueryKeys.query,
                    new JSONObject().put(QueryKeys.bool, boolQuery));
            if (_searchAfterJA.length() > 0) {
                _searchInfo.put(QueryKeys.searchAfter, _searchAfterJA);
            }

            if (!_params.isNull(RequestKeys.source)) {
                JSONObject refS = _params.getJSONObject(RequestKeys.source);

                _searchInfo.put(QueryKeys.sourceField, refS);
            }

            if (!_params.isNull(RequestKeys.sourceArray)) {
                JSONArray refS = _params.getJSONArray(RequestKeys.sourceArray);

                _searchInfo.put(QueryKeys.sourceField, refS);
            }

            RequestBuilder rf = new RequestBuilder();

            JSONObject _search = rf.putTrackTotalHits(_searchInfo);

            _queryParams.put(QueryKeys.projectId, _dcc.getProjectId());
            _queryParams.put(QueryKeys.query, _search.toString());

            JSONObject _request = rf.putOutSdk(_queryParams, true);

            HttpHelper.JsonCallback _callback = new AlignmentFilterSearchCallback(this, _result);

            HttpHelper.postAsync(searchUrl, _request.toString(), _callback);
        } catch (Exception e) {
            HttpHelper.reportError(e.getMessage(), _result);
        }
    }
}
