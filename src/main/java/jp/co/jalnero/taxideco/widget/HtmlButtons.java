/*
 * Sets a button's text to small HTML: the main text, a line break, then the description in grey; a
 * null button is ignored.
 */
package jp.co.jalnero.taxideco.widget;

import android.text.Html;
import android.widget.Button;

public final class HtmlButtons {

    public static void setButtonHtmlText(final Button button, final String text, final String description) {
        if (null != button) {
            button.setText(Html.fromHtml("<small>" + text + "<br>" + "<font color='#999999'>" + description + "</font></small>"));
        }
    }
}
