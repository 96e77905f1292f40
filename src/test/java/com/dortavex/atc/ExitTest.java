package com.dortavex.atc;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Menu exit ends the MIDlet, and the host's launcher takes over. */
public class ExitTest {

    @Test
    public void menuExitEndsTheMidlet() throws Exception {
        Emulator.startGame();
        ATCMidlet.mMidlet.startMainMenu();
        Emulator.settle();
        Emulator.tap(120, 268);
        assertTrue(Emulator.waitFor(() -> !(MIDletBridge.getCurrentMIDlet() instanceof ATCMidlet), 2000));
    }
}
