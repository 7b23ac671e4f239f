/*
 * Supplies the app's two native modules, the video trimmer and the voice-over module, both built
 * on the React context passed in; MainApplication's host lists this as its only package.
 */
package com.valnevel.serviceone;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.valnevel.serviceone.eleadvideotrimmer.ValneVelVideoTrimmerModule;
import com.valnevel.serviceone.eleadvoiceover.ValneVelVoiceOverModule;

import java.util.Arrays;
import java.util.List;

public class ValneVelPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // New instances are made on each call, so every context that asks gets its own pair of
        // modules.
        return Arrays.<NativeModule>asList(
                new ValneVelVideoTrimmerModule(reactContext),
                new ValneVelVoiceOverModule(reactContext));
    }
}
