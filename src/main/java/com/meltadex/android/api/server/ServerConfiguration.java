package com.meltadex.android.api.server;

import android.content.Context;
import android.util.Base64;

import urls.UrlResolver;

/**
 * The server this version of the app talks to, and its client credentials. The server is the one
 * the app's server settings resolve to (urls.UrlResolver: this build holds no server setting, so
 * the server that the setting meltadex.server names); the API and the web links share it.
 */
public final class ServerConfiguration {

    /** The app's client id and secret for the server's basic authentication; this build holds none. */
    private static final String CLIENT_ID = "";
    private static final String CLIENT_SECRET = "";

    /** The Authorization header value of the calls made before sign-in (sign-up, token). */
    public static final String AUTH_HEADER_BASIC = "Basic " + Base64.encodeToString(
            (CLIENT_ID + ":" + CLIENT_SECRET).getBytes(), Base64.NO_WRAP);

    private ServerConfiguration() {
    }

    /** The API's address, without a trailing slash (the API's paths start with one). */
    public static String getApiBaseUrl(Context context) {
        return stripSlash(new UrlResolver(context).resolve(""));
    }

    /** The address of the server's web pages (sign-in links, purchase), without a trailing slash. */
    public static String getLinkBaseUrl(Context context) {
        return stripSlash(new UrlResolver(context).resolve(""));
    }

    private static String stripSlash(String url) {
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }
}
