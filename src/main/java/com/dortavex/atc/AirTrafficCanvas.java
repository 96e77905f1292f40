/*
 * Runs a round of an air-traffic game on a full-screen MIDP canvas: planes descend onto the
 * runway, roll and taxi up into the lowest free of four parking slots, wait there for a
 * LoadingBar, and after the player taps them and picks buttons on an info board, taxi back out and
 * take off down the screen. Each plane carries a numbered phase; updatePlanes moves every plane
 * one step per call, hands taxiing to taxiPlane and moveToTakeoff, then checks every pair of
 * planes for a crash or for one that must wait. pointerPressed selects planes, sends taps to
 * infoButtonsAction while the board is open, toggles pause, leaves or restarts the game, and
 * passes every tap to the ad manager. paint draws the scene from the same fields, also writes the
 * upper slot positions and runs the explosion, and moves gameState from 0 (play) to 6 (full-screen
 * ad), after which showResult sets 2 (score board). A Timer runs a RepaintTask every 100 ms;
 * hideNotify stops it and the sound player, and showNotify rebuilds both.
 */
package com.dortavex.atc;

import java.io.IOException;
import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import unnamed.ImageUtil;

/**
 * Also serves as the AdListener handed to obsatra.AdManager in the constructor. Most state is per
 * instance, but screenWidth, screenHeight and paused are static, so they are shared with every
 * canvas, including the fresh one created on restart.
 */
public final class AirTrafficCanvas extends Canvas implements CommandListener, obsatra.AdListener {

        /**
         * Set from the canvas size after full-screen mode is switched on. Every layout value below
         * is derived from them, and because they are static a newly built canvas overwrites them
         * for all.
         */
        public static int screenWidth, screenHeight;  // Screen width,height
        /**
         * Created in the constructor and again in showNotify, cancelled and cleared in hideNotify,
         * so at most one repaint schedule runs while the canvas is shown.
         */
        private Timer refreshTimer;
        /**
         * 0 while playing, 6 while the full-screen ad follows a crash, 2 for the score board.
         * paint picks what to draw from it, and pointerPressed decides whether the bottom-left tap
         * pauses (0) or restarts (any other value).
         */
        private byte gameState;
        private Image runwayImage, textImage;
        private Image towerImage;
        private Image pollImages[];
        private Image planeImage;
        /**
         * menuImages holds pause, resume and try-again in that order, so pauseState 0 or 1 indexes
         * the first two. infoImages holds one board image per plane type, and index 2 is the upper
         * button shown for a type-1 plane.
         */
        private Image boardImage, backgroundImage, circleImage, crashImage, backImage,
                pausedImage, shedImage, goImage, menuImages[] = new Image[3],
                infoImages[] = new Image[3];
        /**
         * Cut into six equal frames across crash.png; paint steps through them after a crash.
         */
        private Sprite explosionSprite;
        private int runwayX, runwayY;
        private int towerX;
        private int groundY, tower2X, tower2Y, textX, textY;
        private int runwayHeight, runwayWidth, towerHeight, towerWidth;
        /**
         * Slot positions. pollY[0] is set in the constructor and pollY[1..3] are written by paint,
         * each pollSpacing above the one before, so slot 0 is the lowest. pollX is never assigned
         * here and stays 0.
         */
        private int pollX[], pollY[], pollSpacing;
        private int maxPolls = 4;
        private int planeHeight, planeWidth;
        private int selectedPlaneType, selectedPlane;
        /**
         * Occupied flag per parking slot: set when a plane reaches x 0 in phase 5, cleared when
         * that plane leaves its lane in phase 7, and read by taxiPlane to skip taken slots.
         */
        private boolean parkp[] = new boolean[4];
        private int explosionX, explosionY;
        /**
         * Indexed by plane type. True while the board for that type is open; paint draws the board
         * whenever the selected type's entry is true, and infoButtonsAction clears it when the
         * board closes.
         */
        private boolean typeUsed[] = new boolean[3];
        /**
         * speeds[0], 5 px per tick, is the step for every roll and taxi move made by this class.
         */
        private int speeds[] = new int[3];
        /**
         * Set by the collision check and never cleared; while it is true each paint advances the
         * explosion until the game leaves play.
         */
        private boolean crashed;
        /**
         * Five slots; a null entry is free and spawnPlane fills the lowest one. Only the takeoff
         * code sets an entry back to null.
         */
        private PlaneSprite planes[];
        private int planeCount = 5;
        /**
         * collison marks a plane that was i in an overlapping pair, collison2 one that was j. Both
         * are set on every overlap and again on some holds, and the release branch frees a plane
         * only through the flag of the side it was held on.
         */
        private boolean collison[] = new boolean[planeCount];
        private boolean collison2[] = new boolean[planeCount];
        /**
         * y at which a descending plane stops and counts as landed.
         */
        private int parkLimitY;
        /**
         * x at which a landed plane stops rolling left before it turns.
         */
        private int landingLimitX;
        /**
         * One LoadingBar per parking slot, created when a plane finishes parking and removed when
         * the type-0 button sends the plane off; parkData reads its ready flag.
         */
        private LoadingBar rld[] = new LoadingBar[maxPolls];
        /**
         * Set true by paint while pauseState is 1 and false on resume; showNotify sets it again
         * from pauseState because it is shared.
         */
        public static boolean paused;
        private Command backCommand;
        /**
         * Set to 1 when the explosion ends; showResult turns it into the next gameState and then
         * resets it to -1.
         */
        private int pendingState;
        private obsatra.AdManager hud;
        /**
         * Each landing and each takeoff adds 1 to its counter and 100 to score; paint shows all
         * three.
         */
        private int landCount, takeoffCount, score;
        /**
         * Set to null in hideNotify and rebuilt in showNotify, so it has no value while the canvas
         * is hidden.
         */
        SoundPlayer soundPlayer = new SoundPlayer(ATCMidlet.mMidlet);
        private String landSoundPath = "/sound/land.mp3";
        /**
         * Selects what playSound does: 0 stops, 1 landing, 2 takeoff, 3 crash. Callers compare
         * before assigning, so the same sound is not restarted on every tick.
         */
        private int soundIndex;
        String currentSoundPath = "";
        /**
         * planescreated counts every plane spawnPlane adds; taxiDistance grows by each taxi step
         * in phase 3 and is reset to 0 when a plane turns into its slot.
         */
        private int planescreated, taxiDistance;
        private boolean takeoffScored;

        /**
         * Shared by both orders of a pair, and by no other pair, because it is indexed by
         * (1 << i) | (1 << j). With five plane slots the index stays within 3..24.
         */
        private boolean[] collisionMatrix = new boolean[100];
        /**
         * Set to 1 by the type-0 button and never reset here; checkParking acts only once it is 1.
         */
        private int clickOnPlane;
        /**
         * While true, the next tap goes to infoButtonsAction instead of plane hit-testing;
         * infoButtonsAction clears it.
         */
        private boolean boardOpen;
        /**
         * Counts paint calls since the explosion started; explosionFrame is the sprite frame it
         * maps to.
         */
        private int explosionFrameCount;
        private int explosionFrame;
        /**
         * 0 while playing, 1 while paused; it indexes menuImages for the bottom-left button.
         */
        private int pauseState;

