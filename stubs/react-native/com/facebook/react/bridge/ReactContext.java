// React Native stand-in.
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.Log;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.ArrayList;

public class ReactContext extends ContextWrapper {

  private final List<ActivityEventListener> mActivityEventListeners = new ArrayList<>();
  private final Map<String, NativeModule> mNativeModules = new HashMap<>();
  private Activity mCurrentActivity;

  public ReactContext(Context base) {
    super(base);
  }

  public void addActivityEventListener(ActivityEventListener listener) {
    mActivityEventListeners.add(listener);
  }

  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    for (ActivityEventListener listener : mActivityEventListeners) {
      listener.onActivityResult(activity, requestCode, resultCode, data);
    }
  }

  public Activity getCurrentActivity() {
    return mCurrentActivity;
  }

  public void setCurrentActivity(Activity activity) {
    mCurrentActivity = activity;
  }

  public void addNativeModule(NativeModule module) {
    mNativeModules.put(module.getName(), module);
  }

  public NativeModule getNativeModule(String name) {
    return mNativeModules.get(name);
  }

  /** Logs each call, as no JavaScript runs. */
  public <T> T getJSModule(Class<T> type) {
    // React Native's own getJSModule returns a proxy that sends each call across the bridge to
    // JavaScript; here every call only logs and returns null.
    return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type},
        (proxy, method, args) -> {
          Log.i("ReactNative", method.getName() + Arrays.toString(args));
          return null;
        }));
  }
}
