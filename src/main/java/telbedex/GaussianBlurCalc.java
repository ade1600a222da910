/*
 * Evaluates one output pixel as a sum over a disc of neighbour intensities, weighted by a 2D
 * Gaussian whose covariance is supplied on each call. The offset vectors (y, x) and their
 * transposes are built once in the constructor. Each computeBlur call inverts the covariance once
 * and reuses the inverse for every offset, with the exponent supplied by the injected norm
 * calculator.
 */
package telbedex;

import java.util.ArrayList;

import org.ejml.simple.SimpleMatrix;

public class GaussianBlurCalc implements IGaussianBlurCalc{

    private Circle nieghberhood;
    private ICovarianceNormCalculator covarianveNorm;
    private SimpleMatrix image;
    private ArrayList<SimpleMatrix> vectors;
    private ArrayList<SimpleMatrix> vectorsTranpones;

    public GaussianBlurCalc(Circle nieghberhood,
            ICovarianceNormCalculator covarianveNorm,
            SimpleMatrix image) {
        this.nieghberhood = nieghberhood;
        this.covarianveNorm = covarianveNorm;
        this.image = image;
        vectors = new ArrayList<SimpleMatrix>(nieghberhood.pointsCount());
        vectorsTranpones = new ArrayList<SimpleMatrix>(nieghberhood.pointsCount());
        for(Point p : nieghberhood){
            SimpleMatrix v = Utils.createVector(p.y, p.x);
            vectors.add(v);
            vectorsTranpones.add(v.transpose());
        }
        
    }

    /**
     * Returns exp(-d/2) / denominator, where d is the norm calculator's value for the offset. With
     * the Mahalanobis calculator, d is the squared distance.
     */
    protected double computeGaussian(SimpleMatrix vector,
            SimpleMatrix vectorTransponesed,
            SimpleMatrix covarianceInverted, double denominator){
        return Math.exp(-0.5*covarianveNorm.computeNorm(vector,vectorTransponesed,covarianceInverted))
                / denominator;
    }


    public double computeBlur(int row, int column, SimpleMatrix covariance) {
        double sum = 0d;
        // 2*pi*sqrt(det S) is the normalizing constant of a bivariate normal density; for S equal
        // to the identity it is about 6.283.
        double denominator =  2*Math.PI * Math.sqrt(covariance.determinant());
        SimpleMatrix covarianceInverted = covariance.invert();
        for(int i=0;i<vectors.size();i++){
            SimpleMatrix vector = vectors.get(i);
            // The row is offset by the vector's second entry (the point's x) and the column by its
            // first (the point's y). Reads past the border give 0 only when image is an
            // ImageMatrix.
            sum+= computeGaussian(vector,vectorsTranpones.get(i),covarianceInverted,denominator)*
                    image.get((int)vector.get(0, 1)+row,(int)vector.get(0,0)+column);
        }
        return sum;
    }



}
