/*
 * Shows the fare result page in a WebView by POSTing stored bytes to a URL built from the current
 * language and country. onCreateView creates the WebView with JavaScript enabled and a
 * ResultWebViewClient attached. onActivityCreated restores the POST data after recreation and then
 * loads the page. The data is saved again in onSaveInstanceState.
 */
package jp.co.jalnero.taxideco.spot;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import jp.co.jalnero.taxideco.R;
import jp.co.jalnero.taxideco.locale.LanguageSettings;

public final class WebResultFragment extends Fragment {

    WebView webView;
    /**
     * Request body posted as it is; set by newInstance and kept across recreation under
     * "postData".
     */
    public byte[] postData;

    public static WebResultFragment newInstance(byte[] argPostData) {
        WebResultFragment fragment = new WebResultFragment();
        fragment.postData = argPostData;

        return fragment;
    }

    /**
     * Needs webView, so it must run after onCreateView. The host begins with the country code and
     * the path with the lowercased language tag; country jp and tag EN give a host starting "jp."
     * and a path starting "/en/".
     */
    public void loadResultUrl() {
        LanguageSettings languageSettings = new LanguageSettings(this.getActivity());

        String language = languageSettings.getLanguageTag();
        String countryCode = languageSettings.getCountryCode();

        String url = "https://" + countryCode + ".fare-search.example/" + language.toLowerCase() + "/builtin/result";

        webView.postUrl(url, postData);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            postData = savedInstanceState.getByteArray("postData");
        }

        loadResultUrl();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.fragment_result_web_view, container, false);

        webView = (WebView)ret.findViewById(R.id.fragment_result_web_view_content);
        webView.getSettings().setJavaScriptEnabled(true);
        // ResultWebViewClient reads fragment.webView on errors, and that field is assigned just
        // above.
        webView.setWebViewClient(new ResultWebViewClient(this));


        return ret;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putByteArray("postData", postData);
    }
}
