/*
 * Run as a Runnable, loads the canvas's current sound with flag 1 and then starts it playing once.
 */
package com.dortavex.atc;

final class EnableRefreshSyncTask implements Runnable {

    private final AirTrafficCanvas target;

    EnableRefreshSyncTask(AirTrafficCanvas target) {
        this.target = target;
    }

    public final void run() {
        target.soundPlayer.loadSound(target.currentSoundPath, 1);
        target.soundPlayer.startPlayback(1, target.soundPlayer.player);
    }
}
