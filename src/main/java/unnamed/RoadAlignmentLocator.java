/*
 * Converts between longitude/latitude positions and road stake numbers (chainage) on route
 * alignments, and finds points set off to the left or right of a route. The locating methods read
 * route points from a LocalStore, taking the two records nearest to a stake number or to a planar
 * position, and interpolate between them. Longitude/latitude inputs go through MercatorProjection
 * to planar x/y first, and results are converted back. Public methods return a JSONObject with a
 * status flag and either data or a message; interpolateAtStake instead returns bare x/y/z or null
 * for callers to test. No state is kept between calls.
 */
package unnamed;

import com.cynoria.sdk.cynoria_callback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 道路路线定位
 * 
 */
public class RoadAlignmentLocator {

	/**
	 * 获取百米标路线编号列表
	 * 
	 * @param callback 回调
	 */
	public void requestAlignmentList(final cynoria_callback callback) {
		// The route list is not returned. searchPileNo delivers it through a PileFileSyncCallback,
		// which holds this locator, the caller's callback and the same service instance. If
		// building the params throws, searchPileNo never runs and the caller's callback is not
		// invoked.
		try {
			PileNoService service = new PileNoService();
			JSONObject params = new JSONObject();
			params.put(RequestKeys.type, RequestKeys.hundredStation);
			service.searchPileNo(params, new PileFileSyncCallback(this, callback, service));
		}
		catch (JSONException e) {
		}
	}

	/**
	 * 查询X，Y值指定范围内的行政交通桩号
	 * 
	 * @param x X
	 * @param y Y
	 * @param size 尺寸
	 * @param limit 条数限制
	 * @return JSONObject
	 */
	public JSONObject findNearbyStakes(double x, double y, int size, int limit) {
		JSONObject result = new JSONObject();
		try {
			// A limit of -1 is passed to the route-id search, so the caller's limit is not applied
			// here. It is forwarded only to each per-route lookup below.
			JSONObject nearestIds = this.findNearestIds(x, y, size, -1);  //指定坐标范围内的路线编号（交通桩）
			// On a failed search the result carries only status and message, with no data key.
			if (!nearestIds.getBoolean(ResponseKeys.status)) {
				result.put(ResponseKeys.status, false);
				result.put(ResponseKeys.message, "没有匹配到数据");
			}
			else {
				JSONArray alignmentIds = nearestIds.getJSONArray(ResponseKeys.data);
				JSONArray array = new JSONArray();
				for (int i = 0; i < alignmentIds.length(); i++) {
					String alignmentId = alignmentIds.getString(i);
					// A size of 2 asks for the two stored points on this alignment nearest to (x,
					// y). The projection between those two points yields the stake and the side of
					// the route.
					JSONObject posInfo = this.locateNearby(alignmentId, x, y, 2, limit);      //通过经纬度算出所属的路线桩号记录
					if (posInfo.getBoolean(ResponseKeys.status)) {
						// The data is re-parsed from its string form, so the station correction
						// below edits a separate object and leaves posInfo unchanged.
						JSONObject posInfoData = new JSONObject(posInfo.get(ResponseKeys.data).toString());
						// isNull is also true when the key is absent. In that case the entry is
						// still added below, without any correction.
						if (!posInfoData.isNull(QueryKeys.station)) {
							double station = posInfoData.getDouble(QueryKeys.station);
							ChainStore checkRunner = new ChainStore();
							// Both correction sums are added to the projected station, and a
							// missing sum counts as 0. For example, station 1250 with sumShort -20
							// and sumLong 35 becomes 1265.
							JSONObject sums = checkRunner.computeSums(alignmentId, station);       //矫正数据
							double sumShort = sums.isNull(QueryKeys.sumShort) ? 0 : sums.getDouble(QueryKeys.sumShort);
							double sumLong = sums.isNull(QueryKeys.sumLong) ? 0 : sums.getDouble(QueryKeys.sumLong);
							double newStation = station + sumShort + sumLong;
							posInfoData.put(QueryKeys.station, newStation);
						}
						// Routes whose locateNearby call failed are skipped, so the array holds
						// only successfully located routes.
						array.put(posInfoData);
					}
				}
				// Success needs at least one located route, even when findNearestIds returned ids.
				if (array.length() > 0) {
					result.put(ResponseKeys.status, true);
					result.put(ResponseKeys.data, array);
				}
				else {
					result.put(ResponseKeys.status, false);
					result.put(ResponseKeys.message, "没有匹配到数据！");
				}
			}
		}
		catch (JSONException e) {
		}
		// If a JSONException occurs midway, whatever was put so far is returned, possibly with no
		// status key.
		return result;
	}

