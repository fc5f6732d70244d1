package jp.co.jalnero.taxideco.model;

/**
 * Plain year, month and day fields; no range checks are applied.
 */
public final class Date2 {
	public int year;
	public int month;
	public int day;

}
