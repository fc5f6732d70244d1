package jp.co.jalnero.taxideco.locale;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

    public final class RegexUtil {

    /**
     * 空白文字判定。
     * @param target 文字列
     * @return True:空白文字、False:通常文字
     */
    public static Boolean isBlank(String target) {
        // null counts as blank. trim strips only characters up to U+0020, so a string of
        // full-width spaces is not blank.
        return (target == null || (target != null && target.trim().equals("")));
    }

    /**
     * Removes the first part of the string that matches the pattern.
     * @param str Target string.
     * @param pattern Searched regular expression.
     * @return Remained instance value, which removed matched string.
     */
    public static String replaceFirstMatch(String str, String pattern) {

        // The pattern is compiled on every call. An invalid pattern or a null str returns str
        // unchanged.
        try {
            Pattern p = Pattern.compile(pattern);
            Matcher m = p.matcher(str);
            return m.replaceFirst("");
        }
        catch (Exception e) {
            return str;
        }
    }

    /**
     * Removes the given text from within the parts that match the pattern.
     * @param str Target string.
     * @param removePrefix Text removed from the matched part.
     * @param pattern Searched regular expression.
     * @return The string with the matched parts replaced.
     */
    public static String removeWithinMatch(String str, String removePrefix, String pattern) {

        try {
            Pattern p = Pattern.compile(pattern);
            Matcher m = p.matcher(str);

            if (m.find()) {
                // Each match is replaced by its own text minus removePrefix, taken literally.
                StringBuffer sb = new StringBuffer();
                do {
                    String temp = m.group().replace(removePrefix,  "");
                    m.appendReplacement(sb, Matcher.quoteReplacement(temp));
                } while (m.find());
                m.appendTail(sb);
                return sb.toString();
            } else {
                return str;
            }
        }
        catch (Exception e) {
            return str;
        }
    }
}
