package obsatra;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Canvas that shows an ad splash through update(true) and draw(g), or, once the splash is
 * inactive, a banner drawn at 0,0.
 */
public final class AdGameCanvas extends Canvas implements AdCallback {
	/*
	 * AdEngine instance for this canvas
	 */
	private AdEngine engine;
	/*
	 * A indicator that the splash screen is active (not the game)
	 */
	private boolean splashActive = true;

	/**
	 * Constructor
	 */
	public AdGameCanvas() {
		// Must come before AdEngine.create, so the engine receives the full-screen size.
		setFullScreenMode(true);
				
		/*
		 * Initialize the engine for this canvas
		 */
		engine = AdEngine.create(SMMidlet.midlet, 
				getWidth(), 
				getHeight(),
				this, 
				this, 
				"APP_ID_PLACEHOLDER");
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.microedition.lcdui.Canvas#paint(javax.microedition.lcdui.Graphics)
	 */
	protected void paint(Graphics g) {
	
		/*
		 * Fill screen with white color needed
		 */
		g.setColor(0xffffff);
		// Clearing first stops the previous frame from showing through areas the engine does not
		// draw.
		g.fillRect(0, 0, getWidth(), getHeight());
				
		/*
		 * Outside the splash screen draw the banner at a position
		 */
		if (!splashActive) { // draw banner in game with graphics object
			engine.draw(g, 0, 0);
		} else { // draw on splash screen
			engine.update(true);
			engine.draw(g);
		}
		
		
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.microedition.lcdui.Canvas#keyPressed(int)
	 */
	protected void keyPressed(int keyCode) {
		switch (keyCode) {
		// Select leaves the splash for the game, and turns splash mode on again from the game.
		case -5: // select key
			if (!splashActive) {
				splashActive = true;
			} else {
				splashActive = false;
			}
			break;
		}
		// Every key, select included, is forwarded to the engine before the repaint.
		engine.onKey(keyCode); // self monitor the key events
		repaint();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.microedition.lcdui.Canvas#pointerPressed(int, int)
	 */
	protected void pointerPressed(int x, int y) {
		engine.onPointer(x, y);
	}

	/**
	 * serviceRepaints makes this paint finish before the method returns.
	 */
	public void repaintNow() {
		repaint();
		serviceRepaints();
	}
	
	public void onAdReady() {
	}

}

// end of file
