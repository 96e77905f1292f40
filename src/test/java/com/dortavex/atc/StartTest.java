package com.dortavex.atc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/** Job 1: the default start, with the ads-flag stand-in answering No. */
public class StartTest {

    @Test
    public void splashPromptsAndAKeyAfterTheDelayOpensTheMenu() throws Exception {
        HttpServer server = Emulator.adsFlagServer("No");
        Emulator.start("com.dortavex.atc.ATCMidlet");
        assertTrue(Emulator.waitFor(() -> Emulator.current() instanceof SplashCanvas, 5000));
        SplashCanvas splash = (SplashCanvas) Emulator.current();
        assertTrue(splash.showPrompt);
        assertEquals("", SettingsStore.readValue("CheckADD"));

        Emulator.display().keyPressed(Canvas.KEY_NUM5);
        assertSame(splash, Emulator.settle());

        // The splash image is drawn from the third paint on, scaled to the whole screen.
        assertTrue(Emulator.waitFor(() -> Emulator.<Integer>get(splash, "frameCount") > 5, 10000));
        Image screen = Emulator.shot(splash::paint);
        assertEquals(0xF08C14, Emulator.pixel(screen, 0, 0));
        assertEquals(0xF08C14, Emulator.pixel(screen, 239, 200));
        Emulator.display().keyPressed(Canvas.KEY_NUM5);
        assertTrue(Emulator.waitFor(() -> Emulator.current() instanceof MainMenuCanvas, 2000));
        server.stop(0);
    }
}
