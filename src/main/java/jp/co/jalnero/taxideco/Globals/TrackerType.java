/*
 * Names the three analytics trackers that AppEnvironment.getTracker caches separately.
 */
package jp.co.jalnero.taxideco.Globals;

public enum TrackerType {
    APP_TRACKER, GLOBAL_TRACKER, ECOMMERCE_TRACKER
}
