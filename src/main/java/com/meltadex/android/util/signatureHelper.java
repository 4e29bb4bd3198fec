package com.meltadex.android.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.meltadex.android.api.model.SignatureElement;

/**
 * Keeps each account's most recent signature on the device (as JSON, per user name) and answers
 * whether signatures are to be kept at all: the app's "save signature" option (on by default).
 */
public class signatureHelper {

    private static final String PREFS_APP = "MyPrefsFile";
    private static final String PREF_SAVE_SIGNATURE = "prefSaveSignature";
    private static final String PREFS_SIGNATURES = "recent_signatures";
    private static final String KEY_RECENT_SIGNATURE = "recent_signature_";

    private signatureHelper() {
    }

    /** True while the user keeps signatures, so the server's copy should be fetched and kept. */
    public static boolean getSignatureStatus(Context context, String username) {
        return context.getSharedPreferences(PREFS_APP, Context.MODE_PRIVATE)
                .getBoolean(PREF_SAVE_SIGNATURE, true);
    }

    /** The signature last kept for this user name, or null. */
    public static SignatureElement getRecentSignature(Context context, String username) {
        String json = prefs(context).getString(KEY_RECENT_SIGNATURE + username, null);
        return json == null ? null : new Gson().fromJson(json, SignatureElement.class);
    }

    public static void putRecentSignature(SignatureElement signature, Context context, String username) {
        prefs(context).edit().putString(KEY_RECENT_SIGNATURE + username, new Gson().toJson(signature)).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_SIGNATURES, Context.MODE_PRIVATE);
    }
}
