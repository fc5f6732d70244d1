package jp.co.jalnero.taxideco.locale;

/**
 * Stands where the app turns its hidden checksum value back into text; no decoder is written, so
 * the value is handed back unchanged.
 */
public final class StringTransform {

    public static String transform(String value) {
        return value;
    }
}
