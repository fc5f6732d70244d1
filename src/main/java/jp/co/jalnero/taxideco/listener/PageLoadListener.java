package jp.co.jalnero.taxideco.listener;

import java.util.EventListener;

/**
 * Asked to load the page at index, with its display label.
 */
public interface PageLoadListener extends EventListener {
    void loadPage(int index, String label);
}
