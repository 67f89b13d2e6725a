package com.ralveto.remote;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.ralveto.utils.MetaDataReader;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * Holds the server host and the Retrofit built on it. The host is the manifest meta-data
 * "sj_api_host", else the one saved by saveHostsToCache; setBaseUrl points the calls elsewhere.
 */
public class ApiManager {

    private static final String META_HOST = "sj_api_host";
    private static final String PREFS = "sj_api_hosts";
    private static final String KEY_HOST = "host";

    private static ApiManager instance;
    /**
     * Static, so an override set before getInstance still applies; it takes precedence over both
     * the manifest and the saved host.
     */
    private static String baseUrl;

    private Context context;
    private Retrofit retrofit;

    public static synchronized ApiManager getInstance() {
        if (instance == null) {
            instance = new ApiManager();
        }
        return instance;
    }

    /**
     * Points every later call at url (e.g. a server on another port of this machine); null goes
     * back to the manifest's host.
     */
    public static synchronized void setBaseUrl(String url) {
        baseUrl = url;
    }

    /** Remembers the app, whose manifest names the host. */
    public synchronized void init(Context context) {
        if (this.context == null) {
            // Only the first context is kept, and as the application context, so no Activity is
            // held.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public synchronized String getBaseUrl() {
        String url = baseUrl;
        // Before init, only an override can supply a host. Lookup order: override, then manifest,
        // then saved host.
        if (url == null && context != null) {
            url = MetaDataReader.getString(context, META_HOST);
            if (TextUtils.isEmpty(url)) {
                url = prefs(context).getString(KEY_HOST, null);
            }
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Retrofit rejects a base URL without a trailing slash; "host/api" becomes "host/api/".
        return url.endsWith("/") ? url : url + "/";
    }

    /** Whether url is one of the SDK's own pages: its host is the server's host. */
    public boolean isOwnUrl(String url) {
        String base = getBaseUrl();
        String host = url == null ? null : Uri.parse(url).getHost();
        // Only hosts are compared, ignoring case; scheme, port and path are ignored. A null url or
        // no known server host gives false.
        return base != null && host != null && host.equalsIgnoreCase(Uri.parse(base).getHost());
    }

    /** @throws IllegalStateException when no host is known */
    public synchronized Retrofit getRetrofit() {
        String url = getBaseUrl();
        if (url == null) {
            throw new IllegalStateException("no server host: meta-data " + META_HOST + " is not set");
        }
        // Rebuilt when the host changes, e.g. after setBaseUrl; otherwise the same Retrofit is
        // reused.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(url)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(url)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .build();
        }
        return retrofit;
    }

    /** Saves the host in use, for a start whose manifest names none. */
    public void saveHostsToCache(Activity activity) {
        // Calls init first, so this works even if nothing else has called init yet.
        init(activity);
        String url = getBaseUrl();
        if (url != null) {
            // apply writes in the background. The saved host is read only when no override is set
            // and the manifest names none.
            prefs(activity).edit().putString(KEY_HOST, url).apply();
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
