/*
 * True for a null reference or a zero-length sequence; whitespace counts as content.
 */
package unnamed;

public class StringUtils {
    public static boolean isNullOrEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }
}
