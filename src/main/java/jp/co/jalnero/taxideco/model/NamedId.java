/*
 * Plain mutable pair of an int id and a label string.
 */
package jp.co.jalnero.taxideco.model;

public final class NamedId {
    public int id;
    public String label;

}
