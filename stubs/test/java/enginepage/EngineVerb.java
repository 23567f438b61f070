// Stands in for the map engine's page (a renderer, not rebuilt): the runner verb `engine event <name> <json>` raises an
// engine event (camera, measure, stationary, attribute) from the page; `engine calls` prints the calls the page got since
// the last look; `engine state` prints the page's state.
package enginepage;

import org.json.JSONObject;
import org.json.JSONTokener;

import jsside.ScriptContext;
import jsside.ScriptVerb;

public class EngineVerb implements ScriptVerb {
    private int printed;

    @Override
    public String name() {
        return "engine";
    }

    @Override
    public void run(String rest, ScriptContext ctx) throws Exception {
        String[] words = rest.trim().split("\\s+", 3);
        EnginePage page = EnginePage.last();
        if (page == null) {
            throw new IllegalArgumentException("no engine page: render BimMapView first");
        }
        if (words[0].equals("event") && words.length == 3) {
            ctx.idle();
            String result = page.raise(words[1], new JSONTokener(words[2]).nextValue());
            if (result != null && new JSONObject(result).optInt("code") != 0) {
                throw new IllegalArgumentException(new JSONObject(result).optString("data"));
            }
        } else if (words[0].equals("calls")) {
            ctx.idle();
            for (; printed < page.calls.size(); printed++) {
                ctx.print(new JSONObject().put("engine", page.calls.get(printed)));
            }
        } else if (words[0].equals("state")) {
            ctx.print(new JSONObject().put("engine", page.state));
        } else {
            throw new IllegalArgumentException("engine event <name> <json> | engine calls | engine state");
        }
    }
}
