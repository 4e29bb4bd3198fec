package com.meltadex.android.api.server;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.meltadex.android.api.model.OauthToken;
import com.meltadex.android.api.model.User;
import com.squareup.okhttp.OkHttpClient;

import java.util.concurrent.TimeUnit;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;
import retrofit.client.OkClient;

/**
 * Builds the Retrofit clients of the server API and keeps them until destroyInstances(): a client
 * is built again when it is asked for with another token. The signed-in clients send the token as
 * a bearer Authorization header, the basic one the app's client credentials.
 */
public final class MeltaDexApiProvider {

    private static final long TIMEOUT_SECONDS = 30;
    private static final long LONG_TIMEOUT_SECONDS = 120;

    private static MeltaDexApi sApi;
    private static OauthToken sApiToken;
    private static MeltaDexApi sApiLongTimeout;
    private static OauthToken sApiLongTimeoutToken;
    private static MeltaDexApi sApiNoLogging;
    private static OauthToken sApiNoLoggingToken;
    private static MeltaDexApi sBasicAuthApi;
    private static SendFeedbackApi sSendFeedbackApi;
    private static String sUserAgent;
    private static Context sContext;

    private MeltaDexApiProvider() {
    }

    public static synchronized MeltaDexApi getApiInstance(Context context, OauthToken token, User user) {
        if (sApi == null || sApiToken != token) {
            sApi = build(context, bearer(context, token), TIMEOUT_SECONDS, RestAdapter.LogLevel.BASIC)
                    .create(MeltaDexApi.class);
            sApiToken = token;
        }
        return sApi;
    }

    /** For uploads and downloads of document files, which take longer than the other calls. */
    public static synchronized MeltaDexApi getApiLongTimeoutInstance(Context context, OauthToken token, User user) {
        if (sApiLongTimeout == null || sApiLongTimeoutToken != token) {
            sApiLongTimeout = build(context, bearer(context, token), LONG_TIMEOUT_SECONDS, RestAdapter.LogLevel.BASIC)
                    .create(MeltaDexApi.class);
            sApiLongTimeoutToken = token;
        }
        return sApiLongTimeout;
    }

    /** For the sync, whose many calls are not logged. */
    public static synchronized MeltaDexApi getApiInstanceNoLogging(Context context, OauthToken token, User user) {
        if (sApiNoLogging == null || sApiNoLoggingToken != token) {
            sApiNoLogging = build(context, bearer(context, token), TIMEOUT_SECONDS, RestAdapter.LogLevel.NONE)
                    .create(MeltaDexApi.class);
            sApiNoLoggingToken = token;
        }
        return sApiNoLogging;
    }

    /** For the calls made before sign-in: sign-up, the token calls and the verification e-mail. */
    public static synchronized MeltaDexApi getBasicAuthApi(final Context context) {
        if (sBasicAuthApi == null) {
            sBasicAuthApi = build(context, new RequestInterceptor() {
                @Override
                public void intercept(RequestFacade request) {
                    request.addHeader("User-Agent", getUserAgent(context));
                    request.addHeader(MeltaDexApi.HEADER_AUTHORIZATION, ServerConfiguration.AUTH_HEADER_BASIC);
                }
            }, TIMEOUT_SECONDS, RestAdapter.LogLevel.BASIC).create(MeltaDexApi.class);
        }
        return sBasicAuthApi;
    }

    /** Built for the server of the last client asked for; null before any was. */
    public static synchronized SendFeedbackApi getSendFeedbackApi() {
        if (sSendFeedbackApi == null && sContext != null) {
            sSendFeedbackApi = build(sContext, bearer(sContext, null), TIMEOUT_SECONDS, RestAdapter.LogLevel.BASIC)
                    .create(SendFeedbackApi.class);
        }
        return sSendFeedbackApi;
    }

    /** Drops every client built so far; the next call builds them from the current state. */
    public static synchronized void destroyInstances() {
        sApi = null;
        sApiToken = null;
        sApiLongTimeout = null;
        sApiLongTimeoutToken = null;
        sApiNoLogging = null;
        sApiNoLoggingToken = null;
        sBasicAuthApi = null;
        sSendFeedbackApi = null;
    }

    /** "MeltaDex/<version> (Android <release>; <model>)". */
    public static synchronized String getUserAgent(Context context) {
        if (sUserAgent == null) {
            String version = "";
            try {
                version = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                // no version known
            }
            sUserAgent = "MeltaDex/" + version + " (Android " + Build.VERSION.RELEASE + "; "
                    + Build.MANUFACTURER + " " + Build.MODEL + ")";
        }
        return sUserAgent;
    }

    private static RequestInterceptor bearer(final Context context, final OauthToken token) {
        return new RequestInterceptor() {
            @Override
            public void intercept(RequestFacade request) {
                request.addHeader("User-Agent", getUserAgent(context));
                if (token != null) {
                    request.addHeader(MeltaDexApi.HEADER_AUTHORIZATION, "Bearer " + token.getAccessToken());
                }
            }
        };
    }

    private static RestAdapter build(Context context, RequestInterceptor interceptor, long timeoutSeconds,
                                     RestAdapter.LogLevel logLevel) {
        sContext = context.getApplicationContext();
        OkHttpClient client = new OkHttpClient();
        client.setConnectTimeout(timeoutSeconds, TimeUnit.SECONDS);
        client.setReadTimeout(timeoutSeconds, TimeUnit.SECONDS);
        client.setWriteTimeout(timeoutSeconds, TimeUnit.SECONDS);
        return new RestAdapter.Builder()
                .setEndpoint(ServerConfiguration.getApiBaseUrl(context))
                .setClient(new OkClient(client))
                .setRequestInterceptor(interceptor)
                .setLogLevel(logLevel)
                .build();
    }
}
