package com.meltadex.android.api.server;

/**
 * Retrofit interface of the feedback service. This version's code sends no feedback through it
 * yet, so it declares no call.
 */
public interface SendFeedbackApi {
}
