/*
 * Callback with no arguments for a single action.
 */
package jp.co.jalnero.taxideco.listener;

public interface ActionListener {
    void onAction();
}
