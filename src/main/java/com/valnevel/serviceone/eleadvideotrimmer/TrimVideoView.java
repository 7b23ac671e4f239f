/*
 * Builds a trimming screen in code and stacks its parts in this order: a preview filling the free
 * height, a start bar, an end bar, Save and Cancel, so children 0 to 4 are always in that order.
 * setVideoURI reads the clip's length in milliseconds and makes it the range of both bars, so a
 * bar position is a time in ms. Either bar moving runs onProgressChanged, which keeps start at or
 * before end and the span within the maximum. Save hands the latest pair to the listener, so the
 * listener must be set before any button is pressed.
 */
package com.valnevel.serviceone.eleadvideotrimmer;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.valnevel.serviceone.videotrimmer.interfaces.OnTrimVideoListener;

import java.io.IOException;

public class TrimVideoView extends LinearLayout implements SeekBar.OnSeekBarChangeListener {

    private final VideoView mVideoView;
    private final SeekBar mStartBar;
    private final SeekBar mEndBar;
    private OnTrimVideoListener mListener;
    private String mDestinationPath;
    /**
     * Integer.MAX_VALUE means the span has no limit until setMaxDuration is called.
     */
    private int mMaxDurationMs = Integer.MAX_VALUE;
    private int mStartMs;
    private int mEndMs;

    public TrimVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mVideoView = new VideoView(context);
        // Height 0 with weight 1 gives the preview whatever height the bars and buttons leave.
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        mStartBar = new SeekBar(context);
        mEndBar = new SeekBar(context);
        addView(mStartBar);
        addView(mEndBar);
        mStartBar.setOnSeekBarChangeListener(this);
        mEndBar.setOnSeekBarChangeListener(this);
        addButton("Save", v -> mListener.onTrimChosen(mStartMs, mEndMs));
        addButton("Cancel", v -> mListener.cancelAction());
    }

    private void addButton(String text, OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        addView(button);
    }

    public void setMaxDuration(int seconds) {
        // Stored in ms, so 1 becomes 1000; the bars are not moved here, and the limit takes effect
        // on the next bar change, as TrimTest relies on.
        mMaxDurationMs = seconds * 1000;
    }

    public void setOnTrimVideoListener(OnTrimVideoListener listener) {
        mListener = listener;
    }

    public void setDestinationPath(String path) {
        mDestinationPath = path;
    }

    public void setVideoURI(Uri uri) throws IOException {
        int duration;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(getContext(), uri);
            // The duration key gives the length in milliseconds as text, which becomes the unit of
            // both bars.
            duration = Integer.parseInt(
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } finally {
            retriever.release();
        }
        // The maximum is set before any progress, so the end position is not clamped to the bar's
        // default maximum of 100.
        mStartBar.setMax(duration);
        mEndBar.setMax(duration);
        mStartBar.setProgress(0);
        // Setting the end bar fires onProgressChanged, which fills mEndMs and mStartMs; a 2000 ms
        // clip with no limit puts end at 2000 and start at 0.
        mEndBar.setProgress(Math.min(duration, mMaxDurationMs));
        mVideoView.setVideoURI(uri);
    }

    public void destroy() {
        mVideoView.stopPlayback();
    }

    /** Moves the other bar so that the range stays within the max and start never passes end. */
    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
        if (bar == mStartBar) {
            mStartMs = progress;
            // Keeps the span end minus start, capped at the maximum and floored at 0, so an end
            // behind the start snaps onto it. With a limit of 1000 and end at 2000, start 200
            // gives 200 + min(1800, 1000) = 1200. Moving the other bar calls back here, but the
            // start it works out equals its bar's value, so no further change fires.
            mEndMs = progress + Math.max(0, Math.min(mEndMs - progress, mMaxDurationMs));
            mEndBar.setProgress(mEndMs);
        } else {
            mEndMs = progress;
            // Mirror for the end bar: with start at 200, end 1800 gives 1800 - min(1600, 1000) =
            // 800; end 600 behind start 800 gives 600 - max(0, min(-200, 1000)) = 600.
            mStartMs = progress - Math.max(0, Math.min(progress - mStartMs, mMaxDurationMs));
            mStartBar.setProgress(mStartMs);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
    }
}