	/**
	 * 找出指定X Y值周边指定距离的路线编号
	 * 
	 * @param x X
	 * @param y Y
	 * @param size 尺寸
	 * @param limit 限制点数
	 * @return JSONObject
	 */
	public JSONObject findNearestIds(double x, double y, int size, int limit) {
		JSONObject result = new JSONObject();
		try {
			// x and y are longitude and latitude. The store is queried in the projected planar
			// coordinates, with size and limit passed through unchanged.
			double[] xy = MercatorProjection.lonLatToMercator(x, y);
			double mx = xy[0], my = xy[1];
			JSONArray array = new JSONArray();
			LocalStore localStore = new LocalStore();
			JSONArray data = localStore.queryNearby(mx, my, size, limit);
			for (int i = 0; i < data.length(); i++) {
				JSONObject dataItem = data.getJSONObject(i);
				// One id is added per returned point, and duplicates are not removed. A route with
				// several nearby points is therefore listed, and later located, several times.
				String alignmentId = dataItem.getString(QueryKeys.alignmentId);
				array.put(alignmentId);
			}
			// Status is written after the branch so that it is present in both the found and the
			// not-found case.
			boolean status = false;
			if (array.length() > 0) {
				result.put(ResponseKeys.data, array);
				status = true;
			}
			else {
				result.put(ResponseKeys.message, "没有匹配到数据");
			}
			result.put(ResponseKeys.status, status);
		}
		catch (JSONException e) {
		}
		return result;
	}

	/**
	 * 获取路线上指定桩号位置的坐标
	 * 
	 * @param alignmentId 路线编码
	 * @param stakeNo 桩号
	 * @return JSONObject
	 */
	public JSONObject getStakePosition(String alignmentId, double stakeNo) {
		JSONObject result = new JSONObject();
		try {
			// interpolateAtStake yields planar x/y/z or null. Null here means no stored points
			// exist for this route and stake.
			JSONObject pos = interpolateAtStake(alignmentId, stakeNo, -1);
			if (pos == null) {
				result.put(ResponseKeys.status, false);
				result.put(ResponseKeys.message, "没有匹配到数据！");
			}
			else {
				// Only x and y are converted back to longitude/latitude. The z value is reported
				// unchanged as altitude.
				double[] lonlat = MercatorProjection.mercatorToLonLat(pos.getDouble(ResponseKeys.xKey), pos.getDouble(ResponseKeys.yKey));
				JSONObject data = new JSONObject();
				data.put(ResponseKeys.longitude, lonlat[0]);
				data.put(ResponseKeys.latitude, lonlat[1]);
				data.put(ResponseKeys.altitude, pos.getDouble(ResponseKeys.zKey));
				result.put(ResponseKeys.data, data);
				result.put(ResponseKeys.status, true);
			}
		}
		catch (JSONException e) {
		}
		return result;
	}

	/**
	 * 找出指定坐标附近路线上的指定坐标位置
	 * 
	 * @param alignmentId 路线编号
	 * @param x X
	 * @param y Y
	 * @param size 尺寸
	 * @param limit 限制点数
	 * @return JSONObject
	 */
	public JSONObject locateNearby(String alignmentId, double x, double y, int size, int limit) {
		JSONObject result = new JSONObject();
		try {
			// An empty route id is rejected before any store query runs.
			if (StringUtils.isNullOrEmpty(alignmentId)) {
				result.put(ResponseKeys.status, false);
				result.put(ResponseKeys.message, "alignmentId不能为空");
			}
			else {
				// 将经纬度转为XY
				double[] xy = MercatorProjection.lonLatToMercator(x, y);
				double mx = xy[0], my = xy[1];
				// The query point is passed in planar units. The distance reported by
				// computeNearestProjection is therefore measured in those same units.
				result = this.computeNearestProjection(queryRoutePointsBetween(alignmentId, mx, my, size, limit), mx, my);   //计算两点距离
			}
		}
		catch (JSONException e) {
		}
		return result;
	}

	/**
	 * 获取两桩号的中间点坐标
	 * 
	 * @param alignmentId 路线编号
	 * @param startStake 起始桩号
	 * @param endStake 结束桩号
	 * @return JSONObject
	 */
	public JSONObject getMidpointPosition(String alignmentId, double startStake, double endStake) {
		JSONObject result = new JSONObject();
		try {
			if (StringUtils.isNullOrEmpty(alignmentId)) {
				result.put(ResponseKeys.status, false);
				result.put(ResponseKeys.message, "alignmentId不能为空");
			}
			else {
				// Each stake is interpolated on its own, and either one missing fails the whole
				// request.
				JSONObject posA = interpolateAtStake(alignmentId, startStake, -1);
				JSONObject posB = interpolateAtStake(alignmentId, endStake, -1);
				if (posA != null && posB != null) {
					double xA = posA.getDouble(ResponseKeys.xKey);
					double yA = posA.getDouble(ResponseKeys.yKey);
					double zA = posA.getDouble(ResponseKeys.zKey);
					double xB = posB.getDouble(ResponseKeys.xKey);
					double yB = posB.getDouble(ResponseKeys.yKey);
					double zB = posB.getDouble(ResponseKeys.zKey);
					// This is the average of the two stake positions, not the route point at the
					// middle stake, so the two differ on curves. For example, (100,200,10) and
					// (300,400,20) give (200,300,15).
					double x = (xA + xB) / 2;
					double y = (yA + yB) / 2;
					double z = (zA + zB) / 2;
					double[] lonlat = MercatorProjection.mercatorToLonLat(x, y);
					JSONObject data = new JSONObject();
					data.put(ResponseKeys.longitude, lonlat[0]);
					data.put(ResponseKeys.latitude, lonlat[1]);
					data.put(ResponseKeys.altitude, z);
					result.put(ResponseKeys.status, true);
					result.put(ResponseKeys.data, data);
				}
				else {
					result.put(ResponseKeys.status, false);
					result.put(ResponseKeys.message, "没有匹配到数据！");
				}
			}
		}
		catch (JSONException e) {
		}
		return result;
	}

