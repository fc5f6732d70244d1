/*
 * Turns typed address text into a list of places in the background, behind a progress dialog.
 * searchAddress may first rewrite the text through the app's convert endpoint. It then queries the
 * Google Geocoding web service in the user's language, retries in English when that returns
 * nothing, and finally falls back to the app's keyword search. Replies become GeocodeResult lists
 * via parseGeocodeResults or parseKeywordResults, and onPostExecute dismisses the dialog and
 * passes the list, which may be null or empty, to the listener.
 */
package jp.co.jalnero.taxideco.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Resources;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import jp.co.jalnero.taxideco.R;
import jp.co.jalnero.taxideco.dialog.ProgressFragment;
import jp.co.jalnero.taxideco.model.GeocodeResult;
import jp.co.jalnero.taxideco.listener.ListResultListener;
import jp.co.jalnero.taxideco.locale.CountryHelper;
import jp.co.jalnero.taxideco.locale.LanguageSettings;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GeocodeTask extends AsyncTask<String, Void, List<GeocodeResult>> {
    private Activity activity;
    private ListResultListener listener;
    private String language;
    private String country;

    private ProgressFragment progressDialog;

    /**
     * コンストラクタ
     */
    public GeocodeTask(final Activity activity, final ListResultListener listener) {
        this.activity = activity;
        this.listener = listener;

        // The language tag and country code are fixed here and drive every URL, the translate
        // condition and the region bias.
        final LanguageSettings ls = new LanguageSettings(activity);
        this.language = ls.getLanguageTag();
        this.country = ls.getCountryCode();
    }

    /**
     * Posts src as form field source to the convert endpoint and returns the JSON string in the
     * reply. On a request failure or a non-200 status it returns src unchanged, and if a 200 body
     * is not a JSON string, unwrapJsonString makes it "".
     */
    private String translate(final String src) {
        String result = src;
        final String uri = "https://" + country + ".service.example/" + language.toLowerCase() + "/builtin/convert";
        final HttpPost post = new HttpPost(uri);
        final ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("source", src));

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
                result = unwrapJsonString(rawJson.toString());
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns long_name of the first address component whose types include country, or "" when
     * none matches or the JSON is malformed.
     */
    private static String getCountryName(final JSONObject obj) {
        String result = "";
        try {
            JSONArray addressComponents = obj.getJSONArray("address_components");
            for (int i = 0; i < addressComponents.length(); i++) {
                JSONObject item = addressComponents.getJSONObject(i);
                if (null != item) {
                    JSONArray types = item.getJSONArray("types");
                    for (int j = 0; j < types.length(); j++) {
                        if (types.getString(j).equals("country")) {
                            result = item.getString("long_name");
                            return result;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Address and components must already be URL-encoded, while lang goes in as is. Returns null
     * when the request fails, the status is not 200 or the body can't be read, and otherwise the
     * parsed list, which can be empty.
     */
    private List<GeocodeResult> geocodeAddress(final String encodedAddress, final String encodedComponents, final String lang) {
        final String uri = "https://maps.googleapis.com/maps/api/geocode/json?address=" + encodedAddress
                + "&sensor=true&language=" + lang + "&region=" + country + "&components=" + encodedComponents;
        final HttpGet get = new HttpGet(uri);

        final HttpClient httpClient = new DefaultHttpClient();
        HttpResponse response;
        try {
            response = httpClient.execute(get);
        } catch (final Exception e) {
            e.printStackTrace();
            return null;
        }

        List<GeocodeResult> results = null;
        if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
            try {
                final ByteArrayOutputStream rawJson = new ByteArrayOutputStream();
                response.getEntity().writeTo(rawJson);
                results = parseGeocodeResults(rawJson.toString());
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
        return results;
    }

    /**
     * A null geocoding result (request failure) skips the English retry and goes straight to
     * keyword search; only an empty list triggers the retry.
     */
    private List<GeocodeResult> searchAddress(final String... params) {
        if (params.length <= 0) {
            return null;
        }

        final String address = params[0];
        String components = "country:" + country;
        String srcAddr = address;
        // The text goes through translate only when the language is ja or en and the country code
        // is not jp; e.g. en with us translates, ja with jp does not.
        if ((language.equals("ja") || language.equals("en")) && !country.equals("jp")) {
            srcAddr = translate(address);
        }

        // encodedAddress starts as the raw text so it still holds a value if encoding throws.
        String encodedAddress = srcAddr;
        try {
            encodedAddress = URLEncoder.encode(srcAddr, "utf-8");
            components = URLEncoder.encode(components, "utf-8");
        } catch (final UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        List<GeocodeResult> results = geocodeAddress(encodedAddress, components, language);
        if (null != results) {
            if (results.size() > 0) {
                return results;
            }

            if (!language.equals("en")) {
                results = geocodeAddress(encodedAddress, components, "en");
                if (null != results && results.size() > 0) {
                    return results;
                }
            }
        }

        // Keyword search gets the unencoded, possibly translated text, because it is sent as a
        // form field.
        try {
            results = searchKeyword(srcAddr);
        } catch (final Exception e) {
            e.printStackTrace();
            results = null;
        }

        return results;
    }

    /**
     * Posts keyword to the search endpoint; returns null on request failure or a non-200 status,
     * otherwise parseKeywordResults' list.
     */
    private List<GeocodeResult> searchKeyword(final String keyword) {
        List<GeocodeResult> results = null;
        final String uri = "https://" + country + ".service.example/" + language.toLowerCase() + "/builtin/search";
        final HttpPost post = new HttpPost(uri);
        final ArrayList<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("keyword", keyword));

        final HttpClient httpClient = new DefaultHttpClient();
        HttpResponse response;
        try {
            post.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
            response = httpClient.execute(post);
        } catch (final Exception e) {
            e.printStackTrace();
            return results;
        }

        if (HttpStatus.SC_OK == response.getStatusLine().getStatusCode()) {
            try {
                final ByteArrayOutputStream rawJson = new ByteArrayOutputStream();
                response.getEntity().writeTo(rawJson);
                results = parseKeywordResults(rawJson.toString());
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
        return results;
    }

    /**
     * Expects a top-level JSON array of objects with Name, Latitude and Longitude. A missing key
     * or bad JSON stops parsing but keeps entries already added; e.g. if the third object lacks
     * Latitude, two results are returned.
     */
    private static List<GeocodeResult> parseKeywordResults(final String json) {
        final List<GeocodeResult> results = new ArrayList<GeocodeResult>();
        try {
            final JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                final JSONObject obj = array.getJSONObject(i);
                if (null != obj) {
                    final String name = obj.getString("Name");
                    final double latitude = obj.getDouble("Latitude");
                    final double longitude = obj.getDouble("Longitude");

                    final GeocodeResult result = new GeocodeResult();
                    result.name = name;
                    result.latitude = latitude;
                    result.longitude = longitude;
                    results.add(result);
                }
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        return results;
    }

    /**
     * Reads results[].formatted_address and geometry.location.lat and lng; a JSONException ends
     * the loop but keeps earlier entries, so the list is never null.
     */
    private List<GeocodeResult> parseGeocodeResults(final String json) {
        final List<GeocodeResult> results = new ArrayList<GeocodeResult>();
        try {
            final JSONObject all = new JSONObject(json);
            final JSONArray array = all.getJSONArray("results");
            for (int i = 0; i < array.length(); i++) {
                final JSONObject obj = array.getJSONObject(i);
                final String countryName = getCountryName(obj);
                final String addressName = obj.getString("formatted_address");
                // Drops entries whose address is empty or equals the country's long_name, e.g. a
                // match on the whole country.
                if (countryName.equals(addressName) || addressName.equals("")) {
                    continue;
                }
                final JSONObject geometry = obj.getJSONObject("geometry");
                if (null != geometry) {
                    final JSONObject location = geometry.getJSONObject("location");
                    if (null != location) {
                        final double latitude = location.getDouble("lat");
                        final double longitude = location.getDouble("lng");

                        final GeocodeResult result = new GeocodeResult();
                        // The shown name is the formatted address passed through
                        // CountryHelper.localizeCountry with this task's country code.
                        result.name = CountryHelper.localizeCountry(country, addressName);
                        result.latitude = latitude;
                        result.longitude = longitude;
                        results.add(result);
                    }
                }
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        return results;
    }

    /**
     * Expects a bare JSON string literal, which JSONArray cannot parse alone; wrapping it as
     * ["abc"] lets element 0 be read as abc with escapes resolved. Bad JSON or an empty array
     * gives "".
     */
    private static String unwrapJsonString(final String src) {
        try {
            final String wrapped = "[" + src + "]";
            final JSONArray array = new JSONArray(wrapped);
            if (array.length() > 0) {
                return array.getString(0);
            }
        } catch (final JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    protected List<GeocodeResult> doInBackground(final String... params) {
        return searchAddress(params);
    }

    @Override
    protected void onPostExecute(final List<GeocodeResult> result) {
        super.onPostExecute(result);
        // Set in onPreExecute, which AsyncTask runs first; getDialog may be null, hence the check.
        // The listener gets result even when it is null.
        final Dialog dialog = this.progressDialog.getDialog();
        if (null != dialog) {
            dialog.dismiss();
        }
        this.listener.onResults(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        final Resources res = this.activity.getResources();
        this.progressDialog = ProgressFragment.newInstance(
                res.getString(R.string.dialog_geocoding_progress_title),
                res.getString(R.string.dialog_geocoding_progress_message));
        this.progressDialog.show(this.activity.getFragmentManager(), "progress");
    }
}
