/*
 * Checks ImageUtil against hand-built ARGB images, with the game started once in the headless
 * host. rotateImage is judged by where a red marker in a white 20x20 square lands and by a
 * transparent corner. scale is judged by the size and colours of a 2x1 image stretched to 4x3.
 */
package com.dortavex.atc;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.ImageUtil;

/** The scaling and turning that the splash, about and game screens rest on. */
public class ImageUtilTest {

    @BeforeClass
    public static void startHost() throws Exception {
        Emulator.startGame();
    }

    private static int[] argb(Image image) {
        int[] pixels = new int[image.getWidth() * image.getHeight()];
        image.getRGB(pixels, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        return pixels;
    }

    @Test
    public void rotationTurnsClockwiseAboutTheCentreKeepingTheSize() {
        // A 20x20 plane facing down: its nose marked at the bottom centre.
        int[] plane = new int[400];
        java.util.Arrays.fill(plane, 0xFFFFFFFF);
        // The marker is at row 19, column 10.
        plane[19 * 20 + 10] = 0xFFFF0000;
        Image base = Image.createRGBImage(plane, 20, 20, true);

        Image left = ImageUtil.rotateImage(base, 90);
        assertEquals(20, left.getWidth());
        assertEquals(20, left.getHeight());
        // At 90 degrees, cos is 0 and sin is 1 with centre 9.5. Target (0, 10) gives dx -9.5 and
        // dy 0.5, so sx = floor(9.5 + 0.5 + 0.5) = 10 and sy = floor(9.5 + 9.5 + 0.5) = 19, which
        // is the marker.
        assertEquals(0xFFFF0000, argb(left)[10 * 20 + 0]);

        Image up = ImageUtil.rotateImage(base, 180);
        // At 180 degrees, target (9, 0) reads source (floor(9.5 + 0.5 + 0.5), floor(9.5 + 9.5 +
        // 0.5)) = (10, 19), so column 10 mirrors to column 9 about the centre 9.5.
        assertEquals(0xFFFF0000, argb(up)[0 * 20 + 9]);

        // Half-way turns leave the corners uncovered: transparent.
        assertEquals(0, argb(ImageUtil.rotateImage(base, 45))[0] >>> 24);
    }

    @Test
    public void scalingGivesTheAskedSizeWithTheSourceColours() {
        // Opaque red, then blue with alpha 0.
        Image source = Image.createRGBImage(new int[] {0xFFFF0000, 0x000000FF}, 2, 1, true);
        Image scaled = ImageUtil.scale(source, 4, 3);
        assertEquals(4, scaled.getWidth());
        assertEquals(3, scaled.getHeight());
        int[] pixels = argb(scaled);
        // Columns map by x*2/4: x 0 and 1 read source 0, x 2 and 3 read source 1. Rows map by
        // y*1/3, which is 0 for all three rows.
        for (int y = 0; y < 3; y++) {
            assertEquals(0xFFFF0000, pixels[y * 4]);
            assertEquals(0xFFFF0000, pixels[y * 4 + 1]);
            assertEquals(0, pixels[y * 4 + 2] >>> 24);
            assertEquals(0, pixels[y * 4 + 3] >>> 24);
        }
    }
}
