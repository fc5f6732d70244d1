package jp.co.jalnero.taxideco.listener;

import java.util.EventListener;

/**
 * Hears the name entered for the favourite slot at position.
 */
public interface PageLoadListener extends EventListener {
    void onNameEntered(int position, String name);
}
