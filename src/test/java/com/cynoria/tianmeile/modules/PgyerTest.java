package com.cynoria.tianmeile.modules;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.facebook.react.bridge.JavaOnlyMap;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PgyerTest {
    private final byte[] apk = new byte[100_000];
    private HttpServer server;
    private String base;
    private volatile String release;

    @Before
    public void serve() throws Exception {
        new java.util.Random(7).nextBytes(apk);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestURI().getPath().endsWith(".apk") ? apk : release.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("pgyer.update.url", base + "/release.json");
    }

    @After
    public void stop() {
        server.stop(0);
        System.clearProperty("pgyer.update.url");
    }

    private void release(int versionCode) {
        release = "{\"versionCode\":" + versionCode + ",\"versionName\":\"" + versionCode + ".0\",\"releaseNote\":\"修复地图\","
                + "\"downloadURL\":\"" + base + "/app/tianmeile-" + versionCode + ".apk\"}";
    }

    @Test
    public void newerUpdateIsOfferedDownloadedWithProgressAndInstalled() throws Exception {
        Js js = new Js();
        release(2);
        Map<String, Object> offer = js.call("PgyerModule", "checkUpgrade", true).map();
        assertEquals(true, offer.get("isUpgrade"));
        assertEquals("修复地图 2 2.0 " + base + "/app/tianmeile-2.apk", offer.get("releaseNote") + " " + offer.get("versionCode")
                + " " + offer.get("versionName") + " " + offer.get("downloadURL"));

        Js.until(() -> js.events.stream().anyMatch(e -> e[0].equals("DownloadPgyer")));
        List<Integer> progress = new ArrayList<>();
        Map<String, Object> done = null;
        for (Object[] e : js.events) {
            Map<String, Object> data = ((JavaOnlyMap) e[1]).entries();
            if (e[0].equals("PgyerProgress")) {
                progress.add((Integer) data.get("progress"));
            } else {
                done = data;
            }
        }
        assertTrue(progress.toString(), progress.size() > 2 && progress.get(progress.size() - 1) == 100);
        for (int i = 1; i < progress.size(); i++) {
            assertTrue(progress.toString(), progress.get(i) > progress.get(i - 1));
        }
        assertEquals(true, done.get("status"));
        File file = new File((String) done.get("uri"));
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));

        Intent install = shadowOf(js.activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString(), install.getData().toString().startsWith("content://com.cynoria.tianmeile.fileprovider/")
                && install.getData().toString().endsWith("/pgyer/tianmeile-2.apk"));
    }

    @Test
    public void equalVersionIsNotOfferedAndUnreachableOrUnsetCheckFails() throws Exception {
        Js js = new Js();
        release(1);
        Map<String, Object> same = js.call("PgyerModule", "checkUpgrade", false).map();
        assertEquals(false, same.get("isUpgrade"));
        assertEquals("你安装的已经是最新版本了", same.get("message"));

        server.stop(0);
        Map<String, Object> unreachable = js.call("PgyerModule", "checkUpgrade", false).map();
        assertEquals(false, unreachable.get("status"));
        assertTrue((String) unreachable.get("message"), ((String) unreachable.get("message")).startsWith("检测更新失败："));

        System.clearProperty("pgyer.update.url");
        assertEquals("检测更新失败：update URL not set", js.call("PgyerModule", "checkUpgrade", false).map().get("message"));
        assertEquals(false, js.call("PgyerModule", "downLoadApk", "").map().get("status"));
    }
}
