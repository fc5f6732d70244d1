package jp.co.jalnero.taxideco.database;

/**
 * Classifies a point; append new kinds at the end if ordinals are ever stored.
 */
public enum PointType {
    START, DESTINATION, VIA, FAVORITE, UNKNOWN
}
