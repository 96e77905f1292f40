/*
 * Sends any command from the main menu, such as its Back command, to ATCMidlet.midpStop.
 */
package com.dortavex.atc;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

final class ExitCommandListener implements CommandListener {
    ExitCommandListener(MainMenuCanvas main) {

    }
    public final void commandAction(Command command, Displayable Displayable) {
        ATCMidlet.mMidlet.midpStop();
    }
}
