package com.dortavex.atc;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Plane images and sprite, plus game state flags and counters.
 */
public final class PlaneSprite {
    
    Image planeImage;
    Image shadowImage;
    private Image crossPlaneImage;
    Sprite sprite;
    public static int planeWidth;
    int posX;
    int posY;
    int width;
    int height;
    int offset;
    public boolean landingScored;
    public boolean hit;
    public boolean exploding;
    public boolean paused;
    public boolean visible=true;
    public int lives;
    public int level = 1;
    public int score;
    public int bombs;
    public double speed =6;
    public double maxSpeed = 100;
    
    int frameCounter;

    public PlaneSprite(int planeType) {
        try {
            planeImage = Image.createImage("/res/game/plane/" + 0 + ".png");
            
            shadowImage = Image.createImage("/res/game/plane/plane2.png");
            
            crossPlaneImage = Image.createImage("/res/game/cplane.png");
            // The frame size equals the whole image, so the sprite has a single frame.
            sprite = new Sprite(planeImage, planeImage.getWidth(), planeImage.getHeight());
            
        } catch (IOException e) {
            e.printStackTrace();
        }

        // If a load above throws, planeImage can still be null, and this line throws
        // NullPointerException.
        planeImage.getHeight();
        // Static, so the most recently constructed plane sets the width for all.
        planeWidth = planeImage.getWidth();
        
        
    }
    public final int incrementCounter()
    {
        return ++this.frameCounter;
    }
    
    /**
     * Swaps in the cross image as a single frame and marks the plane not visible.
     */
    public final void switchToCrossPlane(boolean b){
        this.planeImage = crossPlaneImage;
        this.sprite.setImage(crossPlaneImage, crossPlaneImage.getWidth(), crossPlaneImage.getHeight());
        visible =false;
    }
}
