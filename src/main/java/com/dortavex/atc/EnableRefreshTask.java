package com.dortavex.atc;

/**
 * Plays the current sound with flag 1, then starts it once.
 */
final class EnableRefreshTask implements Runnable {

    private final AirTrafficCanvas target;

    EnableRefreshTask(AirTrafficCanvas target) {
        this.target = target;
    }

    public final void run() {
        target.soundPlayer.loadSound(target.currentSoundPath, 1);
        target.soundPlayer.startPlayback(1, target.soundPlayer.player);

    }
}
