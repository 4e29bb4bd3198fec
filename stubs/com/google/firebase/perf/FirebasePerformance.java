// Stand-in for Firebase Performance Monitoring (com.google.firebase:firebase-perf), which no registry serves.
package com.google.firebase.perf;

import androidx.annotation.NonNull;

import com.google.firebase.perf.metrics.Trace;

/**
 * Hands out named traces. This stand-in measures nothing and sends nothing.
 */
public class FirebasePerformance {
  private static final FirebasePerformance INSTANCE = new FirebasePerformance();

  private boolean performanceCollectionEnabled;

  @NonNull
  public static FirebasePerformance getInstance() {
    return INSTANCE;
  }

  @NonNull
  public Trace newTrace(@NonNull String traceName) {
    return new Trace(traceName);
  }

  public boolean isPerformanceCollectionEnabled() {
    return performanceCollectionEnabled;
  }

  public void setPerformanceCollectionEnabled(boolean enable) {
    performanceCollectionEnabled = enable;
  }
}
