package jp.co.jalnero.taxideco.listener;

/**
 * Notified with the new country value after it changes.
 */
public interface CountryCallback {
    void onCountryChanged(String newValue);
}
