// React Native stand-in.
package com.facebook.react.bridge;

import android.app.Activity;

import java.util.Map;

public abstract class ReactContextBaseJavaModule implements NativeModule {

  private final ReactApplicationContext mReactContext;

  public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
    mReactContext = reactContext;
  }

  protected Activity getCurrentActivity() {
    return mReactContext.getCurrentActivity();
  }

  public Map<String, Object> getConstants() {
    return null;
  }
}
