/*
 * Test helpers drive the app the way the JavaScript side would: they launch MainActivity, fetch
 * modules by name, call trim or merge with a recording promise, and pass the trim screen's result
 * back by hand. launch has to come first, because resuming the activity is what makes it the
 * current activity that trim starts from. trim returns the TrimVideoView, whose children are the
 * start bar (1), end bar (2), Save (3) and Cancel (4), and handBack must follow a button press for
 * the promise to settle.
 */
package com.valnevel.serviceone;

import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.valnevel.serviceone.eleadvideotrimmer.TrimVideoView;
import com.valnevel.serviceone.eleadvideotrimmer.ValneVelVideoTrimmerModule;
import com.valnevel.serviceone.eleadvoiceover.ValneVelVoiceOverModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs the app on Robolectric and plays JavaScript's part, as the README shows. */
@RunWith(RobolectricTestRunner.class)
public class Start {

    /**
     * Keeps only the last resolve value or reject code, so a test can tell which way the call
     * ended.
     */
    static class Result implements Promise {
        Object value;
        String code;

        public void resolve(Object value) {
            this.value = value;
        }

        public void reject(String code, Throwable throwable) {
            this.code = code;
        }
    }

    /**
     * setup runs create, start and resume; resume registers this activity as the React context's
     * current one.
     */
    static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static CharSequence shown(MainActivity main) {
        // The first child of the content frame is the TextView the activity stub creates from the
        // component name.
        return ((TextView) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0)).getText();
    }

    static NativeModule module(String name) {
        // The first call builds the context and all package modules; later calls return the same
        // instances.
        return ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost()
                .getReactContext().getNativeModule(name);
    }

    /** Opens the screen that trim starts: a preview, start and end bars, Save, Cancel. */
    static TrimVideoView trim(MainActivity main, String path, Promise promise) {
        ((ValneVelVideoTrimmerModule) module("ValneVelVideoTrimmer")).trim(path, promise);
        // Robolectric only records the intent trim starts, so the test builds TrimActivity from
        // it; R.id.timeLine is the TrimVideoView.
        return Robolectric.buildActivity(TrimActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get().findViewById(R.id.timeLine);
    }

    static TrimActivity handBack(MainActivity main, TrimVideoView view) {
        TrimActivity trim = (TrimActivity) view.getContext();
        // Delivers TrimActivity's result code and intent to MainActivity's onActivityResult, which
        // the stub forwards to the React context's listeners, where the module settles the
        // promise.
        shadowOf(main).receiveResult(trim.getIntent(), shadowOf(trim).getResultCode(),
                shadowOf(trim).getResultIntent());
        return trim;
    }

    static Result merge(String video, String audio) {
        Result merged = new Result();
        ((ValneVelVoiceOverModule) module("ValneVelVoiceOver")).mergeVideoAudioASync(video, audio, merged);
        return merged;
    }

    @Test
    public void run() {
        MainActivity main = launch();
        System.out.println(shown(main));
        Result trimmed = new Result();
        // The video path comes from the system property "video".
        TrimVideoView view = trim(main, System.getProperty("video"), trimmed);
        // A screen that already ended, such as on an unreadable file, is not clicked; otherwise
        // child 3, Save, keeps the default range.
        if (!((TrimActivity) view.getContext()).isFinishing()) {
            view.getChildAt(3).performClick();
        }
        handBack(main, view);
        System.out.println("trim: " + trimmed.value);
        // Merging runs only when an "audio" property is given.
        if (System.getProperty("audio") != null) {
            System.out.println("merge: " + merge(System.getProperty("video"), System.getProperty("audio")).value);
        }
    }
}
