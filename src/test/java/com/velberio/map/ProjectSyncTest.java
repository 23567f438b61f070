package com.velberio.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import com.cynoria.sdk.cynoria_callback;
import com.cynoria.sdk.cynoria_dataset;
import com.cynoria.tianmeile.modules.Js;
import com.facebook.react.bridge.JavaOnlyMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import platformserver.PlatformServer;
import unnamed.AlignmentSearchCallback;
import unnamed.AppDatabaseConfig;
import unnamed.CoordinateService;
import unnamed.CynoriaDataHandler;
import unnamed.DatabaseHelper;
import unnamed.WbsStepCallback;
import unnamed.StationFlyCallback;
import unnamed.StationSpanFlyCallback;
import unnamed.MercatorProjection;
import unnamed.PagingCallback;
import unnamed.QueryRecordsCallback;
import unnamed.RoadAlignmentLocator;
import unnamed.ProjectSearchCallback;
import unnamed.StationRepository;
import unnamed.GisTokenCallback;
import unnamed.SyncScheduler;
import unnamed.UpdateChecker;
import unnamed.WbsDataRepository;

/** J4 select and sync against the server stand-in, then the offline jobs on the synced tables (J11-J14). */
@RunWith(RobolectricTestRunner.class)
public class ProjectSyncTest {
    static PlatformServer server;
    static JSONObject selected;
    Js js;

