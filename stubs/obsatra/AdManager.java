/*
 * Stand-in for the ad network's ad manager: the network is not rebuilt. There is never an ad, so
 * the start and exit ads hand on to the MIDlet at once and the game gets no banner.
 */
package obsatra;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

import com.dortavex.atc.ATCMidlet;

public final class AdManager {

	private final ATCMidlet midlet;

	public AdManager(ATCMidlet midlet, int appId, String stats, AdListener listener) {
		this.midlet = midlet;
	}

	public static AdManager getInstance(MIDlet midlet, int width, int height, Canvas canvas, AdListener listener, String appId) {
		return new AdManager(null, 0, null, listener);
	}

	public void showStartAd() {
		midlet.startMainApp();
	}

	public void showExitAd() {
		midlet.exitApp();
	}

	public void setAutoRequest(boolean autoRequest) {
	}

	public void setAdRequest(boolean adRequest) {
	}

	public void update(Canvas canvas) {
	}

	public int getBannerHeight() {
		return 0;
	}

	public void drawBanner(Graphics g, int x, int y) {
	}

	/**
	 * False: no full-screen ad was drawn.
	 */
	public boolean drawFullScreenAd(Graphics g) {
		return false;
	}

	public void pointerPressed(int x, int y) {
	}
}
