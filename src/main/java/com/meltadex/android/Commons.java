package com.meltadex.android;

/**
 * Settings shared by the app's screens.
 */
public final class Commons {

    /**
     * The server's address, without a trailing slash: the server that the setting meltadex.server
     * names (the one urls.UrlResolver gives the app's blank server settings; by default this machine).
     */
    public static String serverURL = stripSlash(System.getProperty("meltadex.server", "http://localhost:8080/"));

    private Commons() {
    }

    private static String stripSlash(String url) {
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }
}
