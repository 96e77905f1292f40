/*
 * Starts the game with the JAD's IOF line set to No while the ads-flag request fails at once. It
 * then checks that CheckADD is stored as "Yes" and that the start shows the prompting splash. A
 * key pressed after enough frames must open the menu, and a tap on the exit spot that ExitTest
 * uses must end the MIDlet.
 */
package com.dortavex.atc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Start and exit in ads mode: IOF "No" stores the flag, and start and exit go through the ad manager. */
public class AdsModeTest {

    @Test
    public void iofNoStartsThroughTheAdManagerAndExitsThroughIt() throws Exception {
        Emulator.startGame("IOF", "No");
        assertEquals("Yes", SettingsStore.readValue("CheckADD"));
        assertTrue(Emulator.waitFor(() -> Emulator.current() instanceof SplashCanvas, 2000));
        SplashCanvas splash = (SplashCanvas) Emulator.current();
        assertTrue(splash.showPrompt);
        // More than five painted frames must pass before the key, because StartTest shows that an
        // earlier key leaves the splash in place.
        assertTrue(Emulator.waitFor(() -> Emulator.<Integer>get(splash, "frameCount") > 5, 10000));
        Emulator.display().keyPressed(Canvas.KEY_NUM5);
        assertTrue(Emulator.waitFor(() -> Emulator.current() instanceof MainMenuCanvas, 2000));
        Emulator.settle();
        Emulator.tap(120, 268);
        assertTrue(Emulator.waitFor(() -> !(MIDletBridge.getCurrentMIDlet() instanceof ATCMidlet), 2000));
    }
}
