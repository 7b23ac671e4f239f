// React Native stand-in: no JavaScript runs here.
package com.facebook.react.bridge;

public class Arguments {
  public static WritableMap createMap() {
    return new JavaOnlyMap();
  }
}
