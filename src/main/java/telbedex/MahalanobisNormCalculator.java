/*
 * Computes the quadratic form v S^-1 v^T for a 1x2 row vector v, which is the squared Mahalanobis
 * distance of v from the origin. The first overload builds v = (row, column) and inverts S on
 * every call. The second takes v, its transpose and an already inverted S.
 */
package telbedex;

import org.ejml.simple.SimpleMatrix;

public class MahalanobisNormCalculator implements ICovarianceNormCalculator {

    public double computeNorm(int row, int column, SimpleMatrix covariance) {
        //(y, x)*S^-1*(y, x)T
        SimpleMatrix result = ((Utils.createVector(row, column).mult(covariance.invert())).
                mult(Utils.createVector(row, column).transpose()));
        assert(result.numCols() == 1 && result.numRows() == 1);
        return result.get(0, 0);
    }

    public double computeNorm(SimpleMatrix vector, SimpleMatrix vectorTransponse,
            SimpleMatrix covarianceInverted) {
        //(y, x)*S^-1*(y, x)T
         SimpleMatrix result = ((vector.mult(covarianceInverted)).mult(vectorTransponse));
         assert(result.numCols() == 1 && result.numRows() == 1);
         return result.get(0, 0);
    }

}
