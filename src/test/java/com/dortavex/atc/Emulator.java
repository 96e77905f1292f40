package com.dortavex.atc;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

import com.sun.net.httpserver.HttpServer;

import obsatra.AdsFlagServer;

/**
 * Starts a MIDlet in MicroEmulator's headless host, at 240x320 with a JAD's properties, and
 * drives it the way the host does.
 */
final class Emulator {

    /** Every message the host showed, such as the URL of a platformRequest. */
    static final List<String> messages = new CopyOnWriteArrayList<String>();

    /** Starts the MIDlet with ATC.jad, its lines for the given keys replaced. */
    static void start(String midlet, String... properties) throws IOException {
        String jad = new String(Files.readAllBytes(Paths.get("ATC.jad")), "UTF-8");
        for (int i = 0; i < properties.length; i += 2) {
            jad = jad.replaceAll("(?m)^" + properties[i] + ":.*$", properties[i] + ": " + properties[i + 1]);
        }
        File file = File.createTempFile("test", ".jad");
        file.deleteOnExit();
        FileWriter out = new FileWriter(file);
        out.write(jad);
        out.close();
        Message.addListener((level, title, text, throwable) -> messages.add(text));
        Headless.main(new String[] {"--appclassloader", "system", "--resizableDevice", "240", "320",
            "--propertiesjad", file.getPath(), midlet});
    }

    /** Points the ads-flag request at the stand-in server on this machine, answering as given. */
    static HttpServer adsFlagServer(String answer) throws IOException {
        HttpServer server = AdsFlagServer.start(0, answer);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
        return server;
    }

    /** Sends the ads-flag request to a closed port on this machine, so it fails at once. */
    static void startGame(String... properties) throws IOException {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "9");
        start("com.dortavex.atc.ATCMidlet", properties);
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess(ATCMidlet.mMidlet).getDisplayAccess();
    }

    static Displayable current() {
        return ATCMidlet.mDisplay.getCurrent();
    }

    static void tap(int x, int y) {
        display().pointerPressed(x, y);
        display().pointerReleased(x, y);
    }

    static boolean waitFor(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            Thread.sleep(20);
        }
        return true;
    }

    /** The screen once the menu has had time to run a selection. */
    static Displayable settle() throws InterruptedException {
        Thread.sleep(400);
        return current();
    }

    /** What a screen's paint draws on a 240x320 image. */
    static Image shot(Consumer<Graphics> paint) {
        Image screen = Image.createImage(240, 320);
        paint.accept(screen.getGraphics());
        return screen;
    }

    static int pixel(Image image, int x, int y) {
        int[] argb = new int[1];
        image.getRGB(argb, 0, 1, x, y, 1, 1);
        return argb[0] & 0xFFFFFF;
    }

    /** The commands that the host holds for a screen. */
    static Command[] commands(Displayable screen) throws Exception {
        java.lang.reflect.Method getCommands = Displayable.class.getDeclaredMethod("getCommands");
        getCommands.setAccessible(true);
        Vector commands = (Vector) getCommands.invoke(screen);
        Command[] all = new Command[commands.size()];
        commands.copyInto(all);
        return all;
    }

    /** Reads a private field, for state that the screen shows only as drawn text. */
    @SuppressWarnings("unchecked")
    static <T> T get(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
