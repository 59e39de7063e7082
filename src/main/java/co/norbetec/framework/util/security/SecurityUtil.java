package co.norbetec.framework.util.security;

import org.bouncycastle.util.encoders.Hex;

public class SecurityUtil {

    /**
     * Two upper-case hex digits a byte.
     */
    public static String encodeHexStr(byte[] bytes) {
        return Hex.toHexString(bytes).toUpperCase();
    }

    /**
     * Reads hex text of either case back into bytes.
     */
    public static byte[] HexFromString(String hex) {
        return Hex.decode(hex);
    }
}
