/*
 * Stand-in for the ad network's menu panel: the network is not rebuilt. There is never an ad, so
 * it draws nothing and the menu opens its screens at once.
 */
package obsatra;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public final class AdPanel {

	public static AdPanel create(MIDlet midlet, int width, int height, Canvas canvas, AdPanelListener listener, String appId) {
		return new AdPanel();
	}

	public static void setTouchDevice(boolean touch) {
	}

	public void setCanvas(Canvas canvas) {
	}

	public void setFullScreen(boolean fullScreen) {
	}

	public void paint(Graphics g, int x, int y) {
	}

	/**
	 * False: no full-screen ad was drawn.
	 */
	public boolean paintFullScreen(Graphics g) {
		return false;
	}

	public void pointerPressed(int x, int y) {
	}
}
