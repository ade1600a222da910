/*
 * Contract for per-point weights relative to a centre fixed by set.
 */
package telbedex;

public interface IWeightCalculator {

    public void set(int row, int column);

    public double compute(Point p);

}
