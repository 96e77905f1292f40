/*
 * Timer tick that asks the splash canvas to repaint; it keeps no other state.
 */
package com.dortavex.atc;

import java.util.TimerTask;

final class CanvasRepaintTask extends TimerTask {

    private SplashCanvas canvas;

    public CanvasRepaintTask(SplashCanvas canvas) {
        this.canvas = canvas;
    }

    public void run() {
        canvas.repaint();
    }
}
