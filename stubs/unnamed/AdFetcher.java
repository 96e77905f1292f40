/*
 * Stand-in for the ad network's fetcher: the network is not rebuilt, so no URL gives an ad.
 */
package unnamed;

import java.util.Vector;

public final class AdFetcher {

	/**
	 * The ad's image and text, or null: the stand-in network has no ad.
	 */
	public static Vector fetch(String url) {
		return null;
	}
}
