/*
 * Stretches a source image to a requested size by cutting it into a 3 by 3 grid of equal cells.
 * The four corners are copied once, and the edges and centre are repeated to fill the space
 * between them. With filter false, tileRegion draws clipped copies of the whole image onto a new
 * mutable image. Otherwise the source pixels are read as ARGB and copyPixels fills an int array
 * that Resources.createImage turns into an image. useFilter chooses the path for the
 * three-argument overload.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class NineSlice extends Engine {
    public static boolean useFilter = true;

    /**
     * Fills a regionWidth by regionHeight block of destination from one source cell, wrapping
     * source rows and columns with modulo so the cell repeats. With filterWidth 4 and regionWidth
     * 10, the source columns used are sourceX plus 0,1,2,3,0,1,2,3,0,1. An index outside either
     * array throws ArrayIndexOutOfBoundsException, which scaleNineSlice catches.
     */
    private static void copyPixels(int[] source, int sourceWidth, int sourceX, int sourceY,
                                   int filterWidth, int filterHeight, int[] destination,
                                   int destWidth, int destX, int destY, int regionWidth,
                                   int regionHeight) {
        int destIndex = destX + destY * destWidth;
        // After a row is written, destIndex sits regionWidth past the row start; adding skip moves
        // it to the same column on the next destination row.
        int skip = destWidth - regionWidth;

        for (int row = 0; row < regionHeight; row++) {
            int srcRow;
            int srcRowBase = (srcRow = sourceY + row % filterHeight) * sourceWidth;

            for (int col = 0; col < regionWidth; col++) {
                int srcCol;
                destination[destIndex] = source[(srcCol = sourceX + col % filterWidth) + srcRowBase];
                destIndex++;
            }

            destIndex += skip;
        }
    }

    /**
     * Covers a rectangle with copies of one source cell. For each cell it clips to that cell and
     * draws the whole image shifted so that source point (srcX, srcY) lands on the cell origin.
     * Anchor 20 is TOP plus LEFT.
     */
    private static void tileRegion(Image image, int srcX, int srcY, int tileWidth, int tileHeight,
                                   Graphics graphics, int x, int y, int width, int height) {
        int right = x + width;
        int bottom = y + height;
        int cellX = x;

        // Cells step by the tile size and the last one is narrowed to fit. With x 0, width 10 and
        // tileWidth 4, cells start at 0, 4 and 8 with widths 4, 4 and 2. A cell starting exactly
        // on right gets width zero and shows nothing.
        while (cellX <= right) {
            int cellY = y;

            while (cellY <= bottom) {
                int w = tileWidth;
                int h = tileHeight;
                if (cellX + tileWidth > right) {
                    w = right - cellX;
                }

                if (cellY + tileHeight > bottom) {
                    h = bottom - cellY;
                }

                graphics.setClip(cellX, cellY, w, h);
                graphics.drawImage(image, cellX - srcX, cellY - srcY, 20);
                cellY += tileHeight;
            }

            cellX += tileWidth;
        }
    }

    public static Image scaleNineSlice(int width, int height, Image image) {
        return scaleNineSlice(width, height, image, useFilter);
    }

    public static Image scaleNineSlice(int width, int height, Image image, boolean filter) {
        if (!filter) {
            int imgWidth = image.getWidth();
            int imgHeight = image.getHeight();
            Image source = image;
            // Cells use integer division, so pixels left over when a side is not a multiple of 3
            // are never drawn. A 10 pixel wide source uses columns 0 to 8 only.
            int cornerWidth = imgWidth / 3;
            int cornerHeight = imgHeight / 3;
            Image target;
            Graphics graphics = (target = Image.createImage(width, height)).getGraphics();
            // The middle span is what remains after the two corner strips. A 30 by 30 source gives
            // 10 pixel cells, and a 100 by 40 target then gets an 80 by 20 middle.
            int midWidth = width - 2 * cornerWidth;
            int midHeight = height - 2 * cornerHeight;

            try {
                // Order here is centre, top, bottom, left, right, then the four corners. If one
                // call throws, the catch below skips every later region and still returns the
                // image.
                tileRegion(source, cornerWidth, cornerHeight, cornerWidth, cornerHeight,
                        graphics, cornerWidth, cornerHeight, midWidth, midHeight);
                tileRegion(source, cornerWidth, 0, cornerWidth, cornerHeight, graphics, cornerWidth, 0,
                        midWidth, cornerHeight);
                tileRegion(source, cornerWidth, 2 * cornerHeight, cornerWidth, cornerHeight,
                        graphics, cornerWidth, cornerHeight + midHeight, midWidth, cornerHeight);
                tileRegion(source, 0, cornerHeight, cornerWidth, cornerHeight, graphics, 0, cornerHeight,
                        cornerWidth, midHeight);
                tileRegion(source, 2 * cornerWidth, cornerHeight, cornerWidth, cornerHeight,
                        graphics, cornerWidth + midWidth, cornerHeight, cornerWidth, midHeight);
                tileRegion(source, 0, 0, cornerWidth, cornerHeight, graphics, 0, 0, cornerWidth,
                        cornerHeight);
                tileRegion(source, 2 * cornerWidth, 0, cornerWidth, cornerHeight, graphics,
                        cornerWidth + midWidth, 0, cornerWidth, cornerHeight);
                tileRegion(source, 0, 2 * cornerHeight, cornerWidth, cornerHeight, graphics, 0,
                        cornerHeight + midHeight, cornerWidth, cornerHeight);
                tileRegion(source, 2 * cornerWidth, 2 * cornerHeight, cornerWidth, cornerHeight, graphics,
                        cornerWidth + midWidth, cornerHeight + midHeight, cornerWidth, cornerHeight);
            } catch (ArrayIndexOutOfBoundsException ex) {
            }

            Engine.collectGarbage();
            return target;
        }

        // Pixel path: copies ARGB values directly, which keeps source alpha, and hands the result
        // to Resources.createImage.
        int imgWidth = image.getWidth();
        int imgHeight = image.getHeight();
        // The whole source is loaded once as ARGB; row stride equals imgWidth, which copyPixels
        // relies on when it indexes rows.
        int[] pixels = new int[imgWidth * imgHeight];
        image.getRGB(pixels, 0, imgWidth, 0, 0, imgWidth, imgHeight);
        int cornerWidth = imgWidth / 3;
        int cornerHeight = imgHeight / 3;
        int[] dst = new int[width * height];
        int midWidth = width - 2 * cornerWidth;
        int midHeight = height - 2 * cornerHeight;

        try {
            copyPixels(pixels, imgWidth, cornerWidth, cornerHeight, cornerWidth, cornerHeight, dst, width,
                    cornerWidth, cornerHeight, midWidth, midHeight);
            copyPixels(pixels, imgWidth, cornerWidth, 0, cornerWidth, cornerHeight, dst, width, cornerWidth, 0,
                    midWidth, cornerHeight);
            copyPixels(pixels, imgWidth, cornerWidth, 2 * cornerHeight, cornerWidth, cornerHeight, dst, width,
                    cornerWidth, cornerHeight + midHeight, midWidth, cornerHeight);
            copyPixels(pixels, imgWidth, 0, cornerHeight, cornerWidth, cornerHeight, dst, width, 0,
                    cornerHeight, cornerWidth, midHeight);
            copyPixels(pixels, imgWidth, 2 * cornerWidth, cornerHeight, cornerWidth, cornerHeight, dst,
                    width, cornerWidth + midWidth, cornerHeight, cornerWidth, midHeight);
            copyPixels(pixels, imgWidth, 0, 0, cornerWidth, cornerHeight, dst, width, 0, 0, cornerWidth,
                    cornerHeight);
            copyPixels(pixels, imgWidth, 2 * cornerWidth, 0, cornerWidth, cornerHeight, dst, width,
                    cornerWidth + midWidth, 0, cornerWidth, cornerHeight);
            copyPixels(pixels, imgWidth, 0, 2 * cornerHeight, cornerWidth, cornerHeight, dst, width, 0,
                    cornerHeight + midHeight, cornerWidth, cornerHeight);
            copyPixels(pixels, imgWidth, 2 * cornerWidth, 2 * cornerHeight, cornerWidth, cornerHeight, dst,
                    width, cornerWidth + midWidth, cornerHeight + midHeight, cornerWidth, cornerHeight);
        } catch (ArrayIndexOutOfBoundsException ex) {
        }

        Image result = Resources.createImage(dst, width, height);
        Engine.collectGarbage();
        return result;
    }
}