	/**
	 * 获取指定桩号处方向偏移长度点坐标
	 * 
	 * @param alignmentId 路线编号
	 * @param startStake 起始桩号
	 * @param direction 方向（可选left、right）
	 * @param distance 偏移距离
	 * @return JSONObject
	 */
	public JSONObject locateByDirection(String alignmentId, double startStake, String direction, double distance) {
		JSONObject result = new JSONObject();
		try {
			if (StringUtils.isNullOrEmpty(alignmentId)) {
				result.put(ResponseKeys.status, false);
				result.put(ResponseKeys.message, "路线编号不能为空");
			}
			else if (distance == 0) {
				// With zero distance, no offset is computed. The status put just below is
				// discarded, because result is replaced by getStakePosition's response, which
				// repeats this interpolation.
				JSONObject data = interpolateAtStake(alignmentId, startStake, -1);
				if (data == null) {
					result.put(ResponseKeys.status, false);
					result.put(ResponseKeys.message, "桩号转坐标失败！");
				}
				else {
					result.put(ResponseKeys.status, true);
					result = getStakePosition(alignmentId, startStake);
				}
			}
			else if (StringUtils.isNullOrEmpty(direction)) {
				result.put(ResponseKeys.status, false);
				result.put(ResponseKeys.message, "direction值不能为空！");
			}
			else {
				// The two stored points nearest the stake are needed to find the route direction
				// at that stake.
				JSONArray alignRecords = this.queryRoutePoints(alignmentId, startStake, 2, -1);
				if (alignRecords.length() == 0) {
					result.put(ResponseKeys.status, false);
					result.put(ResponseKeys.message, "没有匹配到数据！");
				}
				else if (alignRecords.length() == 1) {
					JSONObject preAlignRecord = alignRecords.getJSONObject(0);
					JSONObject preRecordData = new JSONObject(preAlignRecord.get(ResponseKeys.data).toString());
					JSONObject data = new JSONObject();
					data.put(ResponseKeys.longitude, preRecordData.getDouble(ResponseKeys.longitude));
					data.put(ResponseKeys.latitude, preRecordData.getDouble(ResponseKeys.latitude));
					data.put(ResponseKeys.altitude, preRecordData.getDouble(ResponseKeys.zKey));
					result.put(ResponseKeys.status, true);
					result.put(ResponseKeys.data, data);
				}
				else {
					JSONObject pointPos = interpolateAtStake(alignmentId, startStake, -1);
					if (pointPos == null) {
						result.put(ResponseKeys.status, false);
						result.put(ResponseKeys.message, "没有匹配到数据！");
					}
					else {
						// 保存路线经过的点坐标
						double pX = pointPos.getDouble(ResponseKeys.xKey);
						double pY = pointPos.getDouble(ResponseKeys.yKey);
						double pZ = pointPos.getDouble(ResponseKeys.zKey);
						JSONObject preAlignRecord = alignRecords.getJSONObject(0);
						JSONObject preDataPoint = new JSONObject(preAlignRecord.get(ResponseKeys.data).toString());
						double aX = preDataPoint.getDouble(ResponseKeys.xKey);
						double aY = preDataPoint.getDouble(ResponseKeys.yKey);
						// bZ and cZ are the heights of the first and second record respectively.
						double bZ = preDataPoint.getDouble(ResponseKeys.zKey);
						JSONObject backAlignRecord = alignRecords.getJSONObject(1);
						JSONObject backRecordData = new JSONObject(backAlignRecord.get(ResponseKeys.data).toString());
						double bX = backRecordData.getDouble(ResponseKeys.xKey);
						double bY = backRecordData.getDouble(ResponseKeys.yKey);
						double cZ = backRecordData.getDouble(ResponseKeys.zKey);
						JSONObject stakePoint = new JSONObject();
						stakePoint.put(ResponseKeys.xKey, pX);
						stakePoint.put(ResponseKeys.yKey, pY);
						stakePoint.put(ResponseKeys.zKey, pZ);
						JSONObject pointA = new JSONObject();
						pointA.put(ResponseKeys.xKey, aX);
						pointA.put(ResponseKeys.yKey, aY);
						pointA.put(ResponseKeys.zKey, bZ);
						JSONObject pointB = new JSONObject();
						pointB.put(ResponseKeys.xKey, bX);
						pointB.put(ResponseKeys.yKey, bY);
						pointB.put(ResponseKeys.zKey, cZ);
						// 桩号小的点在前，定路线前进方向
						boolean forward = preAlignRecord.getDouble(QueryKeys.station) < backAlignRecord.getDouble(QueryKeys.station);
						result = this.computeOffsetPoint(stakePoint, forward ? pointA : pointB, forward ? pointB : pointA, direction, distance);  //通过三维投影求偏移点x, y
					}
				}
			}
		}
		catch (JSONException e) {
		}
		return result;
	}

