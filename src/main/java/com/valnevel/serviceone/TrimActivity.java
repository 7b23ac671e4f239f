/*
 * Hosts a video trimming screen. It reads a video path from the launching intent, then sets up the
 * trimmer view with that video, a maximum duration of 8 * 60 and the video's own folder as
 * destination. It hands the chosen start and end positions back to the caller as an activity
 * result. A process-wide uncaught exception handler is installed on create and the previous one
 * restored on destroy. A crash in between then reports RESULT_FAILED with the error message before
 * being passed on.
 */
package com.valnevel.serviceone;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.valnevel.serviceone.eleadvideotrimmer.TrimVideoView;
import com.valnevel.serviceone.videotrimmer.interfaces.OnTrimVideoListener;
import com.facebook.react.ReactActivity;

import java.io.File;
import java.io.IOException;

public class TrimActivity extends ReactActivity implements  OnTrimVideoListener {

    public static final String TAG = "TrimActivity";
    public static final String EXTRA_VIDEO_PATH = "EXTRA_VIDEO_PATH";
    public static final String EXTRA_TRIM_ERROR = "EXTRA_TRIM_ERROR";
    /**
     * RESULT_FIRST_USER is the first custom result code, so callers can tell a failure apart from
     * RESULT_OK and RESULT_CANCELED.
     */
    private final int RESULT_FAILED = Activity.RESULT_FIRST_USER;

    TrimVideoView mVideoTrimmer;
    String mOriginalPath;
    private ProgressDialog mProgressDialog;
    private Thread.UncaughtExceptionHandler oldHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Installed before the layout and trimmer setup so uncaught exceptions thrown from them
        // are also reported as failures.
        prepareExceptionHandler();

        setContentView(R.layout.activity_trim);

        final String videoPath = getIntent().getStringExtra(EXTRA_VIDEO_PATH);
        mOriginalPath = videoPath;

        // For example "/sdcard/Movies/a.mp4" gives "/sdcard/Movies/", so trimmer output lands
        // beside the source.
        String folderPath = getFileDirectory(videoPath);

        Log.i( TAG,"original path : "+ mOriginalPath + " - directory: "+folderPath);

        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage("Trimming in progress");

        mVideoTrimmer = findViewById(R.id.timeLine);
        if (mVideoTrimmer != null) {

            try {
                mVideoTrimmer.setMaxDuration(8 * 60);
                mVideoTrimmer.setOnTrimVideoListener(this);
                mVideoTrimmer.setVideoURI(Uri.parse(videoPath));
                mVideoTrimmer.setDestinationPath(folderPath);
            } catch (Exception e)
            {
                e.printStackTrace();
                setResult(RESULT_FAILED);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Restores the handler saved in prepareExceptionHandler so the app-wide default no longer
        // points at this finished activity.
        Thread.setDefaultUncaughtExceptionHandler(oldHandler);
    }

    @Override
    public void getResult(final Uri uri) {}

    @Override
    public void cancelAction()
    {
        mVideoTrimmer.destroy();
        finish();
    }

    @Override
    public boolean onTrimChosen(int from, int to)
    {
        Intent intent = new Intent();
        intent.putExtra("from", from);
        intent.putExtra("to", to);
        // The caller reads the chosen range from the "from" and "to" extras.
        setResult(RESULT_OK, intent);
        finish();
        return false;
    }

    private String getFileDirectory(final String path) {
        final String[] segment = path.split("/");
        // Blanking the last segment keeps the trailing slash: "/a/b/c.mp4" splits to ["", "a",
        // "b", "c.mp4"] and joins back to "/a/b/"; a path with no slash yields "".
        segment[segment.length - 1] = "";
        return TextUtils.join("/", segment);
    }

    private void prepareExceptionHandler() {
        oldHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                Log.e(TAG, "Uncaught exception in trim activity: " + e.toString() + " on thread: " + thread.getId());
                e.printStackTrace();
                final Intent intent = new Intent();
                intent.putExtra(EXTRA_TRIM_ERROR, e.getMessage());
                setResult(RESULT_FAILED, intent);
                // The handler removes itself first, so a second crash goes straight to the
                // previous handler, and the delegation below keeps the normal crash behaviour.
                Thread.setDefaultUncaughtExceptionHandler(oldHandler);
                finish();
                if (oldHandler != null) {
                    oldHandler.uncaughtException(thread, e);
                }
            }
        });
    }

    public boolean renameFile(String oldPath, String newPath) {

        File dest = new File(newPath);
        File source = new File(oldPath);


        // The destination is deleted and recreated empty before renameTo; only renameTo's result
        // decides the returned value.
        if (dest.exists()) {
            dest.delete();
        }

        if (!dest.exists()) {

            try {
                dest.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        boolean success = source.renameTo(dest);
        Log.d(TAG, "Source: " + source + " - Dest: " + dest.getName());

        return success;
    }


}
