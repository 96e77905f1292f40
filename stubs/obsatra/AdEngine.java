/*
 * Stand-in for the ad network's engine: the network is not rebuilt. It starts the shipped loaders
 * (AdBannerLoader, FullScreenAdCheck, AdImageLoader), each once on its own thread, and draws what
 * they set; with the stand-in AdFetcher they never get an ad.
 */
package obsatra;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import unnamed.ImageUtil;

public final class AdEngine {

	private final Canvas canvas;
	private final AdCallback callback;
	private final String serverId;
	private final int bannerHeight;
	/** The stand-in network has no ad server, so the URL is empty. */
	private final String adUrl = "";
	/** No full-screen ad is ever stored. */
	private String storedId;
	private int bannerIndex;
	private int bannerLimit;
	private Image bannerImage, secondBannerImage, adImage;
	private String bannerText, secondBannerText, adText;
	Thread bannerLoader, adCheck, imageLoader;

	private AdEngine(Canvas canvas, AdCallback callback, String appId, int height) {
		this.canvas = canvas;
		this.callback = callback;
		this.serverId = appId;
		this.bannerHeight = height / 10;
	}

	public static AdEngine create(MIDlet midlet, int width, int height, Canvas canvas, AdCallback callback, String appId) {
		return new AdEngine(canvas, callback, appId, height);
	}

	/**
	 * true: the splash's full-screen ad check; false: the banner.
	 */
	public void update(boolean splash) {
		if (splash) {
			if (adCheck == null) {
				adCheck = start(new FullScreenAdCheck(this, false, 0));
			}
		} else if (bannerLoader == null) {
			bannerLoader = start(new AdBannerLoader(this));
		}
	}

	public void draw(Graphics g, int x, int y) {
		if (bannerImage != null) {
			g.drawImage(bannerImage, x, y, 0);
		}
	}

	public void draw(Graphics g) {
		if (adImage != null) {
			g.drawImage(adImage, canvas.getWidth() / 2, canvas.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
		}
	}

	public void onKey(int keyCode) {
	}

	public void onPointer(int x, int y) {
	}

	private static Thread start(Runnable loader) {
		Thread thread = new Thread(loader);
		thread.start();
		return thread;
	}

	static String getAdUrl(AdEngine engine) {
		return engine.adUrl;
	}

	static Image getBannerImage(AdEngine engine) {
		return engine.bannerImage;
	}

	static void setBannerImage(AdEngine engine, Image image) {
		engine.bannerImage = image;
	}

	static void setBannerText(AdEngine engine, String text) {
		engine.bannerText = text;
	}

	static void setSecondBannerImage(AdEngine engine, Image image) {
		engine.secondBannerImage = image;
	}

	static void setSecondBannerText(AdEngine engine, String text) {
		engine.secondBannerText = text;
	}

	static int getBannerHeight(AdEngine engine) {
		return engine.bannerHeight;
	}

	static int getBannerIndex(AdEngine engine) {
		return engine.bannerIndex;
	}

	static int getBannerLimit(AdEngine engine) {
		return engine.bannerLimit;
	}

	static void setAdImage(AdEngine engine, Image image) {
		engine.adImage = image;
	}

	static void setAdText(AdEngine engine, String text) {
		engine.adText = text;
	}

	static String getServerId(AdEngine engine) {
		return engine.serverId;
	}

	static String getStoredId(AdEngine engine) {
		return engine.storedId;
	}

	static AdCallback getCallback(AdEngine engine) {
		return engine.callback;
	}

	static Canvas getCanvas(AdEngine engine) {
		return engine.canvas;
	}

	static Image scaleImage(Image image, int width, int height) {
		return ImageUtil.scale(image, width, height);
	}

	static FullScreenAd getFullScreenAd(AdEngine engine) {
		return new FullScreenAd();
	}

	static void loadFullScreenAd(AdEngine engine) {
		if (engine.imageLoader == null) {
			engine.imageLoader = start(new AdImageLoader(engine));
		}
	}
}