        /**
         * Order matters: full-screen mode before the size is read, images before their sizes,
         * sizes before the layout, the planes array before the first spawn, and the repaint timer
         * last, so the first tick finds everything built.
         */
        public AirTrafficCanvas() {

                // Must come before getWidth and getHeight, because full-screen mode changes the
                // size a Canvas reports.
                setFullScreenMode(true);

                //***********************************   Width Height   ***************************** 
                screenWidth = this.getWidth();
                screenHeight = this.getHeight();
                hud = obsatra.AdManager.getInstance(ATCMidlet.mMidlet, screenWidth, screenHeight, this, this, ATCMidlet.adsFlag);
                hud.setAutoRequest(false);
                soundPlayer.loadSound(landSoundPath, 0);
                
                // The sizes read right after come from runwayImage, towerImage and planeImage, so
                // these must have loaded.
                loadImages();
//*******************************************   loadImages Image Height Width ***************************
                runwayHeight = runwayImage.getHeight();
                runwayWidth = runwayImage.getWidth();

                towerHeight = towerImage.getHeight();
                towerWidth = towerImage.getWidth();

                planeHeight = planeImage.getHeight();
                planeWidth = planeImage.getWidth();

                pollX = new int[maxPolls];
                pollY = new int[maxPolls];
                planes = new PlaneSprite[planeCount];

                //********************************************************************************************************
                speeds[0] = 5;
                // Only speeds[0] moves planes in this class.
                speeds[1] = 6;
                //******************************************************************************************************** 

                runwayX = (screenWidth * 70) / 100;

                // With a 240x320 screen the runway starts at x 168 (70%) and y 64 (20%). Both
                // towers sit just left of the runway. groundY is one tower height below runwayY,
                // where the first tower, textImage and the grey strip start, and tower2Y puts the
                // second tower's top two tower heights above the runway's bottom edge.
                runwayY = (screenHeight * 20) / 100;
                towerX = runwayX - towerImage.getWidth();
                groundY = runwayY + towerHeight;
                tower2X = runwayX - towerImage.getWidth();
                tower2Y = (runwayY + runwayHeight) - ((towerHeight << 1));
                textX = runwayX - towerWidth;
                textY = groundY;
                // Vertical distance between parking slots, and between slot 0 and the second
                // tower.
                pollSpacing = 45;

                pollY[0] = tower2Y - pollSpacing;
                // Centres a plane vertically on the second tower: with tower2Y 150, towerHeight 30
                // and planeHeight 20 a landing plane stops at 150 + 15 - 10 = 155.
                parkLimitY = tower2Y + towerHeight / 2 - planeHeight / 2;
                // Centres a plane horizontally on textImage: with textX 100, a 40 px wide
                // textImage and planeWidth 20 the roll stops at 100 + 20 - 10 = 110.
                landingLimitX = textX + textImage.getWidth() / 2 - planeWidth / 2;

                // Only the first plane is made here; the rest come from spawnPlane calls as planes
                // finish landing or leave their lane.
                spawnPlane();
                // On that device a BACK softkey command is used, and paint skips the drawn back
                // button when ASHA_501 is set.
                if (ATCMidlet.ASHA_501) {
                        backCommand = new Command("BACK", Command.BACK, 1);
                        addCommand(backCommand);
                        setCommandListener(this);
                }
                // The field is always null at this point; the same check in showNotify keeps a
                // second schedule from starting.
                if (refreshTimer == null) {
                        refreshTimer = new Timer();
                        refreshTimer.schedule(new RepaintTask(this), 0, 100);
                }
        }

        protected void hideNotify() {

                // showNotify gives back the sound player and the repaint task, so a canvas left for
                // another screen stands still, and one shown again plays on.
                soundPlayer = null;
                // A cancelled Timer cannot schedule again, so the field is cleared and showNotify
                // builds a new one.
                refreshTimer.cancel();
                refreshTimer = null;

        }

        protected void showNotify() {
                // paused is shared by every game, so each one shown takes it from its own state.
                AirTrafficCanvas.paused = pauseState == 1;
                // Rebuilt with the landing sound loaded exactly as the constructor does.
                if (soundPlayer == null) {
                        soundPlayer = new SoundPlayer(ATCMidlet.mMidlet);
                        soundPlayer.loadSound(landSoundPath, 0);
                }
                if (refreshTimer == null) {
                        refreshTimer = new Timer();
                        refreshTimer.schedule(new RepaintTask(this), 0, 100);
                }
        }

//********************************************************************************************************
        private void loadImages() {
                // An IOException from any createImage ends the whole block: the failing image and
                // every later one stay null, and only the stack trace is printed.
                try {
                        backgroundImage = Image.createImage("/res/game/bg.png");
                        // Scaled to the whole screen once, so paint draws it at 0,0 with no
                        // further sizing.
                        backgroundImage = ImageUtil.scale(backgroundImage, screenWidth, screenHeight);
                        circleImage = Image.createImage("/res/game/circle.png");
                        shedImage = Image.createImage("/res/game/shed.png");
                        planeImage = Image.createImage("/res/game/plane/0.png");
                        runwayImage = Image.createImage("/res/game/rw.png");
                        textImage = Image.createImage("/res/game/tx.png");
                        towerImage = Image.createImage("/res/game/et.png");
                        crashImage = Image.createImage("/res/game/crash.png");
                        // The four slot images are four loads of the same resource.
                        pollImages = new Image[maxPolls];
                        for (int i = 0; i < maxPolls; i++) {
                                pollImages[i] = Image.createImage("/res/game/poll.png");
                        }
                        for (int i = 0; i < infoImages.length; i++) {
                                infoImages[i] = Image.createImage("/res/game/info/" + i + ".png");
                        }
                        boardImage = Image.createImage("/res/game/board.png");
                        explosionSprite = new Sprite(crashImage, crashImage.getWidth() / 6, crashImage.getHeight());
                        pausedImage = Image.createImage("/res/game/paused.png");
                        goImage = Image.createImage("/res/game/go.png");
                        backImage = Image.createImage("/res/mainmenu/back.png");
                        Image.createImage("/res/mainmenu/tryagain.png");
                        menuImages[0] = Image.createImage("/res/mainmenu/pause.png");
                        menuImages[1] = Image.createImage("/res/mainmenu/resume.png");
                        menuImages[2] = Image.createImage("/res/mainmenu/tryagain.png");
                } catch (IOException ex) {
                        ex.printStackTrace();
                }

        }

        /**
         * Fills the first null slot and stops; with all five slots in use the call does nothing.
         * The new plane is centred on the runway using PlaneSprite's static width, not planeWidth
         * from plane/0.png.
         */
        private void spawnPlane() {
                for (int i = 0; i < planeCount; i++) {
                        if (planes[i] == null) {
                                planes[i] = new PlaneSprite(0);
                                planes[i].posX = runwayX + runwayWidth / 2 - PlaneSprite.planeWidth / 2;

                                planescreated++;
                                break;
                        }
                }
        }

