// Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf), which no registry serves.
package com.google.firebase.perf.metrics;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

/**
 * A named trace with attributes. This stand-in keeps the attributes locally and reports nothing.
 */
public class Trace {
  private final String name;
  private final Map<String, String> attributes = new HashMap<>();

  public Trace(@NonNull String name) {
    this.name = name;
  }

  @NonNull
  public String getName() {
    return name;
  }

  public void start() {
  }

  public void stop() {
  }

  public void putAttribute(@NonNull String attribute, @NonNull String value) {
    attributes.put(attribute, value);
  }

  @NonNull
  public Map<String, String> getAttributes() {
    return new HashMap<>(attributes);
  }
}
