/*
 * Exercises the game screen in two ways. Most tests build an AirTrafficCanvas directly with the
 * shared static paused flag set and drive it by tick, which paints on an off-screen 240x320 image
 * and then calls updatePlanes; they read private fields such as planes, gameState and score by
 * reflection. The last two tests go through the running MIDlet from the menu, tapping the bottom
 * buttons and timing the real timer with sleeps. One MIDlet start serves the whole class, so
 * paused carries over between tests.
 */
package com.dortavex.atc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The game screen as the menu's "play" makes it, stepped tick by tick with its own timer
 * held still, painted between steps as the timer does.
 */
public class GameTest {

    private AirTrafficCanvas game;
    /**
     * The game's own plane array, held by reference, so its slots show the game's later changes,
     * such as planes[0] becoming null after take-off.
     */
    private PlaneSprite[] planes;
    /**
     * Target for the paints made by tick and by the crash test; its pixels are never read, since
     * pixel checks take a fresh shot instead.
     */
    private final Graphics g = Image.createImage(240, 320).getGraphics();

    @BeforeClass
    public static void startMidlet() throws Exception {
        Emulator.startGame();
    }

    private void newGame() {
        // Set before the canvas is built, so the canvas's own timer leaves the planes still and
        // only tick moves them.
        AirTrafficCanvas.paused = true;
        game = new AirTrafficCanvas();
        planes = Emulator.get(game, "planes");
    }

    private void tick() {
        // Paint first, then the update; the crash test shows that paints alone also move the
        // game's state on, so both are needed for a faithful step.
        game.paint(g);
        game.updatePlanes();
    }

    private void runUntil(BooleanSupplier condition) {
        // The loop fails once 600 ticks have run without the condition, or as soon as gameState
        // leaves 0, its value while play goes on; the crash test sees it become 2 at the score
        // board.
        for (int ticks = 0; !condition.getAsBoolean(); ticks++) {
            assertTrue("game over before the condition held", ticks < 600 && (Byte) Emulator.get(game, "gameState") == 0);
            tick();
        }
    }

    private int count(String field) {
        return Emulator.<Integer>get(game, field);
    }

    private void tapPlane(PlaneSprite plane) {
        // Presses 5 pixels in from posX, posY, inside the 20-pixel plane square that the turn
        // check in the first test shows.
        game.pointerPressed(plane.posX + 5, plane.posY + 5);
    }

    /** Lands the first plane, parks it, sends it once it is ready and waits a little first. */
    private PlaneSprite sendFirstPlane() {
        newGame();
        PlaneSprite first = planes[0];
        LoadingBar[] bars = Emulator.get(game, "rld");
        // The first plane's loading bar is slot 0 of the game's rld array.
        runUntil(() -> bars[0] != null && bars[0].ready);
        for (int i = 0; i < 20; i++) {
            tick();
        }
        // Tapping the parked plane shows a choice with a green centre; pressing that centre sends
        // the plane on, which puts it in phase 6 and clears its bar.
        tapPlane(first);
        Image board = Emulator.shot(game::paint);
        assertEquals(0x50C850, Emulator.pixel(board, 120, 160));
        game.pointerPressed(120, 160);
        assertEquals(6, first.phase);
        assertNull(bars[0]);
        return first;
    }

    @Test
    public void firstPlaneLandsTurnsAndParksWithAFullLoadingBar() {
        newGame();
        PlaneSprite first = planes[0];
        // Phase 1 comes with the landing: one landing counted, worth 100 points.
        runUntil(() -> first.phase == 1);
        assertEquals(1, count("landCount"));
        assertEquals(100, count("score"));
        // offset grows as the plane turns; at 40 degrees the shot below checks the turned image.
        runUntil(() -> first.offset >= 40);
        Image turned = Emulator.shot(game::paint);
        // The square plane turned by 40 degrees leaves its corner to the runway below.
        assertEquals(0x5A5A5A, Emulator.pixel(turned, first.posX, first.posY));
        assertEquals(0xF5F5F5, Emulator.pixel(turned, first.posX + 10, first.posY + 10));
        LoadingBar[] bars = Emulator.get(game, "rld");
        // Once the bar is ready, the plane sits in parking slot 0 at the left edge, with posX 0 or
        // less.
        runUntil(() -> bars[0] != null && bars[0].ready);
        assertEquals(0, first.slot);
        assertTrue(first.posX <= 0);
    }

