/*
 * Animates a 4-pixel-wide vertical bar that empties under the label Unloading, refills under
 * Loading, then shows Ready. Each draw call advances the animation, so the caller's repaint rate
 * sets its speed.
 */
package com.dortavex.atc;

import javax.microedition.lcdui.Graphics;

public final class LoadingBar {

    private int height;
    private int x;
    private int y;
    private int fillHeight;
    private int color;
    public boolean ready;
    private int stage;
    private int frameDelay[] = new int[2];
    private String label = "Unloading";

    public LoadingBar(int barHeight,int planeWidth,int xPos, int yPos) {
        this.height = barHeight;
        fillHeight = height;
        // Horizontal centre of the plane.
        x = xPos + planeWidth / 2;
        y = yPos;
        color = 0xFFFF00;

    }

    public void draw(Graphics g) {

        if (!ready) {
            g.setColor(color);
            g.fillRect(x, y, 4, fillHeight);
            g.setColor(0xffffff);
            g.drawRect(x, y, 4, height);
            g.drawString(label, x + 4, y + height / 2, 0);
            // One 2-pixel step every four draws: the counter goes 0, 1, 2, then at 3 steps and
            // resets. A 10-pixel bar takes five steps down, five up and one more to set ready.
            if (frameDelay[0] > 2) {
                if ((fillHeight + y) > y && stage == 0) {
                    fillHeight -= 2;
                } else if ((fillHeight + y) < (y + height)) {
                    stage = 1;
                    color = 0xADFF2F;
                    fillHeight += 2;
                    label = "Loading";
                } else {
                    ready = true;
                }
                frameDelay[0] = 0;
            } else {
                frameDelay[0]++;
            }
        } else {
            g.setColor(0xFFFF00);
            g.drawString("Ready", x + 4, y + height / 2, 0);

        }
    }
}
