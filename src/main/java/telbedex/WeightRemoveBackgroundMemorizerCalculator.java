/*
 * Gives the same weights as WeightRemoveBackgroundCalculator, but carries the sum and count of
 * positive pixels in the disc from one centre to the next. At column 0 they come from a full scan.
 * At any other column the previous totals are updated by dropping the leftmost point of each disc
 * row and adding the new rightmost one. This holds only if set is called with columns 0, 1, 2 and
 * so on, in order, within each row, as both compute loops do. The disc must also be centred at (0,
 * 0), since its edge points serve as offsets.
 */
package telbedex;

import org.ejml.simple.SimpleMatrix;

public class WeightRemoveBackgroundMemorizerCalculator implements IWeightCalculator {

    /**
     * Running count and sum of positive pixels for the most recent centre.
     */
    private class Memorizer{
        public int pointCount;
        public double sum;
        public int row;
        public int column;

        public Memorizer(int pointCount, double sum,int row,int column) {
            this.pointCount = pointCount;
            this.sum = sum;
            this.row = row;
            this.column = column;
        }
    }

    private int row, column;
    private SimpleMatrix image;
    private double avgNieghberhoodColor;
    private Circle circle;
    private Memorizer memorizer;

    public WeightRemoveBackgroundMemorizerCalculator(SimpleMatrix image, Circle circle) {
        this.image = image;
        this.circle = circle;
    }

    private Memorizer compute(int row, int column, Circle circle){
        double sum = 0;
        int pointsCount = 0;
        for(Point p : circle){
            double value = image.get(p.y+row, p.x+column);
            if(value > 0){
                pointsCount++;
                sum += value;
            }
        }
        return new Memorizer(pointsCount, sum,row,column);
    }

    /**
     * Updates the stored Memorizer in place. With radius 1, moving to column 5 removes column 3
     * and adds column 6 in the centre row. In the rows above and below it removes column 4 and
     * adds column 5.
     */
    private Memorizer computeBaseOnMemory(int row, int column, Circle circle){
        Memorizer m = memorizer;
        // remove the left edge of the previous position
        for(Point p : circle.getLeftEdgePoints()){
            double value = image.get(p.y+row, p.x+column-1);
            if(value > 0){
                m.sum -= value;
                m.pointCount--;
            }
        }

        for(Point p : circle.getRightEdgePoints()){
           double value = image.get(p.y+row, p.x+column);
            if(value > 0){
                m.sum += value;
                m.pointCount++;
            }
        }
        return m;
    }

    protected double avgColorInNeigh(int row, int column, Circle circle){
        Memorizer m;
        if(column == 0){
            //search in all countur
            m = compute(row,column, circle);
        }else{
            m = computeBaseOnMemory(row,column, circle);
        }
        memorizer = m;
        // As in the full-scan version, a zero count gives NaN.
        return m.sum/m.pointCount;
    }

    public double compute(Point p) {
        return Math.max(0,image.get(p.x+row,p.y+column) - avgNieghberhoodColor);
    }

    public void set(int row, int column) {
        avgNieghberhoodColor = avgColorInNeigh(row, column, circle);
        this.row = row;
        this.column = column;
    }

}
