package com.valnevel.serviceone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    @Test
    public void startShowsTheComponentAndHoldsBothModules() {
        assertEquals("LaneLite", Start.shown(Start.launch()).toString());
        assertNotNull(Start.module("ValneVelVideoTrimmer"));
        assertNotNull(Start.module("ValneVelVoiceOver"));
    }
}
