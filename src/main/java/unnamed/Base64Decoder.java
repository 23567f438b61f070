package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

public class Base64Decoder {
    public static String decode(String text) {
        try {
            return new String(Base64.decode(text, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
