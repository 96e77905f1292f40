/*
 * Loads a plane's art into a Sprite and keeps per-plane fields that other game code reads and
 * writes directly.
 */
package com.dortavex.atc;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A plane: its images and sprite, its place, phase and parking slot, and the flags that hold,
 * load and send it.
 */
public final class PlaneSprite {
    
    Image planeImage;
    Image shadowImage;
    private Image crossPlaneImage;
    Sprite sprite;
    /**
     * Static, so every constructor overwrites it with its own image's width, and all planes share
     * the last value.
     */
    public static int planeWidth;
    int posX;
    int posY;
    int shadowY;
    int phase;
    int offset;
    public boolean held;
    public boolean sent;
    public boolean taxiing;
    public boolean loaded;
    public boolean visible=true;
    public int slot;
    public int leg = 1;
    public int order;
    public int type;
    public double speed =6;
    public double shadowX = 100;
    
    int frameCounter;

    public PlaneSprite(int planeType) {
        try {
            planeImage = Image.createImage("/res/game/plane/" + 0 + ".png");
            
            shadowImage = Image.createImage("/res/game/plane/plane2.png");
            
            crossPlaneImage = Image.createImage("/res/game/cplane.png");
            sprite = new Sprite(planeImage, planeImage.getWidth(), planeImage.getHeight());
            
        } catch (IOException e) {
            e.printStackTrace();
        }

        // If loading failed, planeImage is still null here and this line throws after the stack
        // trace prints.
        planeImage.getHeight();
        planeWidth = planeImage.getWidth();
        
        
    }
    /**
     * Pre-increment returns the new count, so the first call returns 1.
     */
    public final int incrementCounter()
    {
        return ++this.frameCounter;
    }
    
    /**
     * Swaps both the field and the sprite to the crossing image as one full-size frame, and marks
     * the plane not visible.
     */
    public final void switchToCrossPlane(boolean b){
        this.planeImage = crossPlaneImage;
        this.sprite.setImage(crossPlaneImage, crossPlaneImage.getWidth(), crossPlaneImage.getHeight());
        visible =false;
    }
}
