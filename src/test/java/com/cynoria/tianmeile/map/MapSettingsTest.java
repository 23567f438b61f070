package com.cynoria.tianmeile.map;

import static org.junit.Assert.assertEquals;

import com.cynoria.tianmeile.modules.Js;

import enginepage.EnginePage;
import platformserver.PlatformServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import unnamed.SdkConfig;

@RunWith(RobolectricTestRunner.class)
public class MapSettingsTest {

    private static List<Object> answer(Js.Settled s) throws Exception {
        return Arrays.asList(s.map().get("status"), Js.plain(s.map().get(s.map().containsKey("message") ? "message" : "data")));
    }

    @Test
    public void baseMapsScenesAndModesSetAndReadBack() throws Exception {
        PlatformServer server = PlatformServer.start();
        try {
            Js js = MapOpenTest.renderedAndLoggedIn(server);
            EnginePage page = EnginePage.last();
            js.call("BimMapModule", "open", Js.js("{}"), 0.5, false, "img",
                    Js.js("[{\"id\":\"img\",\"name\":\"影像\"},{\"id\":\"vec\",\"name\":\"矢量\"}]"));

            // base maps: the list sent with open, the current one and the visibility, as the engine holds them
            assertEquals(true, js.call("BimMapModule", "setBaseMap", "vec").map().get("status"));
            assertEquals(true, js.call("BimMapModule", "setVisibleOfBaseMap", Js.js("[\"vec\"]"), Js.js("[\"img\"]")).map().get("status"));
            assertEquals(Js.plain("{\"status\":true,\"current\":\"vec\",\"data\":[{\"id\":\"img\",\"name\":\"影像\",\"visible\":false},"
                    + "{\"id\":\"vec\",\"name\":\"矢量\",\"visible\":true}]}"), Js.plain(js.call("BimMapModule", "getBaseMapList").value));
            assertEquals("[[\"vec\"],[\"img\"]]", page.calls("setVisibleOfBaseMap").get(0).toString());

            // scenes: Model and Acquisition only; the engine gets the project's scene config with the name
            assertEquals(Arrays.asList(true, Arrays.asList("Model", "Acquisition")), answer(js.call("BimMapModule", "getMapSceneOptions")));
            assertEquals(Arrays.asList(true, "Acquisition"), answer(js.call("BimMapModule", "setMapScene", "Acquisition")));
            assertEquals(Arrays.asList(true, "Acquisition"), answer(js.call("BimMapModule", "getMapScene")));
            String config = SdkConfig.getInstance().getOptions().getJSONObject("properties").getString("config");
            assertEquals(Js.plain(config), Js.plain(page.calls("setMapSceneType").get(0).getJSONObject(0).toString()));
            assertEquals(Arrays.asList(false, "场景不存在！"), answer(js.call("BimMapModule", "setMapScene", "Foo")));
            assertEquals(Arrays.asList(false, "参数不能为空！"), answer(js.call("BimMapModule", "setMapScene", "")));
            assertEquals(Arrays.asList(true, "Acquisition"), answer(js.call("BimMapModule", "getMapScene")));
            assertEquals(1, page.calls("setMapSceneType").size());
            JSONObject options = SdkConfig.getInstance().getOptions();
            SdkConfig.getInstance().setOptions(new JSONObject()); // no scene config stored: refused, the scene stays
            assertEquals(false, js.call("BimMapModule", "setMapScene", "Model").map().get("status"));
            assertEquals(Arrays.asList(true, "Acquisition"), answer(js.call("BimMapModule", "getMapScene")));
            SdkConfig.getInstance().setOptions(options);

            // BIM modes: Default clears the model colours in the engine; unknown or colourless modes are refused
            assertEquals(Arrays.asList(true, Arrays.asList("Default", "ImageProgress")), answer(js.call("BimMapModule", "getBimModeOptions")));
            assertEquals(true, js.call("BimMapModule", "setBimMode", "Default", Js.js("{}")).map().get("status"));
            assertEquals(Arrays.asList(true, "Default"), answer(js.call("BimMapModule", "getBimMode")));
            assertEquals(1, page.calls("clearModelColor").size());
            assertEquals(Arrays.asList(false, "模式不存在！"), answer(js.call("BimMapModule", "setBimMode", "Foo", Js.js("{}"))));
            assertEquals(Arrays.asList(false, "颜色参数不能为空！"), answer(js.call("BimMapModule", "setBimMode", "ImageProgress", Js.js("{}"))));
            assertEquals(Arrays.asList(true, "Default"), answer(js.call("BimMapModule", "getBimMode")));

            js.start("BimMapModule", "setEnableClick", false);
            assertEquals("[false]", page.calls("enableClick").get(0).toString());
        } finally {
            server.stop();
        }
    }
}
