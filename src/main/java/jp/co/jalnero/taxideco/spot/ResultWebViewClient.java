/*
 * WebView client for the result page. It makes the view visible and notifies the owning activity
 * when a page finishes. On a network error it loads a bundled error page. It serves four known CSS
 * and JavaScript library files from the app's assets instead of fetching them. The owning activity
 * must implement ActionListener, or the cast in onPageFinished throws.
 */
package jp.co.jalnero.taxideco.spot;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.IOException;

import jp.co.jalnero.taxideco.R;
import jp.co.jalnero.taxideco.listener.ActionListener;
import jp.co.jalnero.taxideco.locale.RegexUtil;

final class ResultWebViewClient extends WebViewClient {

    final WebResultFragment fragment;

    ResultWebViewClient(WebResultFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        view.setVisibility(View.VISIBLE);

        // getActivity is null once the fragment is detached, so the notification is skipped in
        // that case.
        ActionListener listener = (ActionListener)this.fragment.getActivity();
        if (listener != null) {
            listener.onAction();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // WebViewClient ERROR_ codes are negative, so any such failure shows the error page. The
        // URL check stops a reload loop if the error page itself fails to load.
        if (errorCode < 0) {
            if (!failingUrl.equals("file:///android_asset/Content/InternetCommunicationError.html")) {
                fragment.webView.loadUrl("file:///android_asset/Content/InternetCommunicationError.html");
            }
        }

        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Keeps the default handling, which cancels the load on an SSL error.
        super.onReceivedSslError(view, handler, error);
    }

    /**
     * The default implementation forwards to the String overload below, so the asset replacement
     * also applies on this path.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Takes the last path segment; for example ".../js/jquery-2.1.1.min.js" gives
        // "jquery-2.1.1.min.js". A segment that carries a query string, such as
        // "pure-min.css?v=1", matches no name. The length check covers "/", which splits into an
        // empty array.
        String[] urlParts = url.split("/", 0);
        String page = urlParts.length > 0 ? urlParts[urlParts.length - 1] : "";
        if (!RegexUtil.isBlank(page)) {
            // キャッシュリソースの置き換え
            int code = -1;
            // Codes 0 and 1 are the stylesheets and 2 and 3 the scripts. Any other name keeps -1
            // and loads normally.
            switch (page) {
                case "pure-min.css":
                    code = 0;
                    break;
                case "builtin-result-min.css":
                    code = 1;
                    break;
                case "jquery-2.1.1.min.js":
                    code = 2;
                    break;
                case "knockout-3.1.0.js":
                    code = 3;
                    break;
            }

            // CSS files map to Content/css/ and JS files to Content/js/, served from the app's
            // assets. Code -1 leaves the URL unchanged.
            switch (code) {
                case 0:
                case 1:
                    url = "file:///android_asset/Content/css/" + page;
                    break;
                case 2:
                case 3:
                    url = "file:///android_asset/Content/js/" + page;
                    break;
            }
            if (code >= 0) {
                try {
                    // code < 2 picks text/css. Stripping the asset prefix turns the rewritten URL
                    // into an asset path, for example "Content/css/pure-min.css".
                    return new WebResourceResponse(code < 2 ? "text/css" : "text/javascript", "UTF-8",
                            view.getContext().getAssets()
                                    .open(url.substring("file:///android_asset/".length())));
                } catch (IOException e) {
                    // Without that asset the file is fetched as requested.
                }
            }
        }
        return super.shouldInterceptRequest(view, url);
    }
}
