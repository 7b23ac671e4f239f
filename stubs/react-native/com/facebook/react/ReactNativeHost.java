// React Native stand-in.
package com.facebook.react;

import android.app.Application;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

import java.util.List;

public abstract class ReactNativeHost {

  private final Application mApplication;
  private ReactApplicationContext mReactContext;

  protected ReactNativeHost(Application application) {
    mApplication = application;
  }

  protected abstract List<ReactPackage> getPackages();

  public ReactContext getReactContext() {
    if (mReactContext == null) {
      // Modules are built on the first call and no JavaScript bundle is ever loaded, unlike React
      // Native's host.
      mReactContext = new ReactApplicationContext(mApplication);
      for (ReactPackage reactPackage : getPackages()) {
        for (NativeModule module : reactPackage.createNativeModules(mReactContext)) {
          mReactContext.addNativeModule(module);
        }
      }
    }
    return mReactContext;
  }
}
