// React Native stand-in: no JavaScript runs here.
package com.facebook.react.bridge;

public interface ReadableMap {
  int getInt(String name);
}
