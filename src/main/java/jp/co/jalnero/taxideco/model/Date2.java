package jp.co.jalnero.taxideco.model;

/**
 * What goal info shows for its language: the language button's label, the note's string
 * resource and the button's visibility.
 */
public final class Date2 {
	public int languageRes;
	public int commentRes;
	public int visibility;

}
