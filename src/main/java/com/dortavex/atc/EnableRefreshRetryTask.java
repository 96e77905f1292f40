package com.dortavex.atc;

/**
 * Plays the current sound with flag 1, then adjusts by +1 at the current level.
 */
final class EnableRefreshRetryTask implements Runnable {

    private final AirTrafficCanvas target;

    EnableRefreshRetryTask(AirTrafficCanvas target) {
        this.target = target;
    }

    public final void run() {
        target.soundPlayer.play(target.currentSoundPath, 1);
        target.soundPlayer.adjust(1, target.soundPlayer.level);
    }
}
