package com.valnevel.serviceone;

import com.facebook.react.ReactActivity;

public class MainActivity extends ReactActivity {

    /**
     * Returns the name of the main component registered from JavaScript.
     */
    @Override
    protected String getMainComponentName() {
        // Must equal the component name registered in JavaScript, or nothing renders.
        return "LaneLite";
    }
}
