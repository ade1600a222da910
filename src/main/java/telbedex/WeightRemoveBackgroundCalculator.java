/*
 * Weights a neighbourhood point by how far its intensity exceeds the local background. The
 * background is the mean of the positive pixels in the neighbourhood around the centre, and set
 * recomputes it by a full scan.
 */
package telbedex;

import org.ejml.simple.SimpleMatrix;

public class WeightRemoveBackgroundCalculator implements IWeightCalculator {

    private int row, column;
    private SimpleMatrix image;
    private double avgNieghberhoodColor;
    private Iterable<Point> nieghberhood;

    public WeightRemoveBackgroundCalculator(SimpleMatrix image, Iterable<Point> nieghberhood) {
        this.image = image;
        this.nieghberhood = nieghberhood;
    }

    protected double avgColorInNeigh(int row, int column, Iterable<Point> nieghberhood){
        double sum = 0;
        int pointsCount = 0;
        for(Point p : nieghberhood){
            if(image.get(p.y+row, p.x+column) > 0){
                pointsCount++;
                sum += image.get(p.y+row, p.x+column);
            }
        }
        // Zero positive pixels gives 0/0, which is NaN, and Math.max in compute passes NaN on.
        return sum/pointsCount;
    }

    public double compute(Point p) {
        // With positive neighbourhood values 0.2 and 0.6, the mean is 0.4, so a pixel of 0.6
        // weighs 0.2 and a pixel of 0.2 weighs 0.
        return Math.max(0,image.get(p.x+row,p.y+column) - avgNieghberhoodColor);
    }

    public void set(int row, int column) {
        this.row = row;
        this.column = column;
        avgNieghberhoodColor = avgColorInNeigh(row, column, nieghberhood);
    }

}
