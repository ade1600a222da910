/*
 * Weights a neighbourhood point by the image intensity at that point, offset from the centre
 * stored by set and read at (p.x + row, p.y + column).
 */
package telbedex;

import org.ejml.simple.SimpleMatrix;

public class WeightCalculator implements IWeightCalculator {

    private int row, column;
    private SimpleMatrix image;


    public WeightCalculator(SimpleMatrix image) {
        this.image = image;
    }

    public double compute(Point p) {
        return image.get(p.x+row,p.y+column);
    }

    public void set(int row, int column) {
        this.row = row;
        this.column = column;
    }

}
