// React Native stand-in: no JavaScript runs here.
package com.facebook.react.bridge;

import java.util.HashMap;

public class JavaOnlyMap extends HashMap<String, Object> implements ReadableMap, WritableMap {

  @Override
  public int getInt(String name) {
    return (Integer) get(name);
  }

  @Override
  public void putInt(String key, int value) {
    put(key, value);
  }
}
