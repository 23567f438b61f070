package platformserver;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.List;
import java.util.Scanner;

import javax.crypto.Cipher;

@RunWith(RobolectricTestRunner.class)
public class PlatformServerTest {
    private final PlatformServer server = PlatformServer.start("/gw");

    public PlatformServerTest() throws Exception {}

    @After
    public void stop() {
        server.stop();
    }

    private int code;

    private JSONObject post(String path, String apikey, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        if (apikey != null) c.setRequestProperty("apikey", apikey);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        code = c.getResponseCode();
        try (InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        }
    }

    /** As RsaKeyHelper.encrypt does it. */
    private static String encrypt(String msg, String key) throws Exception {
        PublicKey pemKey = KeyFactory.getInstance("RSA")
                .generatePublic(new X509EncodedKeySpec(Base64.decode(key.replace("-----BEGIN PUBLIC KEY-----\n", ""), Base64.DEFAULT)));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING", "BC");
        cipher.init(Cipher.ENCRYPT_MODE, pemKey);
        return Base64.encodeToString(cipher.doFinal(msg.getBytes()), Base64.DEFAULT);
    }

    private JSONObject login(String account, String password, String key, String apikey) throws Exception {
        return post("/auth-server/v1/auth/authservice/login", apikey, new JSONObject().put("account", account)
                .put("password", encrypt(password, key)).put("from", "app").put("platform", "mobilesdk")
                .put("publicKey", key).put("version", "1.0").put("device", new JSONObject()));
    }

    @Test
    public void passwordEncryptedWithServedKeyLogsIn() throws Exception {
        String key = post("/aurora/v1/token/tokenservice/getpublickey", null, new JSONObject()).getString("data");
        String apikey = post("/aurora/v1/token/tokenservice/getauthkey", null, new JSONObject()).getString("data");

        assertEquals("{\"status\":true,\"message\":\"\",\"data\":{\"account\":\"tester\"}}", login("tester", "secret-1", key, apikey).toString());
        assertEquals("账号或密码错误！", login("tester", "secret-x", key, apikey).getString("message"));
        assertEquals("apikey无效！", login("tester", "secret-1", key, "forged").getString("message"));
        login("busy", "secret-2", key, apikey);
        assertEquals(403, code);

        List<PlatformServer.Logged> log = server.log();
        assertEquals("/auth-server/v1/auth/authservice/login", log.get(2).path);
        assertEquals(apikey, log.get(2).apikey);
        assertEquals("tester: ok", log.get(2).check);
        assertEquals("tester: wrong", log.get(3).check);
        assertEquals("busy: ok", log.get(5).check);
    }
}
