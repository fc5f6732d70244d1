package jp.co.jalnero.taxideco.listener;

/**
 * Hears the contact service's answer: "OK", or null when sending failed.
 */
public interface NameCallback {
    void onContactSent(String result);
}
