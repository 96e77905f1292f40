package com.dortavex.atc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;

import org.junit.Test;
import org.microemu.MIDletBridge;

import obsatra.AdGameCanvas;
import obsatra.SMMidlet;

/**
 * The ad sample screen's paint runs the full-screen check, which loads the ad image, and
 * select leaves the splash.
 */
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

        // Select leaves the splash for the game.
        MIDletBridge.getMIDletAccess(SMMidlet.midlet).getDisplayAccess().keyPressed(-5);
        assertTrue(Emulator.waitFor(() -> !Emulator.<Boolean>get(display.getCurrent(), "splashActive"), 2000));
    }
}
