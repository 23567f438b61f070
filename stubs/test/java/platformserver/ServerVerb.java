// Stands in for the platform server (a server that can't be had): the runner verb `server start [basePath]` / `server stop`.
package platformserver;

import org.json.JSONObject;

import jsside.ScriptContext;
import jsside.ScriptVerb;

public class ServerVerb implements ScriptVerb {
    private static PlatformServer server;

    @Override
    public String name() {
        return "server";
    }

    @Override
    public void run(String rest, ScriptContext ctx) throws Exception {
        String[] words = rest.trim().split("\\s+", 2);
        if (words[0].equals("start")) {
            if (server != null) server.stop();
            server = PlatformServer.start(words.length > 1 ? words[1].trim() : "");
            ctx.set("server", server.baseUrl());
            ctx.print(new JSONObject().put("server", "started").put("url", server.baseUrl()));
        } else if (words[0].equals("stop")) {
            if (server != null) server.stop();
            server = null;
            ctx.print(new JSONObject().put("server", "stopped"));
        } else {
            throw new IllegalArgumentException("server start [basePath] | server stop");
        }
    }
}
