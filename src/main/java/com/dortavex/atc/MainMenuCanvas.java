/*
 * Draws the full-screen main menu with its logo, buttons and ad banner, and dispatches selections.
 * Taps go to every MenuButton and then to the AdPanel; a hit button later calls onMenuSelected
 * from its own thread. Play, more and exit act at once. Help and about instead set a pending
 * screen and switch paint into full-screen ad mode, and switchToPendingScreen opens that screen
 * once paintFullScreen returns false.
 */
package com.dortavex.atc;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import obsatra.AdPanel;
import obsatra.AdPanelListener;

public final class MainMenuCanvas extends Canvas
    implements IntroCallback, AdPanelListener {

    /**
     * The order fixes both the image file names and the index sent to onMenuSelected: 0 play, 1
     * help, 2 about, 3 more, 4 exit.
     */
    private final String menuItems[] = {
        "play", "help", "about", "more", "exit"
    };
    private final MenuButton menuButtons[];
    private final int menuCount;
    private Image bgImage;
    private Image logoImage;
    private AdPanel adPanel;
    /**
     * Both are static, so they outlast any one menu instance; menuState 6 means paint a
     * full-screen ad, and pendingScreen names the screen to open afterwards, -1 for none.
     */
    private static int menuState = 0;
    private static int pendingScreen = 0;
    private ATCMidlet midlet;

    public MainMenuCanvas(ATCMidlet midlet) {
        this.setFullScreenMode(true);
        int canvasWidth = getWidth();
        int canvasHeight = getHeight();

        this.midlet = midlet;

        adPanel = AdPanel.create(this.midlet, this.getWidth(), this.getHeight(), this, this, ATCMidlet.adsFlag);

        try {
            logoImage = Image.createImage("/res/mainmenu/logo.png");
            bgImage = Image.createImage("/res/general/bg.png");
        } catch (IOException e) {
            e.printStackTrace();
        }


        // With ASHA_501 the last item, exit, gets no button, and a Back command goes to midpStop
        // instead.
        if (ATCMidlet.ASHA_501) {
            menuCount = menuItems.length - 1;
            menuButtons = new MenuButton[menuCount];
            addCommand(new Command("Back", Command.BACK, 0));
            setCommandListener(new ExitCommandListener(this));
        } else {
            menuCount = menuItems.length;
            menuButtons = new MenuButton[menuCount];
        }



    }

    protected final void showNotify() {
        super.showNotify();

        // Buttons are rebuilt on every showNotify, so each return to the menu starts them
        // unpressed; row i sits at y = 110 + 36i, so i = 2 gives 182.
        for (int i = 0; i < this.menuCount; i++) {
            try {
                this.menuButtons[i] = new MenuButton(
                        Image.createImage("/res/mainmenu/" + this.menuItems[i] + ".png"),
                        Image.createImage("/res/mainmenu/" + this.menuItems[i] + "_press.png"), 0, 0, i, this);
            } catch (IOException e) {
                e.printStackTrace();
            }
            this.menuButtons[i].setPosition(71, (110 + (i * 36)));
        }


       
    }

    protected final void hideNotify() {
        Runtime.getRuntime().gc();
    }

    protected final void paint(Graphics g) {
        
        this.adPanel.setCanvas(this);
        g.drawImage(bgImage, 0, 0, 0);
        
        //this menuState is used for showing the add when user clcik on menu
        if (menuState != 6) {

            g.drawImage(logoImage,(this.getWidth() - logoImage.getWidth()) / 2,
                    20,
                    0);

            for (int i = 0; i < this.menuCount; i++) {
                this.menuButtons[i].paint(g);
            }
            this.adPanel.setFullScreen(false);

            this.adPanel.paint(g, 0 , 0);
        } 
        else{
            this.adPanel.setFullScreen(true);
            // A false result from paintFullScreen ends ad mode at once by opening the pending
            // screen.
            boolean adShown =  this.adPanel.paintFullScreen(g);
            if(!adShown){
                switchToPendingScreen();
            }

        }
    }

    protected final void pointerPressed(int x, int y) {
        for (int i = 0; i < this.menuCount; i++) {
            this.menuButtons[i].onPointer(x, y);
        }
        // The ad panel sees every tap, including ones a button already took.
        this.adPanel.pointerPressed(x , y);

    }

    public final void onMenuSelected(int index) {
        Runtime.getRuntime().gc();
        switch (index) {
            case 0:
                ATCMidlet.mDisplay.setCurrent(new AirTrafficCanvas());
                break;
            case 1:
                // Help and about only queue their screen; paint shows the full-screen ad first,
                // and then switchToPendingScreen opens IntroCanvas(2) for help or IntroCanvas(1)
                // for about.
                pendingScreen = 2;
                menuState = 6;
                repaint();
                break;
            case 2:
                pendingScreen = 3;
                menuState = 6;
                repaint();
                break;

            case 3:
                ATCMidlet.mMidlet.iOpenUrl(AppLinks.moreAppsUrl);
                break;

            case 4:
                ATCMidlet.mMidlet.midpStop();
                break;
        }

    }

    public final void refresh() {
        repaint();
    }

    //this method i.e switchToPendingScreen is used for refrshing screen after add page closed
    public final void switchToPendingScreen() {
        if (pendingScreen == 2) {
            ATCMidlet.mDisplay.setCurrent(new IntroCanvas(2));
        } else if(pendingScreen == 3){
            ATCMidlet.mDisplay.setCurrent(new IntroCanvas(1));
        }
        // Resetting lets the next paint draw the menu again, and a repeat call with pendingScreen
        // at -1 opens nothing.
        pendingScreen = -1;
        menuState = 0;
        this.repaint();
       
        
    }
    
    public final void refreshAgain() {
        repaint();
    }
}
