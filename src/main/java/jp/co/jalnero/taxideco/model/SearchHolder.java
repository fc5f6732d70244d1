/*
 * Mutable wrapper holding one SearchCriteria reference, which may be null.
 */
package jp.co.jalnero.taxideco.model;

public final class SearchHolder {
    public SearchCriteria search;
}
