/*
 * Exposes a React Native method that opens TrimActivity for a video path and turns the activity's
 * result into a promise outcome. trim stores the caller's promise and launches the activity. The
 * module registers itself as an activity event listener in its constructor, so the result arrives
 * in onActivityResult, which settles and then clears the stored promise.
 */
package com.valnevel.serviceone.eleadvideotrimmer;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.valnevel.serviceone.TrimActivity;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

public class ValneVelVideoTrimmerModule extends ReactContextBaseJavaModule implements ActivityEventListener  {

    public static final String REACT_CLASS = "ValneVelVideoTrimmer";
    public static final String TAG         = "TrimActivity";
    /**
     * Static, so every instance shares the context set by the most recently constructed module.
     */
    private static ReactApplicationContext reactContext;
    private static final String TRIM_VIDEO_ERROR = "TRIM_VIDEO_ERROR";
    private ReadableMap options;
    /**
     * Request code that lets onActivityResult pick out results coming back from the trim activity.
     */
    private int REQUEST_TRIM = 1;
    /**
     * Holds the single pending trim call; a second trim call made before the result arrives
     * replaces it.
     */
    private Promise _promise = null;


    public ValneVelVideoTrimmerModule(ReactApplicationContext context) {
        super(context);
        ValneVelVideoTrimmerModule.reactContext = context;
        reactContext.addActivityEventListener(this);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @ReactMethod
    public void trim(String filePath, Promise promise) {
        try {
            _promise = promise;
            // If no activity is current, the call below throws and the catch rejects the promise.
            Activity activity = getCurrentActivity();
            Intent intent = new Intent(reactContext, TrimActivity.class);
            intent.putExtra(TrimActivity.EXTRA_VIDEO_PATH, filePath);
            activity.startActivityForResult(intent, REQUEST_TRIM);
        } catch (Exception e) {
            e.printStackTrace();
            promise.reject(TRIM_VIDEO_ERROR, e);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        Log.e(TAG, " Activity Came Back ");
        // RESULT_OK resolves the promise; any other trim result rejects it.
        if (requestCode == REQUEST_TRIM && _promise != null) {
            if (resultCode == Activity.RESULT_OK) {
                // Missing extras come back as -1 in the resolved map.
                int from = data.getIntExtra("from", -1);
                int to = data.getIntExtra("to", -1);
                WritableMap results = Arguments.createMap();
                results.putInt("from", from);
                results.putInt("to", to);
                _promise.resolve(results);
            } else {
                _promise.reject(TRIM_VIDEO_ERROR, new Exception("Trim ended with result " + resultCode));
            }
            // Cleared so later results with this request code are ignored until the next trim
            // call.
            _promise = null;
        }
    }


    @Override
    public void onNewIntent(Intent intent) {
        Log.e(TAG, " Activity onNewIntent");
    }

}
