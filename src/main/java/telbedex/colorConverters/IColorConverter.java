/*
 * Contract for writing one greyscale intensity at a given row and column.
 */
package telbedex.colorConverters;

public interface IColorConverter {

    void convert(int row, int column, double color);
}
