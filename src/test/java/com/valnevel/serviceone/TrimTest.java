/*
 * Robolectric tests for the trim flow: a saved range resolves the promise, the bars stay in order
 * and within the maximum, errors and cancel end the screen and reject, and renameFile replaces the
 * target file. Each test launches its own MainActivity through Start before calling trim, except
 * where the missing activity is itself what is tested.
 */
package com.valnevel.serviceone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.SeekBar;

import com.valnevel.serviceone.eleadvideotrimmer.TrimVideoView;
import com.valnevel.serviceone.eleadvideotrimmer.ValneVelVideoTrimmerModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TrimTest {

    /**
     * The bar checks show this clip reads as 2000 ms long.
     */
    static final String CLIP = "src/test/resources/clip.mp4";

    @Test
    public void savedRangeResolvesThePromise() {
        MainActivity main = Start.launch();
        Start.Result promise = new Start.Result();
        TrimVideoView view = Start.trim(main, CLIP, promise);
        ((SeekBar) view.getChildAt(2)).setProgress(1500);
        ((SeekBar) view.getChildAt(1)).setProgress(500);
        // With the end moved to 1500 first, start 500 keeps end at 500 + min(1500 - 500, no limit)
        // = 1500, so Save reports 500 and 1500.
        view.getChildAt(3).performClick();
        Start.handBack(main, view);
        // Equality with Map.of works because the stub's JavaOnlyMap is a HashMap; afterwards a
        // result for request code 2 with null data goes through the module, and the test fails
        // only if that call throws.
        assertEquals(Map.of("from", 500, "to", 1500), promise.value);
        ((ValneVelVideoTrimmerModule) Start.module("ValneVelVideoTrimmer")).onActivityResult(main, 2, Activity.RESULT_OK, null);
    }

    @Test
    public void barsKeepTheRangeWithinMaxAndStartBeforeEnd() {
        // A null promise is allowed here because nothing is saved or cancelled.
        TrimVideoView view = Start.trim(Start.launch(), CLIP, null);
        SeekBar start = (SeekBar) view.getChildAt(1);
        SeekBar end = (SeekBar) view.getChildAt(2);
        // Without a limit, the end bar starts at the full 2000 ms.
        assertEquals(2000, end.getProgress());
        // The 1000 ms limit moves nothing yet; it applies from the next bar change.
        view.setMaxDuration(1);
        start.setProgress(200);
        // 200 + min(2000 - 200, 1000) = 1200.
        assertEquals(1200, end.getProgress());
        end.setProgress(1800);
        // 1800 - min(1800 - 200, 1000) = 800.
        assertEquals(800, start.getProgress());
        end.setProgress(600);
        // The end is now behind start 800, so the span floors at 0 and start follows to 600.
        assertEquals(600, start.getProgress());
    }

    @Test
    public void errorsEndTheScreenOrRejectThePromise() {
        // trim is called before any launch, so there is no current activity and the promise is
        // rejected.
        Start.Result noActivity = new Start.Result();
        ((ValneVelVideoTrimmerModule) Start.module("ValneVelVideoTrimmer")).trim(CLIP, noActivity);
        assertEquals("TRIM_VIDEO_ERROR", noActivity.code);

        MainActivity main = Start.launch();
        // A file that cannot be read ends the screen with RESULT_FIRST_USER; handBack must still
        // go through with a null promise.
        TrimActivity unreadable = Start.handBack(main, Start.trim(main, "missing.mp4", null));
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(unreadable).getResultCode());

        Start.Result cancelled = new Start.Result();
        TrimVideoView view = Start.trim(main, CLIP, cancelled);
        // Child 4 is Cancel; it leaves RESULT_CANCELED, finishes the screen and rejects rather
        // than resolves.
        view.getChildAt(4).performClick();
        TrimActivity trim = Start.handBack(main, view);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(trim).getResultCode());
        assertTrue(trim.isFinishing());
        assertNull(cancelled.value);
        assertEquals("TRIM_VIDEO_ERROR", cancelled.code);

        Throwable[] handedOn = new Throwable[1];
        // Records whatever error reaches the handler installed before trim.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn[0] = e);
        TrimActivity crashed = (TrimActivity) Start.trim(main, CLIP, null).getContext();
        // The handler in place after trim must set RESULT_FIRST_USER with the message under
        // EXTRA_TRIM_ERROR, then pass the error on to the handler installed above.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new Error("boom"));
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(crashed).getResultCode());
        assertEquals("boom", shadowOf(crashed).getResultIntent().getStringExtra(TrimActivity.EXTRA_TRIM_ERROR));
        assertEquals("boom", handedOn[0].getMessage());
        // Clears the handler so later tests do not record into this array.
        Thread.setDefaultUncaughtExceptionHandler(null);
    }

    @Test
    public void renameFileReplacesTheFileAtTheNewPath() throws Exception {
        // Both paths exist beforehand, so renameFile must overwrite the existing target and remove
        // the source.
        Path oldFile = Files.writeString(Files.createTempFile("old", ".mp4"), "trimmed");
        Path newFile = Files.createTempFile("new", ".mp4");
        assertTrue(new TrimActivity().renameFile(oldFile.toString(), newFile.toString()));
        assertEquals("trimmed", Files.readString(newFile));
        assertFalse(Files.exists(oldFile));
    }
}
