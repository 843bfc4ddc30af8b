package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.TreeMap;

/**
 * Stand-in for Firebase Analytics, which no registry here serves (an analytics service is not
 * rebuilt): it sends nothing and writes each call to the log under the tag "FirebaseAnalytics".
 */
public final class FirebaseAnalytics {
  private static final String TAG = "FirebaseAnalytics";

  private static FirebaseAnalytics instance;

  private FirebaseAnalytics() {
  }

  public static synchronized FirebaseAnalytics getInstance(Context context) {
    if (instance == null) {
      instance = new FirebaseAnalytics();
    }
    return instance;
  }

  public void logEvent(String name, Bundle params) {
    TreeMap<String, Object> values = new TreeMap<>();
    if (params != null) {
      for (String key : params.keySet()) {
        values.put(key, params.get(key));
      }
    }
    Log.i(TAG, "event " + name + " " + values);
  }

  public void setUserProperty(String name, String value) {
    Log.i(TAG, "user property " + name + "=" + value);
  }

  public void setUserId(String id) {
    Log.i(TAG, "user id " + id);
  }
}
