/*
 * Checks whether a string is a numeric literal. Hex ("0x1F") and octal ("017") forms are handled
 * first. Other strings pass through a scan of decimal digits, one decimal point, an exponent and
 * the sign after it. A final check lets the last character be a digit, a trailing point, or a d, f
 * or l suffix. A leading sign is allowed in every form.
 */
package unnamed;

public class NumberUtils {
    public static boolean isNumeric(String str) {
        if (StringUtils.isNullOrEmpty(str)) {
            return false;
        } else {
            char[] chars = str.toCharArray();
            int sz = chars.length;
            boolean hasExp = false;
            boolean hasDecPoint = false;
            boolean allowSigns = false;
            boolean foundDigit = false;
            // A leading plus or minus is skipped, so "-0x1" is judged as hex from index 3.
            int start = chars[0] != '-' && chars[0] != '+' ? 0 : 1;
            if (sz > start + 1 && chars[start] == '0') {
                if (chars[start + 1] == 'x' || chars[start + 1] == 'X') {
                    start += 2;
                    // "0x" alone has no digits and fails.
                    if (start == chars.length) {
                        return false;
                    } else {
                        for(int i = start; i < chars.length; ++i) {
                            if((chars[i] < '0' || chars[i] > '9') && (chars[i] < 'a' || chars[i] > 'f') && (chars[i] < 'A' || chars[i] > 'F')) {
                                return false;
                            }
                        }

                        return true;
                    }
                }

                // A zero followed by a digit means octal, so "017" passes and "018" fails; "0."
                // falls through to the decimal scan.
                if(Character.isDigit(chars[start + 1])) {
                    for(int i = start + 1; i < chars.length; ++i) {
                        if(chars[i] < '0' || chars[i] > '7') {
                            return false;
                        }
                    }

                    return true;
                }
            }

            // sz now holds the last index, so the main loop checks every character but the last,
            // which the checks after the loop handle.
            --sz;

            int pos;
            for(pos = start; pos < sz || pos < sz + 1 && allowSigns && !foundDigit; ++pos) {
                if(chars[pos] >= '0' && chars[pos] <= '9') {
                    foundDigit = true;
                    allowSigns = false;
                } else if(chars[pos] == '.') {
                    if(hasDecPoint || hasExp) {
                        return false;
                    }

                    hasDecPoint = true;
                } else {
                    if(chars[pos] != 'e' && chars[pos] != 'E') {
                        if(chars[pos] != '+' && chars[pos] != '-') {
                            return false;
                        }

                        if(!allowSigns) {
                            return false;
                        }

                        allowSigns = false;
                        // A sign after the exponent needs digits after it: "1e+5" passes, and
                        // "1e+" fails because the last character is a sign.
                        foundDigit = false;
                    } else {
                        if(hasExp) {
                            return false;
                        }

                        if(!foundDigit) {
                            return false;
                        }

                        hasExp = true;
                        allowSigns = true;
                    }
                }
            }

            // Example: "5." ends on a point after a digit and passes, "1e" ends on an exponent and
            // fails, "1.5f" passes, "10L" passes and "1.5L" fails.
            if(pos < chars.length) {
                if(chars[pos] >= '0' && chars[pos] <= '9') {
                    return true;
                } else if(chars[pos] != 'e' && chars[pos] != 'E') {
                    if(chars[pos] == '.') {
                        if(hasDecPoint || hasExp) {
                            return false;
                        } else {
                            return foundDigit;
                        }
                    } else if(!allowSigns && (chars[pos] == 'd' || chars[pos] == 'D' || chars[pos] == 'f' || chars[pos] == 'F')) {
                        return foundDigit;
                    } else {
                        if(chars[pos] == 'l' || chars[pos] == 'L') {
                            return foundDigit && !hasExp && !hasDecPoint;
                        } else {
                            return false;
                        }
                    }
                } else {
                    return false;
                }
            } else {
                // Reached only when the loop consumed every character; a lone "-" fails because no
                // digit was found.
                return !allowSigns && foundDigit;
            }
        }
    }
}
