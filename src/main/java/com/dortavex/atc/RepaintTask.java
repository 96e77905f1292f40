/*
 * Timer tick for the air traffic canvas: moves the planes, then repaints, and skips both while
 * AirTrafficCanvas.paused is set.
 */
package com.dortavex.atc;

import java.util.TimerTask;

final class RepaintTask extends TimerTask {

    private AirTrafficCanvas canvas;

    public RepaintTask(AirTrafficCanvas canvas) {
        this.canvas = canvas;
    }

    public void run() {
        if (!AirTrafficCanvas.paused) {
            canvas.updatePlanes();
            canvas.repaint();

        }
    }
}
