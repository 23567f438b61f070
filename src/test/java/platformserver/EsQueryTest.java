package platformserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class EsQueryTest {

    private static List<JSONObject> docs(String... json) throws JSONException {
        List<JSONObject> list = new ArrayList<>();
        for (String j : json) list.add(new JSONObject(j));
        return list;
    }

    /** Ids of the hits, in order, for a request given as JSON text. */
    private static String ids(List<JSONObject> docs, String request) throws JSONException {
        JSONArray results = EsQuery.search(docs, new JSONObject(request)).getJSONArray("results");
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < results.length(); i++) out.append(i == 0 ? "" : ",").append(results.getJSONObject(i).getString("id"));
        return out.toString();
    }

    private final List<JSONObject> items = docs(
            "{id:'a', name:'一号大桥', enName:'YiHaoDaQiao', code:'01.02', leaf:true, n:100.0, s:{from:'0', to:250}}",
            "{id:'b', name:'二号隧道', enName:'erhaosuidao', code:'1.02', leaf:false, n:'150', s:{from:200, to:600}}",
            "{id:'c', name:'三号大桥', enName:'sanhaodaqiao', code:'01.03', n:'x'}");

    public EsQueryTest() throws JSONException {}

    @Test
    public void eachLeafKindMatchesAsElasticsearchDoes() throws JSONException {
        assertEquals("a", ids(items, "{query:{match:{'leaf.keyword':'true'}}}"));
        assertEquals("a", ids(items, "{query:{term:{n:'100'}}}"));
        assertEquals("b", ids(items, "{query:{match:{n:150}}}"));
        assertEquals("a", ids(items, "{query:{match:{'code.keyword':'01.02'}}}"));
        assertEquals("a,c", ids(items, "{query:{terms:{code:['01.02','01.03','9']}}}"));
        assertEquals("b", ids(items, "{query:{range:{n:{gt:'100', lte:150}}}}"));
        assertEquals("a,b", ids(items, "{query:{range:{'s.from':{gte:'0', lt:'201'}}}}"));
        assertEquals("a,c", ids(items, "{query:{match_phrase:{name:'大桥'}}}"));
        assertEquals("b", ids(items, "{query:{prefix:{enName:'ERHAO'}}}"));
        assertEquals("a,c", ids(items, "{query:{wildcard:{'enName.keyword':'*daqia?'}}}"));
        assertEquals("", ids(items, "{query:{wildcard:{enName:'daqiao'}}}"));
        assertEquals("", ids(items, "{query:{match:{'missing.path':'x'}}}"));
    }

    @Test
    public void boolClausesNestAndLoneShouldIsRequired() throws JSONException {
        String should = "{bool:{should:[{match:{id:'a'}},{match:{id:'c'}}]}}";
        assertEquals("a,c", ids(items, "{query:{bool:{filter:[], must:" + should + "}}}"));
        assertEquals("c", ids(items, "{query:{bool:{must_not:{match:{id:'a'}}, filter:[" + should + "]}}}"));
        assertEquals("a,b,c", ids(items, "{query:{bool:{filter:[{prefix:{id:''}}], should:[{match:{id:'zz'}}]}}}"));
        assertEquals("", ids(items, "{query:{bool:{filter:[], should:[{match:{id:'zz'}}]}}}"));
        assertEquals("a,b,c", ids(items, "{query:{}}"));
    }

    @Test
    public void arraysOnThePathFanOut() throws JSONException {
        List<JSONObject> tree = docs("{id:'r', cache:{idPathArray:['E-1']}, points:[{startNumber:100}]}",
                "{id:'k', cache:{idPathArray:['E-1','E-1-1']}, points:[{startNumber:0},{startNumber:900}]}");
        assertEquals("r,k", ids(tree, "{query:{match:{'cache.idPathArray.keyword':'E-1'}}}"));
        assertEquals("k", ids(tree, "{query:{terms:{'cache.idPathArray.keyword':['E-1-1','E-9']}}}"));
        assertEquals("k", ids(tree, "{query:{range:{'points.startNumber':{gte:800}}}}"));
    }

    @Test
    public void sortPagesWithSearchAfterAndTotalIgnoresPaging() throws JSONException {
        List<JSONObject> rows = docs("{id:'1', t:'2024-05-01 08:00:02'}", "{id:'2', t:'2024-05-01 08:00:01'}",
                "{id:'3', t:'2024-05-01 08:00:02'}", "{id:'4'}");
        String sort = "sort:[{'t.keyword':{order:'desc'}},{'id.keyword':{order:'asc'}}]";
        JSONObject first = EsQuery.search(rows, new JSONObject("{size:2," + sort + "}"));
        assertEquals(4, first.getInt("total"));
        JSONArray last = first.getJSONArray("results").getJSONObject(1).getJSONArray("sort");
        assertEquals("[\"2024-05-01 08:00:02\",\"3\"]", last.toString());
        JSONObject next = EsQuery.search(rows, new JSONObject("{size:2," + sort + ", search_after:" + last + "}"));
        assertEquals(4, next.getInt("total"));
        assertEquals("1,3", ids(rows, "{size:2," + sort + "}"));
        assertEquals("2,4", ids(rows, "{size:2," + sort + ", search_after:" + last + "}"));
        assertThrows(JSONException.class, () -> EsQuery.search(rows, new JSONObject("{" + sort + ", search_after:['x']}")));
    }
}
