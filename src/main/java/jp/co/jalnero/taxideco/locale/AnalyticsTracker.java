/*
 * Looks up the application-wide tracker by casting the Application to AppEnvironment, then passes
 * the given screen type under the "&cd" key and sends a freshly built hit object. Any failure,
 * including a ClassCastException when the Application is not an AppEnvironment, is swallowed, so
 * tracking never interrupts the calling screen.
 */
package jp.co.jalnero.taxideco.locale;

import android.app.Application;

import com.google.android.gms.a.g;
import com.google.android.gms.analytics.Tracker;

import jp.co.jalnero.taxideco.Globals.AppEnvironment;
import jp.co.jalnero.taxideco.Globals.TrackerType;

public final class AnalyticsTracker {

    /**
     * スクリーン名をトラッキング用IDとして、ユニークなパスを用意。
     * Googleのサーバーへ送信
     * @param app Applicationインスタンス
     * @param screenType High Level的なスクリーンタイプの種類
     */
    public static void trackScreen(Application app, String screenType) {
        try {
            // Tracker を取得
            AppEnvironment appEnvironment = (AppEnvironment) app;
            Tracker tracker = appEnvironment.getTracker(
                    TrackerType.APP_TRACKER);

            // set screenName
            tracker.a("&cd", screenType);
            tracker.a(new g().a());


        } catch (Exception e) {
            // Only refills the stack trace; the exception is neither logged nor rethrown, so the
            // caller can't tell whether the hit was sent.
            e.fillInStackTrace();
        }
    }
}
