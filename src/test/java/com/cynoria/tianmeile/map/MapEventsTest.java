package com.cynoria.tianmeile.map;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;

import com.cynoria.tianmeile.modules.Js;

import enginepage.EnginePage;
import platformserver.PlatformServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import unnamed.AppDatabaseConfig;
import unnamed.DatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class MapEventsTest {

    @Test
    public void eachEngineEventArrivesAtJsUnderItsName() throws Exception {
        PlatformServer server = PlatformServer.start();
        try {
            Js js = MapOpenTest.renderedAndLoggedIn(server);
            assertEquals(Collections.singletonList(Js.plain("{\"status\":true,\"message\":\"初始化成功！\"}")), js.events("bimInit"));
            EnginePage page = EnginePage.last();
            String camera = "{\"longitude\":120.1,\"latitude\":30.2,\"altitude\":500,\"heading\":90,\"tilt\":-30}";
            String measure = "{\"value\":12.5,\"unit\":\"m\"}";
            String stationary = "{\"zoom\":15,\"data\":[{\"x\":120,\"y\":30},{\"x\":120.01,\"y\":30.01}]}";
            page.raise("camera", new JSONObject(camera));
            page.raise("measure", new JSONObject(measure));
            page.raise("stationary", new JSONObject(stationary));
            assertEquals(Arrays.asList(Js.plain(camera)), js.events("bimCamera"));
            assertEquals(Arrays.asList(Js.plain(measure)), js.events("bimMeasure"));
            assertEquals(Arrays.asList(Js.plain(stationary)), js.events("bimStationary"));
            assertEquals(4, js.events.size()); // bimInit, the three above, nothing else

            // touches: a loading touch passes unchanged; a touch on a culvert model carries the engine's screen point
            ContentValues culvert = new ContentValues();
            culvert.put("id", "T-HD");
            culvert.put("projectId", AppDatabaseConfig.getInstance().getProjectId());
            culvert.put("name", "涵洞");
            culvert.put("enName", "handong");
            culvert.put("nodeId", "T-HD");
            culvert.put("parentIdNamePath", "[{\"id\":\"N0\",\"enName\":\"HanDong\"},{\"id\":\"T-HD\",\"enName\":\"handong\"}]");
            new DatabaseHelper().insert("tb_typeStructureTree", culvert);
            page.raise("attribute", new JSONObject("{\"state\":\"loading\"}"));
            Js.until(() -> js.events.size() == 5);
            assertEquals(Arrays.asList(Js.plain("{\"state\":\"loading\"}")), js.events("bimTouch"));
            page.raise("attribute", new JSONObject("{\"state\":\"select\",\"screenPoint\":{\"x\":1,\"y\":2},\"mapPoint\":{\"x\":120,\"y\":30},"
                    + "\"contentType\":\"model\",\"feature\":{\"attributes\":{\"typeid\":\"T-HD\",\"idx\":\"X-1\"},\"geometry\":{\"type\":\"point\"}}}"));
            Js.until(() -> js.events.size() == 6);
            Map<?, ?> touch = (Map<?, ?>) js.events("bimTouch").get(1);
            assertEquals(Js.plain("{\"x\":1,\"y\":2}"), touch.get("screenPoint"));
            assertEquals("涵洞", ((Map<?, ?>) touch.get("feature")).get("name"));
            assertEquals(Js.plain("{\"wbs\":[],\"ebs\":[]}"), touch.get("relation"));
        } finally {
            server.stop();
        }
    }
}
