package com.dortavex.atc;

/**
 * Plays the current sound with flag 0, then starts it once.
 */
final class DisableRefreshSyncTask implements Runnable {

    private final AirTrafficCanvas target;

    DisableRefreshSyncTask(AirTrafficCanvas target) {
        this.target = target;
    }

    public final void run() {
        target.soundPlayer.loadSound(target.currentSoundPath, 0);
        target.soundPlayer.startPlayback(1, target.soundPlayer.player);

    }
}
