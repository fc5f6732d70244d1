/*
 * Eight screen categories as plain constants, with no fields or methods.
 */
package jp.co.jalnero.taxideco.locale;

public enum ScreenType {

    // スクリーン分類名

    INIT_SCREEN,
    SPOT_SCREEN,
    RESULT_SCREEN,
    FAVORITE_SCREEN,
    ABOUT_SCREEN,
    SETTING_SCREEN,
    SEARCH_HISTORY_SCREEN,
    CONTACT_SCREEN
}
