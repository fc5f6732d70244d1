/*
 * Collects the preference key strings as static fields; code that stores a setting and code that
 * reads it must use the same field to match.
 */
package jp.co.jalnero.taxideco.Globals;

public final class PreferenceKeys {
    public static String isStartedKey = "IsStarted";
    public static String defaultCountryKey = "DefaultCountry";
    public static String defaultLangKey = "DefaultLang";
    public static String defaultLangCountryKey = "DefaultLangCountry";
    public static String langPreferenceKey = "setting_preference_lang";
    public static String countryPreferenceKey = "setting_preference_country";
}
