package jp.co.jalnero.taxideco.listener;

/**
 * Notified with the search text picked from the history list; null when the row is gone.
 */
public interface CountryCallback {
    void onHistorySelected(String value);
}