    @Before
    public void synced() throws Exception {
        js = new Js();
        shadowOf((Application) js.activity.getApplicationContext()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (server == null) {
            server = PlatformServer.start();
            // JS's logon always carries a project code; sign in without one through the SDK's other constructor
            com.cynoria.sdk.cynoria_identity id = new com.cynoria.sdk.cynoria_identity(js.context, "tianmeile", server.baseUrl(), 0);
            Object[] in = new Object[1];
            id.logon("tester", "secret-1", res -> in[0] = res);
            Js.until(() -> in[0] != null);
            selected = call("select", "DEMO");
            Js.waitSync("更新完成");
        }
    }

    JSONObject call(String method, Object... args) throws Exception {
        return new JSONObject(((JavaOnlyMap) js.call("BimMapModule", method, args).value).toHashMap());
    }

    static JSONObject sdk(java.util.function.Consumer<com.cynoria.sdk.cynoria_callback> job) throws InterruptedException {
        Object[] got = new Object[1];
        job.accept(res -> got[0] = res);
        Js.until(() -> got[0] != null);
        return (JSONObject) got[0];
    }

    static int rows(String where) throws Exception {
        return new DatabaseHelper().query("SELECT count(*) AS n FROM " + where).getJSONObject(0).getInt("n");
    }

    static void assertLonLat(double lon, double lat, JSONObject res) throws Exception {
        assertLonLat(lon, lat, res, 1e-9);
    }

    static void assertLonLat(double lon, double lat, JSONObject res, double tolerance) throws Exception {
        JSONObject data = res.getJSONObject("data");
        assertEquals(lon, data.getDouble("longitude"), tolerance);
        assertEquals(lat, data.getDouble("latitude"), tolerance);
    }

    @Test
    public void selectBindsTheProjectAndSyncsEveryTable() throws Exception {
        assertEquals("{\"status\":true}", selected.toString());
        assertEquals("P-1", AppDatabaseConfig.getInstance().getProjectId());
        String[] tables = {"tb_section", "tb_chain", "tb_alignment", "tb_station", "tb_intersection",
                "tb_typeStructureTree", "tb_wbsModelMapping", "tb_ebs", "tb_wbs"};
        int[] seed = {2, 1, 2, 20, 1, 3, 2, 2, 2};
        for (int i = 0; i < tables.length; i++) {
            assertEquals(tables[i], seed[i], rows(tables[i] + " WHERE projectId='P-1'"));
        }
        assertEquals(1, rows("tb_station WHERE isFinish='1'"));
        for (String t : new String[]{"tb_ebs", "tb_wbs", "tb_intersection"}) {
            assertEquals(t, 0, rows(t + " WHERE minX=0 OR minY=0 OR maxX<=minX OR maxY<=minY"));
        }
        assertEquals(1, rows("tb_ebs WHERE ebsId='E-1' AND enName='daqiao'"));

        UpdateChecker.getInstance().checkUpdate("section", new ArrayList<>());
        Js.waitSync("没有更新");

        assertEquals("projectCode已存在！", call("select", "DEMO").getString("message"));
        assertEquals("projectCode不能为空！", call("select", "").getString("message"));
        assertEquals("项目数据异常！", call("select", "NOPE").getString("message"));
        assertEquals("P-1", AppDatabaseConfig.getInstance().getProjectId());
    }

    @Test
    public void stationToCoordinatesAndBack() throws Exception {
        JSONObject at50 = call("getCoordsByStation", "A1", 50.0);
        assertLonLat(120.0005, 30.00050000125961, at50);
        assertEquals(5.0, at50.getJSONObject("data").getDouble("altitude"), 1e-9);
        assertLonLat(120.01, 30.01, call("getCoordsByStation", "A1", 1200.0));
        assertLonLat(120.0, 30.0, call("getCoordsByStation", "A1", -5.0));
        assertLonLat(120.001, 30.001000002519255, call("getCoordsByStations", "A1", 50.0, 150.0));
        assertEquals("没有匹配到数据！", call("getCoordsByStation", "NOPE", 50.0).getString("message"));

        JSONObject back = call("getStationByCoordsAlignmentId", "A1", 120.00043209360076, 30.00055093053275, 2, 0)
                .getJSONObject("data");
        assertEquals(50.0000000033, back.getDouble("station"), 1e-6);
        assertEquals(10.0000000014, back.getDouble("distance"), 1e-6);
        assertEquals("left", back.getString("direction"));
        assertEquals("一号主线", back.getString("alignmentName"));
        assertLonLat(120.0005, 30.000500001259635, new JSONObject().put("data", back));
        assertEquals("alignmentId不能为空", call("getStationByCoordsAlignmentId", "", 120.0, 30.0, 2, 0).getString("message"));

        // without an alignment: station corrected by the chain CH-1 (sumLong 5 from station 600 on)
        JSONArray all = call("getStationByCoords", 120.007, 30.007, 2, 0).getJSONArray("data");
        assertEquals("A1", all.getJSONObject(0).getString("alignmentId"));
        assertEquals(705.0, all.getJSONObject(0).getDouble("station"), 1e-6);
        assertEquals(2, all.length()); // one entry per alignment, nearest first
        assertEquals("A2", all.getJSONObject(1).getString("alignmentId"));
        assertEquals("[\"A1\",\"A2\"]", sdk(cb -> new cynoria_dataset().Application.Transform.getAlignmentByCoords(120.0051, 30.0049, 2, 0, cb))
                .getJSONArray("data").toString());
        assertEquals(50.0, call("getStationByCoords", 120.0005, 30.0005, 2, 0).getJSONArray("data")
                .getJSONObject(0).getDouble("station"), 0.01);
        assertEquals("A2", sdk(cb -> new cynoria_dataset().Application.Transform.getAlignmentByCoords(120.0201, 30.0099, 1, 0, cb))
                .getJSONArray("data").getString(0));
    }

    @Test
    public void offsetToEachSide() throws Exception {
        com.cynoria.sdk.core.modules.application.transform.cynoria_transform t = new cynoria_dataset().Application.Transform;
        // computeOffsetPoint's quadratic cancels terms of ~1e15 m²: one ulp of Math.log/tan moves the point ~3 mm (2.4e-8°)
        // A1 runs north-east: its left is north-west, whichever way the stations are given (at 60 the nearest point, 100, comes first)
        assertLonLat(120.00043209345415, 30.000550930642696, sdk(cb -> t.getCoordsByStation("A1", 50, "left", 10, cb)), 1e-7);
        assertLonLat(120.00056790654584, 30.00044907185037, sdk(cb -> t.getCoordsByStation("A1", 50, "right", 10, cb)), 1e-7);
        assertLonLat(120.00043209345415, 30.000550930642696, sdk(cb -> t.getCoordsByStation("A1", 40, 60, "left", 10, cb)), 1e-7);
        assertLonLat(120.00043209345415, 30.000550930642696, sdk(cb -> t.getCoordsByStation("A1", 60, 40, "left", 10, cb)), 1e-7);
        assertEquals(120.0006 - 0.0000679, sdk(cb -> t.getCoordsByStation("A1", 60, "left", 10, cb)).getJSONObject("data").getDouble("longitude"), 1e-6);
        // both stations past the end give no heading; a heading along x gives an offset along y
        assertEquals(false, sdk(cb -> t.getCoordsByStation("A1", 1100, 1200, "left", 10, cb)).getBoolean("status"));
        JSONObject a = new JSONObject("{x:1000,y:500,z:0}"), mid = new JSONObject("{x:1500,y:500,z:0}"), b = new JSONObject("{x:2000,y:500,z:0}");
        double[] north = MercatorProjection.mercatorToLonLat(1500, 510);
        assertLonLat(north[0], north[1], new RoadAlignmentLocator().computeOffsetPoint(mid, a, b, "left", 10));
        assertLonLat(120.0005, 30.00050000125961, sdk(cb -> t.getCoordsByStation("A1", 50, "", 0, cb)));
        assertLonLat(120.0005, 30.00050000125961, sdk(cb -> t.getCoordsByStation("A1", 40, 60, "", 0, cb)));
        assertEquals("距离不能为负数", sdk(cb -> t.getCoordsByStation("A1", 40, 60, "left", -1, cb)).getString("message"));
        assertEquals("direction值不能为空！", sdk(cb -> t.getCoordsByStation("A1", 50, "", 10, cb)).getString("message"));
    }

    @Test
    public void nearbyEbsByCoordinatesAndByStation() throws Exception {
        JSONArray near = call("nearByCoords", "", 120.0015, 30.0015, "", 5, 0).getJSONArray("data");
        assertEquals(2, near.length());
        assertEquals("大桥", near.getJSONObject(0).getString("name"));
        assertEquals(0.0, near.getJSONObject(0).getDouble("distance"), 0);
        assertEquals("A1", near.getJSONObject(0).getJSONArray("children").getJSONObject(0).getString("alignmentId"));
        assertEquals("隧道", near.getJSONObject(1).getString("name"));
        JSONArray tunnels = call("nearByCoords", "", 120.0015, 30.0015, "SUIDAO", 5, 0).getJSONArray("data");
        assertEquals(1, tunnels.length());
        assertEquals("隧道", tunnels.getJSONObject(0).getString("name"));

        // 0.0001° west of the bridge is 11 m off it: within a 20 m bound
        JSONArray within20 = call("nearByCoords", "", 120.0009, 30.0015, "", 5, 20).getJSONArray("data");
        assertEquals(1, within20.length());
        assertEquals("大桥", within20.getJSONObject(0).getString("name"));

        JSONArray byStation = call("nearByStation", "A2", 300.0, "", 5, 0).getJSONArray("data");
        assertEquals(1, byStation.length());
        assertEquals("隧道", byStation.getJSONObject(0).getString("name"));
        assertEquals("SEC-2", byStation.getJSONObject(0).getString("sectionId"));
    }

    @Test
    public void flyLookupsAnswerWhatTheyCannotFind() throws Exception {
        assertEquals("{\"message\":\"没有匹配到数据！\",\"status\":false}", sdk(cb -> new CoordinateService().flyToSection("NOPE", cb)).toString());
        assertEquals(false, sdk(cb -> new StationFlyCallback(new CoordinateService(), cb).callback(new JSONObject())).getBoolean("status"));
        assertEquals(false, sdk(cb -> new StationSpanFlyCallback(new CoordinateService(), cb).callback("not json")).getBoolean("status"));
    }

    @Test
    public void localSearchByNumberAndByName() throws Exception {
        JSONObject at150 = call("search", "150").getJSONObject("data");
        assertEquals(1, at150.getJSONArray("ebs").length());
        assertEquals("大桥", at150.getJSONArray("ebs").getJSONObject(0).getString("name"));
        assertEquals(2, at150.getJSONArray("alignment").length());
        assertEquals(0, at150.getJSONArray("intersection").length());
        assertEquals("一号互通", call("search", "350").getJSONObject("data").getJSONArray("intersection")
                .getJSONObject(0).getString("name"));

        JSONObject daqiao = call("search", "daqiao").getJSONObject("data");
        assertEquals("大桥", daqiao.getJSONArray("ebs").getJSONObject(0).getString("name"));
        assertEquals(0, daqiao.getJSONArray("alignment").length());
        JSONObject yihao = call("search", "一号").getJSONObject("data");
        assertEquals("A1", yihao.getJSONArray("alignment").getJSONObject(0).getString("alignmentId"));
        assertEquals(1, yihao.getJSONArray("intersection").length());
        assertEquals("搜索内容不能为空！", call("search", "").getString("message"));
    }

    @Test
    public void selectAnswersRepliesWithoutDataOrFromAFailingGateway() throws Exception {
        assertEquals("data为空！", sdk(cb -> new GisTokenCallback(new ProjectSearchCallback(null, cb, "DEMO")).callback("{status:true}"))
                .getString("message"));
        for (String route : new String[]{"/ebsd-server/v1/gis/gisservice/getgistokenv2", "/ebsd-server/v1/layer/coverageservice/search"}) {
            server.gateway(route, "<html>502 Bad Gateway</html>");
            try {
                AppDatabaseConfig.getInstance().setProjectCode("");
                assertFalse(call("select", "DEMO").getBoolean("status"));
            } finally {
                server.gateway(route, null);
            }
        }
        assertEquals("DEMO", AppDatabaseConfig.getInstance().getProjectCode());
    }

    @Test
    public void syncStepsGoOnAfterAReplyWithoutTotalOrStatus() throws Exception {
        assertFalse(sdk(cb -> new AlignmentSearchCallback(null, cb).callback("{status:true}")).getBoolean("status"));
        new WbsStepCallback(UpdateChecker.getInstance(), new ArrayList<>(), null).callback("{}");
        Js.waitSync("没有更新");
    }

    @Test
    public void pagingStopsOnAnEmptyPageOrAPageBeyondTheTotal() throws Exception {
        int[] fetches = {0};
        StationRepository stations = new StationRepository() {
            @Override public void fetchRemoteDetails(JSONArray keys, JSONArray cache, cynoria_callback cb) { fetches[0]++; }
        };
        WbsDataRepository wbs = new WbsDataRepository() {
            @Override public void queryRecords(JSONArray ids, JSONArray cache, cynoria_callback cb) { fetches[0]++; }
        };
        List<Object> got = new ArrayList<>();
        for (String reply : new String[]{"{status:true,total:3,data:[]}", "{status:true,total:1,data:[{},{}]}"}) {
            new PagingCallback(stations, got::add, new JSONArray(), new JSONArray()).callback(reply);
            new QueryRecordsCallback(wbs, got::add, new JSONArray(), new JSONArray()).callback(reply);
        }
        assertEquals("[[], [], [{},{}], [{},{}]]", got.toString());
        assertEquals(0, fetches[0]);
    }

    @Test
    public void modelSyncAnswersOnARowItCannotRead() throws Exception {
        JSONArray noAlignment = new JSONArray("[{ebsId:'E',wbsId:'W',unitType:'U',siteId:'S'}]");
        assertFalse(sdk(cb -> new CynoriaDataHandler().processNextRecord(0, noAlignment, cb)).getBoolean("status"));
        android.database.sqlite.SQLiteDatabase db = AppDatabaseConfig.getInstance().getDatabase();
        db.execSQL("INSERT INTO tb_plan(id,projectId,unitId,wbsId,type,interval,completedGroups,state) VALUES('PL','P-1','U','W','WBS','{','[]','1')");
        db.execSQL("INSERT INTO tb_wbsIsLeaf(id,projectId,wbsId,unitType,sources,idPathArray) VALUES('WL','P-1','W','T','[]','U')");
        assertFalse(sdk(cb -> new CynoriaDataHandler().syncWbsRecords("U", "U", "f", "b", "tb_layerStorage", cb)).getBoolean("status"));
        db.execSQL("INSERT INTO tb_progress(id,projectId,ebsId,layerName,gisId) VALUES('PG','P-1','E','L','{')");
        assertFalse(sdk(cb -> SyncScheduler.getInstance().syncMappingsByKeys(Arrays.asList("E"), cb)).getBoolean("status"));
    }

    @Test
    public void stationFormatting() throws Exception {
        Object[][] vectors = {{1234.5678, "K", "K1+234.567"}, {1234.0, null, "K1+234.0"}, {5.5, "AK", "AK0+005.5"},
                {100000.25, "K", "K100+000.25"}, {12.0, "", "K0+012.0"}, {-5.5, "K", "K0+.5"}, {1.0E7, "K", "K10000+000.0E7"}};
        for (Object[] v : vectors) {
            assertEquals(v[2], js.call("BimMapModule", "numberToLetterStation", v[0], v[1]).value);
        }
    }
}
