// React Native stand-in: no JavaScript runs here.
package com.facebook.react.uimanager;

public abstract class ViewManager {
}
