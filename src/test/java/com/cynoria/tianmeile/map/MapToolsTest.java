package com.cynoria.tianmeile.map;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;

import com.cynoria.sdk.cynoria_callback;
import com.cynoria.tianmeile.modules.Js;

import enginepage.EnginePage;
import platformserver.PlatformServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import unnamed.ApiClient;
import unnamed.AppDatabaseConfig;
import unnamed.BatchTask;
import unnamed.DataService;
import unnamed.DatabaseHelper;
import unnamed.DeferredArrayQuery;
import unnamed.BridgeDetailCallback;
import unnamed.CurrentProjectFallbackCallback;
import unnamed.CurrentSectionFallbackCallback;
import unnamed.FallbackJsonCallback;
import unnamed.FallbackObjectCallback;
import unnamed.FeatureListCallback;
import unnamed.OverpassDetailCallback;
import unnamed.QueryValidationCallback;
import unnamed.UnitTypeDispatchCallback;
import unnamed.RouteQueryCallback;
import unnamed.SdkConfig;
import unnamed.SiteGeometryCallback;

/** The map tools through BimMapModule against the engine page, on project DEMO synced once for the class (JSON in '…'). */
@RunWith(RobolectricTestRunner.class)
public class MapToolsTest {
    static PlatformServer server;
    static Js js;
    static EnginePage page;

