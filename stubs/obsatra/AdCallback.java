/*
 * Stand-in for the ad network's callback type: the network is not rebuilt. The banner loader
 * calls onAdReady when an ad has arrived.
 */
package obsatra;

public interface AdCallback {

	public void onAdReady();
}
