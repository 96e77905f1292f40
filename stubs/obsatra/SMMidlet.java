/*
 * Stand-in for the ad network's sample MIDlet: the network is not rebuilt. It shows the shipped
 * AdGameCanvas.
 */
package obsatra;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class SMMidlet extends MIDlet {

	public static SMMidlet midlet;

	public SMMidlet() {
		midlet = this;
	}

	protected void startApp() {
		Display.getDisplay(this).setCurrent(new AdGameCanvas());
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}
}
