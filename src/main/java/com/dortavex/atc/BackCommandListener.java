/*
 * Handles the intro canvas's Back command: whichever command fires, it reports menu selection 1 to
 * the canvas.
 */
package com.dortavex.atc;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

final class BackCommandListener implements CommandListener {

	private final IntroCanvas canvas;

	BackCommandListener(IntroCanvas canvas) {
		this.canvas = canvas;
	}

	public void commandAction(Command c, Displayable s) {
		canvas.onMenuSelected(1);
	}
}

// End of file
