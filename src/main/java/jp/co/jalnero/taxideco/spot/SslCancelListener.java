/*
 * Dialog button handler that answers a WebView SSL error by cancelling it, which stops loading
 * that page; it keeps the client and the error handler it was created with.
 */
package jp.co.jalnero.taxideco.spot;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

final class SslCancelListener implements DialogInterface.OnClickListener {

    final ResultWebViewClient client;
    final SslErrorHandler handler;

    SslCancelListener(ResultWebViewClient client, SslErrorHandler handler) {
        this.client = client;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.cancel();
    }
}
