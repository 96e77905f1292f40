/*
 * Fetches one ad from the engine's ad URL and stores element 0 as its image and element 1 as its
 * text.
 */
package obsatra;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import unnamed.AdFetcher;

final class AdImageLoader implements Runnable{

	private final AdEngine engine;

	AdImageLoader(AdEngine engine) {
		this.engine = engine;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		try {
			Vector v = AdFetcher.fetch(AdEngine.getAdUrl(engine));
			if (v != null) {
				AdEngine.setAdImage(engine, (Image) v.elementAt(0));
				AdEngine.setAdText(engine, (String) v.elementAt(1));
			}
		} catch (Exception e) {
		}
		// This runs even after a null result or an exception, so the canvas always redraws.
		AdEngine.getCanvas(engine).repaint();
	}
}
//end of file
