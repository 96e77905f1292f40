/*
 * Runs a local HTTP server as the proxy. It holds each request 2.5 seconds before answering that
 * ads are off, then the game starts and the splash is followed. The splash must paint before the
 * answer, show its prompt with no CheckADD stored yet, and ignore a key pressed too early. It must
 * then paint its image over the whole screen and open the menu on a later key.
 */
package com.dortavex.atc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/** The default start, with the ads-flag server answering No. */
public class StartTest {

    @Test
    public void splashPaintsWhileTheServerWaitsThenPromptsAndAKeyAfterTheDelayOpensTheMenu() throws Exception {
        // The server answers No only after a wait, which the start must not wait for.
        AtomicBoolean answered = new AtomicBoolean();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try {
                Thread.sleep(2500);
            } catch (InterruptedException e) {
            }
            answered.set(true);
            exchange.getResponseHeaders().set("VservAppAdsEnabled", "No");
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        // As in Emulator's helper, these proxy properties send the game's HTTP request to this
        // server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
        Emulator.start("com.dortavex.atc.ATCMidlet");
        assertTrue(Emulator.waitFor(() -> Emulator.current() instanceof SplashCanvas, 5000));
        SplashCanvas splash = (SplashCanvas) Emulator.current();
        // At least one paint must happen while the server still sleeps, so the start does not
        // block on the request.
        assertTrue(Emulator.waitFor(() -> Emulator.<Integer>get(splash, "frameCount") > 0, 2000));
        assertFalse(answered.get());
        assertTrue(Emulator.waitFor(() -> splash.showPrompt, 5000));
        assertEquals("", SettingsStore.readValue("CheckADD"));

        // This early key is ignored: after 400 ms the splash is still current.
        Emulator.display().keyPressed(Canvas.KEY_NUM5);
        assertSame(splash, Emulator.settle());

        // The splash image is drawn from the third paint on, scaled to the whole screen.
        assertTrue(Emulator.waitFor(() -> Emulator.<Integer>get(splash, "frameCount") > 5, 10000));
        Image screen = Emulator.shot(splash::paint);
        // Orange at the top-left and at x 239 shows the image stretched across the full 240-pixel
        // width.
        assertEquals(0xF08C14, Emulator.pixel(screen, 0, 0));
        assertEquals(0xF08C14, Emulator.pixel(screen, 239, 200));
        Emulator.display().keyPressed(Canvas.KEY_NUM5);
        assertTrue(Emulator.waitFor(() -> Emulator.current() instanceof MainMenuCanvas, 2000));
        server.stop(0);
    }
}
