// React Native stand-in.
package com.facebook.react.bridge;

public interface WritableMap {
  void putInt(String key, int value);
}
