// React Native stand-in.
package com.facebook.react.bridge;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Lacks React Native's isBlockingSynchronousMethod element.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface ReactMethod {
}
