/*
 * Shows the about or help screen over a background, with a back control and an ad banner drawn on
 * top. Images are loaded in showNotify and partly dropped in hideNotify, so painting and pointer
 * handling rely on the canvas having been shown. The on-screen back button, or on ASHA_501 devices
 * a Back command, ends in onMenuSelected(1), which opens the main menu.
 */
package com.dortavex.atc;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import obsatra.AdCallback;
import obsatra.AdEngine;
import unnamed.ImageUtil;

public final class IntroCanvas extends Canvas
implements IntroCallback, AdCallback {

    private Image aboutImage;
    private Image helpImage;
    private Image bgImage;
    private Image privacyImage;
    /**
     * ABOUT_MODE (1) or HELP_MODE (2); any other value draws only background, button and ad.
     */
    private int screenMode;
    private MenuButton backButton;
    private AdEngine adEngine;
    private int lastPointerY;
    private int scrollOffset;
    private int povetScope = 0;
    private static int ABOUT_MODE = 1;
    private static int HELP_MODE = 2;

    public IntroCanvas(int screenMode) {
        setFullScreenMode(true);
        adEngine = AdEngine.create(ATCMidlet.mMidlet, getWidth(), getHeight(), this, this, ATCMidlet.adsFlag);
        this.screenMode = screenMode;
    }

    protected void showNotify() {
        super.showNotify();
        // An exception here skips every later load in the block, so those images stay unset.
        try {
            bgImage = Image.createImage("/res/general/bg.png");
            if (!ATCMidlet.ASHA_501) {
                backButton = new MenuButton(Image.createImage("/res/general/backun.png"), Image.createImage("/res/general/backp.png"), 195, 355, 1, this);
                backButton.setPosition(getWidth() - backButton.getNormalWidth(), getHeight() - backButton.getNormalHeight());
            } else {
                addCommand(new Command("Back", Command.BACK, 0));
                setCommandListener(new BackCommandListener(this));
            }
            // Scaled to 80% of width and 40% of height: on a 240x320 screen this gives 192x128,
            // and the privacy image 192x32.
            aboutImage = ImageUtil.scale(Image.createImage("/res/general/aboutimage.png"), (80 * getWidth()) / 100, (40 * getHeight()) / 100);
            privacyImage = ImageUtil.scale(Image.createImage("/res/general/privacyPolicy.png"), (80 * getWidth()) / 100, (10 * getHeight()) / 100);
            if (screenMode == HELP_MODE) {
                helpImage = Image.createImage("/res/general/help.png");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Frees the background, help image and button, which showNotify creates again; the about and
     * privacy images and the ad engine are kept.
     */
    protected void hideNotify() {
        super.hideNotify();
        bgImage = null;
        helpImage = null;
        backButton = null;
    }

    protected void paint(Graphics g) {
        g.drawImage(bgImage, 0, 0, 0);
        if (screenMode == ABOUT_MODE) {
            g.drawImage(aboutImage, getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
            // Placed directly under the about image: on a 320-pixel-high screen with a 128-pixel
            // image, its top is at 160 + 64 = 224.
            g.drawImage(privacyImage, getWidth() / 2, (getHeight() / 2 + aboutImage.getHeight() / 2), Graphics.TOP | Graphics.HCENTER);
        } else if (screenMode == HELP_MODE) {
            g.drawImage(helpImage, getWidth() / 2, getHeight() / 2, Graphics.VCENTER | Graphics.HCENTER);
        }
        if (!ATCMidlet.ASHA_501) {
            backButton.paint(g);
        }
        adEngine.update(false);
        adEngine.draw(g,0,0);
    }

    protected void pointerPressed(int x, int y) {
        if (!ATCMidlet.ASHA_501) {
            backButton.onPointer(x, y);
        }
        lastPointerY = y;
        // Open the privacy policy when its image is tapped
        if (screenMode == ABOUT_MODE) {
            // Same box as in paint: in the 240x320 example, x must lie strictly between 24 and 216
            // and y between 224 and 256.
            int y1 = getHeight() / 2 + aboutImage.getHeight() / 2;
            int x1 = (getWidth() - privacyImage.getWidth()) / 2;
            if (x > x1 && x < getWidth() - x1 && y > y1 && y < y1 + privacyImage.getHeight()) {
                ATCMidlet.mMidlet.iOpenUrl(AppLinks.privacyUrl);
            }
        }
        this.adEngine.onPointer(x, y);

    }

    protected void pointerDragged(int x, int y) {
        int sign = y - lastPointerY;
        lastPointerY = y;
        int checkVal = scrollOffset + sign;
        // A drag is kept only if the offset lands between 1 and 9: from 5, a move of +3 gives 8
        // and is stored, +6 gives 11 and is dropped.
        if (checkVal > 0 && checkVal < 10) {
            scrollOffset = checkVal;
        }
        if (checkVal < 0 && checkVal > getHeight()) {
            scrollOffset = checkVal;
        }
        repaint();
    }

    public void onMenuSelected(int menuIndex) {
        switch (menuIndex) {
            // Index 1 comes from BackCommandListener and leaves for the main menu.
            case 1: {
                ATCMidlet.mMidlet.startMainMenu();
            }
        }
    }

    public void repaintNow() {
    }

    public void onAdReady() {
    }

    public void refresh() {
        repaint();
    }
}
