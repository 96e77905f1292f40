package com.dortavex.atc;

/**
 * Plays the current sound with flag 0, then adjusts by +1.
 */
final class DisableRefreshTask implements Runnable {

    private final AirTrafficCanvas target;

    DisableRefreshTask(AirTrafficCanvas target) {
        this.target = target;
    }

    public final void run() {
        target.soundPlayer.play(target.currentSoundPath, 0);
        target.soundPlayer.adjust(1, target.soundPlayer.level);
    }
}
