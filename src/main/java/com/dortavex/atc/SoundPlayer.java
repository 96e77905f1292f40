/*
 * Wraps MMAPI playback. loadSound builds and prefetches one player from a resource into the public
 * player field, freeing the previous one. startPlayback restarts whichever player it is given at
 * full volume. Media errors are printed and otherwise ignored.
 */
package com.dortavex.atc;

import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;

public final class SoundPlayer implements PlayerListener {

    public Player player = null;
    private int soundEnabled = 1;
    private VolumeControl volumeControl;

    public SoundPlayer(ATCMidlet midlet) {
    }

    public void startPlayback(int loopCount, Player player) {
        volumeControl= (VolumeControl) player.getControl("VolumeControl");
        volumeControl.setLevel(100);
        if (soundEnabled == 1) {
            try {
                
                // Stopping and rewinding to zero makes each call play from the start, even if the
                // sound is already running.
                player.stop();
                player.setMediaTime(0);
                player.setLoopCount(loopCount);
                player.start();
            } catch (Exception e) {
                System.out.println("play ex ==> " + e);
            }
        }
    }

    public void loadSound(String path, int type) {
        if (soundEnabled == 1) {
            try {
                String mime = "";
                // Type 0 means MP3 and 1 means AMR; the MIME type tells Manager how to decode the
                // stream.
                if (type == 0) {
                    mime = "audio/mp3";
                }
                if (type == 1) {
                    mime = "audio/amr";
                }

                // The old player is deallocated and closed before it is replaced, freeing its
                // media resources.
                if (player != null) {
                    player.deallocate();
                    player.close();
                }
                player = null;
                InputStream in = this.getClass().getResourceAsStream(path);
                player = Manager.createPlayer(in, mime);
                if (player != null) {
                    player.setLoopCount(1);
                    // Realizing and prefetching here moves the loading cost out of the later start
                    // call.
                    player.realize();
                    player.addPlayerListener(this);
                    player.prefetch();
                }

            } catch (Exception e) {
                e.printStackTrace();
                System.out.println("MediaException in my sound ==>" + e);
            }

        }

    }

    public static void stopPlayer(Player player) {
        try {
            player.stop();
        } catch (Exception ex) {
            System.out.println("stop ex==> " + ex);
        }
    }

    public void playerUpdate(Player player, String event, Object eventData) {
        if (event.equals(PlayerListener.END_OF_MEDIA)) {

        }
    }
}
