package com.cynoria.sdk;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static com.cynoria.sdk.Answer.ids;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.cynoria.sdk.core.modules.basic.cynoria_basic;
import com.cynoria.sdk.core.modules.ebs.cynoria_ebs;
import com.cynoria.tianmeile.modules.Js;
import com.facebook.react.bridge.JavaOnlyArray;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import platformserver.PlatformServer;
import unnamed.LayerSearchService;

/** The server searches and camera perspectives, logged in to the stand-in's project DEMO (once per class). */
@RunWith(RobolectricTestRunner.class)
public class ServerSearchTest {
    private static PlatformServer server;
    private Js js;
    private final cynoria_dataset sdk = new cynoria_dataset();
    private final cynoria_basic basic = sdk.Basic;
    private final cynoria_ebs ebs = sdk.EBS;

    @Before
    public void logon() throws Exception {
        js = new Js();
        if (server == null) {
            server = PlatformServer.start();
            shadowOf(js.activity.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
            assertEquals("true", Answer.said(Answer.of(js.call("BimMapModule", "logon", server.baseUrl(), "tianmeile", "DEMO", "tester", "secret-1"))));
        }
    }

    private static JSONObject o(String json) throws Exception {
        return new JSONObject(json);
    }

    private static JSONObject o() {
        return new JSONObject();
    }

    private JSONObject app(String method, Object arg) throws Exception {
        return Answer.of(js.call("BimMapModule", method, arg));
    }

    private static JavaOnlyArray list(String... ids) {
        JavaOnlyArray array = new JavaOnlyArray();
        for (String id : ids) array.pushString(id);
        return array;
    }

    private static JSONArray sortOf(JSONObject answer) throws Exception {
        return answer.getJSONArray("data").getJSONObject(0).getJSONArray("sort");
    }

    private static JSONObject page(String type, JSONObject answer) throws Exception {
        return o().put("size", 1).put("type", type).put("sort", sortOf(answer));
    }

    /** The orders of the last request's sort keys, e.g. "desc asc asc". */
    private static String sentOrders() throws Exception {
        List<PlatformServer.Logged> log = server.log();
        JSONArray sort = new JSONObject(new JSONObject(log.get(log.size() - 1).body).getString("query")).getJSONArray("sort");
        StringBuilder orders = new StringBuilder();
        for (int i = 0; i < sort.length(); i++) {
            JSONObject key = sort.getJSONObject(i);
            orders.append(i > 0 ? " " : "").append(key.getJSONObject(key.keys().next()).getString("order"));
        }
        return orders.toString();
    }

    private static long perspectiveRequests() {
        return server.log().stream().filter(l -> l.path.contains("perspective")).count();
    }

    @Test
    public void appAttributesAndParentLayers() throws Exception {
        JSONObject wbs = app("getWbsAttribute", "W-1");
        assertEquals("W-1", wbs.getJSONArray("data").getJSONObject(0).getJSONObject("wbs").getString("id"));
        JSONObject ebsItem = app("getEbsAttribute", "E-1");
        assertEquals("E-1", ebsItem.getJSONArray("data").getJSONObject(0).getJSONObject("ebs").getString("id"));
        // the page size follows the list (the default page holds 5)
        assertEquals("[D-W-1-4, D-W-1-3, D-W-1-2, D-W-1-1, D-W-2, D-W-1]",
                ids(app("getWbsParentLayer", list("W-1", "W-2", "W-1-1", "W-1-2", "W-1-3", "W-1-4"))));
        // EBS ids are looked up among the EBS items, newest first
        assertEquals("[D-E-2, D-E-1]", ids(app("getEbsParentLayer", list("E-1", "E-2"))));
    }

    @Test
    public void alignmentsPagedSortedAndFiltered() throws Exception {
        JSONObject first = Answer.of(cb -> basic.getAlignments(o(), o("{size:1}"), o(), cb));
        assertEquals(2, first.getInt("total"));
        assertEquals("[A1]", ids(first));
        JSONObject next = o().put("size", 1).put("type", "next").put("sort", sortOf(first));
        assertEquals("[A2]", ids(Answer.of(cb -> basic.getAlignments(o(), next, o(), cb))));

        JSONObject byName = o("{type:'name',order:'asc'}");
        assertEquals("[A2, A1]", ids(Answer.of(cb -> basic.getAlignments(o(), o(), byName, cb))));
        JSONObject a1 = Answer.of(cb -> basic.getAlignments(o("{id:'A1'}"), o(), byName, cb));
        JSONObject previous = o().put("size", 1).put("type", "previous").put("sort", sortOf(a1));
        assertEquals("[A2]", ids(Answer.of(cb -> basic.getAlignments(o(), previous, byName, cb))));

        assertEquals("[A2]", ids(Answer.of(cb -> basic.searchAlignments(o(), o(), o(), o("{type:'name',value:'匝道'}"), cb))));
        assertEquals("[A1]", ids(Answer.of(cb -> basic.searchAlignments(o(), o(), o(), o("{type:'name',value:'yh'}"), cb))));
        assertEquals("[A1]", ids(Answer.of(cb -> basic.searchAlignments(o(), o(), o(), o("{type:'station',value:900}"), cb))));
        assertEquals("[A1, A2]", ids(Answer.of(cb -> basic.searchAlignments(o(), o(), o(), o("{type:'stations',value:[700,900]}"), cb))));
    }

    @Test
    public void sectionsAndChains() throws Exception {
        JSONObject first = Answer.of(cb -> basic.getSections(o("{alignmentId:'A1'}"), o("{size:1}"), o("{type:'station',order:'asc'}"), cb));
        assertEquals(2, first.getInt("total"));
        assertEquals("[S-1]", ids(first));
        JSONObject next = o().put("size", 1).put("type", "next").put("sort", sortOf(first));
        assertEquals("[S-2]", ids(Answer.of(cb -> basic.getSections(o("{alignmentId:'A1'}"), next, o("{type:'station',order:'asc'}"), cb))));

        assertEquals("[S-2]", ids(Answer.of(cb -> basic.searchSections(o(), o(), o(), o("{type:'name',value:'二标'}"), cb))));
        assertEquals("[S-2]", ids(Answer.of(cb -> basic.searchSections(o(), o(), o(), o("{type:'station',value:700}"), cb))));
        assertEquals("[S-1]", ids(Answer.of(cb -> basic.searchSections(o(), o(), o(), o("{type:'stations',value:[100,300]}"), cb))));

        assertEquals("[CH-1]", ids(Answer.of(cb -> basic.getChains(o("{alignmentId:'A1'}"), o(), o(), cb))));
        assertEquals("[]", ids(Answer.of(cb -> basic.getChains(o("{alignmentId:'A2'}"), o(), o(), cb))));
    }

    @Test
    public void intersectionsAndInterchanges() throws Exception {
        assertEquals("[IC-1]", ids(Answer.of(cb -> ebs.getIntersections(o("{alignmentId:'A1'}"), o(), o(), cb))));
        assertEquals("[]", ids(Answer.of(cb -> ebs.getIntersections(o("{sectionId:'SEC-2'}"), o(), o(), cb))));

        assertEquals("[IC-1]", ids(Answer.of(cb -> ebs.searchInterChanges(o("{type:'name',value:'YHH'}"), o(), o(), o(), cb))));
        assertEquals("[IC-1]", ids(Answer.of(cb -> ebs.searchInterChanges(o("{type:'station',value:350}"), o(), o(), o(), cb))));
        assertEquals("[]", ids(Answer.of(cb -> ebs.searchInterChanges(o("{type:'station',value:900}"), o(), o(), o(), cb))));
        assertEquals("[IC-1]", ids(Answer.of(cb -> ebs.searchInterChanges(o("{type:'stations',value:[390,500]}"), o(), o(), o(), cb))));
    }

    @Test
    public void previousPageReversesEverySortKey() throws Exception {
        // A1 and A2 share startNumber 0, S-1 and S-2 differ only in the tie-breakers
        JSONObject byStation = o("{type:'station',order:'asc'}");
        JSONObject a2 = Answer.of(cb -> basic.getAlignments(o(), page("next", Answer.of(c -> basic.getAlignments(o(), o("{size:1}"), byStation, c))), byStation, cb));
        assertEquals("[A1]", ids(Answer.of(cb -> basic.getAlignments(o(), page("previous", a2), byStation, cb))));
        JSONObject a2Found = Answer.of(cb -> basic.searchAlignments(o(), page("next", Answer.of(c -> basic.searchAlignments(o(), o("{size:1}"), o(), o(), c))), o(), o(), cb));
        assertEquals("[A1]", ids(Answer.of(cb -> basic.searchAlignments(o(), page("previous", a2Found), o(), o(), cb))));
        JSONObject s2 = Answer.of(cb -> basic.getSections(o(), page("next", Answer.of(c -> basic.getSections(o(), o("{size:1}"), o(), c))), o(), cb));
        assertEquals("[S-1]", ids(Answer.of(cb -> basic.getSections(o(), page("previous", s2), o(), cb))));
        JSONObject s1Found = Answer.of(cb -> basic.searchSections(o(), page("next", Answer.of(c -> basic.searchSections(o(), o("{size:1}"), o(), o(), c))), o(), o(), cb));
        assertEquals("[S-2]", ids(Answer.of(cb -> basic.searchSections(o(), page("previous", s1Found), o(), o(), cb))));

        JSONObject ic = Answer.of(cb -> ebs.getIntersections(o(), o(), o("{type:'station'}"), cb));
        Answer.of(cb -> ebs.getIntersections(o(), page("previous", ic), o("{type:'station'}"), cb));
        assertEquals("desc asc asc", sentOrders());
        JSONObject icFound = Answer.of(cb -> ebs.searchInterChanges(o(), o(), o(), o("{type:'station'}"), cb));
        Answer.of(cb -> ebs.searchInterChanges(o(), o(), page("previous", icFound), o("{type:'station'}"), cb));
        assertEquals("desc desc desc", sentOrders());
        // chains sort by the tie-breakers alone: the requested order, reversed for the previous page
        JSONObject ch = Answer.of(cb -> basic.getChains(o(), o(), o("{order:'asc'}"), cb));
        assertEquals("asc asc", sentOrders());
        Answer.of(cb -> basic.getChains(o(), page("previous", ch), o("{order:'asc'}"), cb));
        assertEquals("desc desc", sentOrders());
    }

    @Test
    public void malformedInputIsAnswered() throws Exception {
        assertFalse(Answer.of(cb -> basic.getSections(o(), o("{size:'one'}"), o(), cb)).getBoolean("status"));
        assertFalse(Answer.of(cb -> basic.searchSections(o(), o("{size:'one'}"), o(), o(), cb)).getBoolean("status"));
        assertFalse(Answer.of(cb -> new LayerSearchService().queryLayerStorage(o("{type:'QIAO',source:'name'}"), o(), cb)).getBoolean("status"));
    }

    @Test
    public void perspectiveSavedTwiceIsUpdatedThenDeleted() throws Exception {
        assertEquals("true", Answer.said(Answer.of(cb -> sdk.Application.Camera.set("DEMO", "v1", o("{heading:1}"), cb))));
        JSONObject second = Answer.of(cb -> sdk.Application.Camera.set("DEMO", "v2", o("{heading:2}"), cb));
        JSONArray stored = server.collection("perspectives");
        assertEquals(1, stored.length());
        JSONObject view = stored.getJSONObject(0);
        assertEquals(second.getJSONObject("data").getString("id"), view.getString("id"));
        assertEquals("P-1 ESRI MOBILE DEMO v2 2", view.getString("projectId") + " " + view.getString("kind") + " " + view.getString("platform")
                + " " + view.getString("name") + " " + view.getString("desc") + " " + view.getJSONObject("properties").getInt("heading"));

        assertEquals("true", Answer.said(Answer.of(cb -> sdk.Application.Camera.delete("DEMO", cb))));
        assertEquals(0, server.collection("perspectives").length());
        assertEquals("false 视角数据不存在！", Answer.said(Answer.of(cb -> sdk.Application.Camera.delete("DEMO", cb))));

        long sent = perspectiveRequests();
        assertEquals("false 没有匹配到数据！", Answer.said(Answer.of(cb -> sdk.Application.Camera.set("UNKNOWN", "v1", o(), cb))));
        assertEquals(sent, perspectiveRequests());
    }
}
