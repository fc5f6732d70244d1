/*
 * Dialog button handler that answers a WebView SSL error by proceeding, so the page keeps loading
 * despite the certificate error; it keeps the client and the error handler.
 */
package jp.co.jalnero.taxideco.spot;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

final class SslProceedListener implements DialogInterface.OnClickListener {

    final ResultWebViewClient client;
    final SslErrorHandler handler;

    SslProceedListener(ResultWebViewClient client, SslErrorHandler handler) {
        this.client = client;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.proceed();
    }
}
