/*
 * Contract for the blurred value at one pixel given its covariance.
 */
package telbedex;

import org.ejml.simple.SimpleMatrix;

public interface IGaussianBlurCalc {

    public double computeBlur(int row, int column, SimpleMatrix covariance);

}