	/**
	 * 求两桩号之间指定位置方向偏移长度的点坐标
	 * 
	 * @param alignmentId 路线编号
	 * @param startStake 起始桩号
	 * @param endStake 结束桩号
	 * @param direction 方向（可选left、right）
	 * @param distance 偏移距离
	 * @return JSONObject
	 */
	public JSONObject locateBetween(String alignmentId, double startStake, double endStake, String direction, double distance) {
		JSONObject result = new JSONObject();
		try {
			// 中间桩号
			double station = (endStake + startStake) / 2;
			// 判断路线编号
			if (StringUtils.isNullOrEmpty(alignmentId)) {
				result.put(ResponseKeys.status, false);
				result.put(ResponseKeys.message, "路线编号不能为空");
			}
			else if (distance < 0) {
				result.put(ResponseKeys.status, false);
				result.put(ResponseKeys.message, "距离不能为负数");
			}
			else if (distance == 0) {
				JSONObject posInfo = this.interpolateAtStake(alignmentId, station, -1);
				if (posInfo == null) {
					result.put(ResponseKeys.status, false);
					result.put(ResponseKeys.message, "桩号转坐标失败！");
				}
				else {
					result.put(ResponseKeys.status, true);
					result = getStakePosition(alignmentId, station);
				}
			}
			else if (direction == null || direction.isEmpty()) {
				result.put(ResponseKeys.status, false);
				result.put(ResponseKeys.message, "direction值不能为空！");
			}
			else if (startStake == endStake) {
				// When the stakes are equal, this branch repeats locateByDirection's logic at that
				// single stake.
				JSONArray records = this.queryRoutePoints(alignmentId, station, 2, -1);
				if (records.length() == 0) {
					result.put(ResponseKeys.status, false);
					result.put(ResponseKeys.message, "没有匹配到数据!");
				}
				else if (records.length() == 1) {
					JSONObject record = records.getJSONObject(0);
					JSONObject recordData = new JSONObject(record.get(ResponseKeys.data).toString());
					JSONObject resultData = new JSONObject();
					resultData.put(ResponseKeys.longitude, recordData.getDouble(ResponseKeys.longitude));
					resultData.put(ResponseKeys.latitude, recordData.getDouble(ResponseKeys.latitude));
					resultData.put(ResponseKeys.altitude, recordData.getDouble(ResponseKeys.zKey));
					result.put(ResponseKeys.status, true);
					result.put(ResponseKeys.data, resultData);
				}
				else {
					JSONObject pos = this.interpolateAtStake(alignmentId, station, -1);
					if (pos == null) {
						result.put(ResponseKeys.status, false);
						result.put(ResponseKeys.message, "桩号转坐标失败！");
					}
					else {
						// 路线点的坐标值 X Y 和高程Z 值（路线经过的点坐标）
						double pX = pos.getDouble(ResponseKeys.xKey);
						double pY = pos.getDouble(ResponseKeys.yKey);
						double pZ = pos.getDouble(ResponseKeys.zKey);
						// 三个路线点（pX,pY,pZ）（aX,aY,aZ）（bX,bY,bZ）
						JSONObject recordA = records.getJSONObject(0);
						JSONObject rec = new JSONObject(recordA.get(ResponseKeys.data).toString());
						double aX = rec.getDouble(ResponseKeys.xKey);
						double aY = rec.getDouble(ResponseKeys.yKey);
						double aZ = rec.getDouble(ResponseKeys.zKey);
						JSONObject recordB = records.getJSONObject(1);
						JSONObject recb = new JSONObject(recordB.get(ResponseKeys.data).toString());
						double bX = recb.getDouble(ResponseKeys.xKey);
						double bY = recb.getDouble(ResponseKeys.yKey);
						double bZ = recb.getDouble(ResponseKeys.zKey);
						JSONObject stakePoint = new JSONObject();
						stakePoint.put(ResponseKeys.xKey, pX);
						stakePoint.put(ResponseKeys.yKey, pY);
						stakePoint.put(ResponseKeys.zKey, pZ);
						JSONObject pointA = new JSONObject();
						pointA.put(ResponseKeys.xKey, aX);
						pointA.put(ResponseKeys.yKey, aY);
						pointA.put(ResponseKeys.zKey, aZ);
						JSONObject pointB = new JSONObject();
						pointB.put(ResponseKeys.xKey, bX);
						pointB.put(ResponseKeys.yKey, bY);
						pointB.put(ResponseKeys.zKey, bZ);
						// 通过空间三角形求点，桩号小的点在前，定路线前进方向
						boolean forward = recordA.getDouble(QueryKeys.station) < recordB.getDouble(QueryKeys.station);
						// The offset result is returned directly, bypassing the shared return
						// below.
						return this.computeOffsetPoint(stakePoint, forward ? pointA : pointB, forward ? pointB : pointA, direction, distance);
					}
				}
			}
			else {
				// With different stakes, the offset is taken perpendicular to the straight chord
				// between the two stake positions, at the chord's midpoint, rather than at a point
				// on the route.
				JSONObject posStart = this.interpolateAtStake(alignmentId, startStake, -1);
				JSONObject posEnd = this.interpolateAtStake(alignmentId, endStake, -1);
				if (posStart == null || posEnd == null) {
					result.put(ResponseKeys.message, "桩号转坐标失败！");
					result.put(ResponseKeys.status, false);
				}
				else {
					// 求起始桩号和结束桩号三维坐标的中点值
					double startX = posStart.getDouble(ResponseKeys.xKey);
					double startY = posStart.getDouble(ResponseKeys.yKey);
					double startZ = posStart.getDouble(ResponseKeys.zKey);
					double endX = posEnd.getDouble(ResponseKeys.xKey);
					double endY = posEnd.getDouble(ResponseKeys.yKey);
					double endZ = posEnd.getDouble(ResponseKeys.zKey);
					double pX = (startX + endX) / 2;
					double pY = (startY + endY) / 2;
					double pZ = (startZ + endZ) / 2;
					JSONObject stakePoint = new JSONObject();
					stakePoint.put(ResponseKeys.xKey, pX);
					stakePoint.put(ResponseKeys.yKey, pY);
					stakePoint.put(ResponseKeys.zKey, pZ);
					JSONObject pointA = new JSONObject();
					pointA.put(ResponseKeys.xKey, startX);
					pointA.put(ResponseKeys.yKey, startY);
					pointA.put(ResponseKeys.zKey, startZ);
					JSONObject pointB = new JSONObject();
					pointB.put(ResponseKeys.xKey, endX);
					pointB.put(ResponseKeys.yKey, endY);
					pointB.put(ResponseKeys.zKey, endZ);
					// 通过空间三角形计算中间点在距离为distance时的xy点，桩号小的点在前，定路线前进方向
					return this.computeOffsetPoint(stakePoint, startStake < endStake ? pointA : pointB, startStake < endStake ? pointB : pointA, direction, distance);
				}
			}
		}
		catch (JSONException e) {
		}
		return result;
	}