    @Test
    public void groundConflictHoldsAPlaneUntilClear() {
        PlaneSprite first = sendFirstPlane();
        // held marks a plane stopped on the ground; two more ticks must leave it exactly where it
        // was, and it moves again only once it is free and visible.
        runUntil(() -> first.held);
        int x = first.posX;
        int y = first.posY;
        tick();
        tick();
        assertTrue(first.held);
        assertEquals(x, first.posX);
        assertEquals(y, first.posY);
        runUntil(() -> !first.held && first.visible);
        runUntil(() -> first.posY != y);
    }

    @Test
    public void planeAtTheRunwayRollsTurnsAndTakesOff() {
        PlaneSprite first = sendFirstPlane();
        runUntil(() -> first.phase == 9);
        // A tap on the plane in phase 9 shows two yellow bands at y 128 to 156 and two blue bands
        // at y 164 to 192 across the centre.
        tapPlane(first);
        Image board = Emulator.shot(game::paint);
        assertEquals(0xC8C850, Emulator.pixel(board, 120, 128));
        assertEquals(0xC8C850, Emulator.pixel(board, 120, 156));
        assertEquals(0x5050C8, Emulator.pixel(board, 120, 164));
        assertEquals(0x5050C8, Emulator.pixel(board, 120, 192));
        // A press in the yellow band starts the roll and turn, which runs offset to 360 and leaves
        // the plane at x 178.
        game.pointerPressed(120, 140);
        runUntil(() -> first.offset >= 360);
        assertEquals(178, first.posX);
        // Wait, as a player would, until no plane is landing on the runway's far end.
        runUntil(() -> {
            for (PlaneSprite plane : planes) {
                if (plane != null && (plane.phase == 1 || plane.phase == 0 && plane.posY > 90)) {
                    return false;
                }
            }
            return true;
        });
        tapPlane(first);
        // A press in the blue band at y 180 starts the take-off; the wait ends when the game
        // clears planes[0].
        game.pointerPressed(120, 180);
        int landings = count("landCount");
        runUntil(() -> planes[0] == null);
        assertEquals(1, count("takeoffCount"));
        // Each landing scores 100 and the one take-off adds 100, so 3 landings at this point give
        // 400; more landings may have come in while the plane taxied, never fewer.
        assertEquals(100 * (count("landCount") + 1), count("score"));
        assertTrue(count("landCount") >= landings);
    }

    @Test
    public void planeSpawnedOnAnotherCrashesToTheScoreBoard() throws Exception {
        newGame();
        // As the test's name gives, keys 2 and 3 put a second plane on the first; the crash is set
        // by the key 3 press itself, with no update run, and hides both planes.
        game.keyPressed(Canvas.KEY_NUM2);
        game.paint(g);
        game.keyPressed(Canvas.KEY_NUM3);
        assertTrue(Emulator.<Boolean>get(game, "crashed"));
        assertFalse(planes[0].visible || planes[1].visible);
        // Six paints of explosion frames; the seventh ends it, and with no full-screen ad the
        // score board follows at once.
        for (int i = 0; i < 6; i++) {
            game.paint(g);
            assertEquals(0, (byte) Emulator.<Byte>get(game, "gameState"));
        }
        game.paint(g);
        assertEquals(2, (byte) Emulator.<Byte>get(game, "gameState"));
        Image board = Emulator.shot(game::paint);
        // The score board shows a red centre and a magenta button at (20, 305); pressing it opens
        // a new game screen with its own planes array.
        assertEquals(0xC81E1E, Emulator.pixel(board, 120, 160));
        assertEquals(0xE63CE6, Emulator.pixel(board, 20, 305));
        game.pointerPressed(20, 305);
        assertTrue(Emulator.waitFor(() -> Emulator.current() instanceof AirTrafficCanvas && Emulator.current() != game, 2000));
        assertNotSame(planes, Emulator.get(Emulator.current(), "planes"));
    }

