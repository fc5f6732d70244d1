package jp.co.jalnero.taxideco.listener;

/**
 * Notified with the key of a setting after it changes.
 */
public interface LanguageCallback {
    void onSettingChanged(String key);
}