    @Before
    public void openOnSyncedProject() throws Exception {
        if (server != null) return;
        server = PlatformServer.start();
        js = MapOpenTest.renderedAndLoggedIn(server); // project code DEMO: binding, then the background sync
        page = EnginePage.last();
        Js.waitSync("更新完成");
        assertEquals(true, call("open", Js.js("{}"), 0.5, true, "img", Js.js("['img']")).get("status"));
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /** Calls a BimMapModule method, waits, and returns its answer as plain maps. */
    static Map<?, ?> call(String method, Object... args) throws Exception {
        return (Map<?, ?>) Js.plain(js.call("BimMapModule", method, args).value);
    }

    static Object status(boolean ok) throws Exception {
        return Js.plain("{'status':" + ok + "}");
    }

    static Object state(String key) throws Exception {
        return Js.plain(page.state.get(key).toString());
    }

    static Object lastArgs(String action) throws Exception {
        List<JSONArray> calls = page.calls(action);
        return Js.plain(calls.get(calls.size() - 1).toString());
    }

    static void insertTreeNode(String nodeId, String parentId, String name, String parentIdNamePath) {
        ContentValues row = new ContentValues();
        row.put("id", nodeId);
        row.put("projectId", AppDatabaseConfig.getInstance().getProjectId());
        row.put("parentId", parentId);
        row.put("name", name);
        row.put("nodeId", nodeId);
        row.put("parentIdNamePath", parentIdNamePath);
        new DatabaseHelper().insert("tb_typeStructureTree", row);
    }

    @Test
    public void layersAnswerFromTheEngineAndTheTreeFromTheSyncedTable() throws Exception {
        insertTreeNode("N11", "N1", "桥墩", "[]");
        assertEquals(Js.plain("{'status':true,'data':[{'nodeId':'N2','name':'隧道','children':[]},"
                + "{'nodeId':'N1','name':'桥梁','children':[{'nodeId':'N11','name':'桥墩','children':[]}]}]}"), call("getLayers"));

        String base = "'name':'base','url':'http://127.0.0.1/arcgis/base','token':'g-1'";
        assertEquals(status(true), call("setVisibilityOfLayer", "base", false));
        assertEquals(status(true), call("setFilterOfLayer", "base", Js.js("['kind']"), Js.js("['QIAO']")));
        assertEquals(status(true), call("setFilterFieldOfLayer", "base", Js.js("['F-1']"), Js.js("['A-1']")));
        assertEquals(Js.plain("[{" + base + ",'visible':false,'filter':{'fields':['kind'],'values':['QIAO']},"
                + "'filterField':{'fields':['F-1'],'values':['A-1']}}]"), call("getLayerList").get("data"));
        assertEquals(status(true), call("setVisibilityOfLayers", Js.js("['base']"), true));
        String config = SdkConfig.getInstance().getOptions().getJSONObject("properties").getString("config");
        assertEquals(Js.plain("[" + config + ",['base'],true]"), lastArgs("setVisibilityOfLayers")); // the project's layer config first
        assertEquals(status(true), call("setOpacity", 0.5));
        assertEquals(status(true), call("setVisibleOfTerrains", false));
        assertEquals(status(true), call("clearHighLight"));
        assertEquals(Arrays.asList(0.5, false), Arrays.asList(state("opacity"), state("terrains")));
        assertEquals(status(true), call("resetLayers"));
        assertEquals(Js.plain("[{" + base + "}]"), call("getLayerList").get("data"));

        assertEquals(status(false), call("removeLayers", Js.js("['nope']")));
        assertEquals(status(true), call("removeLayers", Js.js("['base']")));
        assertEquals(Js.plain("[]"), call("getLayerList").get("data"));
    }

    @Test
    public void markersAddedChangedAndRemoved() throws Exception {
        assertEquals(status(true), call("addGpsMarker", 120.1, 30.1));
        js.start("BimMapModule", "addMarker", 120.2, 30.2, "pin", Js.js("{'id':'m1'}"));
        js.start("BimMapModule", "multiAddMarker", Js.js("[{'layerId':'pin','id':'m2'},{'type':'pin','id':'m3'}]"));
        assertEquals(status(true), call("updateMarker", "pin", "m1", "pin", Js.js("{'color':'red'}")));
        assertEquals(status(true), call("setMarkerHighLight", "pin", "m2", true));
        assertEquals(status(true), call("setFilterFieldOfGraphicLayer", "pin", Js.js("['kind']"), Js.js("['gps']")));
        assertEquals(Js.plain("[120.2,30.2,'pin',{'id':'m1'}]"), lastArgs("addMarker"));
        assertEquals(Js.plain("{'gps':{'gps':{'longitude':120.1,'latitude':30.1}},'pin':{"
                + "'m1':{'longitude':120.2,'latitude':30.2,'type':'pin','style':{'color':'red'}},"
                + "'m2':{'layerId':'pin','id':'m2','highLight':true},'m3':{'type':'pin','id':'m3'}}}"), state("markers"));
        assertEquals(Js.plain("{'pin':{'fields':['kind'],'values':['gps']}}"), state("markerFilters"));

        assertEquals(status(true), call("deleteMarker", "pin", "m1"));
        assertEquals(status(false), call("deleteMarker", "pin", "m1"));
        assertEquals(status(true), call("clearMarker"));
        assertEquals(Js.plain("{}"), state("markers"));
    }

    @Test
    public void routesAddedAndCleared() throws Exception {
        assertEquals(status(true), call("addRoute", "R-1", "一号线", true, Js.js("[{'alignmentId':'A1'}]"), Js.js("{'color':'#f00'}")));
        assertEquals(Js.plain("{'R-1':{'name':'一号线','visible':true,'points':[{'alignmentId':'A1'}],'style':{'color':'#f00'}}}"), state("routes"));
        assertEquals(status(true), call("clearRoute"));
        assertEquals(Js.plain("{}"), state("routes"));
    }

    @Test
    public void acquisitionLandsAddedUpdatedHighlightedAndDeleted() throws Exception {
        js.start("BimMapModule", "addAcquisitionLand", "L1", Js.js("{'fill':'red'}"), "O-1", "张三", Js.js("{'size':12}"),
                Js.js("[[120,30],[120.001,30],[120.001,30.001]]"));
        js.start("BimMapModule", "multiAddAcquisitionLand", Js.js("{'fill':'blue'}"), Js.js("[{'id':'L2'},{'id':'L3'}]"));
        assertEquals(status(true), call("updateAcquisitionLand", "L1", Js.js("{'fill':'green'}"), "O-2", "李四", Js.js("{'size':14}")));
        assertEquals(status(true), call("setAcquisitionLandHighLight", "L2", true));
        assertEquals(status(true), call("updateAcquisitionLandConfig", Js.js("[{'shp':'a.shp'}]")));
        assertEquals(status(true), call("deleteAcquisitionLand", "L3"));
        assertEquals(status(false), call("deleteAcquisitionLand", "L3"));
        assertEquals(Js.plain("{'L1':{'data':{'fill':'green'},'text':'O-2','type':'李四','options':{'size':14},"
                + "'items':[[120,30],[120.001,30],[120.001,30.001]]},'L2':{'id':'L2','highLight':true}}"), state("lands"));
        assertEquals(Js.plain("[{'fill':'blue'},[{'id':'L2'},{'id':'L3'}]]"), lastArgs("multiAddAcquisitionLand"));
        assertEquals(Js.plain("[{'shp':'a.shp'}]"), state("landConfig"));
        assertEquals(status(true), call("clearAcquisitionLand"));
        assertEquals(Js.plain("{}"), state("lands"));
    }

    @Test
    public void measureOptionsAndAMeasurement() throws Exception {
        assertEquals(Js.plain("['length','area','volume','angle']"), call("getMeasureTypeOptions", "").get("data"));
        assertEquals(Js.plain("['m2']"), call("getMeasureUnitOptions", "area").get("data"));
        assertEquals(status(false), call("startMeasure", "length", "m2"));
        assertEquals(status(true), call("startMeasure", "length", "m"));
        assertEquals(status(true), call("updateMeasureUnit", "cm"));
        assertEquals(Js.plain("{'type':'length','unit':'cm'}"), state("measure"));
        page.raise("measure", new JSONObject("{'value':1250,'unit':'cm'}"));
        assertEquals(Arrays.asList(Js.plain("{'value':1250,'unit':'cm'}")), js.events("bimMeasure"));
        assertEquals(status(true), call("closeMeasure"));
        assertEquals(status(false), call("updateMeasureUnit", "mm"));
    }

    @Test
    public void cameraMovesWhereFlightsSendIt() throws Exception {
        assertEquals(status(true), call("flyToGPS", 120.003, 30.003, 500.0, 10.0, -30.0));
        js.start("BimMapModule", "zoomIn");
        assertEquals(Js.plain("{'longitude':120.003,'latitude':30.003,'altitude':250,'heading':10,'tilt':-30,'zoom':17}"), call("getCamera").get("data"));
        js.start("BimMapModule", "zoomOut");
        js.start("BimMapModule", "compass");
        assertEquals(Js.plain("{'longitude':120.003,'latitude':30.003,'altitude':500,'heading':0,'tilt':-30,'zoom':16}"), call("getCamera").get("data"));

        assertEquals(status(true), call("flyToScale", 121.0, 31.0, 99.0, 119.0, 29.0, 1.0));
        assertEquals(Js.plain("[121,31,119,29,1]"), lastArgs("flyToScale")); // the third number is dropped
        assertEquals(Js.plain("{'longitude':120,'latitude':30}"), call("getCenter").get("data"));
        assertEquals(status(true), call("flyToCamera", 120.004, 30.004, 600.0));
        assertEquals(Js.plain("[120.004,30.004,600,0,20]"), lastArgs("flyToCamera"));

        assertEquals(status(true), call("flyToHome", Js.js("{}"))); // the project's initial view
        assertEquals(Js.plain("{'longitude':120.0005,'latitude':30.0005,'altitude':800,'heading':0,'tilt':-45,'zoom':16}"), call("getCamera").get("data"));
        assertEquals(status(true), call("flyToHome", Js.js("{'type':'custom','data':{'longitude':120.002,'latitude':30.002,"
                + "'altitude':1600,'heading':90,'tilt':-60}}")));
        assertEquals(Js.plain("[120.002,30.002,1600,90,-60]"), lastArgs("flyToCamera"));
        assertEquals(status(true), call("flyToHome", Js.js("{'type':'other','data':'x'}"))); // an unknown type: the initial view
        assertEquals(Js.plain("[120.0005,30.0005,800,0,-45]"), lastArgs("flyToCamera"));
    }

    @Test
    public void flyToStationsGoesThroughTheSyncedAlignment() throws Exception {
        Map<?, ?> at50 = (Map<?, ?>) call("getCoordsByStation", "A1", 50.0).get("data");
        Map<?, ?> mid = (Map<?, ?>) call("getCoordsByStations", "A1", 50.0, 150.0).get("data");
        assertEquals(status(true), call("flyToStations", Js.js("[50]"), "A1"));
        assertEquals(Arrays.asList(at50.get("longitude"), at50.get("latitude"), 0.0, 0.0, 20.0), lastArgs("flyToGPS"));
        assertEquals(status(true), call("flyToStations", Js.js("[50,150]"), "A1"));
        assertEquals(Arrays.asList(mid.get("longitude"), mid.get("latitude"), 0.0, 0.0, 17.0), lastArgs("flyToGPS"));
        assertEquals(mid.get("longitude"), ((Map<?, ?>) call("getCenter").get("data")).get("longitude"));

        int flights = page.calls("flyToGPS").size();
        assertEquals(Js.plain("{'status':false,'message':'参数不能为空！'}"), call("flyToStations", Js.js("[]"), "A1"));
        assertEquals(flights, page.calls("flyToGPS").size());
    }

    @Test
    public void flyToEbsAndWbsHighlightTheSyncedModel() throws Exception {
        assertEquals(status(true), call("flyToEbs", "E-1-1", Js.js("[]")));
        Js.until(() -> page.calls("setHighLightCenter").size() == 1);
        assertEquals(Js.plain("['bridge',[11],true]"), lastArgs("setHighLightCenter")); // the model rows of the pier's idx
        assertEquals(status(true), call("flyToWbs", "W-1-5", Js.js("[]")));
        Js.until(() -> page.calls("setHighLightCenter").size() == 2);
        assertEquals(Js.plain("['bridge',[12],true]"), lastArgs("setHighLightCenter"));
        assertEquals(status(false), call("flyToEbs", "E-1", Js.js("[]"))); // a unit is refused
        assertEquals(false, call("flyToEbs", "E-9", Js.js("[]")).get("status")); // no such item
    }

    @Test
    public void highlightStepsAnswerFalseOnMalformedRepliesAndUnmatchedRows() throws Exception {
        List<Object> got = new ArrayList<>();
        cynoria_callback cb = got::add;
        BatchTask batch = new BatchTask(null, null, cb, "", null, null);
        new UnitTypeDispatchCallback(batch).callback("{}");
        new SiteGeometryCallback(new UnitTypeDispatchCallback(batch), null).callback("[]");
        new QueryValidationCallback(new DeferredArrayQuery(null, null, cb)).callback("{}");
        new FeatureListCallback(null, cb).callback("{}");
        new CurrentProjectFallbackCallback(null, cb).callback("[]");
        new CurrentSectionFallbackCallback(null, cb).callback("[]");
        new FallbackJsonCallback(null, cb).callback("[]");
        new FallbackObjectCallback(null, cb).callback("[]");
        String rows = Base64.getEncoder().encodeToString("[{\"i\":\"7\",\"g\":7}]".getBytes());
        JSONArray noMapping = new JSONArray("[{'properties':{'layerName':'bridge','modelInfo':'" + rows + "'}}]");
        JSONArray unmatched = new JSONArray("[{'properties':{'layerName':'bridge','modelInfo':'" + rows + "','keyMapping':'{\"i\":\"idx\",\"g\":\"gisId\"}'}}]");
        for (JSONArray body : Arrays.asList(noMapping, unmatched)) {
            new DataService().analyzeBranch(new JSONObject(), body, cb);
            new DataService().analyzeSegment(new JSONObject(), null, body, cb);
            new DataService().analyzeName(new ArrayList<>(), null, body, cb);
        }
        assertEquals(Collections.nCopies(14, false), got.stream().map(o -> ((JSONObject) o).optBoolean("status", true)).collect(Collectors.toList()));
    }

    @Test
    public void touchOnAModelNamesItsRegionAndAMalformedReplyStillSendsTheTouch() throws Exception {
        ContentValues row = new ContentValues();
        row.put("id", "D-H-1");
        row.put("projectId", AppDatabaseConfig.getInstance().getProjectId());
        row.put("ebsId", "H-1");
        row.put("regionId", "IC-1");
        new DatabaseHelper().insert("tb_ebs", row);
        List<String> sent = new ArrayList<>();
        ApiClient client = new ApiClient() {
            @Override
            public void fetchByIds(JSONArray ids, cynoria_callback callback) {
                sent.add("fetch");
            }

            @Override
            public void sendTouchEvent(JSONObject s, JSONObject m, String t, String c, JSONObject g, JSONObject f, JSONArray w, JSONArray e) {
                sent.add("touch");
            }
        };
        JSONObject route = new JSONObject(), detail = new JSONObject(), overpass = new JSONObject(), none = new JSONObject();
        new RouteQueryCallback(null, client, none, none, "select", "model", none, route, none).callback("{'data':{'ebsIdArray':['H-1']}}");
        new BridgeDetailCallback(null, client, none, none, "select", "model", none, detail, none).callback("{'data':{'ebsIdArray':['H-1']}}");
        new OverpassDetailCallback(null, client, none, none, "select", "model", none, overpass, none).callback("{'data':{'ebsIdArray':['H-1']}}");
        Object region = Js.plain("{'owerRegionId':'IC-1','owerRegionCnName':'一号互通','owerRegionType':'HuTong'}");
        assertEquals(Arrays.asList(region, region, region), Arrays.asList(Js.plain(route.get("region").toString()),
                Js.plain(detail.get("region").toString()), Js.plain(overpass.get("region").toString())));
        new RouteQueryCallback(null, client, none, none, "select", "model", none, new JSONObject(), none).callback("[]");
        assertEquals(Arrays.asList("fetch", "fetch", "fetch", "touch"), sent);
    }

    @Test
    public void screenQueriesAnswerTheSyncedItemsInView() throws Exception {
        call("flyToGPS", 120.0015, 30.0015, 800.0, 0.0, -45.0); // over the bridge and the interchange on A1
        assertEquals(Js.plain("[{'name':'大桥','unitType':'QIAO','sectionId':'SEC-1','children':[{'alignmentId':'A1','startNumber':100,'endNumber':250}]}]"),
                call("findEbsSite").get("data"));
        assertEquals(Js.plain("[{'name':'一号互通','modelType':'LuJi','sectionId':'SEC-1','children':[]}]"), call("findIntersection").get("data"));
        call("flyToGPS", 120.024, 30.008, 800.0, 0.0, -45.0); // over the tunnel on A2
        assertEquals(Js.plain("[{'name':'隧道','unitType':'SUIDAO','sectionId':'SEC-2','children':[{'alignmentId':'A2','startNumber':200,'endNumber':600}]}]"),
                call("findEbsSite").get("data"));
        assertEquals(Js.plain("[]"), call("findIntersection").get("data"));

        page.answerNext("screenDiagonalPoint", new JSONObject("{'status':true,'zoom':16,'data':[{'x':1,'y':1}]}"));
        assertEquals(status(false), call("findEbsSite"));
    }

    @Test
    public void roadTouchReadsTheEnginesLowerCaseStations() throws Exception {
        insertTreeNode("T-LJ", "N0", "路基", "[{'id':'N0','enName':'LuJi'},{'id':'T-LJ','enName':'luji'}]");
        page.raise("attribute", new JSONObject("{'state':'select','screenPoint':{'x':1,'y':2},'mapPoint':{'x':120.0035,'y':30.0035},"
                + "'contentType':'model','feature':{'attributes':{'typeid':'T-LJ','alignmentid':'A1','startstation':310,'endstation':390,"
                + "'sectionuuid':'S-1'},'geometry':{'type':'point'}}}"));
        Js.until(() -> js.events.stream().anyMatch(e -> e[0].equals("bimTouch")));
        Map<?, ?> feature = (Map<?, ?>) ((Map<?, ?>) js.events("bimTouch").get(0)).get("feature");
        assertEquals(Arrays.asList(310.0, 390.0, "一号主线", "SEC-1"), Arrays.asList(feature.get("startNumber"), feature.get("endNumber"),
                feature.get("alignmentName"), feature.get("sectionId")));
        assertEquals(Js.plain("{'owerRegionId':'IC-1','owerRegionCnName':'一号互通','owerRegionType':'HuTong'}"), feature.get("region"));
    }
}
