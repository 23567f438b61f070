/*
 * Creates an RSA key pair and encrypts strings with a public key given in PEM text. Every
 * construction generates a fresh 2048-bit pair. It hands both keys to AppDatabaseConfig.setRsaKeys
 * in a map under the public and private key names. encrypt parses the given key with
 * parsePublicKey and returns Base64 ciphertext. The generated pair is not used by encrypt.
 */
package unnamed;

import android.util.Base64;
import android.util.Log;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

public class RsaKeyHelper {

    public static String ALGORITHM = "RSA";
    public String tag = RsaKeyHelper.class.getName();
    public String publicKeyName = "RSAPublicKey";
    public String privateKeyName = "RSAPrivateKey";
    public int keySize = 2048;
    public RsaKeyHelper() {
        try {
            AppDatabaseConfig config = AppDatabaseConfig.getInstance();
            KeyPairGenerator keygen = KeyPairGenerator.getInstance(ALGORITHM);
            keygen.initialize(keySize);

            KeyPair keyPair = keygen.generateKeyPair();
            RSAPublicKey publicKey = (RSAPublicKey) keyPair.getPublic();
            RSAPrivateKey privateKey = (RSAPrivateKey) keyPair.getPrivate();

            Map<String, Object> map = new HashMap<>(2);
            map.put(publicKeyName, publicKey);
            map.put(privateKeyName, privateKey);
            config.setRsaKeys(map);
        } catch (NoSuchAlgorithmException e) {
            Log.e(tag, e.getMessage());
        }
    }

    /**
     * Returns null when the key cannot be parsed, but an empty string when encryption itself
     * fails, so callers must check for both. It uses PKCS#1 v1.5 padding in a single block: a
     * 2048-bit key takes at most 245 bytes of input, and longer input ends in the empty result.
     * msg.getBytes uses the platform default charset. Base64.DEFAULT inserts line breaks into the
     * output.
     */
    public String encrypt(String msg, String key) {
        String encryptedText = "";
        PublicKey pemKey;
        try {
            pemKey = parsePublicKey(key);
        } catch (Exception e1) {
            Log.e(tag, "Error reading public key from PEM.");
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1PADDING", "BC");
            cipher.init(Cipher.ENCRYPT_MODE, pemKey);
            encryptedText = Base64.encodeToString(cipher.doFinal(msg.getBytes()), Base64.DEFAULT);
        } catch (Exception e) {
            Log.e(tag, "RSA encryption error");
        }
        return encryptedText;
    }

    /**
     * Strips the begin marker only when a newline follows it, and strips the end marker. It then
     * decodes the rest as X.509-encoded key bytes. Any decode or key-spec failure is thrown to the
     * caller.
     */
    public static PublicKey parsePublicKey(String pem) throws Exception {
        PublicKey pubKey;
        pem = pem.replace("-----BEGIN PUBLIC KEY-----\n", "");
        pem = pem.replace("-----END PUBLIC KEY-----", "");

        byte[] encoded = Base64.decode(pem, Base64.DEFAULT);

        KeyFactory kf = KeyFactory.getInstance(ALGORITHM);
        pubKey = kf.generatePublic(new X509EncodedKeySpec(encoded));
        return pubKey;
    }
}
