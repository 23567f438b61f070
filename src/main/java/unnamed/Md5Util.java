/*
 * Returns the MD5 of the string's default-charset bytes as lowercase hex. BigInteger drops leading
 * zeros, so a result may be shorter than 32 characters; "" comes back if MD5 is unavailable.
 */
package unnamed;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Util {

    public String md5(String string) {

        String result = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(string.getBytes());
            result = new BigInteger(1, digest.digest()).toString(16);
        } catch (NoSuchAlgorithmException e) {
        }
        return result;
    }

}