    @Test
    public void gameLeftPausedLetsANewGamePlayAndShownAgainStaysPausedAndStillPlaysItsCrash() throws Exception {
        PlaneSprite first = playFromTheMenu();
        AirTrafficCanvas left = (AirTrafficCanvas) Emulator.current();
        // (20, 305) pauses the running game and (220, 305) leaves it for the menu.
        Emulator.tap(20, 305);
        assertTrue(Emulator.waitFor(() -> AirTrafficCanvas.paused, 2000));
        Emulator.tap(220, 305);
        assertTrue(Emulator.waitFor(() -> Emulator.current() instanceof MainMenuCanvas, 2000));
        Emulator.settle();
        Emulator.tap(120, 125);
        assertTrue(Emulator.waitFor(() -> Emulator.current() instanceof AirTrafficCanvas && Emulator.current() != left, 2000));
        PlaneSprite next = Emulator.<PlaneSprite[]>get(Emulator.current(), "planes")[0];
        int y = next.posY;
        // The new game's first plane must move within two seconds, whatever the paused flag held
        // when the old game was left.
        assertTrue(Emulator.waitFor(() -> next.posY != y, 2000));

        // Shown again, the old game stands still and paused reads true, yet its key and paint
        // handling still run: two key 2 presses and a key 3 after a paint end in a crash.
        ATCMidlet.mDisplay.setCurrent(left);
        assertTrue(Emulator.waitFor(() -> Emulator.current() == left, 2000));
        standingY(first);
        assertTrue(AirTrafficCanvas.paused);
        left.keyPressed(Canvas.KEY_NUM2);
        left.keyPressed(Canvas.KEY_NUM2);
        left.paint(g);
        left.keyPressed(Canvas.KEY_NUM3);
        assertTrue(Emulator.<Boolean>get(left, "crashed"));
    }

    @Test
    public void bottomLeftButtonPausesAndResumesPlayAndBottomRightLeavesIt() throws Exception {
        PlaneSprite first = playFromTheMenu();
        // The first tap pauses and the plane stands; the second resumes it, so the plane moves and
        // paused reads false.
        Emulator.tap(20, 305);
        assertTrue(Emulator.waitFor(() -> AirTrafficCanvas.paused, 2000));
        int y = standingY(first);
        Emulator.tap(20, 305);
        assertTrue(Emulator.waitFor(() -> first.posY != y, 2000));
        assertFalse(AirTrafficCanvas.paused);
        // The game left for the menu stands still.
        Emulator.tap(220, 305);
        assertTrue(Emulator.waitFor(() -> Emulator.current() instanceof MainMenuCanvas, 2000));
        standingY(first);
    }

    /** Opens a game with the menu's play button; its first plane. */
    private static PlaneSprite playFromTheMenu() throws Exception {
        // Reopens the menu, gives it 400 ms, then taps the play spot at (120, 125).
        ATCMidlet.mMidlet.startMainMenu();
        Emulator.settle();
        Emulator.tap(120, 125);
        assertTrue(Emulator.waitFor(() -> Emulator.current() instanceof AirTrafficCanvas, 2000));
        return Emulator.<PlaneSprite[]>get(Emulator.current(), "planes")[0];
    }

    /** The plane's y, which must hold for 400 ms once a tick that may still be running ends. */
    private static int standingY(PlaneSprite plane) throws InterruptedException {
        Thread.sleep(200);
        // y is sampled only after the first sleep, so a position written by that last tick is not
        // taken as movement.
        int y = plane.posY;
        Thread.sleep(400);
        assertEquals(y, plane.posY);
        return y;
    }
}
