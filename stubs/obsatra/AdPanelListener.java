/*
 * Stand-in for the ad network's panel listener type: the network is not rebuilt. A marker that
 * the main menu implements; nothing calls through it.
 */
package obsatra;

public interface AdPanelListener {
}
