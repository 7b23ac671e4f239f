// React Native stand-in.
package com.facebook.react;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.facebook.react.bridge.ReactContext;

public abstract class ReactActivity extends Activity {

  protected String getMainComponentName() {
    return null;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    String name = getMainComponentName();
    // Shows the name as text, where the real activity renders that JavaScript component in a root
    // view.
    if (name != null) {
      TextView root = new TextView(this);
      root.setText(name);
      setContentView(root);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    getReactContext().setCurrentActivity(this);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    getReactContext().onActivityResult(this, requestCode, resultCode, data);
  }

  private ReactContext getReactContext() {
    return ((ReactApplication) getApplication()).getReactNativeHost().getReactContext();
  }
}
