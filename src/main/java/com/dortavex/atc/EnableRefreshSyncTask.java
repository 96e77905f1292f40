package com.dortavex.atc;

final class EnableRefreshSyncTask implements Runnable {

    private final AirTrafficCanvas target;

    EnableRefreshSyncTask(AirTrafficCanvas target) {
        this.target = target;
    }

    public final void run() {
        target.soundPlayer.play(target.currentSoundPath, 1);
        target.soundPlayer.adjust(1, target.soundPlayer.level);
    }
}