	/**
	 * 根据路线上最近的两个点，求指定XY在路线上的投影点及其桩号
	 * 
	 * @param records 路线点记录
	 * @param x X
	 * @param y Y
	 * @return JSONObject
	 */
	public final JSONObject computeNearestProjection(JSONArray records, double x, double y) {
		JSONObject result = new JSONObject();
		try {
			JSONObject data = new JSONObject();
			// An empty record list returns early with a failure status.
			if (records.length() == 0) {
				result.put(ResponseKeys.status, false);
				result.put(ResponseKeys.message, "没有找到数据！");
				return result;
			}
			// With a single record, that point itself is the answer. Its planar distance to the
			// query is reported, and no side key is added.
			if (records.length() == 1) {
				JSONObject record = records.getJSONObject(0);
				JSONObject recordData = new JSONObject(record.get(ResponseKeys.data).toString());
				double pX = recordData.getDouble(ResponseKeys.xKey);
				double pY = recordData.getDouble(ResponseKeys.yKey);
				double pZ = recordData.getDouble(ResponseKeys.zKey);
				double lon = recordData.getDouble(ResponseKeys.longitude);
				double lat = recordData.getDouble(ResponseKeys.latitude);
				double dx = pX - x;
				double dy = pY - y;
				double distance = Math.sqrt(dx * dx + dy * dy);
				double stake = recordData.getDouble(ResponseKeys.stake);
				data.put(ResponseKeys.routeCode, recordData.getString(ResponseKeys.routeCode));
				data.put(ResponseKeys.routeName, recordData.getString(ResponseKeys.routeName));
				data.put(ResponseKeys.stakeName, recordData.getString(ResponseKeys.stakeName));
				data.put(ResponseKeys.longitude, lon);
				data.put(ResponseKeys.latitude, lat);
				data.put(ResponseKeys.altitude, pZ);
				data.put(ResponseKeys.stake, stake);
				data.put(ResponseKeys.distance, distance);
				data.put(ResponseKeys.unit, "m");
				result.put(ResponseKeys.status, true);
				result.put(ResponseKeys.data, data);
				return result;
			}
			// 取两点中离指定坐标较近的点
			JSONObject firstRecord = records.getJSONObject(0);
			JSONObject nearest = new JSONObject(firstRecord.get(ResponseKeys.data).toString());
			double firstX = nearest.getDouble(ResponseKeys.xKey);
			double firstY = nearest.getDouble(ResponseKeys.yKey);
			double firstDx = firstX - x;
			double firstDy = firstY - y;
			double nearestDistance = Math.sqrt(firstDx * firstDx + firstDy * firstDy);
			JSONObject secondRecord = records.getJSONObject(1);
			JSONObject other = new JSONObject(secondRecord.get(ResponseKeys.data).toString());
			double secondX = other.getDouble(ResponseKeys.xKey);
			double secondY = other.getDouble(ResponseKeys.yKey);
			double secondDx = secondX - x;
			double secondDy = secondY - y;
			double secondDistance = Math.sqrt(secondDx * secondDx + secondDy * secondDy);
			if (nearestDistance > secondDistance) {
				nearest = other;
				nearestDistance = secondDistance;
			}
			double nearestStake = nearest.getDouble(ResponseKeys.stake);
			String stakeName = nearest.getString(ResponseKeys.stakeName);
			String routeCode = nearest.getString(ResponseKeys.routeCode);
			String routeName = nearest.getString(ResponseKeys.routeName);
			// 结果点坐标，先取最近点，后改为垂足
			double pX = nearest.getDouble(ResponseKeys.xKey);
			double pY = nearest.getDouble(ResponseKeys.yKey);
			double pZ = nearest.getDouble(ResponseKeys.zKey);
			double bX = other.getDouble(ResponseKeys.xKey);
			double bY = other.getDouble(ResponseKeys.yKey);
			double bZ = other.getDouble(ResponseKeys.zKey);
			// 路线直线 y=kx+offset 及过指定点的垂线的交点（垂足）
			double k = (bY - pY) / (bX - pX);
			double offset = pY - k * pX;
			double perpK = -1.0 / k;
			double numerator = offset - (y - perpK * x);
			double denominator = perpK - k;
			double footX = numerator / denominator;
			double footY = k * numerator / denominator + offset;
			double midZ = (pZ + bZ) / 2.0;
			double stakeA = nearest.getDouble(ResponseKeys.stake);
			double stakeB = other.getDouble(ResponseKeys.stake);
			double dA = pY - offset;
			// distA, distB and the foot's distance are measured from the line's y-intercept point
			// (0, offset). The stake is then interpolated linearly along the line. In the example,
			// with stakes 100 at (0,0) and 150 at (10,20), distA is 0, distB is about 22.36 and
			// the foot's distance is about 4.47, giving a ratio of 0.2 and a stake of 110.
			double distA = Math.sqrt(pX * pX + dA * dA);
			double dB = bY - offset;
			double distB = Math.sqrt(bX * bX + dB * dB);
			double dFoot = footY - offset;
			// 按距离比例插值垂足处的桩号
			double footStake = (Math.sqrt(footX * footX + dFoot * dFoot) - distA) / (distB - distA) * (stakeB - stakeA) + stakeA;
			double stakeDiff = stakeA - stakeB;
			JSONObject lowPoint;
			JSONObject highPoint;
			// lowPoint is the record with the smaller stake. When the stakes are equal, the other
			// point is treated as low.
			if (stakeDiff < 0.0) {
				lowPoint = nearest;
				highPoint = other;
			}
			else {
				lowPoint = other;
				highPoint = nearest;
			}
			double lowX = lowPoint.getDouble(ResponseKeys.xKey);
			double lowY = lowPoint.getDouble(ResponseKeys.yKey);
			double highX = highPoint.getDouble(ResponseKeys.xKey);
			// routeAngle is the direction from the low-stake point to the high-stake point.
			// pointAngle is the direction from the low-stake point to the query.
			double routeAngle = Math.atan2(highPoint.getDouble(ResponseKeys.yKey) - lowY, highX - lowX);
			double pointAngle = Math.atan2(y - lowY, x - lowX);
			// True only when the foot's stake lies strictly between the two stakes, in either
			// order. For example, (150-110)*(110-100) = 400 > 0. This is evaluated before the
			// override below.
			boolean between = (stakeB - footStake) * (footStake - stakeA) > 0.0;
			// When the foot's x equals its y, the stake and height fall back to the nearest
			// point's, and the result position stays at the nearest point. Otherwise the foot
			// replaces it.
			if (footX == footY) {
				footStake = nearestStake;
				midZ = pZ;
			}
			else {
				pY = footY;
				pX = footX;
			}
			double dy = y - pY;
			double dx = x - pX;
			double footDistance = Math.sqrt(dy * dy + dx * dx);
			// 根据路线方向与指定点方向的夹角判断左右侧
			double angleDiff = routeAngle - pointAngle;
			String side;
			// The side is right when the angle difference is between 0 and π inclusive, or is -π
			// or less. It is left when the difference is above π or between -π and 0. In the
			// example, the route angle is about 1.107 and the point angle is 0, so the result is
			// right.
			if (!(angleDiff > Math.PI) && (!(angleDiff < 0.0) || !(angleDiff > -Math.PI))) {
				side = "right";
			}
			else {
				side = "left";
			}
			data.put(ResponseKeys.routeCode, routeCode);
			data.put(ResponseKeys.routeName, routeName);
			data.put(ResponseKeys.stakeName, stakeName);
			data.put(ResponseKeys.unit, "m");
			String center = "center";
			// Inside the segment, the projected foot is reported. Outside it, the nearest stored
			// point's own longitude, latitude, stake and distance are used.
			if (between) {
				double[] lonlat = MercatorProjection.mercatorToLonLat(pX, pY);
				data.put(ResponseKeys.longitude, lonlat[0]);
				data.put(ResponseKeys.latitude, lonlat[1]);
				data.put(ResponseKeys.altitude, midZ);
				data.put(ResponseKeys.stake, footStake);
				data.put(ResponseKeys.distance, footDistance);
				// The side is "center" only when the query coincides exactly with the nearest
				// point.
				data.put(ResponseKeys.side, nearestDistance != 0.0 ? side : center);
			}
			else {
				data.put(ResponseKeys.longitude, nearest.getDouble(ResponseKeys.longitude));
				data.put(ResponseKeys.latitude, nearest.getDouble(ResponseKeys.latitude));
				data.put(ResponseKeys.altitude, pZ);
				data.put(ResponseKeys.stake, nearestStake);
				data.put(ResponseKeys.distance, nearestDistance);
				data.put(ResponseKeys.side, nearestDistance != 0.0 ? side : center);
			}
			result.put(ResponseKeys.data, data);
			result.put(ResponseKeys.status, true);
		}
		catch (JSONException e) {
		}
		return result;
	}

