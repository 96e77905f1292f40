package com.dortavex.atc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;

import org.junit.Test;

import obsatra.AdGameCanvas;
import obsatra.SMMidlet;

/** Job 10: the ad sample screen's paint runs the full-screen check, which loads the ad image. */
public class AdGameTest {

    @Test
    public void adSampleScreenPaintsAndItsImageLoaderRuns() throws Exception {
        Emulator.start("obsatra.SMMidlet");
        Display display = Display.getDisplay(SMMidlet.midlet);
        assertTrue(Emulator.waitFor(() -> display.getCurrent() instanceof AdGameCanvas, 2000));
        Object engine = Emulator.get(display.getCurrent(), "engine");
        assertTrue(Emulator.waitFor(() -> Emulator.get(engine, "imageLoader") != null, 2000));
        Thread loader = Emulator.get(engine, "imageLoader");
        loader.join(2000);
        assertFalse(loader.isAlive());
    }
}