        /**
         * Drives a departing plane by its order. It is called once from a type-1 board tap and on
         * every tick from moveToTakeoff once the plane is in phase 9. Both orders first roll the
         * plane right by 5 px per tick to the runway's centre x, then turn it 4 degrees per tick
         * while offset is under 360 and the phase is 9.
         */
        private void updatePlane(int planeCounter) {

                // Same centring as spawnPlane, but using planeWidth.
                int planeCurrentX = runwayX + runwayWidth / 2 - planeWidth / 2;
                if (planes[planeCounter].order == 1) {
                        if (planes[planeCounter].posX < planeCurrentX) {
                                planes[planeCounter].posX += speeds[0];
                        } else {
                                // Order 1 only rolls the plane to the runway centre and turns it.
                                // Rotation happens only in phase 9.
                                if (planes[planeCounter].offset < 360 && planes[planeCounter].phase == 9) {
                                        rotatePlaneImage(planeCounter, true);

                                }
                        }
                } else if (planes[planeCounter].order == 2) {
                        if (planes[planeCounter].posX < planeCurrentX) {
                                planes[planeCounter].posX += speeds[0];
                        } else {
                                if (planes[planeCounter].offset < 360 && planes[planeCounter].phase == 9) {
                                        rotatePlaneImage(planeCounter, true);
                                        // When the turn starts, the shadow position (shadowX,
                                        // shadowY) is taken from the plane's current x and y. After
                                        // that it drifts 2 px right per tick while the plane moves
                                        // down.
                                        planes[planeCounter].shadowX = planes[planeCounter].posX;
                                        planes[planeCounter].shadowY = planes[planeCounter].posY;

                                } else {
                                        // Once turned, the plane moves down by speed, which grows
                                        // by 0.2 each tick, so it accelerates off the bottom of
                                        // the screen.
                                        planes[planeCounter].posY += planes[planeCounter].speed;
                                        if (planes[planeCounter].posY > (screenHeight / 2)) {
                                                try {
                                                        // The takeoff sound starts once the plane is past
                                                        // mid-screen, only when the player is not already
                                                        // STARTED and index 2 is not current; any exception
                                                        // thrown while checking or starting is caught and
                                                        // ignored.
                                                        if (soundPlayer.player.getState() != soundPlayer.player.STARTED && this.soundIndex != 2) {
                                                                this.soundIndex = 2;
                                                                playSound();
                                                        }
                                                } catch (Exception e) {
                                                }
                                        }
                                        planes[planeCounter].shadowX += 2;

                                        planes[planeCounter].shadowY += planes[planeCounter].speed;
                                        planes[planeCounter].speed += 0.2;

                                        // A takeoff scores once, while posY is within the 20 px
                                        // band just below the screen. For example, with
                                        // screenHeight 320 this is posY 321..339. The takeoffScored
                                        // flag is a single canvas-wide latch that stops the same
                                        // pass from being counted twice.
                                        if (planes[planeCounter].posY > screenHeight && planes[planeCounter].posY < screenHeight + 20 && !takeoffScored) {
                                                takeoffCount++;
                                                score += 100;
                                                takeoffScored = true;

                                        } else if (planes[planeCounter].posY > (screenHeight + 20) && takeoffScored) {
                                                // Past the scoring band the latch resets for the
                                                // next takeoff and the sound stops.
                                                takeoffScored = false;
                                                if (soundIndex != 0) {
                                                        this.soundIndex = 0;
                                                        playSound();
                                                }
                                                // If the leaving plane is the selected one,
                                                // selection moves to a neighbour index: from 4 it
                                                // becomes 3, from 1 it becomes 2, so selectedPlane
                                                // stays within 0..4.
                                                if (planeCounter > planeCount / 2 && planeCounter == selectedPlane) {
                                                        selectedPlane = planeCounter - 1;
                                                } else if (planeCounter == selectedPlane) {
                                                        selectedPlane = planeCounter + 1;
                                                }
                                                // Clearing the slot lets spawnPlane reuse it.
                                                planes[planeCounter] = null;

                                        }
                                }
                        }
                }
        }

        //*************************************** key Pressed ***********************************************
        protected void keyPressed(int action) {
                // Key 2 adds a plane and key 3 runs one simulation step by hand; other keys do
                // nothing.
                if (action == Canvas.KEY_NUM2) {
                        spawnPlane();
                } else if (action == Canvas.KEY_NUM3) {
                        updatePlanes();
                }

        }

        protected void pointerPressed(int x, int y) {
                int clickedPlane;
                // While the info board is open (boardOpen), every tap goes to infoButtonsAction.
                // Plane hit-testing is skipped.
                if (!boardOpen) {
                        // planeAt returns the lowest-index plane under the tap, or -1.
                        clickedPlane = planeAt(x, y);

                        if (clickedPlane != -1) {
                                // A parked plane whose loading bar is ready becomes loaded.
                                // Nothing here clears loaded, so later taps reopen the board even
                                // after its bar has been removed.
                                if (parkData(clickedPlane)) {
                                        planes[clickedPlane].loaded = true;
                                }
                                selectedPlane = clickedPlane;
                                // Opening the board: the type's typeUsed entry makes paint draw
                                // it, and boardOpen sends the next tap to infoButtonsAction.
                                if (planes[clickedPlane].loaded) {
                                        typeUsed[planes[clickedPlane].type] = true;
                                        boardOpen = true;
                                        selectedPlaneType = planes[selectedPlane].type;
                                }
                                // A hidden plane that was already sent to takeoff is shown
                                // again if its counter is above 0. incrementCounter() is called on
                                // every such check.
                                if (!planes[selectedPlane].visible && planes[selectedPlane].sent && planes[selectedPlane].incrementCounter() > 0) {
                                        planes[selectedPlane].held = false;
                                        planes[selectedPlane].visible = true;

                                }
                        }
                } else {

                        // selectedPlane still holds the plane that opened the board, so the tap
                        // acts on it wherever on screen it lands.
                        selectedPlaneType = planes[selectedPlane].type;
                        infoButtonsAction(selectedPlane, x, y);
                }
                // Main menu call     
                if (!ATCMidlet.isNokiaAsha501()) {
                        // Checked after the plane handling, so one tap in this corner can both hit
                        // a plane and open the main menu.
                        if (x > (screenWidth - backImage.getWidth()) && x < (screenWidth)
                                && y > (screenHeight - backImage.getHeight()) && y < (screenHeight)) {
                                ATCMidlet.mMidlet.startMainMenu();

                        }
                }
                // Back and pause use  
                if (x > 0 && x < (backImage.getWidth()) && y > (screenHeight - backImage.getHeight()) && y < (screenHeight)) {
                        // Bottom-left corner: during play it toggles pause; in any other state it
                        // stops the sound and replaces this canvas with a new game.
                        if (gameState == 0) {
                                if (AirTrafficCanvas.paused == false) {
                                        // paused itself turns true on the next paint, which sees
                                        // pauseState 1.
                                        pauseState = 1;
                                        if (this.soundIndex != 0) {
                                                this.soundIndex = 0;
                                                playSound();
                                        }
                                } else {
                                        pauseState = 0;
                                        AirTrafficCanvas.paused = false;
                                }
                        } else {
                                if (this.soundIndex != 0) {
                                        this.soundIndex = 0;
                                        playSound();
                                }
                                // The new canvas builds its own timer and sound player; this one's
                                // timer is cancelled by hideNotify when it leaves the display.
                                ATCMidlet.mDisplay.setCurrent(new AirTrafficCanvas());
                        }
                }
                // Forward the touch to the ad manager
                hud.pointerPressed(x, y);
        }

