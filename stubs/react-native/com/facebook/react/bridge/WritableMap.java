// React Native stand-in: no JavaScript runs here.
package com.facebook.react.bridge;

public interface WritableMap {
  void putInt(String key, int value);
}
