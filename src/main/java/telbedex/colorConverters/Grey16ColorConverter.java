/*
 * Writes greyscale intensities into a caller-owned array of 16-bit pixels stored row by row,
 * silently skipping coordinates outside the image.
 */
package telbedex.colorConverters;

public class Grey16ColorConverter
        implements IColorConverter {

    private short[] mPixels;
    private int mWidth;

    public Grey16ColorConverter(short[] pixels, int width) {
        mPixels = pixels;
        mWidth = width;
    }

    @Override
    public void convert(int row, int column, double color) {
        // Height is taken as length / width, so for 10 pixels at width 4 only rows 0 and 1 are
        // writable.
        if (row < 0 || row >= mPixels.length / mWidth || column < 0 || column >= mWidth)  {
            return;
        }
        // Row-major index; color 1.0 stores 65535 (the short -1), 0.5 truncates to 32767.
        mPixels[column + row * mWidth] = (short)((int)(color * 65535) & 0xFFFF);
    }
}
