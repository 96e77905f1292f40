/*
 * Starts the game once, then before each test reopens the main menu and lets it settle. Each test
 * taps a menu spot or calls the menu's pointerPressed. It checks at fixed pixels what the next
 * screen paints and returns by the bottom-right spot at (220, 305). Help and about both open an
 * IntroCanvas; the host's message list is the only view of the URLs the screens ask for.
 */
package com.dortavex.atc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The main menu and the screens it opens. */
public class MainMenuTest {

    private MainMenuCanvas menu;

    @BeforeClass
    public static void startMidlet() throws Exception {
        Emulator.startGame();
    }

    @Before
    public void openMenu() throws Exception {
        ATCMidlet.mMidlet.startMainMenu();
        assertTrue(Emulator.waitFor(() -> Emulator.current() instanceof MainMenuCanvas, 2000));
        menu = (MainMenuCanvas) Emulator.settle();
    }

    private IntroCanvas open(int y) throws Exception {
        Emulator.tap(120, y);
        assertTrue(Emulator.waitFor(() -> Emulator.current() instanceof IntroCanvas, 2000));
        return (IntroCanvas) Emulator.settle();
    }

    private void back() throws Exception {
        Emulator.tap(220, 305);
        assertTrue(Emulator.waitFor(() -> Emulator.current() instanceof MainMenuCanvas, 2000));
    }

    @Test
    public void tapInsideAButtonShowsItPressedAndSelectsItsIndex() throws Exception {
        // "help", index 1, stands at x 71..170, y 146..175; its edge pixels don't count.
        menu.pointerPressed(71, 160);
        menu.pointerPressed(120, 146);
        // Neither edge press opened anything: the menu is still current after 400 ms.
        assertSame(menu, Emulator.settle());
        menu.pointerPressed(120, 160);
        // A press inside darkens the button at once, before the screen changes.
        assertEquals(0x143C64, Emulator.pixel(Emulator.shot(menu::paint), 120, 160));
        assertTrue(Emulator.waitFor(() -> Emulator.current() instanceof IntroCanvas, 2000));
        // help opens an IntroCanvas whose screenMode is 2.
        assertEquals(2, (int) Emulator.<Integer>get(Emulator.current(), "screenMode"));
    }

    @Test
    public void helpShowsTheHelpImageAndTheBannerLoaderAndGoesBack() throws Exception {
        IntroCanvas help = open(160);
        assertEquals(0x5ABE6E, Emulator.pixel(Emulator.shot(help::paint), 120, 160));
        // The help screen's ad engine has started its banner loader; joining it lets the loader
        // end before the test leaves.
        Thread loader = Emulator.get(Emulator.get(help, "adEngine"), "bannerLoader");
        assertNotNull(loader);
        loader.join(2000);
        back();
    }

    @Test
    public void aboutShowsScaledImagesAndItsPrivacyImageOpensThePolicy() throws Exception {
        IntroCanvas about = open(196);
        Image screen = Emulator.shot(about::paint);
        // 80% x 40% of 240x320 is 192x128, centred; the privacy image, 192x32, under it.
        int aboutColour = 0x3CA0C8;
        int privacyColour = 0xE6C828;
        // The about image runs from x 24 to 215 and y 96 to 223, with background one pixel outside
        // it. The privacy image then runs from y 224 to 255, with background at 256.
        assertEquals(aboutColour, Emulator.pixel(screen, 24, 96));
        assertEquals(aboutColour, Emulator.pixel(screen, 215, 223));
        assertEquals(0x14285A, Emulator.pixel(screen, 23, 96));
        assertEquals(0x14285A, Emulator.pixel(screen, 24, 95));
        assertEquals(privacyColour, Emulator.pixel(screen, 24, 224));
        assertEquals(privacyColour, Emulator.pixel(screen, 215, 255));
        assertEquals(0x14285A, Emulator.pixel(screen, 120, 256));

        // A tap inside the privacy image; the host reports the requested URL as a message, which
        // the wait reads.
        Emulator.tap(120, 240);
        assertTrue(Emulator.waitFor(() -> Emulator.messages.toString().contains(AppLinks.privacyUrl), 2000));
        back();
    }

    @Test
    public void moreAppsAsksForTheMoreAppsUrl() throws Exception {
        // y 232 is the more-apps spot; unlike help and about, it leaves the menu current.
        Emulator.tap(120, 232);
        assertTrue(Emulator.waitFor(() -> Emulator.messages.toString().contains(AppLinks.moreAppsUrl), 2000));
        Displayable current = Emulator.current();
        assertSame(menu, current);
    }
}
