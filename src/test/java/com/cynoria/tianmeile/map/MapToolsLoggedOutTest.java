package com.cynoria.tianmeile.map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cynoria.tianmeile.modules.Js;
import com.velberio.map.BimMapModule;

import enginepage.EnginePage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MapToolsLoggedOutTest {

    @Test
    public void loggedOutToolsAnswerTheLoginMessageOnceAndSendNothing() throws Exception {
        Js js = new Js();
        js.render("BimMapView");
        EnginePage page = EnginePage.last();
        List<Object> answers = new ArrayList<>();
        BimMapModule.uniqueInstance.getLayers(new Js.Settled() {
            @Override
            public void resolve(Object v) {
                answers.add(v);
                super.resolve(v);
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        Object loggedOut = Js.plain("{'status':false,'message':'还未登录！'}");
        assertEquals(1, answers.size()); // getLayers: exactly one answer
        assertEquals(loggedOut, Js.plain(answers.get(0)));

        Object[][] gated = {{"setOpacity", 0.5}, {"resetLayers"}, {"addGpsMarker", 120.0, 30.0}, {"deleteMarker", "pin", "m1"},
                {"addRoute", "R-1", "一号线", true, Js.js("[]"), Js.js("{}")}, {"clearAcquisitionLand"}, {"startMeasure", "length", "m"},
                {"getCamera"}, {"flyToGPS", 120.0, 30.0, 500.0, 0.0, -45.0}, {"flyToStations", Js.js("[50]"), "A1"},
                {"flyToEbs", "E-1-1", Js.js("[]")}, {"findEbsSite"}, {"findIntersection"},
                {"getBaseMapList"}, {"setBaseMap", "vec"}, {"setVisibleOfBaseMap", Js.js("['vec']"), Js.js("['img']")}};
        for (Object[] c : gated) {
            assertEquals((String) c[0], loggedOut, Js.plain(js.call("BimMapModule", (String) c[0], Arrays.copyOfRange(c, 1, c.length)).value));
        }
        Js.Settled marker = js.start("BimMapModule", "addMarker", 120.0, 30.0, "pin", Js.js("{}")); // no promise, no answer
        js.start("BimMapModule", "multiAddAcquisitionLand", Js.js("{}"), Js.js("[{'id':'L1'}]"));
        js.start("BimMapModule", "zoomIn"); // not gated
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(marker.value);
        assertEquals(Arrays.asList("zoomIn"), page.calls.stream().map(c -> c.optString("action")).collect(Collectors.toList()));
    }
}
