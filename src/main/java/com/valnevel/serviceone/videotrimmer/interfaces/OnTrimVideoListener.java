/*
 * TrimVideoView's Save calls onTrimChosen with the millisecond range, and Cancel calls
 * cancelAction.
 */
package com.valnevel.serviceone.videotrimmer.interfaces;

import android.net.Uri;

public interface OnTrimVideoListener {

    void getResult(final Uri uri);

    void cancelAction();

    boolean onTrimChosen(int from, int to);
}
