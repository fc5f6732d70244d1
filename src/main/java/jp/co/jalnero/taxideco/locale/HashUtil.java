/*
 * Computes the SHA-1 digest of the string's UTF-8 bytes and returns it as 40 lowercase hex digits.
 * Returns an empty string if SHA-1 or UTF-8 is unavailable; a null message throws
 * NullPointerException.
 */
package jp.co.jalnero.taxideco.locale;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Formatter;

public final class HashUtil {

    /**
     * SHA1ハッシュ値生成
     * @param message 対象文字列
     * @return SHA1ハッシュ値 string
     */
    public static String sha1Hex(String message) {
        try {
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            sha1.reset();
            sha1.update(message.getBytes("UTF-8"));

            Formatter formatter = new Formatter();
            for (byte b : sha1.digest()) {
                // For a Byte, %x prints negative values as unsigned, so each byte gives exactly
                // two digits, e.g. -1 becomes "ff".
                formatter.format("%02x" , b);
            }

            String p = formatter.toString();
            formatter.close();
            return p;
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
        }
        return "";
    }
}
