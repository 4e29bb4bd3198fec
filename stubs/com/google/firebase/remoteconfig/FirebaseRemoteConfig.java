// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), which no registry serves.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

/**
 * Serves the in-app default values only. This stand-in fetches nothing from a server: a fetch
 * completes at once and activating it changes no value.
 */
public class FirebaseRemoteConfig {
  private static FirebaseRemoteConfig instance;

  private final Context context;
  private final Map<String, String> defaults = new HashMap<>();

  private FirebaseRemoteConfig(Context context) {
    this.context = context;
  }

  @NonNull
  public static synchronized FirebaseRemoteConfig getInstance(@NonNull FirebaseApp app) {
    if (instance == null) {
      instance = new FirebaseRemoteConfig(app.getApplicationContext());
    }
    return instance;
  }

  @NonNull
  public static FirebaseRemoteConfig getInstance() {
    return getInstance(FirebaseApp.getInstance());
  }

  /** Reads a defaults map (defaultsMap/entry/key, value) from an XML resource. */
  @NonNull
  public Task<Void> setDefaultsAsync(int resourceId) {
    Map<String, String> read = new HashMap<>();
    try (XmlResourceParser parser = context.getResources().getXml(resourceId)) {
      String tag = null;
      String key = null;
      String value = null;
      for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
        if (event == XmlPullParser.START_TAG) {
          tag = parser.getName();
        } else if (event == XmlPullParser.END_TAG) {
          if ("entry".equals(parser.getName()) && key != null && value != null) {
            read.put(key, value);
          }
          if ("entry".equals(parser.getName())) {
            key = null;
            value = null;
          }
          tag = null;
        } else if (event == XmlPullParser.TEXT && tag != null) {
          if ("key".equals(tag)) key = parser.getText();
          else if ("value".equals(tag)) value = parser.getText();
        }
      }
    } catch (Exception e) {
      return Tasks.forException(e);
    }
    synchronized (defaults) {
      defaults.putAll(read);
    }
    return Tasks.forResult(null);
  }

  @NonNull
  public Task<Void> fetch() {
    return Tasks.forResult(null);
  }

  @NonNull
  public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
    return Tasks.forResult(null);
  }

  /** Nothing was fetched, so nothing new becomes active. */
  @NonNull
  public Task<Boolean> activate() {
    return Tasks.forResult(false);
  }

  public boolean activateFetched() {
    return false;
  }

  @NonNull
  public String getString(@NonNull String key) {
    synchronized (defaults) {
      String value = defaults.get(key);
      return value != null ? value : "";
    }
  }

  public boolean getBoolean(@NonNull String key) {
    String value;
    synchronized (defaults) {
      value = defaults.get(key);
    }
    return value != null && ("true".equalsIgnoreCase(value) || "1".equals(value)
        || "yes".equalsIgnoreCase(value) || "on".equalsIgnoreCase(value));
  }
}
