/*
 * Sends a user's contact message to the app's web service in the background while a progress
 * dialog is shown. The constructor captures language, country and SDK level. onPreExecute shows
 * the dialog, and doInBackground posts the first parameter with a diagnostic footer. onPostExecute
 * then dismisses the dialog and hands the listener "OK" on success or null on any failure.
 */
package jp.co.jalnero.taxideco.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import jp.co.jalnero.taxideco.R;
import jp.co.jalnero.taxideco.dialog.ProgressFragment;
import jp.co.jalnero.taxideco.listener.NameCallback;
import jp.co.jalnero.taxideco.locale.LanguageSettings;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public final class ContactTask extends AsyncTask<String, Void, String> {
    private Activity activity;
    private NameCallback listener;
    private String language;
    private String country;
    private int sdkVersion;

    private ProgressFragment progressDialog;

    /**
     * コンストラクタ
     */
    public ContactTask(final Activity activity, final NameCallback listener) {
        this.activity = activity;
        this.listener = listener;

        // Language, country and SDK level are read once here, so a setting changed after
        // construction does not affect this task.
        final LanguageSettings ls = new LanguageSettings(activity);
        this.language = ls.getLanguageTag();
        this.country = ls.getCountryCode();
        this.sdkVersion = Build.VERSION.SDK_INT;
    }

    /**
     * Posts the message as the form field Comments and returns "OK" only when the server answers
     * HTTP 200 and its body is read; a request or read failure yields null.
     */
    private String postContact(final String message) {
        String result = null;
        // Host and path come from the country code and the lower-cased language tag, so a null
        // language throws here; sendInBackground catches that.
        final String uri = "https://" + country + ".service.example/" + language.toLowerCase() + "/builtin/contact";
        final HttpPost post = new HttpPost(uri);
        final ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();

        // For message "Hi" on SDK 21 the field reads Hi, a blank line, a dashed rule, then Android
        // Version: 21 and the Language and country lines.
        final StringBuffer sb = new StringBuffer();
        sb.append(message).append("\n\n");
        sb.append("---------------------------------\n");
        sb.append("Android Version: " + sdkVersion + "\n");
        sb.append("Language: " + language + "\n");
        sb.append("country: " + country + "\n");
        params.add(new BasicNameValuePair("Comments", sb.toString()));

        final HttpClient httpClient = new DefaultHttpClient();
        HttpResponse response;
        try {
            post.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
            response = httpClient.execute(post);
        } catch (final Exception e) {
            e.printStackTrace();
            return result;
        }

        if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
            try {
                final ByteArrayOutputStream rawJson = new ByteArrayOutputStream();
                response.getEntity().writeTo(rawJson);
                result = "OK";
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private String sendInBackground(final String... params) {
        String result = null;
        // Only the first parameter is sent; with no parameters no request is made and null is
        // returned, and exceptions from postContact also give null.
        if (params.length <= 0) {
            return result;
        }

        final String message = params[0];
        try {
            result = postContact(message);
        } catch (final Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected String doInBackground(final String... params) {
        return sendInBackground(params);
    }

    @Override
    protected void onPostExecute(final String result) {
        super.onPostExecute(result);
        // progressDialog was set in onPreExecute, which AsyncTask runs before this; getDialog can
        // be null, so it is checked before dismissing.
        final Dialog dialog = this.progressDialog.getDialog();
        if (null != dialog) {
            dialog.dismiss();
        }
        this.listener.onContactSent(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        final Resources res = this.activity.getResources();
        this.progressDialog = ProgressFragment.newInstance(
                res.getString(R.string.dialog_post_contact_message_progress_title),
                res.getString(R.string.dialog_post_contact_message_progress_message));
        this.progressDialog.show(this.activity.getFragmentManager(), "progress");
    }
}
