/*
 * Starts the game, sets the Asha 501 flag and only then reopens the main menu. It checks the
 * menu's buttons by pixel colour. It also checks that the help screen, a paused game and the menu
 * itself each hold exactly one Back command, which leads to the menu or, from the menu, out of the
 * MIDlet.
 */
package com.dortavex.atc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** On the Asha 501 the screens use Back commands in place of the back buttons. */
public class AshaTest {

    /**
     * Requires exactly one command, of type BACK, on the current screen. It fires the command
     * through the host as a soft key would, then waits up to two seconds for a screen of the given
     * class.
     */
    private static void back(Class<?> next) throws Exception {
        Displayable screen = Emulator.current();
        Command[] commands = Emulator.commands(screen);
        assertEquals(1, commands.length);
        assertEquals(Command.BACK, commands[0].getCommandType());
        Emulator.display().commandAction(commands[0], screen);
        assertTrue(Emulator.waitFor(() -> next.isInstance(Emulator.current()), 2000));
    }

    @Test
    public void menuHasFourButtonsAndEachScreenABackCommand() throws Exception {
        Emulator.startGame();
        // The flag is set after the start and before the menu is opened again, so the menu checked
        // below is created with the flag already on.
        ATCMidlet.ASHA_501 = true;
        ATCMidlet.mMidlet.startMainMenu();
        MainMenuCanvas menu = (MainMenuCanvas) Emulator.settle();
        Image screen = Emulator.shot(menu::paint);
        assertEquals(0xA03CB4, Emulator.pixel(screen, 120, 232));
        // At y 268, the spot other tests tap for exit, only the background colour shows, the same
        // one MainMenuTest finds around the about image; the menu's Back command, used in the last
        // step, stands in for it.
        assertEquals(0x14285A, Emulator.pixel(screen, 120, 268));

        Emulator.tap(120, 160);
        assertTrue(Emulator.waitFor(() -> Emulator.current() instanceof IntroCanvas, 2000));
        Emulator.settle();
        back(MainMenuCanvas.class);
        Emulator.settle();

        AirTrafficCanvas.paused = true;
        Emulator.tap(120, 125);
        assertTrue(Emulator.waitFor(() -> Emulator.current() instanceof AirTrafficCanvas, 2000));
        back(MainMenuCanvas.class);
        Emulator.settle();

        // Object.class matches any screen, so this wait only needs the command to have fired; the
        // next line checks that the MIDlet ended.
        back(Object.class);
        assertTrue(Emulator.waitFor(() -> !(MIDletBridge.getCurrentMIDlet() instanceof ATCMidlet), 2000));
    }
}
