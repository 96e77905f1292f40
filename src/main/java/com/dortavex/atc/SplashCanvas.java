/*
 * Shows the launch screen, repainted by a one-second timer: the first two paints show the logo on
 * black, and later ones show the splash scaled to the screen. Once showPrompt is set and more than
 * promptDelay paints have passed, a bar appears at the bottom, and a key or tap stops the timer
 * and opens the main menu. ATCMidlet may set showPrompt from its ad-check thread while this canvas
 * is already showing.
 */
package com.dortavex.atc;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import obsatra.AdPanel;
import unnamed.ImageUtil;

public final class SplashCanvas extends Canvas {

    private int screenHeight;
    private int screenWidth;
    private Timer repaintTimer;
    /**
     * Static, so it is shared by all instances and replaced by each new one.
     */
    private static Image splashImage;
    private Image logoImage;
    private Image badgeImage;
    private ATCMidlet midlet;
    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private int frameCount = 0;
    public boolean showPrompt = false;
    private int promptDelay;
    
    public SplashCanvas(ATCMidlet midlet,boolean showPrompt){
        promptDelay = 5;
        this.setFullScreenMode(true);
        this.showPrompt = showPrompt;
        this.midlet = midlet;
        screenHeight = this.getHeight();
        screenWidth = this.getWidth();
        
        // Any load or scale failure is swallowed; the null checks in paint skip a missing splash
        // or logo.
        try {

            splashImage = Image.createImage("/res/general/splash.png");
            logoImage = Image.createImage("/res/general/logo.png");
            badgeImage = Image.createImage("/res/general/tt.png");


            System.out.println("scale image");
            splashImage = ImageUtil.scale(splashImage, screenWidth, screenHeight);
        } catch (Exception exp) {
        }

        if (repaintTimer == null) {
            repaintTimer = new Timer();
            // CanvasRepaintTask runs at once and then every 1000 ms until cancelTimer.
            repaintTimer.schedule(new CanvasRepaintTask(this), 0, 1000);

        }

    }

    private void cancelTimer() {
        System.out.println("call logo");
        if (repaintTimer != null) {
            repaintTimer.cancel();
            repaintTimer = null;
        }

    }

    public final void paint(Graphics g) {
        
        g.setFont(font);
        // frameCount counts paint calls of any cause, so the thresholds below count paints, not
        // seconds.
        frameCount++;
        g.setColor(0xffffff);
        g.fillRect(0, 0, screenWidth, screenHeight);
        if((splashImage!= null) && frameCount > 2)
        {
            g.drawImage(splashImage,(this.getWidth()/2), 0, Graphics.TOP | Graphics.HCENTER);
        }
        if (frameCount <= 2) {
            if (logoImage != null) {
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, getWidth(), getHeight());
                g.drawImage(logoImage, this.getWidth() / 2, this.getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
            }

        }
        
        // With promptDelay 5 the prompt appears from the sixth paint. Screens wider than 128 px
        // get the badge in a bar the font height plus 20 tall; narrower ones get text in a bar the
        // font height plus 5 tall.
        if(showPrompt && frameCount > promptDelay){
                if(screenWidth > 128){
                    g.setColor(0x000000);
                    g.fillRect(0, screenHeight - (font.getHeight() + 20), screenWidth, font.getHeight() + 20);
                    g.setColor(0xffffff);
                    g.drawImage(badgeImage, screenWidth / 2, screenHeight - (font.getHeight() + 20), Graphics.TOP | Graphics.HCENTER);
                }
                else{
                    g.setColor(0x000000);
                    g.fillRect(0, screenHeight - (font.getHeight() + 5), screenWidth, font.getHeight() + 5);
                    g.setColor(0xffffff);
                    g.drawString("Press Any Key", screenWidth / 2, screenHeight - (font.getHeight() + 8), Graphics.TOP | Graphics.HCENTER);    

                }
        }
    }

    protected final void pointerPressed(int x, int y) {
        // Any tap marks the device as touch for AdPanel, even before the prompt is live.
        AdPanel.setTouchDevice(true);
        if(frameCount > promptDelay && showPrompt){
            cancelTimer();
            splashImage = null;
            logoImage = null;
            badgeImage = null;
            midlet.startMainMenu();
        }
    }
    protected final void keyPressed(int keyCode){
         // Keys pass the same gate as taps but leave the images in place.
         if(frameCount > promptDelay && showPrompt){
            cancelTimer();
            midlet.startMainMenu();
         }
                
    }
}