        protected void paint(Graphics g) {
                // The ad manager updates before anything is drawn; the red fill is covered by the
                // screen-sized background drawn next.
                hud.update(this);
                g.setColor(255, 0, 0);
                g.fillRect(0, 0, screenWidth, screenHeight);
                g.drawImage(backgroundImage, 0, 0, 0);
                // The play scene is drawn for every state except 6 (ad) and 2 (score board).
                if (gameState != 6 && gameState != 2) {

                        g.drawImage(runwayImage, runwayX, runwayY, 0);
                        g.drawImage(towerImage, towerX, groundY, 0);

                        g.drawImage(towerImage, tower2X, tower2Y, 0);
                        g.drawImage(textImage, textX, textY, 0);

                        g.setColor(0x808080);
                        g.fillRect(0, groundY, towerX, shedImage.getHeight());

                        // Slots are drawn and placed in one pass: each pollY[i] for i from 1 is
                        // written after slot i is drawn, from slot i-1, so the slot positions
                        // taxiPlane uses depend on paint having run. With pollY[0] 105 and spacing
                        // 45 the slots sit at 105, 60, 15 and -30.
                        for (int i = 0; i < maxPolls; i++) {
                                g.drawImage(pollImages[i], pollX[i], pollY[i], 0);
                                if (i != 0) {
                                        pollY[i] = pollY[i - 1] - pollSpacing;
                                }
                        }

                        for (int i = 0; i < planeCount; i++) {
                                if (planes[i] != null) {
                                        // The shadow is drawn at x = shadowX. It shows only for a
                                        // landing plane that has caught up with it, or for a
                                        // departing plane lower than a quarter of the screen.
                                        if (planes[i].phase == 0 && planes[i].posX >= planes[i].shadowX || planes[i].phase == 9 && planes[i].posY > (screenHeight / 4)) {
                                                g.drawImage(planes[i].shadowImage, (int) planes[i].shadowX, planes[i].posY, 0);
                                        }
                                        // Sprites get their positions only here, so collidesWith
                                        // in updatePlanes tests where each plane was last drawn.
                                        planes[i].sprite.setRefPixelPosition(planes[i].posX, planes[i].posY);
                                        planes[i].sprite.paint(g);
                                }
                        }
                        // Explosion animation after two planes crashed
                        if (crashed) {
                                // Each paint draws the current frame before the count advances, so
                                // frames 0, 0, 1, 1, 3, 4, 5 show over seven paints. On the
                                // seventh the counters reset and gameState 6 with pendingState 1
                                // starts the ad and result sequence.
                                explosionSprite.setFrame(explosionFrame);
                                explosionSprite.setRefPixelPosition(explosionX, explosionY);
                                explosionSprite.paint(g);
                                explosionFrameCount++;
                                if (explosionFrameCount > 1) {
                                        explosionFrame = 1;
                                }
                                if (explosionFrameCount > 3) {
                                        explosionFrame = 3;
                                }
                                if (explosionFrameCount > 4) {
                                        explosionFrame = 4;
                                }
                                if (explosionFrameCount > 5) {
                                        explosionFrame = 5;
                                }
                                if (explosionFrameCount > 6) {
                                        explosionFrame = 0;
                                        explosionFrameCount = 0;
                                        gameState = 6;
                                        this.pendingState = 1;
                                }
                        }
                        // Drawn after the planes, so the shed covers any part of a plane beneath
                        // it.
                        g.drawImage(shedImage, 0, groundY, 0);

                        // Loading bars are drawn above the planes and shed, one per slot that has
                        // one.
                        for (int i = 0; i < rld.length; i++) {
                                if (rld[i] != null) {
                                        rld[i].draw(g);
                                }
                        }
                        // The board layout here must match the hit areas in infoButtonsAction,
                        // which recompute y1 and y2 the same way. A type-1 plane gets two stacked
                        // images, the other type one centred image, and the selected plane is
                        // marked with circleImage at its position.
                        if (typeUsed[selectedPlaneType]) {
                                int heightSpace = (screenHeight * 2) / 100;
                                int y1 = (screenHeight / 2) - (boardImage.getHeight() / 2) + ((boardImage.getHeight() - infoImages[0].getHeight()) / 2);
                                int y2 = (screenHeight / 2) - (boardImage.getHeight() / 2) + ((boardImage.getHeight() - ((infoImages[0].getHeight() << 1) + heightSpace)) / 2);
                                g.drawImage(boardImage, screenWidth / 2, (screenHeight - boardImage.getHeight()) / 2, Graphics.HCENTER | Graphics.TOP);

                                if (selectedPlaneType == 1) {
                                        g.drawImage(circleImage, planes[selectedPlane].posX, planes[selectedPlane].posY, 0);
                                        g.drawImage(infoImages[2], (screenWidth / 2), y2, Graphics.HCENTER | Graphics.TOP);
                                        g.drawImage(infoImages[selectedPlaneType], (screenWidth / 2), (y2 + infoImages[0].getHeight() + heightSpace), Graphics.HCENTER | Graphics.TOP);

                                } else {
                                        g.drawImage(circleImage, planes[selectedPlane].posX, planes[selectedPlane].posY, 0);
                                        g.drawImage(infoImages[selectedPlaneType], (screenWidth / 2), y1, Graphics.HCENTER | Graphics.TOP);

                                }

                        }

                        g.setColor(0xffffff);
                        // Counters start at 65% of the width and sit just below the ad banner's
                        // height.
                        int widthSpace = (screenWidth * 65) / 100;
                        g.drawString("LAND:" + landCount, widthSpace, hud.getBannerHeight() + 5, 0);
                        g.drawString("TKOF:" + takeoffCount, widthSpace, hud.getBannerHeight() + 20, 0);
                        g.drawString("SCORE:" + score, 2, hud.getBannerHeight() + 5, 0);
                        // paused follows pauseState here; pointerPressed sets only pauseState when
                        // pausing.
                        if (pauseState == 1) {
                                g.drawImage(pausedImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                                AirTrafficCanvas.paused = true;
                        }

                } else if (gameState == 2) {
                        // Score board: the final score is drawn 20% of the board height below
                        // centre, with the try-again image at bottom left.
                        g.drawImage(boardImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                        g.drawImage(goImage, screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);
                        g.setColor(0xffffff);
                        g.drawString("" + score, screenWidth / 2, (screenHeight / 2) + (boardImage.getHeight() * 20 / 100), Graphics.HCENTER | Graphics.TOP);
                        g.drawImage(menuImages[2], 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
                }
                // In state 6 a full-screen ad is requested on every paint; once drawFullScreenAd
                // returns false, showResult moves on to the score board.
                if (gameState == 6) {
                        hud.setAdRequest(true);
                        boolean isAdDraw = hud.drawFullScreenAd(g);
                        // Show the result once the full-screen ad is no longer drawn
                        if (!isAdDraw) {
                                showResult();
                        }
                } else {
                        // Outside state 6 the banner is drawn at the top, and during play the
                        // bottom-left button shows pause or resume by pauseState.
                        hud.setAdRequest(false);
                        hud.drawBanner(g, 0, 0);
                        if (!ATCMidlet.ASHA_501) {
                                g.drawImage(backImage, screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
                        }
                        if (gameState == 0) {
                                g.drawImage(menuImages[pauseState], 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
                        }
                }

        }

        public void updatePlanes() {
                // Nothing moves unless gameState is 0, so planes freeze once the ad and score
                // board take over.
                if (gameState == 0) {
                        // Each plane's phase: 0 is descending until
                        // parkLimitY. 1 is turning to 90. 2 is rolling to landingLimitX and
                        // turning to 180. 3 is taxiing up to a slot. 5 is taxiing left to x 0. 6,
                        // 7 and 8 are the route to the runway. 9 is departing. Only the first
                        // matching branch runs for a plane each tick, so the order of the branches
                        // matters.
                        for (int i = 0; i < planeCount; i++) {
                                if (planes[i] != null) {
                                        // Phase 0 is the descent; shadowY gains 6 each tick
                                        // alongside the plane.
                                        if (planes[i].phase == 0) {
                                                // speed drops by 0.05 each tick, and shadowX (also
                                                // used as the shadow x in paint) creeps right by
                                                // 0.9.
                                                if (planes[i].posY < parkLimitY) {
                                                        planes[i].speed -= 0.05;
                                                        planes[i].posY += planes[i].speed;
                                                        planes[i].shadowY += 6;
                                                        planes[i].shadowX += 0.9;
                                                        try {

                                                                // The landing sound starts once the plane is below
                                                                // groundY and the player is not playing; any
                                                                // exception from the check is ignored.
                                                                if (this.soundIndex != 1 && planes[i].posY > groundY && soundPlayer.player.getState() != soundPlayer.player.STARTED) {
                                                                        this.soundIndex = 1;
                                                                        playSound();
                                                                }

                                                        } catch (Exception e) {
                                                        }
                                                } else {
                                                        // Reaching parkLimitY counts the landing: the sound
                                                        // stops, 100 points are added, and the plane enters
                                                        // phase 1 with a fixed speed of 6.
                                                        if (this.soundIndex != 0) {
                                                                this.soundIndex = 0;
                                                                playSound();
                                                        }

                                                        landCount++;
                                                        score += 100;
                                                        planes[i].phase = 1;

                                                        planes[i].speed = 6;
                                                }
                                        } else if (planes[i].offset < 90 && planes[i].phase == 1) {

                                                // Phase 1 turns the plane 4 degrees per tick,
                                                // drawing the current offset before adding 4, until
                                                // offset reaches 90.
                                                planes[i].sprite.setImage(ImageUtil.rotateImage(planes[i].planeImage, planes[i].offset), planes[i].planeImage.getWidth(), planes[i].planeImage.getHeight());
                                                planes[i].offset += 4;


                                        } else if (planes[i].posX > landingLimitX && planes[i].leg == 1) {
                                                // Also catches a phase-1 plane whose turn is done,
                                                // and sets phase 2 on each tick while posX is right
                                                // of landingLimitX. checkParking sets leg to 2, so
                                                // only arriving planes take this branch; a plane
                                                // with visible false keeps its place.
                                                if (planes[i].visible) {
                                                        planes[i].posX -= speeds[0];
                                                }
                                                planes[i].phase = 2;

                                        } else if (planes[i].offset < 180 && planes[i].phase == 2) {

                                                // Phase 2 adds 4 before drawing until offset reaches
                                                // 180. Because the rolling branch above comes first,
                                                // the plane finishes rolling to landingLimitX before
                                                // it turns.
                                                planes[i].offset += 4;
                                                planes[i].sprite.setImage(ImageUtil.rotateImage(planes[i].planeImage, planes[i].offset), planes[i].planeImage.getWidth(), planes[i].planeImage.getHeight());


                                        } else if (planes[i].phase == 2) {
                                                // Turn done: the plane starts taxiing up and a new
                                                // plane arrives.
                                                planes[i].phase = 3;

                                                spawnPlane();
                                        } else if (planes[i].phase == 3 && planes[i].posY > pollY[0] + pollSpacing) {
                                                // Phase 3 rolls up to one spacing below slot 0; from
                                                // there taxiPlane chooses the slot.
                                                if (planes[i].visible) {
                                                        planes[i].posY -= speeds[0];
                                                }
                                        } else {
                                                // taxiing is set before taxiPlane because
                                                // turnToParking only rotates planes that have it
                                                // set.
                                                planes[i].taxiing = true;
                                                taxiPlane(i);

                                        }
                                }
                        }
                        // Collision handling between every pair of planes
                        for (int i = 0; i < planeCount; i++) {
                                // Every ordered pair is visited, so each pair of planes is checked
                                // twice per tick, once as (i, j) and once as (j, i).
                                for (int j = 0; j < planeCount; j++) {
                                        if (planes[i] != null) {
                                                if (planes[j] != null) {
                                                        if (i != j) {
                                                                // Sprites are tested by rectangle (pixel-level
                                                                // false), and an overlap counts only if the plane on
                                                                // that side has visible set. Planes held on the
                                                                // ground have visible false, so they count only
                                                                // through the other plane.
                                                                if (planes[i].sprite.collidesWith(planes[j].sprite, false) && planes[i].visible || planes[j].sprite.collidesWith(planes[i].sprite, false) && planes[j].visible) {

                                                                        // Only the first visit of an overlapping pair
                                                                        // increments planes[j]'s counter; the reverse visit
                                                                        // finds the entry already set.
                                                                        if (!collisionMatrix[(1 << i) | (1 << j)]) {
                                                                                planes[j].incrementCounter();
                                                                                collisionMatrix[(1 << i) | (1 << j)] = true;
                                                                        }

                                                                        // Set on every overlap, whatever the phases; only
                                                                        // the release branch clears them.
                                                                        collison[i] = true;
                                                                        collison2[j] = true;

                                                                        // Crash pairs: two airborne planes in phases 0, 1 or
                                                                        // 2 with at least one in 0; a departing plane
                                                                        // against an arriving one in phase 0 or 1 that is
                                                                        // below mid-screen; and a plane turning in phase 2
                                                                        // against one taxiing in phase 3.
                                                                        if ((planes[i].phase == 0) && planes[j].phase == 0
                                                                                || planes[i].phase == 1 && ((planes[j].phase) == 0)
                                                                                || planes[i].phase == 0 && (planes[j].phase == 1)
                                                                                || planes[i].phase == 2 && ((planes[j].phase) == 0)
                                                                                || planes[i].phase == 0 && (planes[j].phase == 2)
                                                                                || (planes[i].phase == 0 && planes[i].posY > (screenHeight / 2)) && (planes[j].phase == 9)
                                                                                || (planes[i].phase == 9 && planes[j].posY > (screenHeight / 2)) && (planes[j].phase == 0)
                                                                                || (planes[i].phase == 1 && planes[i].posY > (screenHeight / 2)) && (planes[j].phase == 9)
                                                                                || (planes[i].phase == 9 && planes[j].posY > (screenHeight / 2)) && (planes[j].phase == 1)
                                                                                || (planes[i].phase == 3 && planes[j].phase == 2)
                                                                                || (planes[i].phase == 2 && planes[j].phase == 3)) {
                                                                                // Crash: both planes are destroyed
                                                                                crashed = true;
                                                                                planes[i].switchToCrossPlane(true);
                                                                                planes[j].switchToCrossPlane(true);
                                                                                planes[i].visible = false;
                                                                                planes[j].visible = false;
                                                                                // The explosion is placed on the higher of the two
                                                                                // planes (smaller posY), or on j when they are
                                                                                // level.
                                                                                if (planes[i].posY < planes[j].posY) {
                                                                                        explosionX = planes[i].posX;
                                                                                        explosionY = planes[i].posY;
                                                                                } else {
                                                                                        explosionX = planes[j].posX;
                                                                                        explosionY = planes[j].posY;
                                                                                }
                                                                                if (this.soundIndex != 3) {
                                                                                        this.soundIndex = 3;
                                                                                        playSound();
                                                                                }

                                                                                // break leaves only the j loop; the outer loop goes
                                                                                // on with the next i.
                                                                                break;

                                                                        } else if ((planes[i].phase == 3) && planes[j].phase == 6
                                                                                || (planes[i].phase == 6) && planes[j].phase == 3
                                                                                || (planes[i].phase == 3) && planes[j].phase == 7
                                                                                || (planes[i].phase == 7) && planes[j].phase == 3) {
                                                                                // For the ground-traffic cases below, setting
                                                                                // visible to false holds a plane in place, because
                                                                                // every move step checks visible first.
                                                                                // held marks such a plane, so the
                                                                                // release branch can free it later.
                                                                                if (planes[i].incrementCounter() == 2) {
                                                                                        // Holds the plane once its counter reaches 2 and
                                                                                        // restarts its frameCounter; incrementCounter runs
                                                                                        // for both planes on every visit of such a pair.
                                                                                        planes[i].visible = false;
                                                                                        planes[i].held = true;
                                                                                        planes[i].frameCounter = 0;
                                                                                }
                                                                                if (planes[j].incrementCounter() == 2) {
                                                                                        planes[j].visible = false;
                                                                                        planes[j].held = true;
                                                                                        planes[j].frameCounter = 0;
                                                                                }


                                                                                // Then one plane yields: i waits if it is more than
                                                                                // half a plane width left of j, otherwise j waits
                                                                                // when it is not held and sits below i. Example:
                                                                                // posX 10 and 40 with planeWidth 20 gives 10 + 10 =
                                                                                // 20 < 40, so i waits.
                                                                                if (planes[i].posX + planeWidth / 2 < planes[j].posX) {
                                                                                        planes[i].visible = false;
                                                                                        planes[i].held = true;
                                                                                        collison[i] = true;
                                                                                } else if (!planes[j].held && planes[i].posY < planes[j].posY) {
                                                                                        planes[j].visible = false;
                                                                                        planes[j].held = true;
                                                                                        collison2[j] = true;
                                                                                }

                                                                        } else if ((planes[i].phase == 6) && planes[j].phase == 7
                                                                                || (planes[j].phase == 6) && planes[i].phase == 7) {
                                                                                // Same counter holds as for the phase-3 pairs.
                                                                                if (planes[i].incrementCounter() == 2) {
                                                                                        planes[i].visible = false;
                                                                                        planes[i].held = true;
                                                                                        planes[i].frameCounter = 0;
                                                                                }

                                                                                if (planes[j].incrementCounter() == 2) {
                                                                                        planes[j].visible = false;
                                                                                        planes[j].held = true;
                                                                                        planes[j].frameCounter = 0;
                                                                                }
                                                                                // Same yield rule as for the phase-3 pairs, except
                                                                                // that i yields only while neither plane is held
                                                                                // yet.
                                                                                if (planes[i].posX + planeWidth / 2 < planes[j].posX && !planes[j].held && !planes[i].held) {
                                                                                        planes[i].visible = false;
                                                                                        planes[i].held = true;
                                                                                        collison[i] = true;
                                                                                } else if (!planes[j].held && planes[i].posY < planes[j].posY) {
                                                                                        planes[j].visible = false;
                                                                                        planes[j].held = true;
                                                                                        collison2[j] = true;
                                                                                }

                                                                        } else if ((planes[i].phase == 7) && planes[j].phase == 7) {
                                                                                // Two planes in phase 7 share the climb up the lane.
                                                                                if (planes[i].incrementCounter() == 2) {
                                                                                        planes[i].visible = false;
                                                                                        planes[i].held = true;
                                                                                        planes[i].frameCounter = 0;
                                                                                }

                                                                                if (planes[j].incrementCounter() == 2) {
                                                                                        planes[j].visible = false;
                                                                                        planes[j].held = true;
                                                                                        planes[j].frameCounter = 0;
                                                                                }
                                                                                // Of the two, the lower one (larger posY) waits.
                                                                                if (planes[i].posY > planes[j].posY && !planes[i].held) {
                                                                                        planes[i].visible = false;
                                                                                        planes[i].held = true;
                                                                                        collison[i] = true;
                                                                                } else if (!planes[j].held && planes[i].posY < planes[j].posY) {
                                                                                        planes[j].visible = false;
                                                                                        planes[j].held = true;
                                                                                        collison2[j] = true;
                                                                                }

                                                                        } else if ((planes[i].phase == 7) && planes[j].phase == 8
                                                                                || planes[i].phase == 8 && (planes[j].phase == 7)
                                                                                || planes[i].phase == 7 && planes[j].phase == 9
                                                                                || planes[i].phase == 9 && (planes[j].phase == 7)) {
                                                                                // Phase 7 against 8 or 9: the plane lower on screen
                                                                                // waits.
                                                                                if (planes[i].posY > planes[j].posY) {
                                                                                        planes[i].visible = false;
                                                                                        planes[i].held = true;
                                                                                        collison[i] = true;
                                                                                } else if (!planes[j].held && planes[i].posY < planes[j].posY) {
                                                                                        planes[j].visible = false;
                                                                                        planes[j].held = true;
                                                                                        collison2[j] = true;
                                                                                }

                                                                        } else if ((planes[i].phase == 6) && planes[j].phase == 8
                                                                                || planes[i].phase == 8 && (planes[j].phase == 6)
                                                                                || planes[i].phase == 6 && planes[j].phase == 9
                                                                                || planes[i].phase == 9 && (planes[j].phase == 6)
                                                                                || planes[i].phase == 6 && (planes[j].phase == 7)
                                                                                || planes[i].phase == 7 && (planes[j].phase == 6)
                                                                                || planes[i].phase == 8 && (planes[j].phase == 9)
                                                                                || planes[i].phase == 9 && (planes[j].phase == 8)) {
                                                                                // Here the plane further left waits; with equal
                                                                                // posX, j waits if it is not already held.
                                                                                if (planes[i].posX < planes[j].posX) {
                                                                                        planes[i].visible = false;
                                                                                        planes[i].held = true;
                                                                                        collison[i] = true;
                                                                                } else if (!planes[j].held && planes[i].posX <= planes[j].posX) {
                                                                                        planes[j].visible = false;
                                                                                        planes[j].held = true;
                                                                                        collison2[j] = true;
                                                                                }

                                                                        }
                                                                } else if (collisionMatrix[(1 << i) | (1 << j)] || planes[j].incrementCounter() == 2) {

                                                                        // Planes no longer overlap: let the stopped ones move again
                                                                        collisionMatrix[(1 << i) | (1 << j)] = false;
                                                                        // Reached when the pair no longer overlaps and was
                                                                        // marked or, through the short-circuit, when it was
                                                                        // unmarked and planes[j].incrementCounter() returns
                                                                        // 2, so an unmarked, non-overlapping pair still
                                                                        // advances j's counter on each visit. The pair's
                                                                        // entry is cleared, and each plane is freed only
                                                                        // through the flag its own side set.
                                                                        if (collison[i] && planes[i].held) {
                                                                                planes[i].visible = true;
                                                                                planes[i].held = false;
                                                                                collison[i] = false;
                                                                        }
                                                                        if (collison2[j] && planes[j].held) {
                                                                                planes[j].visible = true;
                                                                                planes[j].held = false;
                                                                                collison2[j] = false;
                                                                        }

                                                                }

                                                        }
                                                }
                                        }
                                }
                        }
                }
        }

        /**
         * Handles one tap on the open info board. Whatever the tap hits, the board closes at the
         * end (typeUsed cleared, boardOpen false).
         */
        private void infoButtonsAction(int planeClick, int x, int y) {

                // Must match paint. With screenHeight 320, board height 160 and info height 40,
                // heightSpace is 6, y1 is 80 + 60 = 140 and y2 is 80 + 37 = 117, so the upper
                // button covers y 118..156 and the lower y 159..202.
                int heightSpace = (screenHeight * 2) / 100;
                int y1 = (screenHeight / 2) - (boardImage.getHeight() / 2) + ((boardImage.getHeight() - infoImages[0].getHeight()) / 2);
                int y2 = (screenHeight / 2) - (boardImage.getHeight() / 2) + ((boardImage.getHeight() - ((infoImages[0].getHeight() << 1) + heightSpace)) / 2);
                // Buttons are hit across the board's full width, not the width of the info image.
                int boardImageX = screenWidth / 2 - boardImage.getWidth() / 2;

                // A type-1 plane gets two buttons: the upper one sets order 1, the lower one
                // order 2. Both go to updatePlane.
                if (planes[planeClick].type == 1) {
                        if (x > boardImageX && x < boardImageX + boardImage.getWidth()) {
                                if (y > y2 && y < y2 + infoImages[0].getHeight()) {
                                        planes[planeClick].order = 1;

                                } else if (y > y2 + infoImages[0].getHeight() + 1 && y < y2 + (infoImages[0].getHeight() << 1) + heightSpace) {
                                        planes[planeClick].order = 2;

                                }
                        }
                } else if (planes[planeClick].type == 0) {
                        if (x > boardImageX && x < boardImageX + boardImage.getWidth()) {
                                if (y > y1 && y < y1 + infoImages[0].getHeight()) {
                                        // The single type-0 button sends the plane off (order 3),
                                        // removes the LoadingBar from its slot and switches the
                                        // plane to type 1.
                                        planes[planeClick].order = 3;

                                        // planeClick equals selectedPlane at the call in
                                        // pointerPressed, so this is the clicked plane's slot; the
                                        // prints are only diagnostics.
                                        if (rld[planes[selectedPlane].slot] != null) {
                                                if (rld[planes[selectedPlane].slot].ready) {
                                                        System.out.println("Valueof-i-inNull" + planeClick);
                                                }
                                                System.out.println("Valueof-clickon-inNull" + selectedPlane);
                                                System.out.println("rld[plane[clickOnplane]" + planes[selectedPlane].slot);
                                                rld[planes[selectedPlane].slot] = null;
                                        }
                                        // typeUsed[0] is cleared before the type becomes 1, so the
                                        // type-0 board does not stay open.
                                        typeUsed[planes[planeClick].type] = false;
                                        planes[planeClick].type = 1;
                                }
                        }
                }
                // Order 3 sends the plane from parking; orders 1 and 2 give updatePlane one step
                // right away.
                if (planes[planeClick].order == 3) {
                        clickOnPlane = 1;
                        checkParking(planeClick);


                } else if (planes[planeClick].order == 2 || planes[planeClick].order == 1) {

                        updatePlane(planeClick);

                }


                // Clears the entry for the plane's current type, which after a type-0 tap is
                // already 1.
                typeUsed[planes[selectedPlane].type] = false;
                boardOpen = false;
        }

        private void checkParking(int i) {

                // sent makes this a one-time move from parking to phase 6. Later calls for the same
                // plane do nothing.
                if (clickOnPlane == 1 && !planes[i].sent) {
                        // Phase 6 and leg 2 start the route in moveToTakeoff and keep the plane
                        // out of the landing roll branch in updatePlanes.
                        planes[i].phase = 6;
                        planes[i].leg = 2;
                        planes[i].visible = true;
                        planes[i].sent = true;
                        System.out.println("clickOnPlane" + i);
                }
        }

        // Moves a plane along the parking area, and from the parking towards takeoff.
        private void taxiPlane(int i) {
                // Invisible planes stay put: planes parked and waiting for their tap, and planes
                // held by the collision check, are skipped.
                if (planes[i] != null && planes[i].visible) {
                        if (planes[i].phase == 3) {
                                // Slots are tried from 0, the lowest, upward, so a plane takes the
                                // lowest free slot it has not yet passed.
                                for (int slot = 0; slot < 4; slot++) {
                                        if (planes[i].posY > pollY[slot] && !parkp[slot]) {
                                                if (planes[i].visible) {
                                                        planes[i].posY -= speeds[0];
                                                }
                                                taxiDistance += speeds[0];
                                                return;
                                        }
                                        // The ±6 px window is wider than the 5 px step. So a plane
                                        // that moved up while posY > pollY[slot] always ends
                                        // inside the window and claims that slot.
                                        // Occupied slots (parkp true) are skipped.
                                        if (!parkp[slot] && planes[i].posY > pollY[slot] - 6
                                                && planes[i].posY < pollY[slot] + 6) {
                                                planes[i].slot = slot;
                                                turnToParking(i);
                                                return;
                                        }
                                        if (planes[i].posY > pollY[slot] && !parkp[slot]) {
                                                planes[i].posY -= speeds[0];
                                                taxiDistance += speeds[0];
                                                return;
                                        }
                                }
                                // No free slot at or above the plane: it waits in phase 3.
                                return;
                        }
                        // Phase 5 rolls left to x 0, then the slot is marked taken, its loading
                        // bar added and the plane hidden until a tap sends it on.
                        if (planes[i].phase == 5) {
                                if (planes[i].posX > 0) {
                                        if (planes[i].visible) {
                                                planes[i].posX -= speeds[0];
                                        }
                                } else {
                                        // Uses the slot recorded when the plane entered its
                                        // parking window.
                                        parkp[planes[i].slot] = true;
                                        addLoadingBar(i);
                                        planes[i].visible = false;
                                }
                        } else if (planes[i].phase > 5) {
                                moveToTakeoff(i);
                        }
                }
        }

        // Turns the plane towards its parking slot, then switches it to the parking state.
        private void turnToParking(int i) {
                // Turns back 4 degrees per tick while offset is above 90; for example, from 180
                // this takes 23 ticks and ends at 88. Each tick comes back through taxiPlane,
                // which finds the plane inside its slot window again.
                if (planes[i].offset > 90 && planes[i].phase == 3 && planes[i].taxiing) {
                        planes[i].offset -= 4;
                        planes[i].sprite.setImage(ImageUtil.rotateImage(planes[i].planeImage, planes[i].offset), planes[i].planeImage.getWidth(), planes[i].planeImage.getHeight());
                        return;
                }
                // Turn done: phase 5 then rolls the plane left into the slot.
                taxiDistance = 0;
                planes[i].phase = 5;
        }

        private void addLoadingBar(int i) {
                // Only one bar per slot; a slot that still has one keeps it.
                if (rld[planes[i].slot] == null) {
                        // The bar takes the plane's size and its parked position at x 0.
                        rld[planes[i].slot] = new LoadingBar(planeHeight, planeWidth, planes[i].posX, planes[i].posY);
                }
        }

        /**
         * Route out of parking, one step per tick: phase 6 rolls right, phase 7 turns to 180 and
         * climbs, phase 8 turns to 270 and rolls right towards the runway, and phase 9 hands over
         * to updatePlane.
         */
        private void moveToTakeoff(int i) {
                // Phase 6 ends once x reaches half a plane width left of textX.
                if (planes[i].posX < textX - planeWidth / 2 && planes[i].phase == 6) {
                        if (planes[i].visible) {
                                planes[i].posX += speeds[0];
                        }
                } else if (planes[i].phase == 6) {
                        planes[i].phase = 7;
                } else if (planes[i].offset < 180 && planes[i].phase == 7) {
                        planes[i].offset += 4;
                        planes[i].sprite.setImage(ImageUtil.rotateImage(planes[i].planeImage, planes[i].offset), planes[i].planeImage.getWidth(), planes[i].planeImage.getHeight());
                } else if (planes[i].posY > groundY + towerImage.getHeight() / 2 - planeHeight / 2 && planes[i].phase == 7) {
                        if (planes[i].visible) {
                                planes[i].posY -= speeds[0];
                        }
                } else if (parkp[planes[i].slot] && planes[i].phase == 7) {
                        // At the top of the lane the slot is freed and the next arrival is
                        // spawned.
                        parkp[planes[i].slot] = false;
                        planes[i].phase = 8;
                        spawnPlane();
                } else if (planes[i].offset < 270 && planes[i].phase == 8) {
                        // rotatePlaneImage adds 4 each tick until 270.
                        rotatePlaneImage(i, true);
                } else if (planes[i].posX < runwayX - planeHeight && planes[i].phase == 8) {
                        if (planes[i].visible) {
                                planes[i].posX += speeds[0];
                        }
                } else if (planes[i].phase == 8) {
                        planes[i].phase = 9;
                } else {
                        // Phase 9 and any case not matched above go to updatePlane, which acts
                        // only for order 1 or 2.
                        updatePlane(i);
                }
        }

        /**
         * Precondition: the plane's slot must be a valid slot index (0..3), because it indexes
         * rld directly. Returns true only for a slot with a LoadingBar that is ready.
         */
        private boolean parkData(int clickOnPlane) {
                if (rld[planes[clickOnPlane].slot] != null) {
                        if (rld[planes[clickOnPlane].slot].ready) {
                                return true;

                        } else {
                                // Not ready: only the slot states are printed, and false is
                                // returned.
                                System.out.println("plane[i].IsParkedOn" + planes[clickOnPlane].slot);
                                if (rld[0] != null) {
                                        System.out.println("rld[0].doNull" + rld[0].ready);
                                }
                                if (rld[1] != null) {
                                        System.out.println("rld[1].doNull" + rld[1].ready);
                                }
                                if (rld[2] != null) {
                                        System.out.println("rld[2].doNull" + rld[2].ready);
                                }
                                if (rld[3] != null) {
                                        System.out.println("rld[3].doNull" + rld[3].ready);
                                }
                                System.out.println("parkp0=" + parkp[0]);
                                System.out.println("parkp1=" + parkp[1]);
                                System.out.println("parkp2=" + parkp[2]);
                                System.out.println("parkp3=" + parkp[3]);
                        }
                }
                return false;
        }

        /**
         * Adds 4 degrees, then redraws from the unrotated planeImage at the new offset, keeping
         * that image's frame size.
         */
        private void rotatePlaneImage(int planeC, boolean forward) {

                planes[planeC].offset += 4;
                planes[planeC].sprite.setImage(ImageUtil.rotateImage(planes[planeC].planeImage, planes[planeC].offset), planes[planeC].planeImage.getWidth(), planes[planeC].planeImage.getHeight());


        }

        /**
         * The hit box is planeWidth by planeHeight from posX, posY with strict bounds, so a tap
         * exactly on an edge misses; planes are tried by index and the first match wins.
         */
        private int planeAt(int clickX, int clickY) {
                for (int i = 0; i < planeCount; i++) {
                        if (planes[i] != null) {
                                if (clickX > planes[i].posX && clickX < planes[i].posX + planeWidth) {
                                        if (clickY > planes[i].posY && clickY < planes[i].posY + planeHeight) {
                                                System.out.println("clickoNPlane(inPointP)=" + i);
                                                return i;
                                        }
                                }
                        }
                }
                return -1;
        }

        /**
         * Only the BACK command is handled: the sound stops, then the main menu is shown.
         */
        public void commandAction(Command c, Displayable d) {
                if (c == this.backCommand) {
                        if (this.soundIndex != 0) {
                                this.soundIndex = 0;
                                playSound();
                        }
                        ATCMidlet.mMidlet.startMainMenu();
                }
        }

        /**
         * pendingState 1 leads to the score board (2) and 2 to state 3. Resetting it to -1 makes
         * later calls leave gameState alone, and repaint draws the new state.
         */
        public void showResult() {
                if (this.soundIndex != 0) {
                        this.soundIndex = 0;
                        playSound();
                }
                if (this.pendingState == 1) {
                        gameState = 2;
                } else if (this.pendingState == 2) {
                        gameState = 3;
                }
                this.pendingState = -1;
                repaint();

        }

        /**
         * Public way for code outside the canvas to ask for a repaint.
         */
        public void requestRepaint() {
                repaint();
        }

        /**
         * Index 0 only stops the player. Indexes 1 to 6 stop it, record the next path in
         * currentSoundPath and start a new thread running a task built on this canvas, one task
         * class per index; other values do nothing.
         */
        private void playSound() {
                if (this.soundIndex == 0) {
                        if (soundPlayer.player != null) {
                                // Call Stop Player
                                SoundPlayer.stopPlayer(soundPlayer.player);
                        }
                } else {
                        if (this.soundIndex == 1) {
                                if (soundPlayer.player != null) {
                                        // Call Stop Player
                                        SoundPlayer.stopPlayer(soundPlayer.player);
                                }
                                this.currentSoundPath = "/sound/land.mp3";
                                new Thread(new DisableRefreshSyncTask(this)).start();
                        } else if (this.soundIndex == 2) {
                                // Call Stop Player
                                SoundPlayer.stopPlayer(soundPlayer.player);

                                this.currentSoundPath = "/sound/tkof.mp3";
                                new Thread(new DisableRefreshTask(this)).start();
                        } else if (this.soundIndex == 3) {
                                // Call Stop Player
                                SoundPlayer.stopPlayer(soundPlayer.player);
                                this.currentSoundPath = "/sound/crash.amr";
                                new Thread(new EnableRefreshTask(this)).start();
                        } else if (this.soundIndex == 4) {
                                // Call Stop Player
                                SoundPlayer.stopPlayer(soundPlayer.player);
                                this.currentSoundPath = "/sound/tc.amr";
                                new Thread(new DisableReverseRefreshTask(this)).start();
                        } else if (this.soundIndex == 5) {
                                // Call Stop Player
                                SoundPlayer.stopPlayer(soundPlayer.player);
                                this.currentSoundPath = "/sound/gc.mid";
                                new Thread(new EnableRefreshRetryTask(this)).start();
                        } else if (this.soundIndex == 6) {
                                // Call Stop Player
                                SoundPlayer.stopPlayer(soundPlayer.player);
                                this.currentSoundPath = "/sound/go.mid";
                                new Thread(new EnableRefreshSyncTask(this)).start();
                        }
                }
        }
}
