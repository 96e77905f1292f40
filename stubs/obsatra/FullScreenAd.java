/*
 * Stand-in for the ad network's full-screen ad: the network is not rebuilt, so there is no ad to
 * show.
 */
package obsatra;

public final class FullScreenAd {

	public void show(boolean visible) {
	}
}
