package com.cynoria.sdk;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.cynoria.tianmeile.modules.Js;
import com.facebook.react.bridge.JavaOnlyArray;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.security.interfaces.RSAPublicKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import platformserver.PlatformServer;
import unnamed.AppDatabaseConfig;
import unnamed.LoginGuard;
import unnamed.SdkConfig;

/** The login forms against the platform server stand-in, and the login gate they open. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private static final String KEY = "/aurora/v1/token/tokenservice/getpublickey";
    private static final String AUTH = "/aurora/v1/token/tokenservice/getauthkey";
    private static final String AUTH_SERVER = "/auth-server/v1/auth/authservice/";

    private PlatformServer server;
    private Js js;

    @Before
    public void start() throws Exception {
        AppDatabaseConfig.instance = null;
        SdkConfig.instance = null;
        server = PlatformServer.start();
        js = new Js();
        shadowOf(js.activity.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
    }

    @After
    public void stop() {
        server.stop();
    }

    private JSONObject logon(String account, String password) throws Exception {
        return Answer.of(js.call("BimMapModule", "logon", server.baseUrl(), "tianmeile", "DEMO", account, password));
    }

    /** null when the gate lets guarded calls through, else what a guarded call answers. */
    private static JSONObject gate() {
        JSONObject[] said = {null};
        return new LoginGuard().rejectIfNotLoggedIn(o -> said[0] = (JSONObject) o) ? null : said[0];
    }

    /** The sign-in requests (not the project binding and sync that follow a login with a project code). */
    private List<PlatformServer.Logged> signIns() {
        List<PlatformServer.Logged> list = new ArrayList<>();
        for (PlatformServer.Logged l : server.log()) {
            if (l.path.equals(KEY) || l.path.equals(AUTH) || l.path.startsWith(AUTH_SERVER)) list.add(l);
        }
        return list;
    }

    @Test
    public void logonThroughAppOpensGateAndRefusesSecondLogin() throws Exception {
        assertEquals("true", Answer.said(logon("tester", "secret-1")));
        assertNull(gate());
        List<PlatformServer.Logged> log = signIns();
        assertEquals(Arrays.asList(KEY, AUTH, AUTH_SERVER + "login"), Arrays.asList(log.get(0).path, log.get(1).path, log.get(2).path));
        assertEquals("tester: ok", log.get(2).check);
        assertEquals(AppDatabaseConfig.getInstance().getSessionToken(), log.get(2).apikey);
        assertEquals("tianmeile", new JSONObject(log.get(2).body).getString("from"));
        assertEquals("P-1", AppDatabaseConfig.getInstance().getProjectId());
        assertEquals(2048, ((RSAPublicKey) AppDatabaseConfig.getInstance().rsaKeys.get("RSAPublicKey")).getModulus().bitLength());

        JSONObject again = logon("tester", "secret-1");
        assertEquals("false 您已经登录了！", Answer.said(again));
        assertEquals(3, signIns().size());
    }

    @Test
    public void tokenThroughAppLogsIn() throws Exception {
        JSONObject answer = Answer.of(js.call("BimMapModule", "token", server.baseUrl(), "tianmeile", "DEMO", "tok-1"));
        assertEquals("true", Answer.said(answer));
        assertNull(gate());
        PlatformServer.Logged login = signIns().get(2);
        assertEquals(AUTH_SERVER + "tokenlogin", login.path);
        assertEquals(AppDatabaseConfig.getInstance().getSessionToken(), login.apikey);
    }

    @Test
    public void externalTokenThroughSdkWithoutProject() throws Exception {
        JSONObject answer = Answer.of(cb -> new cynoria_identity(js.activity, "tianmeile", server.baseUrl(), 0).externalToken("ext-1", cb));
        assertEquals("true", Answer.said(answer));
        assertNull(gate());
        assertNull(AppDatabaseConfig.getInstance().getProjectId());
        List<PlatformServer.Logged> log = signIns();
        assertEquals(3, log.size());
        assertEquals(AUTH_SERVER + "externaltokenlogin", log.get(2).path);
        assertNull(log.get(2).apikey);
        assertTrue(new JSONObject(log.get(2).body).get("device") instanceof String);
    }

    @Test
    public void failedLoginsLeaveGateClosedButAllowAnotherTry() throws Exception {
        assertEquals("false 账号或密码错误！", Answer.said(logon("tester", "secret-9")));
        assertEquals("登录失败！", Answer.of(cb -> new cynoria_dataset().Basic.getAlignments(new JSONObject(), new JSONObject(), new JSONObject(), cb)).getString("message"));

        // HTTP 403: HttpHelper sets "logged in on another device" (-2) and answers with its message; the login
        // listener then overwrites the state with -1, so the gate says "登录失败！" (as the code does).
        JSONObject busy = logon("busy", "secret-2");
        assertEquals(403, signIns().get(5).code);
        assertEquals("false 该账号在其他设备上已登录！", Answer.said(busy));
        assertEquals("登录失败！", gate().getString("message"));

        assertEquals("true", Answer.said(logon("tester", "secret-1")));
        assertNull(gate());
    }

    @Test
    public void gatewayErrorOnAnySignInStepAnswersTheCaller() throws Exception {
        for (String route : new String[]{KEY, AUTH, AUTH_SERVER + "login", AUTH_SERVER + "tokenlogin", AUTH_SERVER + "externaltokenlogin"}) {
            server.gateway(route, "<html>502 Bad Gateway</html>");
            cynoria_identity id = new cynoria_identity(js.activity, "tianmeile", server.baseUrl(), 0);
            Answer.Call signIn = route.endsWith("/tokenlogin") ? cb -> id.token("tok-1", cb)
                    : route.endsWith("/externaltokenlogin") ? cb -> id.externalToken("ext-1", cb) : cb -> id.logon("tester", "secret-1", cb);
            assertEquals(route, "false No value for status", Answer.said(Answer.of(signIn)));
            server.gateway(route, null);
        }
        assertEquals("还未登录！", gate().getString("message"));
    }

    @Test
    public void guardedCallsWhileLoggedOut() throws Exception {
        assertEquals("false 还未登录！", Answer.said(Answer.of(cb -> new cynoria_dataset().Application.Camera.set("DEMO", "v1", new JSONObject(), cb))));
        JavaOnlyArray ids = new JavaOnlyArray();
        ids.pushString("W-1");
        for (String method : new String[]{"getWbsParentLayer", "getEbsParentLayer", "getWbsAttribute", "getEbsAttribute"}) {
            assertEquals(method, "false 还未登录！", Answer.said(Answer.of(js.call("BimMapModule", method, method.endsWith("Layer") ? ids : "W-1"))));
        }
        assertEquals("false 还未登录！", Answer.said(Answer.of(cb -> new cynoria_dataset().EBS.searchInterChanges(null, null, null, null, cb))));
        assertEquals("false 还未登录！", Answer.said(Answer.of(cb -> new cynoria_dataset().EBS.getIntersections(null, null, null, cb))));
        assertTrue(server.log().isEmpty());
    }
}
