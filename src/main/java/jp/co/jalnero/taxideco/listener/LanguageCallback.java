package jp.co.jalnero.taxideco.listener;

/**
 * Notified with the new language value after it changes.
 */
public interface LanguageCallback {
    void onLanguageChanged(String newValue);
}
