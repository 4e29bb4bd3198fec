package com.meltadex.app.app;

/**
 * Build constants of the app, in the form the build tools generate them.
 */
public final class BuildConfig {
  public static final String BUILD_TYPE = "release";
}
