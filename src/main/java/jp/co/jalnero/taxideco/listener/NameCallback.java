package jp.co.jalnero.taxideco.listener;

/**
 * Notified with the new name after it changes.
 */
public interface NameCallback {
    void onNameChanged(String newValue);
}