	/**
	 * 按桩号在路线上插值求XYZ坐标
	 * 
	 * @param alignmentId 路线编号
	 * @param stakeNo 桩号
	 * @param limit 限制点数
	 * @return JSONObject，无数据时为null
	 */
	public final JSONObject interpolateAtStake(String alignmentId, double stakeNo, int limit) {
		JSONObject result = new JSONObject();
		try {
			// The two stored points nearest the stake bracket it, and the position is interpolated
			// between them.
			JSONArray records = queryRoutePoints(alignmentId, stakeNo, 2, limit);
			if (records.length() == 0) {
				// Null, rather than a status object, signals that there are no points. Every
				// caller in this class tests for it.
				return null;
			}
			if (records.length() == 1) {
				JSONObject record = records.getJSONObject(0);
				JSONObject recordData = new JSONObject(record.get(ResponseKeys.data).toString());
				double x = recordData.getDouble(ResponseKeys.xKey);
				double y = recordData.getDouble(ResponseKeys.yKey);
				double z = recordData.getDouble(ResponseKeys.zKey);
				result.put(ResponseKeys.xKey, x);
				result.put(ResponseKeys.yKey, y);
				result.put(ResponseKeys.zKey, z);
				return result;
			}
			JSONObject recordA = records.getJSONObject(0);
			JSONObject recordB = records.getJSONObject(1);
			JSONObject pointA = new JSONObject(recordA.get(ResponseKeys.data).toString());
			JSONObject pointB = new JSONObject(recordB.get(ResponseKeys.data).toString());
			double stakeA = pointA.getDouble(ResponseKeys.stake);
			double stakeB = pointB.getDouble(ResponseKeys.stake);
			// 保证A点桩号不大于B点桩号
			if (stakeA > stakeB) {
				stakeA = pointB.getDouble(ResponseKeys.stake);
				stakeB = pointA.getDouble(ResponseKeys.stake);
				JSONObject temp = pointA;
				pointA = pointB;
				pointB = temp;
			}
			double x;
			double y;
			double z;
			if (stakeNo >= stakeA && stakeNo <= stakeB) {
				// Linear interpolation is used for x, y and z. For example, stakes 1000 and 1100
				// with x from 0 to 40, at stake 1025, give ratio 0.25 and x = 10.
				double ratio = (stakeNo - stakeA) / (stakeB - stakeA);
				// The ratio is NaN only as 0/0, when both stakes and the target are equal, and
				// then point A is used.
				if (Double.isNaN(ratio)) {
					x = pointA.getDouble(ResponseKeys.xKey);
					y = pointA.getDouble(ResponseKeys.yKey);
					z = pointA.getDouble(ResponseKeys.zKey);
				}
				else {
					x = pointA.getDouble(ResponseKeys.xKey) + (pointB.getDouble(ResponseKeys.xKey) - pointA.getDouble(ResponseKeys.xKey)) * ratio;
					y = pointA.getDouble(ResponseKeys.yKey) + (pointB.getDouble(ResponseKeys.yKey) - pointA.getDouble(ResponseKeys.yKey)) * ratio;
					double zA = pointA.getDouble(ResponseKeys.zKey);
					z = (pointB.getDouble(ResponseKeys.zKey) - pointA.getDouble(ResponseKeys.zKey)) * ratio + zA;
				}
			}
			else if (stakeNo > stakeB) {
				x = pointB.getDouble(ResponseKeys.xKey);
				y = pointB.getDouble(ResponseKeys.yKey);
				z = pointB.getDouble(ResponseKeys.zKey);
			}
			else {
				x = pointA.getDouble(ResponseKeys.xKey);
				y = pointA.getDouble(ResponseKeys.yKey);
				z = pointA.getDouble(ResponseKeys.zKey);
			}
			result.put(ResponseKeys.xKey, x);
			result.put(ResponseKeys.yKey, y);
			result.put(ResponseKeys.zKey, z);
			return result;
		}
		catch (JSONException e) {
			// A JSON failure is reported as null, the same as having no data.
			return null;
		}
	}

