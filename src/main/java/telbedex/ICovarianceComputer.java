/*
 * Contract for turning weighted neighbourhood offsets into a 2x2 covariance matrix.
 */
package telbedex;

import org.ejml.simple.SimpleMatrix;

public interface ICovarianceComputer {

    public SimpleMatrix compute (Iterable<Point> points);

    public IWeightCalculator getWeightCalculator();

}
