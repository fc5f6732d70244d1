/*
 * Looks up an address for a latitude and longitude pair through the Google Geocoding web service
 * in the background, behind a progress dialog. The caller gives the response language to the
 * constructor, while the region comes from LanguageSettings. doInBackground needs the coordinates
 * as two strings, and onPostExecute dismisses the dialog and passes a GeocodeResult, or null, to
 * the listener.
 */
package jp.co.jalnero.taxideco.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;

import jp.co.jalnero.taxideco.R;
import jp.co.jalnero.taxideco.dialog.ProgressFragment;
import jp.co.jalnero.taxideco.model.GeocodeResult;
import jp.co.jalnero.taxideco.listener.SpotListener;
import jp.co.jalnero.taxideco.locale.CountryHelper;
import jp.co.jalnero.taxideco.locale.LanguageSettings;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ReverseGeocodeTask extends AsyncTask<String, Void, GeocodeResult> {
    private Activity activity;
    private SpotListener listener;
    private String language;
    private String country;

    private ProgressFragment progressDialog;

    /**
     * コンストラクタ
     */
    public ReverseGeocodeTask(final Activity activity, final SpotListener listener, String lang) {
        this.activity = activity;
        this.listener = listener;

        final LanguageSettings ls = new LanguageSettings(activity);
        // Unlike GeocodeTask, the language is the lang argument, not the device setting; only the
        // country code comes from LanguageSettings.
        this.language = lang;
        this.country = ls.getCountryCode();
    }

    /**
     * Returns the first non-empty formatted_address, passed through CountryHelper.localizeCountry;
     * if there are no results, all are empty, or the JSON is malformed, the result is "".
     */
    private String parseFormattedAddress(final String json) {
        String result = "";
        try {
            final JSONObject all = new JSONObject(json);
            final JSONArray array = all.getJSONArray("results");
            for (int i = 0; i < array.length(); i++) {
                final JSONObject obj = array.getJSONObject(i);
                result = obj.getString("formatted_address");
                if (!result.equals("")) {
                    result = CountryHelper.localizeCountry(country, result);
                    break;
                }
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns null when fewer than two parameters are given, the request fails, the status is not
     * 200 or the body can't be read. A 200 reply yields a result whose name may be "" when no
     * address was found.
     */
    private GeocodeResult reverseGeocode(final String... params) {
        GeocodeResult result = null;
        final GeocodeResult geocodeResult = new GeocodeResult();
        if (params.length >= 2) {
            final String latitude = params[0];
            final String longitude = params[1];

            final HttpClient client = new DefaultHttpClient();
            // The coordinate strings go into the query unencoded, e.g. params 35.68 and 139.69
            // give latlng=35.68,139.69.
            final String uri = "https://maps.googleapis.com/maps/api/geocode/json?latlng=" + latitude + "," + longitude
                    + "&sensor=true&language=" + language + "&region=" + country;
            final HttpGet get = new HttpGet(uri);

            HttpResponse response;
            try {
                response = client.execute(get);
            } catch (final Exception e) {
                e.printStackTrace();
                return result;
            }

            if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
                final String addressName;
                try {
                    final ByteArrayOutputStream rawJson = new ByteArrayOutputStream();
                    response.getEntity().writeTo(rawJson);
                    addressName = parseFormattedAddress(rawJson.toString());
                } catch (final Exception e) {
                    e.printStackTrace();
                    return result;
                }
                geocodeResult.name = addressName;
                // Coordinates are taken from the input strings rather than the reply, so both must
                // parse as doubles.
                geocodeResult.latitude = Double.parseDouble(params[0]);
                geocodeResult.longitude = Double.parseDouble(params[1]);
                result = geocodeResult;
            }
        }
        return result;
    }

    @Override
    protected GeocodeResult doInBackground(final String... params) {
        return reverseGeocode(params);
    }

    @Override
    protected void onPostExecute(final GeocodeResult result) {
        super.onPostExecute(result);
        // progressDialog is created in onPreExecute, which AsyncTask runs first; the listener
        // receives null on any failure.
        final Dialog dialog = this.progressDialog.getDialog();
        if (null != dialog) {
            dialog.dismiss();
        }
        this.listener.onSpotPicked(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        final Resources res = this.activity.getResources();
        this.progressDialog = ProgressFragment.newInstance(
                res.getString(R.string.dialog_reverse_geocoding_progress_title),
                res.getString(R.string.dialog_reverse_geocoding_progress_message));
        this.progressDialog.show(activity.getFragmentManager(), "progress");
    }
}
