package obsatra;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import unnamed.AdFetcher;

/**
 * Fetches from the ad URL twice. The first result fills the banner, and the second fills the
 * second banner.
 */
final class AdBannerLoader implements Runnable{
	
	private final AdEngine engine;
	
	AdBannerLoader(AdEngine engine) {
		this.engine = engine;
	}
	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		try {
			Vector v = AdFetcher.fetch(AdEngine.getAdUrl(engine));
			if (v != null) {
				AdEngine.setBannerImage(engine, (Image) v.elementAt(0));
				// Images taller than the banner are scaled to the banner height and keep their
				// width. For example, 240x60 with a banner height of 50 becomes 240x50. The scaled
				// image takes the first fetch's place, so the banner set from it again below keeps it.
				if (AdEngine.getBannerImage(engine).getHeight() > AdEngine.getBannerHeight(engine)) {
					AdEngine.setBannerImage(engine,AdEngine.scaleImage(AdEngine.getBannerImage(engine), AdEngine.getBannerImage(engine).getWidth(), AdEngine.getBannerHeight(engine)));
					v.setElementAt(AdEngine.getBannerImage(engine), 0);
				}
				AdEngine.setBannerText(engine,(String) v.elementAt(1));
				// onAdReady can fire twice per run, once for each fetch that returns data.
				AdEngine.getCallback(engine).onAdReady();
			}
			Vector v1 = AdFetcher.fetch(AdEngine.getAdUrl(engine));
			if (v1 != null) {
				// Below the banner limit, the first fetch's image and text, where it gave any, are
				// assigned again.
				if (v != null && AdEngine.getBannerIndex(engine) < AdEngine.getBannerLimit(engine)) {
					AdEngine.setBannerImage(engine, (Image) v.elementAt(0));
					AdEngine.setBannerText(engine, (String) v.elementAt(1));
				}
				AdEngine.setSecondBannerImage(engine, (Image) v1.elementAt(0));
				AdEngine.setSecondBannerText(engine, (String) v1.elementAt(1));
				AdEngine.getCallback(engine).onAdReady();
			}
		} catch (Exception e) {
		}
		// Repaint the screen for the new banner
		AdEngine.getCanvas(engine).repaint();
	}

}
// end of file
