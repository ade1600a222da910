/*
 * Contract for a quadratic form of an offset under a covariance given directly or pre-inverted.
 */
package telbedex;

import org.ejml.simple.SimpleMatrix;

public interface ICovarianceNormCalculator {


    public double computeNorm(int row, int column, SimpleMatrix covariance);

    public double computeNorm(SimpleMatrix vector, SimpleMatrix vectorTransponse,
            SimpleMatrix covarianceInverted);

}
