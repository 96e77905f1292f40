package com.dortavex.atc;

/**
 * Plays the current sound with flag 0, then adjusts by +1 at the current level.
 */
final class DisableRefreshSyncTask implements Runnable {

    private final AirTrafficCanvas target;

    DisableRefreshSyncTask(AirTrafficCanvas target) {
        this.target = target;
    }

    public final void run() {
        target.soundPlayer.play(target.currentSoundPath, 0);
        target.soundPlayer.adjust(1, target.soundPlayer.level);

    }
}
