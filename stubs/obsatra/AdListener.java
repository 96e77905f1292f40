/*
 * Stand-in for the ad network's listener type: the network is not rebuilt. A marker that the
 * MIDlet and the game screen implement; nothing calls through it.
 */
package obsatra;

public interface AdListener {
}
