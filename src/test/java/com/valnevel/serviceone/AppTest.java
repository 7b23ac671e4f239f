/*
 * Checks that the app starts, that both native modules are registered, and that merging puts a
 * video track and a sound track into the output file.
 */
package com.valnevel.serviceone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void startShowsTheComponentAndHoldsBothModules() {
        // Start.shown reads the text of the root view, which the activity stub sets to the main
        // component's name.
        assertEquals("LaneLite", Start.shown(Start.launch()).toString());
        assertNotNull(Start.module("ValneVelVideoTrimmer"));
        assertNotNull(Start.module("ValneVelVoiceOver"));
    }

    @Test
    public void mergeAddsTheVoiceToTheVideo() throws Exception {
        // The resolved value is the path of the merged file, which mp4parser then opens.
        Start.Result merged = Start.merge(TrimTest.CLIP, "src/test/resources/voice.aac");
        List<Track> tracks = MovieCreator.build((String) merged.value).getTracks();
        assertEquals("vide", tracks.get(0).getHandler());
        assertEquals("soun", tracks.get(1).getHandler());
        Start.Result cropped = Start.merge(TrimTest.CLIP, "src/test/resources/long.aac");
        // With the longer voice file, the sound track must last exactly 85 * 1024 units of its own
        // timescale, so the voice is cut rather than kept whole.
        assertEquals(85 * 1024, MovieCreator.build((String) cropped.value).getTracks().get(1).getDuration());
        // A missing audio file rejects with this code and leaves the value null.
        assertEquals("E_MERGE_VIDEO_AUDIO_IO_ERROR", Start.merge(TrimTest.CLIP, "missing.aac").code);
    }
}
