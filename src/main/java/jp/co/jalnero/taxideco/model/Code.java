/*
 * Mutable holder for a single int code value.
 */
package jp.co.jalnero.taxideco.model;

public final class Code {
    public int code;

}
