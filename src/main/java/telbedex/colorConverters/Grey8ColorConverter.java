/*
 * Writes greyscale intensities into a caller-owned byte array stored row by row, skipping
 * coordinates outside the given width and height.
 */
package telbedex.colorConverters;

import telbedex.Utils;

public class Grey8ColorConverter
        implements IColorConverter {

    private byte[] mPixels;
    private int mWidth;
    private int mHeight;

    public Grey8ColorConverter(byte[] pixels, int width, int height) {
        mPixels = pixels;
        mWidth = width;
        mHeight = height;
    }

    @Override
    public void convert(int row, int column, double color) {
        if (row < 0 || row >= mHeight || column < 0 || column >= mWidth)  {

            return;
        }
        // The scaled value is truncated toward zero and only its low 8 bits are kept.
        mPixels[column + row * mWidth] = (byte)((int)(color*Utils.ByteRange)&0xFF);

    }
}
