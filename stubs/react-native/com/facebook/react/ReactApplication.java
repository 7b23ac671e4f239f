// React Native stand-in: no JavaScript runs here.
package com.facebook.react;

public interface ReactApplication {
  ReactNativeHost getReactNativeHost();
}