	/**
	 * 查询路线上的最接近桩号
	 * 
	 * @param alignmentId 路线编号
	 * @param stakeNo 桩号
	 * @param size 尺寸
	 * @param limit 限制点数
	 * @return JSONArray
	 */
	public final JSONArray queryRoutePoints(String alignmentId, double stakeNo, int size, int limit) {
		LocalStore store = new LocalStore();
		// The store call takes its arguments in a different order from this method, with the stake
		// first and the route id second.
		return store.queryNearbyByDistance(stakeNo, alignmentId, size, limit);
	}

	/**
	 * 查询路线上的最接近XY
	 * 
	 * @param alignmentId 路线编号
	 * @param x X
	 * @param y Y
	 * @param size 尺寸
	 * @param limit 限制点数
	 * @return JSONArray
	 */
	public final JSONArray queryRoutePointsBetween(String alignmentId, double x, double y, int size, int limit) {
		LocalStore store = new LocalStore();
		// x and y must already be planar coordinates, since callers project longitude/latitude
		// before calling.
		return store.queryNearbyByName(x, y, alignmentId, size, limit);
	}

	/**
	 * 求两点指定斜率指定距离的点
	 * 
	 * @param stakePoint 中间点的空间坐标(x,y,z)
	 * @param pointA 路线上A点的空间坐标值（起点桩号的空间坐标）
	 * @param pointB 路线上B点的空间坐标值（终点桩号的空间坐标）
	 * @param direction 判断在路线左侧（left）或者右侧（right）
	 * @param distance 距离指定点的距离
	 * @return 计算斜率公式：y=ax+b，公式中，a表示该线段与x轴的斜率，b为该线段向上或向下平移的距离
	 *         求垂线投影公式：y=bx+c，公式中,b由x轴的角度决定0°<a<90°，c由沿y轴平移的距离决定
	 *         垂直平分线的点开始求(通过先判断路线上的两点是否等于中点途径的离中点距离为其他的点，分别求xy坐标或者同中点求xy坐标)
	 *         JSONObject
	 */
	public final JSONObject computeOffsetPoint(JSONObject stakePoint, JSONObject pointA, JSONObject pointB, String direction, double distance) {
		JSONObject t = new JSONObject();
		try {
			// 中点的X值
			double b1 = stakePoint.getDouble(ResponseKeys.xKey);
			// 中点的Y值
			double b2 = stakePoint.getDouble(ResponseKeys.yKey);
			// 中点的Z值
			double b3 = stakePoint.getDouble(ResponseKeys.zKey);
			// 点A X Y值
			double a1 = pointA.getDouble(ResponseKeys.xKey);
			double a2 = pointA.getDouble(ResponseKeys.yKey);
			// 点B X Y值
			double c1 = pointB.getDouble(ResponseKeys.xKey);
			double c2 = pointB.getDouble(ResponseKeys.yKey);
			// k is the slope of the line perpendicular to AB, and d is that line's intercept
			// through the stake point. When AB is horizontal, 1/0 makes k infinite, and the branch
			// below handles it. When AB is vertical, k becomes zero.
			double k = -(1 / ((c2 - a2) / (c1 - a1)));
			double d = b2 - k * b1;
			// 要求的点 t 的坐标x，y
			double a = 1 + k * k;
			double b = 2 * k * d - 2 * k * b2 - 2 * b1;
			double c = (b2 - d) * (b2 - d) + b1 * b1 - distance * distance;
			double q = b * b - 4 * a * c;
			double x, y;
			// Left means the counterclockwise side of travel from A to B. For a route heading
			// toward +x, left is +y, so (5,5) at distance 2 gives (5,7).
			if (Double.isInfinite(k)) {
				// 路线平行于x轴，垂线平行于y轴：左侧在前进方向（A到B）的逆时针一侧
				x = b1;
				y = b2 + ((direction.equals("left") || direction.equals("左侧")) == c1 > a1 ? distance : -distance);
			}
			else if (q < 0 || Double.isNaN(q)) {
				t.put(ResponseKeys.status, false);
				t.put(ResponseKeys.message, "没有找到数据！");
				return t;
			}
			else if (q == 0) {
				x = -b / (2 * a);
				y = k * x + d;
			}
			else {
				// 左侧在前进方向（A到B）的逆时针一侧：路线向y减小方向时取较大的x根，否则取较小的
				if ((direction.equals("left") || direction.equals("左侧")) == c2 < a2) {
					x = (-b + Math.sqrt(q)) / (2 * a);
				}
				else {
					x = (-b - Math.sqrt(q)) / (2 * a);
				}
				y = k * x + d;
				// 修改偏移移动方向
				if (x < 0 || y < 0) {
					x = (-b - Math.sqrt(q)) / (2 * a);
					y = k * x + d;
				}
			}
			double[] lonlat = MercatorProjection.mercatorToLonLat(x, y);
			JSONObject data = new JSONObject();
			data.put(ResponseKeys.longitude, lonlat[0]);
			data.put(ResponseKeys.latitude, lonlat[1]);
			// Altitude is the stake point's z, unchanged by the horizontal offset.
			data.put(ResponseKeys.altitude, b3);
			t.put(ResponseKeys.status, true);
			t.put(ResponseKeys.data, data);
			return t;
		}
		catch (Exception e) {
		}
		return t;
	}

