/*
 * An image button that hit-tests taps against its current image. A hit shows the press by swapping
 * to the pressed image or by raising the button 2 px, then asks the listener to repaint. It hands
 * off to a ButtonClickTask thread, which restores the look and reports the index. The
 * package-level static accessors are what that task uses.
 */
package com.dortavex.atc;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class  MenuButton {

    private Image normalImage;
    private Image pressedImage;
    private Image currentImage;
    private int x;
    private int y;
    private final int index;
    private final IntroCallback listener;

    public MenuButton(Image normalImage, Image pressedImage,int x, int y, int index, IntroCallback listener) {
        this.normalImage = normalImage;
        this.pressedImage = pressedImage;
        this.x = x;
        this.y = y;
        this.index = index;
        this.listener = listener;
        this.currentImage = this.normalImage;
    }

    public final boolean onPointer(int px, int py) {
        // Bounds are strict on all sides: at x = 71 with a 100 px image, px 72 to 170 hits while
        // 71 and 171 miss.
        if (px > this.x && px < this.x + this.currentImage.getWidth()) {
            if (py > this.y && py < this.y + this.currentImage.getHeight()) {
                // A tap while the button still shows pressed is taken, but selects nothing again.
                if (this.currentImage == this.pressedImage) {
                    return true;
                }
                // Without a pressed image the press is shown by raising the button 2 px, which
                // ButtonClickTask undoes; two quick taps raise it 4 px and start two tasks.
                if (this.pressedImage == null) {
                    this.y -= 2;
                } else {
                    this.currentImage = this.pressedImage;
                }
                IntroCallback callback = this.listener;
                this.currentImage.getWidth();
                this.currentImage.getHeight();
                callback.refresh();
                // Each hit that presses the button starts a thread that calls onMenuSelected once.
                new Thread(new ButtonClickTask(this)).start();
                return true;
            }
        }
        return false;
    }

    public final void paint(Graphics g) {
        g.drawImage(this.currentImage, this.x, this.y, 0);
    }

    /**
     * MainMenuCanvas places buttons here after building them at 0, 0.
     */
    public final void setPosition(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public final int getNormalWidth() {
        return this.normalImage.getWidth();
    }

    public final int getNormalHeight() {
        return this.normalImage.getHeight();
    }

    /**
     * These static accessors let ButtonClickTask read and change private state; the setters return
     * the value they store.
     */
    static Image getPressedImage(MenuButton menubutton) {
        return menubutton.pressedImage;
    }

    static int setYPos(MenuButton menubutton, int y) {
        return menubutton.y = y;
    }

    static int getYPos(MenuButton menubutton) {
        return menubutton.y;
    }

    static Image setCurrentImage(MenuButton menubutton, Image image) {
        return menubutton.currentImage = image;
    }

    static Image getNormalImage(MenuButton menubutton) {
        return menubutton.normalImage;
    }

    static Image getCurrentImage(MenuButton menubutton) {
        return menubutton.currentImage;
    }

    static IntroCallback getListener(MenuButton menubutton) {
        return menubutton.listener;
    }

    static int getIndex(MenuButton menubutton) {
        return menubutton.index;
    }
}
