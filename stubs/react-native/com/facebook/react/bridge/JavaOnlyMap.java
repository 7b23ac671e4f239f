// React Native stand-in.
package com.facebook.react.bridge;

import java.util.HashMap;

/**
 * Extends HashMap directly, unlike React Native's wrapper.
 */
public class JavaOnlyMap extends HashMap<String, Object> implements WritableMap {

  @Override
  public void putInt(String key, int value) {
    put(key, value);
  }
}