	/**
	 * 格式化桩号
	 * 
	 * @param number 桩号数字
	 * @param prefix 桩号前缀
	 * @return String
	 */
	public String formatStakeNumber(double number, String prefix) {
		String str = "";
		if (prefix == null || prefix.equals("")) {
			// A null or empty prefix defaults to "K".
			prefix = "K";
		}
		// The whole part is split into kilometres and a metre remainder, which is padded to three
		// digits. For example, 12345.678 gives "K12+345".
		int m = (int) Math.floor(number);
		int k = (int) Math.floor((m) / 1000);
		m = m - 1000 * k;
		if (m == 0) {
			str = "000";
		}
		else if (m < 10 && m > 0) {
			str = "00" + m;
		}
		else if (m < 100 && m >= 10) {
			str = "0" + m;
		}
		else if (m >= 100) {
			str = m + "";
		}
		str = prefix + k + "+" + str;
		String n = String.valueOf(number);
		// The fraction comes from the number's decimal string form and is cut, not rounded, to at
		// most three digits. For example, 12345.678 gives "K12+345.678" and 1234.56789 gives
		// "K1+234.567". A whole value such as 1000.0 still appends ".0".
		String[] arr = n.split("\\.");
		if (arr.length > 1) {
			int length = arr[1].length() <= 3 ? arr[1].length() : 3;
			String xs = arr[1].substring(0, length);
			str += ("." + xs);
			return str;
		}
		return str;
	}

}
