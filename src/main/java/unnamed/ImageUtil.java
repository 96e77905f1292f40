package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Image scaling and rotation over ARGB pixel arrays, alpha kept.
 */
public final class ImageUtil {

    private ImageUtil() {
    }

    /**
     * Nearest-neighbour scaling to exactly width x height.
     */
    public static Image scale(Image src, int width, int height) {
        int srcWidth = src.getWidth();
        int srcHeight = src.getHeight();
        int[] in = new int[srcWidth * srcHeight];
        src.getRGB(in, 0, srcWidth, 0, 0, srcWidth, srcHeight);
        int[] out = new int[width * height];
        for (int y = 0; y < height; y++) {
            int sy = y * srcHeight / height;
            for (int x = 0; x < width; x++) {
                out[y * width + x] = in[sy * srcWidth + x * srcWidth / width];
            }
        }
        return Image.createRGBImage(out, width, height, true);
    }

    /**
     * Turns the image clockwise on screen about its centre. The result keeps the source's size;
     * pixels that no source pixel covers are transparent.
     */
    public static Image rotateImage(Image src, int degrees) {
        int width = src.getWidth();
        int height = src.getHeight();
        int[] in = new int[width * height];
        src.getRGB(in, 0, width, 0, 0, width, height);
        int[] out = new int[width * height];
        double angle = Math.toRadians(degrees);
        double cos = Math.cos(angle);
        double sin = Math.sin(angle);
        double cx = (width - 1) / 2.0;
        double cy = (height - 1) / 2.0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Each target pixel takes the source pixel that the opposite turn brings to it.
                double dx = x - cx;
                double dy = y - cy;
                int sx = (int) Math.floor(cx + cos * dx + sin * dy + 0.5);
                int sy = (int) Math.floor(cy - sin * dx + cos * dy + 0.5);
                if (sx >= 0 && sx < width && sy >= 0 && sy < height) {
                    out[y * width + x] = in[sy * width + sx];
                }
            }
        }
        return Image.createRGBImage(out, width, height, true);
    }
}
